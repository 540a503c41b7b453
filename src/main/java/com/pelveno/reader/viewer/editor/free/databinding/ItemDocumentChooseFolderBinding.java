/*
 * Wraps the item_document_choose_folder layout and requires three child views, an icon view, a
 * name view and an arrow view, before building an instance. Every inflate call ends in bind, which
 * alone reaches the private constructor. Lookups run in a fixed order and the first one that fails
 * raises a NullPointerException with that view's resource name.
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
 * Typed handles to the views of the item_document_choose_folder layout that the code reads.
 */
public final class ItemDocumentChooseFolderBinding implements ViewBinding {

    /**
     * Returned by getRoot; it is the view given to bind, cast to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView iconView;

    @NonNull
    public final TextView nameView;

    @NonNull
    public final AppCompatImageView arrowView;

    private ItemDocumentChooseFolderBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView iconView, @NonNull TextView nameView, @NonNull AppCompatImageView arrowView) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.nameView = nameView;
        this.arrowView = arrowView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDocumentChooseFolderBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDocumentChooseFolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_document_choose_folder, parent, false);
        if (attachToParent) {
            // Done here rather than through inflate so the inflated root, not the parent, reaches
            // bind; a null parent with attachToParent true throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDocumentChooseFolderBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out of this labeled block skips the return and lands on the throw below, with
        // id still set to the failed lookup.
        missingId: {
            id = R.id.icon_view;
            AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = R.id.name_view;
            TextView nameView = ViewBindings.findChildViewById(rootView, id);
            if (nameView == null) {
                break missingId;
            }

            id = R.id.arrow_view;
            AppCompatImageView arrowView = ViewBindings.findChildViewById(rootView, id);
            if (arrowView == null) {
                break missingId;
            }

            // Reached only when all three lookups returned non-null.
            return new ItemDocumentChooseFolderBinding((LinearLayout) rootView, iconView, nameView, arrowView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
