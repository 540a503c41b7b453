/*
 * Wraps the item_merge_list layout in an object holding six typed child views, so callers look
 * each one up once rather than on every use. Both inflate overloads inflate the layout and pass
 * the root to bind. bind finds each required child by id and builds the instance only when every
 * one is present. Otherwise it throws, naming the first id it could not find. Apart from these
 * view references the object keeps no state.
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
import androidx.appcompat.widget.AppCompatImageView;
import com.pelveno.reader.viewer.editor.free.screenui.widget.NumberSelectedView;

/**
 * Typed handles to the views of the item_merge_list layout that the code reads.
 */
public final class ItemMergeListBinding implements ViewBinding {

    /**
     * The inflated root, kept private and returned by getRoot, which narrows the ViewBinding
     * return type from View to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView ivThumbnail;

    @NonNull
    public final NumberSelectedView selectNumber;

    /**
     * A second image view, separate from ivThumbnail, found under its own id; both must be present
     * for bind to succeed.
     */
    @NonNull
    public final AppCompatImageView thumbnail;

    @NonNull
    public final TextView tvDate;

    @NonNull
    public final TextView tvFileName;

    @NonNull
    public final TextView tvSize;

    /**
     * Private, so bind is the only way to get an instance, and each argument has already passed a
     * null check.
     */
    private ItemMergeListBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView ivThumbnail, @NonNull NumberSelectedView selectNumber, @NonNull AppCompatImageView thumbnail, @NonNull TextView tvDate, @NonNull TextView tvFileName, @NonNull TextView tvSize) {
        this.rootView = rootView;
        this.ivThumbnail = ivThumbnail;
        this.selectNumber = selectNumber;
        this.thumbnail = thumbnail;
        this.tvDate = tvDate;
        this.tvFileName = tvFileName;
        this.tvSize = tvSize;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMergeListBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, LayoutInflater has nothing to build layout params from, so layout_*
        // attributes on the layout's root element are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMergeListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false even when attachToParent is true, so the parent
        // supplies layout params but adding is done explicitly; if attachToParent is true, parent
        // must not be null or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.item_merge_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMergeListBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labelled block, and id still holds the id that
        // failed, so the error names the first absent view in lookup order.
        missingId: {
            id = R.id.iv_thumbnail;
            AppCompatImageView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
            if (ivThumbnail == null) {
                break missingId;
            }

            id = R.id.select_number;
            NumberSelectedView selectNumber = ViewBindings.findChildViewById(rootView, id);
            if (selectNumber == null) {
                break missingId;
            }

            id = R.id.thumbnail;
            AppCompatImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
            if (thumbnail == null) {
                break missingId;
            }

            id = R.id.tv_date;
            TextView tvDate = ViewBindings.findChildViewById(rootView, id);
            if (tvDate == null) {
                break missingId;
            }

            id = R.id.tv_file_name;
            TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
            if (tvFileName == null) {
                break missingId;
            }

            id = R.id.tv_size;
            TextView tvSize = ViewBindings.findChildViewById(rootView, id);
            if (tvSize == null) {
                break missingId;
            }

            // The cast throws ClassCastException if rootView is not a LinearLayout; the root
            // itself is never looked up by id.
            return new ItemMergeListBinding((LinearLayout) rootView, ivThumbnail, selectNumber, thumbnail, tvDate, tvFileName, tvSize);
        }
        // Example: if iv_thumbnail and select_number are found but thumbnail is not, id equals
        // R.id.thumbnail, and getResourceName returns a name such as package:id/thumbnail for the
        // message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
