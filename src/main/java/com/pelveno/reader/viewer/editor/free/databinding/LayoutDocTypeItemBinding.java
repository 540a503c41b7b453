/*
 * Binds layout_doc_type_item, whose root is a MaterialCardView containing an iconView ImageView
 * and a labelText AppCompatTextView. inflate produces the tree and calls bind. bind takes the card
 * from the root itself rather than by ID, then searches below it for the two children, returning a
 * binding or throwing for the first one missing. rootView and cardView end up referring to the
 * same card object.
 */
package com.pelveno.reader.viewer.editor.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.pelveno.reader.viewer.editor.free.R;

public final class LayoutDocTypeItemBinding implements ViewBinding {

    @NonNull
    public final MaterialCardView cardView;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final AppCompatTextView labelText;

    @NonNull
    private final MaterialCardView rootView;

    private LayoutDocTypeItemBinding(@NonNull MaterialCardView rootView, @NonNull MaterialCardView cardView, @NonNull ImageView iconView, @NonNull AppCompatTextView labelText) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.iconView = iconView;
        this.labelText = labelText;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public MaterialCardView getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LayoutDocTypeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so a given parent just yields layout params. addView below
        // attaches on request and needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_doc_type_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutDocTypeItemBinding bind(@NonNull View rootView) {
        // The card is the root, which findChildViewById skips, so it is obtained by a cast
        // instead. This cast runs before any lookup, so a root that is not a MaterialCardView
        // throws ClassCastException before a missing child could be reported.
        MaterialCardView cardView = (MaterialCardView) rootView;
        ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iconView);
        if (iconView != null) {
            AppCompatTextView labelText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.labelText);
            if (labelText != null) {
                return new LayoutDocTypeItemBinding((MaterialCardView) rootView, cardView, iconView, labelText);
            }
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.labelText)));
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.iconView)));
    }
}
