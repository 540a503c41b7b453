package com.pelveno.reader.viewer.editor.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.reader.viewer.editor.free.R;
import android.widget.FrameLayout;

/**
 * Typed handles to the views of the item_merge_list layout that the code reads.
 */
public final class ItemMergeListBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivThumbnail;

    @NonNull
    public final com.pelveno.reader.viewer.editor.free.screenui.widget.NumberSelectedView selectNumber;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView thumbnail;

    @NonNull
    public final android.widget.TextView tvDate;

    @NonNull
    public final android.widget.TextView tvFileName;

    @NonNull
    public final android.widget.TextView tvSize;

    private ItemMergeListBinding(@NonNull FrameLayout rootView, @NonNull androidx.appcompat.widget.AppCompatImageView ivThumbnail, @NonNull com.pelveno.reader.viewer.editor.free.screenui.widget.NumberSelectedView selectNumber, @NonNull androidx.appcompat.widget.AppCompatImageView thumbnail, @NonNull android.widget.TextView tvDate, @NonNull android.widget.TextView tvFileName, @NonNull android.widget.TextView tvSize) {
        this.ivThumbnail = ivThumbnail;
        this.selectNumber = selectNumber;
        this.thumbnail = thumbnail;
        this.tvDate = tvDate;
        this.tvFileName = tvFileName;
        this.tvSize = tvSize;
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMergeListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMergeListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_merge_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMergeListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            androidx.appcompat.widget.AppCompatImageView ivThumbnail = ViewBindings.findChildViewById(rootView, R.id.iv_thumbnail);
            if (ivThumbnail == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.iv_thumbnail)));
            }

            com.pelveno.reader.viewer.editor.free.screenui.widget.NumberSelectedView selectNumber = ViewBindings.findChildViewById(rootView, R.id.select_number);
            if (selectNumber == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.select_number)));
            }

            androidx.appcompat.widget.AppCompatImageView thumbnail = ViewBindings.findChildViewById(rootView, R.id.thumbnail);
            if (thumbnail == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.thumbnail)));
            }

            android.widget.TextView tvDate = ViewBindings.findChildViewById(rootView, R.id.tv_date);
            if (tvDate == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_date)));
            }

            android.widget.TextView tvFileName = ViewBindings.findChildViewById(rootView, R.id.tv_file_name);
            if (tvFileName == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_file_name)));
            }

            android.widget.TextView tvSize = ViewBindings.findChildViewById(rootView, R.id.tv_size);
            if (tvSize == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_size)));
            }

            return new ItemMergeListBinding((FrameLayout) rootView, ivThumbnail, selectNumber, thumbnail, tvDate, tvFileName, tvSize);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
