/*
 * Wraps the item_pdf_tools layout in an object holding a card, an icon, a title view and a
 * toolbar, plus the LinearLayout root. Both inflate overloads funnel into bind. bind finds the
 * four children in order and throws on the first one that is absent, so any instance that is
 * returned has every field non-null.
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
import androidx.appcompat.widget.Toolbar;
import com.google.android.material.card.MaterialCardView;

/**
 * Typed handles to the views of the item_pdf_tools layout that the code reads.
 */
public final class ItemPdfToolsBinding implements ViewBinding {

    /**
     * Private root, returned by getRoot as a LinearLayout rather than the View declared by
     * ViewBinding.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MaterialCardView cardView;

    @NonNull
    public final AppCompatImageView iconView;

    @NonNull
    public final TextView titleView;

    /**
     * This is the androidx.appcompat Toolbar; a view with this id of any other class fails at this
     * assignment in bind with ClassCastException.
     */
    @NonNull
    public final Toolbar toolbar;

    /**
     * Reachable only through bind, which supplies every argument only after a successful lookup.
     */
    private ItemPdfToolsBinding(@NonNull LinearLayout rootView, @NonNull MaterialCardView cardView, @NonNull AppCompatImageView iconView, @NonNull TextView titleView, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.iconView = iconView;
        this.titleView = titleView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPdfToolsBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root's XML layout params are dropped; callers that need them
        // should use the three-argument overload with a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPdfToolsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach stays false so that addView below is the only place the root joins the parent; a
        // null parent with attachToParent true throws at that call.
        View root = inflater.inflate(R.layout.item_pdf_tools, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPdfToolsBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run card_view, icon_view, title_view, toolbar; if icon_view is missing, id
        // equals R.id.icon_view when the block is left and the later two ids are not searched.
        missingId: {
            id = R.id.card_view;
            MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.icon_view;
            AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = R.id.title_view;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout's root element is not a LinearLayout.
            return new ItemPdfToolsBinding((LinearLayout) rootView, cardView, iconView, titleView, toolbar);
        }
        // Reports only the first absent id, even when several are missing.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
