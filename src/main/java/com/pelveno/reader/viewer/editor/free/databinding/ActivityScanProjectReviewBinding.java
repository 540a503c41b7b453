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
import androidx.recyclerview.widget.RecyclerView;
import com.pelveno.reader.viewer.editor.free.databinding.LayoutToolbarBinding;

/**
 * Typed handles to the views of the activity_scan_project_review layout that the code reads.
 */
public final class ActivityScanProjectReviewBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View idScanProjectReviewActionGoup;

    @NonNull
    public final View idScanProjectReviewAdd;

    @NonNull
    public final View idScanProjectReviewDelete;

    @NonNull
    public final RecyclerView idScanProjectReviewList;

    @NonNull
    public final View idScanProjectReviewRotate;

    @NonNull
    public final View idScanProjectReviewShare;

    @NonNull
    public final LayoutToolbarBinding toolbarLayout;

    private ActivityScanProjectReviewBinding(@NonNull LinearLayout rootView, @NonNull View idScanProjectReviewActionGoup, @NonNull View idScanProjectReviewAdd, @NonNull View idScanProjectReviewDelete, @NonNull RecyclerView idScanProjectReviewList, @NonNull View idScanProjectReviewRotate, @NonNull View idScanProjectReviewShare, @NonNull LayoutToolbarBinding toolbarLayout) {
        this.rootView = rootView;
        this.idScanProjectReviewActionGoup = idScanProjectReviewActionGoup;
        this.idScanProjectReviewAdd = idScanProjectReviewAdd;
        this.idScanProjectReviewDelete = idScanProjectReviewDelete;
        this.idScanProjectReviewList = idScanProjectReviewList;
        this.idScanProjectReviewRotate = idScanProjectReviewRotate;
        this.idScanProjectReviewShare = idScanProjectReviewShare;
        this.toolbarLayout = toolbarLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityScanProjectReviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityScanProjectReviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_scan_project_review, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityScanProjectReviewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.id_scan_project_review_action_goup;
            View idScanProjectReviewActionGoup = ViewBindings.findChildViewById(rootView, id);
            if (idScanProjectReviewActionGoup == null) {
                break missingId;
            }

            id = R.id.id_scan_project_review_add;
            View idScanProjectReviewAdd = ViewBindings.findChildViewById(rootView, id);
            if (idScanProjectReviewAdd == null) {
                break missingId;
            }

            id = R.id.id_scan_project_review_delete;
            View idScanProjectReviewDelete = ViewBindings.findChildViewById(rootView, id);
            if (idScanProjectReviewDelete == null) {
                break missingId;
            }

            id = R.id.id_scan_project_review_list;
            RecyclerView idScanProjectReviewList = ViewBindings.findChildViewById(rootView, id);
            if (idScanProjectReviewList == null) {
                break missingId;
            }

            id = R.id.id_scan_project_review_rotate;
            View idScanProjectReviewRotate = ViewBindings.findChildViewById(rootView, id);
            if (idScanProjectReviewRotate == null) {
                break missingId;
            }

            id = R.id.id_scan_project_review_share;
            View idScanProjectReviewShare = ViewBindings.findChildViewById(rootView, id);
            if (idScanProjectReviewShare == null) {
                break missingId;
            }

            id = R.id.toolbar_layout;
            View toolbarLayoutView = ViewBindings.findChildViewById(rootView, id);
            if (toolbarLayoutView == null) {
                break missingId;
            }
            LayoutToolbarBinding toolbarLayout = LayoutToolbarBinding.bind(toolbarLayoutView);

            return new ActivityScanProjectReviewBinding((LinearLayout) rootView, idScanProjectReviewActionGoup, idScanProjectReviewAdd, idScanProjectReviewDelete, idScanProjectReviewList, idScanProjectReviewRotate, idScanProjectReviewShare, toolbarLayout);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
