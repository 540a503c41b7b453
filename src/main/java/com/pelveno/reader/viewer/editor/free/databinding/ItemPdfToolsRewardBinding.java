/*
 * Wraps the item_pdf_tools_reward layout in an object holding a card, two image views and a title,
 * plus the LinearLayout root. inflate builds the view tree and passes it to bind. bind checks each
 * child in order and creates the instance only when all four exist. It throws on the first one
 * that is missing.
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
import com.google.android.material.card.MaterialCardView;

/**
 * Typed handles to the views of the item_pdf_tools_reward layout that the code reads.
 */
public final class ItemPdfToolsRewardBinding implements ViewBinding {

    /**
     * Private root, returned by getRoot with the narrower LinearLayout type.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MaterialCardView cardView;

    @NonNull
    public final AppCompatImageView ivIcon;

    /**
     * A second image view next to ivIcon, found under its own id; bind fails if either one is
     * absent.
     */
    @NonNull
    public final AppCompatImageView ivLock;

    @NonNull
    public final TextView tvTitle;

    /**
     * Private; bind passes it only views that have already been found.
     */
    private ItemPdfToolsRewardBinding(@NonNull LinearLayout rootView, @NonNull MaterialCardView cardView, @NonNull AppCompatImageView ivIcon, @NonNull AppCompatImageView ivLock, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.ivIcon = ivIcon;
        this.ivLock = ivLock;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPdfToolsRewardBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and no attachment, so layout_* attributes on the root element of
        // item_pdf_tools_reward are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPdfToolsRewardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false here whatever the flag, and the add is explicit; with attachToParent
        // true, parent must be non-null.
        View root = inflater.inflate(R.layout.item_pdf_tools_reward, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPdfToolsRewardBinding bind(@NonNull View rootView) {
        int id;
        // Every lookup that returns null jumps past the return to the throw, carrying the current
        // id; if iv_lock is absent, id is R.id.iv_lock and tv_title is never searched.
        missingId: {
            id = R.id.card_view;
            MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.iv_icon;
            AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            id = R.id.iv_lock;
            AppCompatImageView ivLock = ViewBindings.findChildViewById(rootView, id);
            if (ivLock == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Throws ClassCastException if the root element is not a LinearLayout.
            return new ItemPdfToolsRewardBinding((LinearLayout) rootView, cardView, ivIcon, ivLock, tvTitle);
        }
        // The resource name of the failing id is appended, for example one ending in id/iv_lock.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
