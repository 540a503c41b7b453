/*
 * Binds activity_scan_project_review, whose root is a FrameLayout, to a recycler list, an action
 * group, rotate, share and delete images, a floating add button and a nested binding for an
 * included toolbar layout. inflate creates the view tree and passes it to bind. bind resolves the
 * included layout first, then each remaining view by ID, and builds the instance only when every
 * lookup succeeds. A missing view ends in a NullPointerException naming its ID, so no field of a
 * returned binding is null.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Typed handles to the views of the activity_scan_project_review layout that the code reads.
 */
public final class ActivityScanProjectReviewBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    /**
     * Holds a binding object, not a view; the included layout's own views are reached through its
     * fields.
     */
    @NonNull
    public final LayoutToolbarBinding toolbarLayout;

    @NonNull
    public final RecyclerView idScanProjectReviewList;

    @NonNull
    public final LinearLayout idScanProjectReviewActionGoup;

    @NonNull
    public final AppCompatImageView idScanProjectReviewRotate;

    @NonNull
    public final AppCompatImageView idScanProjectReviewShare;

    @NonNull
    public final AppCompatImageView idScanProjectReviewDelete;

    @NonNull
    public final FloatingActionButton idScanProjectReviewAdd;

    private ActivityScanProjectReviewBinding(@NonNull FrameLayout rootView, @NonNull LayoutToolbarBinding toolbarLayout, @NonNull RecyclerView idScanProjectReviewList, @NonNull LinearLayout idScanProjectReviewActionGoup, @NonNull AppCompatImageView idScanProjectReviewRotate, @NonNull AppCompatImageView idScanProjectReviewShare, @NonNull AppCompatImageView idScanProjectReviewDelete, @NonNull FloatingActionButton idScanProjectReviewAdd) {
        this.rootView = rootView;
        this.toolbarLayout = toolbarLayout;
        this.idScanProjectReviewList = idScanProjectReviewList;
        this.idScanProjectReviewActionGoup = idScanProjectReviewActionGoup;
        this.idScanProjectReviewRotate = idScanProjectReviewRotate;
        this.idScanProjectReviewShare = idScanProjectReviewShare;
        this.idScanProjectReviewDelete = idScanProjectReviewDelete;
        this.idScanProjectReviewAdd = idScanProjectReviewAdd;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityScanProjectReviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityScanProjectReviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against parent but not attached, so the root gets parent-specific layout
        // params. The addView below needs a non-null parent when attachToParent is true.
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
            id = R.id.toolbar_layout;
            // The include is found as a plain View under the toolbar_layout ID and then handed to
            // LayoutToolbarBinding.bind to resolve its own children.
            View toolbarLayoutRoot = ViewBindings.findChildViewById(rootView, id);
            if (toolbarLayoutRoot == null) {
                break missingId;
            }
            // This nested bind runs before the list and the buttons are searched. If it throws,
            // the exception propagates from here and the later IDs in this method are never
            // checked.
            LayoutToolbarBinding toolbarLayout = LayoutToolbarBinding.bind(toolbarLayoutRoot);

            id = R.id.id_scan_project_review_list;
            RecyclerView idScanProjectReviewList = ViewBindings.findChildViewById(rootView, id);
            if (idScanProjectReviewList == null) {
                break missingId;
            }

            id = R.id.id_scan_project_review_action_goup;
            LinearLayout idScanProjectReviewActionGoup = ViewBindings.findChildViewById(rootView, id);
            if (idScanProjectReviewActionGoup == null) {
                break missingId;
            }

            id = R.id.id_scan_project_review_rotate;
            AppCompatImageView idScanProjectReviewRotate = ViewBindings.findChildViewById(rootView, id);
            if (idScanProjectReviewRotate == null) {
                break missingId;
            }

            id = R.id.id_scan_project_review_share;
            AppCompatImageView idScanProjectReviewShare = ViewBindings.findChildViewById(rootView, id);
            if (idScanProjectReviewShare == null) {
                break missingId;
            }

            id = R.id.id_scan_project_review_delete;
            AppCompatImageView idScanProjectReviewDelete = ViewBindings.findChildViewById(rootView, id);
            if (idScanProjectReviewDelete == null) {
                break missingId;
            }

            id = R.id.id_scan_project_review_add;
            // If every view but the add button is found, id ends as
            // R.id.id_scan_project_review_add, and the thrown message names that resource.
            FloatingActionButton idScanProjectReviewAdd = ViewBindings.findChildViewById(rootView, id);
            if (idScanProjectReviewAdd == null) {
                break missingId;
            }

            // The cast requires the layout root to be a FrameLayout; getRoot then returns it with
            // that type.
            return new ActivityScanProjectReviewBinding((FrameLayout) rootView, toolbarLayout, idScanProjectReviewList, idScanProjectReviewActionGoup, idScanProjectReviewRotate, idScanProjectReviewShare, idScanProjectReviewDelete, idScanProjectReviewAdd);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
