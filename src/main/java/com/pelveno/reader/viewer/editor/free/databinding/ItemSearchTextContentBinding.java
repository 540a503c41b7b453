/*
 * Wraps the item_search_text_content layout, holding two TextViews plus the LinearLayout root.
 * Both inflate overloads feed bind, which finds both children by id and either returns the
 * instance or throws. The ids match those used by ItemSearchTextHeaderBinding, so the same R.id
 * constants resolve views in both layouts.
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
 * Typed handles to the views of the item_search_text_content layout that the code reads.
 */
public final class ItemSearchTextContentBinding implements ViewBinding {

    /**
     * Private root, returned by getRoot typed as LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Shares the tv_search_content id with the header binding; the lookup here covers only the
     * tree passed to bind.
     */
    @NonNull
    public final TextView tvSearchContent;

    @NonNull
    public final TextView tvSearchPage;

    /**
     * Only bind constructs this, after both lookups succeed.
     */
    private ItemSearchTextContentBinding(@NonNull LinearLayout rootView, @NonNull TextView tvSearchContent, @NonNull TextView tvSearchPage) {
        this.rootView = rootView;
        this.tvSearchContent = tvSearchContent;
        this.tvSearchPage = tvSearchPage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSearchTextContentBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root's XML layout params are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSearchTextContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Detached inflation with an explicit add; passing attachToParent true with a null parent
        // throws NullPointerException.
        View root = inflater.inflate(R.layout.item_search_text_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSearchTextContentBinding bind(@NonNull View rootView) {
        int id;
        // tv_search_content is checked first, so when both views are missing the message names it.
        missingId: {
            id = R.id.tv_search_content;
            TextView tvSearchContent = ViewBindings.findChildViewById(rootView, id);
            if (tvSearchContent == null) {
                break missingId;
            }

            id = R.id.tv_search_page;
            TextView tvSearchPage = ViewBindings.findChildViewById(rootView, id);
            if (tvSearchPage == null) {
                break missingId;
            }

            // The root is cast rather than searched; ClassCastException if it is not a
            // LinearLayout.
            return new ItemSearchTextContentBinding((LinearLayout) rootView, tvSearchContent, tvSearchPage);
        }
        // Names the first absent id by its full resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
