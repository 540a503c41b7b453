/*
 * Exposes the views of the activity_pdf_merge layout as typed final fields: two LinearLayouts, a
 * SuperButton, a RecyclerView and a SwipeRefreshLayout. Both inflate overloads produce the view
 * tree and pass its root to bind, which finds the five ids in a fixed order below the root. Only
 * after every lookup succeeds does bind call the private constructor, so a binding never holds a
 * null view. The first id with no view stops the lookups and is named in the thrown
 * NullPointerException.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.pelveno.reader.viewer.editor.free.screenui.widget.SuperButton;

/**
 * Typed handles to the views of the activity_pdf_merge layout that the code reads.
 */
public final class ActivityPdfMergeBinding implements ViewBinding {

    /**
     * Private, reached through getRoot, and typed by the LinearLayout cast in bind.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Found below the root by its own id, so it is a different view from rootView.
     */
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final LinearLayout emptyLayout;

    /**
     * A SuperButton found by id, so the view under merge_button must be that class for the generic
     * lookup's result to fit this type.
     */
    @NonNull
    public final SuperButton mergeButton;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    private ActivityPdfMergeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container, @NonNull LinearLayout emptyLayout, @NonNull SuperButton mergeButton, @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefresh) {
        this.rootView = rootView;
        this.container = container;
        this.emptyLayout = emptyLayout;
        this.mergeButton = mergeButton;
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPdfMergeBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and no attaching, the returned root stands alone until the caller
        // adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPdfMergeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent only for layout params. Attaching happens in the addView below, which
        // throws if parent is null while attachToParent is true.
        View root = inflater.inflate(R.layout.activity_pdf_merge, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPdfMergeBinding bind(@NonNull View rootView) {
        int id;
        // Lookups follow container, empty_layout, merge_button, recycler_view, swipe_refresh. Each
        // sets id first, so if recycler_view is missing the message names it, and swipe_refresh is
        // never searched.
        missingId: {
            id = R.id.container;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.empty_layout;
            LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
            if (emptyLayout == null) {
                break missingId;
            }

            id = R.id.merge_button;
            SuperButton mergeButton = ViewBindings.findChildViewById(rootView, id);
            if (mergeButton == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.swipe_refresh;
            SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefresh == null) {
                break missingId;
            }

            // Reached only with all five views found. The root cast still throws
            // ClassCastException when rootView is not a LinearLayout.
            return new ActivityPdfMergeBinding((LinearLayout) rootView, container, emptyLayout, mergeButton, recyclerView, swipeRefresh);
        }
        // getResourceName gives the package:type/entry form of whichever id was current at the
        // break.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
