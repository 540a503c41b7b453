/*
 * Gives access to the item_image_stamp_list layout, requiring a check_box CheckBox and an
 * image_view AppCompatImageView beneath its root. Both inflate overloads feed bind, the only path
 * to the private constructor, and bind throws a NullPointerException naming the first ID it cannot
 * find.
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
import android.widget.CheckBox;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * Typed handles to the views of the item_image_stamp_list layout that the code reads.
 */
public final class ItemImageStampListBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CheckBox checkBox;

    @NonNull
    public final AppCompatImageView imageView;

    /**
     * Called only from bind, after both lookups returned non-null.
     */
    private ItemImageStampListBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkBox, @NonNull AppCompatImageView imageView) {
        this.rootView = rootView;
        this.checkBox = checkBox;
        this.imageView = imageView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemImageStampListBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as passing no parent and false for attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemImageStampListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Not attached during inflation so the layout root is returned; the parent only shapes
        // layout params.
        View root = inflater.inflate(R.layout.item_image_stamp_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemImageStampListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // If check_box is missing, image_view is never searched and the message names
            // check_box.
            id = R.id.check_box;
            CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
            if (checkBox == null) {
                break missingId;
            }

            id = R.id.image_view;
            AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            return new ItemImageStampListBinding((LinearLayout) rootView, checkBox, imageView);
        }
        // id still holds the ID whose lookup returned null when control reaches here.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
