/*
 * Binds the warter_mark_edit_text layout, which has one required child: a TextView with id
 * edit_text. inflate inflates the layout without attaching it and passes the root to bind. bind
 * finds the child, or throws an exception naming the missing id.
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
import android.widget.TextView;

/**
 * Typed handles to the views of the warter_mark_edit_text layout that the code reads.
 */
public final class WarterMarkEditTextBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as TextView, so the view with this id may be any TextView, an EditText included.
     */
    @NonNull
    public final TextView editText;

    private WarterMarkEditTextBinding(@NonNull LinearLayout rootView, @NonNull TextView editText) {
        this.rootView = rootView;
        this.editText = editText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WarterMarkEditTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WarterMarkEditTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.warter_mark_edit_text, parent, false);
        // Attaching is done here rather than by the inflater, so parent must be non-null when
        // attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WarterMarkEditTextBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.edit_text;
            TextView editText = ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {
                break missingId;
            }

            // The root must be a LinearLayout for this cast to pass.
            return new WarterMarkEditTextBinding((LinearLayout) rootView, editText);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
