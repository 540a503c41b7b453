/*
 * Binds the dialog_customized_progress layout's ProgressBar, icon ImageView and message TextView
 * to final fields. inflate builds the tree and passes it to bind, which resolves the three
 * children in order and throws a NullPointerException naming the first one it cannot find. getRoot
 * returns the ConstraintLayout root.
 */
package com.pelveno.reader.viewer.editor.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.reader.viewer.editor.free.R;

public final class DialogCustomizedProgressBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final ImageView iconImageView;

    @NonNull
    public final TextView messageTextView;

    private DialogCustomizedProgressBinding(@NonNull ConstraintLayout rootLayout,
                                            @NonNull ProgressBar progressBar,
                                            @NonNull ImageView iconImageView,
                                            @NonNull TextView messageTextView) {
        this.rootLayout = rootLayout;
        this.progressBar = progressBar;
        this.iconImageView = iconImageView;
        this.messageTextView = messageTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static DialogCustomizedProgressBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent,
                                                          boolean attachToParent) {
        // attachToRoot stays false so the inflater returns the new root rather than parent.
        // Attaching follows only on request, and then needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_customized_progress, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCustomizedProgressBinding bind(@NonNull View rootView) {
        // On the first missing view, leaves the block with its ID in id.
        int id;
        missingId:
        {
            // Example: if the ProgressBar is found but nothing has ID 2131296705, the block exits
            // with id equal to 2131296705, and the message names that resource.
            id = 2131296704;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = 2131296705;
            ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
            if (iconImageView == null) {
                break missingId;
            }

            id = 2131296706;
            TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
            if (messageTextView == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws ClassCastException after
            // every lookup has passed.
            return new DialogCustomizedProgressBinding((ConstraintLayout) rootView, progressBar,
                    iconImageView, messageTextView);
        }
        // Reached only through a break. getResourceName throws Resources.NotFoundException itself
        // if the ID is unknown.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
