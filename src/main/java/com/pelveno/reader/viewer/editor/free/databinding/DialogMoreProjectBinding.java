/*
 * Builds an object that holds the LinearLayout root of the dialog_more_project layout together
 * with three child views: a close image, a SuperButton and a plain View. The inflate methods
 * create the tree and pass its root to bind. bind checks the three ids in order and either builds
 * the binding or throws for the first id it cannot find.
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
import androidx.appcompat.widget.AppCompatImageView;
import com.pelveno.reader.viewer.editor.free.screenui.widget.SuperButton;

/**
 * Typed handles to the views of the dialog_more_project layout that the code reads.
 */
public final class DialogMoreProjectBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView idMoreProjectClose;

    /**
     * Typed as the app's SuperButton, so the view under id_more_project_know_more must be that
     * class for the lookup's implicit cast to succeed.
     */
    @NonNull
    public final SuperButton idMoreProjectKnowMore;

    /**
     * Declared as View, so any view class under this id is accepted.
     */
    @NonNull
    public final View idMoreProjectNextTime;

    private DialogMoreProjectBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView idMoreProjectClose, @NonNull SuperButton idMoreProjectKnowMore, @NonNull View idMoreProjectNextTime) {
        this.rootView = rootView;
        this.idMoreProjectClose = idMoreProjectClose;
        this.idMoreProjectKnowMore = idMoreProjectKnowMore;
        this.idMoreProjectNextTime = idMoreProjectNextTime;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogMoreProjectBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means no layout parameters are taken from a container and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogMoreProjectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so that the layout's root, not the parent, reaches bind. A
        // true attachToParent needs a non-null parent for the addView below.
        View root = inflater.inflate(R.layout.dialog_more_project, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogMoreProjectBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id before searching, so breaking out of the labeled block leaves the
        // failing id for the exception message.
        missingId: {
            id = R.id.id_more_project_close;
            AppCompatImageView idMoreProjectClose = ViewBindings.findChildViewById(rootView, id);
            if (idMoreProjectClose == null) {
                break missingId;
            }

            id = R.id.id_more_project_know_more;
            SuperButton idMoreProjectKnowMore = ViewBindings.findChildViewById(rootView, id);
            if (idMoreProjectKnowMore == null) {
                break missingId;
            }

            id = R.id.id_more_project_next_time;
            View idMoreProjectNextTime = ViewBindings.findChildViewById(rootView, id);
            if (idMoreProjectNextTime == null) {
                break missingId;
            }

            // This runs only if all three views were found. The root must be a LinearLayout for
            // the cast to succeed.
            return new DialogMoreProjectBinding((LinearLayout) rootView, idMoreProjectClose, idMoreProjectKnowMore, idMoreProjectNextTime);
        }
        // For example, if id_more_project_close is found but id_more_project_know_more is absent,
        // the message ends with the latter's resource name and the third lookup never runs.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
