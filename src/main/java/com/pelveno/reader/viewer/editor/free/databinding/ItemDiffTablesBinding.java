/*
 * Builds the item_diff_tables binding, requiring two child views, separator_view and
 * title_text_view, before an instance can exist. inflate always ends in bind, and bind alone calls
 * the private constructor, so both public fields are non-null once an instance exists.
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

/**
 * Typed handles to the views of the item_diff_tables layout that the code reads.
 */
public final class ItemDiffTablesBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View separatorView;

    @NonNull
    public final TextView titleTextView;

    /**
     * Private so that instances come only from bind, after both lookups succeed.
     */
    private ItemDiffTablesBinding(@NonNull LinearLayout rootView, @NonNull View separatorView, @NonNull TextView titleTextView) {
        this.rootView = rootView;
        this.separatorView = separatorView;
        this.titleTextView = titleTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDiffTablesBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root view gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDiffTablesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attach stays false so the returned view is the layout root rather than the parent.
        View root = inflater.inflate(R.layout.item_diff_tables, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDiffTablesBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Lookups run in this order; if separator_view is missing, title_text_view is never
            // searched and the message names separator_view.
            id = R.id.separator_view;
            View separatorView = ViewBindings.findChildViewById(rootView, id);
            if (separatorView == null) {
                break missingId;
            }

            id = R.id.title_text_view;
            TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            // The cast fails with ClassCastException when the root is not a LinearLayout.
            return new ItemDiffTablesBinding((LinearLayout) rootView, separatorView, titleTextView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
