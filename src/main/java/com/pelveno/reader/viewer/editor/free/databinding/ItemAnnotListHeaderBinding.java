/*
 * Binds the item_annot_list_header layout's two TextViews under a LinearLayout root. inflate
 * builds the tree and hands the root to bind, which looks up both text views and builds the
 * binding only if each exists, so neither child field is null; otherwise it throws with the
 * missing id.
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
 * Typed handles to the views of the item_annot_list_header layout that the code reads.
 */
public final class ItemAnnotListHeaderBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvIndex;

    @NonNull
    public final TextView tvPageCount;

    /**
     * Only bind calls this, with both views already found.
     */
    private ItemAnnotListHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView tvIndex, @NonNull TextView tvPageCount) {
        this.rootView = rootView;
        this.tvIndex = tvIndex;
        this.tvPageCount = tvPageCount;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAnnotListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAnnotListHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so root is this layout's LinearLayout; a requested attach happens
        // below and requires a non-null parent.
        View root = inflater.inflate(R.layout.item_annot_list_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAnnotListHeaderBinding bind(@NonNull View rootView) {
        // Set before each lookup so the thrown message names the failing one.
        int id;
        missingId: {
            id = R.id.tv_index;
            TextView tvIndex = ViewBindings.findChildViewById(rootView, id);
            if (tvIndex == null) {
                break missingId;
            }

            id = R.id.tv_page_count;
            TextView tvPageCount = ViewBindings.findChildViewById(rootView, id);
            if (tvPageCount == null) {
                break missingId;
            }

            // ClassCastException if the root is not a LinearLayout.
            return new ItemAnnotListHeaderBinding((LinearLayout) rootView, tvIndex, tvPageCount);
        }
        // If tv_index is found but tv_page_count is not, id is R.id.tv_page_count and that is the
        // name in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
