/*
 * Inflates or wraps the item_edit_page_list layout and requires three child views, two images and
 * the page number text, before building an instance. inflate hands its result to bind, and bind is
 * the only caller of the private constructor. The first missing view, in the order iv_page_select,
 * iv_page_thumb, tv_page_number, stops binding with a NullPointerException naming it.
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

/**
 * Typed handles to the views of the item_edit_page_list layout that the code reads.
 */
public final class ItemEditPageListBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView ivPageSelect;

    @NonNull
    public final AppCompatImageView ivPageThumb;

    @NonNull
    public final TextView tvPageNumber;

    /**
     * Private: the only instances are built by bind once all three lookups succeed.
     */
    private ItemEditPageListBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView ivPageSelect, @NonNull AppCompatImageView ivPageThumb, @NonNull TextView tvPageNumber) {
        this.rootView = rootView;
        this.ivPageSelect = ivPageSelect;
        this.ivPageThumb = ivPageThumb;
        this.tvPageNumber = tvPageNumber;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemEditPageListBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemEditPageListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // inflate is told not to attach so it returns the layout root; the parent, when given,
        // only supplies layout params.
        View root = inflater.inflate(R.layout.item_edit_page_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemEditPageListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is reassigned before each lookup so the throw reports the view that broke out of
            // the block.
            id = R.id.iv_page_select;
            AppCompatImageView ivPageSelect = ViewBindings.findChildViewById(rootView, id);
            if (ivPageSelect == null) {
                break missingId;
            }

            id = R.id.iv_page_thumb;
            AppCompatImageView ivPageThumb = ViewBindings.findChildViewById(rootView, id);
            if (ivPageThumb == null) {
                break missingId;
            }

            id = R.id.tv_page_number;
            TextView tvPageNumber = ViewBindings.findChildViewById(rootView, id);
            if (tvPageNumber == null) {
                break missingId;
            }

            // ClassCastException here if the root is not a LinearLayout.
            return new ItemEditPageListBinding((LinearLayout) rootView, ivPageSelect, ivPageThumb, tvPageNumber);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
