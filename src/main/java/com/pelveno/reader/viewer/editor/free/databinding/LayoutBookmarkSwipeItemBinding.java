/*
 * Binds the layout_bookmark_swipe_item layout, a ConstraintLayout root holding an
 * AppCompatImageView and two TextViews. Both inflate overloads funnel into bind. bind looks the
 * three children up inside one labeled block and leaves the block at the first missing one.
 * Success returns from inside the block, so the single throw after it is reached only on failure
 * and reports whichever ID was being searched.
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
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Typed handles to the views of the layout_bookmark_swipe_item layout that the code reads.
 */
public final class LayoutBookmarkSwipeItemBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivBookmarkMore;

    @NonNull
    public final TextView tvBookmarkPage;

    @NonNull
    public final TextView tvBookmarkTitle;

    private LayoutBookmarkSwipeItemBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivBookmarkMore, @NonNull TextView tvBookmarkPage, @NonNull TextView tvBookmarkTitle) {
        this.rootView = rootView;
        this.ivBookmarkMore = ivBookmarkMore;
        this.tvBookmarkPage = tvBookmarkPage;
        this.tvBookmarkTitle = tvBookmarkTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutBookmarkSwipeItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutBookmarkSwipeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_bookmark_swipe_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutBookmarkSwipeItemBinding bind(@NonNull View rootView) {
        // id always holds the ID of the lookup in progress, so it must be assigned before each
        // findChildViewById call for the error message to name the right view.
        int id;
        missingId: {
            id = R.id.iv_bookmark_more;
            // findChildViewById is generic in its return type, so no cast is written; a view of
            // the wrong class fails at this assignment with ClassCastException.
            AppCompatImageView ivBookmarkMore = ViewBindings.findChildViewById(rootView, id);
            if (ivBookmarkMore == null) {
                break missingId;
            }

            id = R.id.tv_bookmark_page;
            TextView tvBookmarkPage = ViewBindings.findChildViewById(rootView, id);
            if (tvBookmarkPage == null) {
                break missingId;
            }

            id = R.id.tv_bookmark_title;
            TextView tvBookmarkTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvBookmarkTitle == null) {
                break missingId;
            }

            return new LayoutBookmarkSwipeItemBinding((ConstraintLayout) rootView, ivBookmarkMore, tvBookmarkPage, tvBookmarkTitle);
        }
        // Example: if iv_bookmark_more is found but tv_bookmark_page is not, id equals
        // R.id.tv_bookmark_page at the break, and that resource name ends the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
