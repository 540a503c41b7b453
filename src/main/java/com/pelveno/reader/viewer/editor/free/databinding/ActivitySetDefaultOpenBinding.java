/*
 * Binds the activity_set_default_open layout, whose only required child is a back button held as a
 * plain View; inflate builds the tree, and bind finds that view or throws.
 */
package com.pelveno.reader.viewer.editor.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.reader.viewer.editor.free.R;
import android.widget.LinearLayout;

/**
 * Typed handles to the views of the activity_set_default_open layout that the code reads.
 */
public final class ActivitySetDefaultOpenBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View backButton;

    private ActivitySetDefaultOpenBinding(@NonNull LinearLayout rootView, @NonNull View backButton) {
        this.rootView = rootView;
        this.backButton = backButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySetDefaultOpenBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is detached and has no layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySetDefaultOpenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is a separate addView, so parent must be non-null when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.activity_set_default_open, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySetDefaultOpenBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.back_button;
            // Typed as View, so any widget with the back_button ID is accepted; the search covers
            // only views beneath rootView.
            View backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            // The cast requires the layout root to be a LinearLayout.
            return new ActivitySetDefaultOpenBinding((LinearLayout) rootView, backButton);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
