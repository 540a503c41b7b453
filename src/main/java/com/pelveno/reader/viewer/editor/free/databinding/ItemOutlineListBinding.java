/*
 * Wraps the item_outline_list layout in an object holding five required child views plus its
 * LinearLayout root. inflate turns the layout into a view tree and passes it to bind. bind finds
 * the children in a fixed order and either returns a complete instance or throws for the first one
 * it cannot find. The instance keeps no state beyond these references.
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
 * Typed handles to the views of the item_outline_list layout that the code reads.
 */
public final class ItemOutlineListBinding implements ViewBinding {

    /**
     * Returned by getRoot; a caller that hands this root to bind again gets a new instance
     * pointing at the same views.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final TextView tvFormat;

    @NonNull
    public final TextView tvPage;

    @NonNull
    public final TextView tvTitle;

    /**
     * Typed as plain View, so bind only requires that a view with this id exists, with no narrower
     * class check.
     */
    @NonNull
    public final View viewIndent;

    /**
     * Only bind calls this, after null-checking all five children.
     */
    private ItemOutlineListBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView imageView, @NonNull TextView tvFormat, @NonNull TextView tvPage, @NonNull TextView tvTitle, @NonNull View viewIndent) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.tvFormat = tvFormat;
        this.tvPage = tvPage;
        this.tvTitle = tvTitle;
        this.viewIndent = viewIndent;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemOutlineListBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses a null parent and no attachment, so root layout_* attributes from the XML are not
        // turned into layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemOutlineListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only to build layout params, and adding happens in the next step;
        // attachToParent true with a null parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.item_outline_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemOutlineListBinding bind(@NonNull View rootView) {
        int id;
        // On the first null lookup, control leaves the block and id keeps the failing id; for
        // example, if tv_page is missing, tv_title and view_indent are never searched.
        missingId: {
            id = R.id.image_view;
            AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.tv_format;
            TextView tvFormat = ViewBindings.findChildViewById(rootView, id);
            if (tvFormat == null) {
                break missingId;
            }

            id = R.id.tv_page;
            TextView tvPage = ViewBindings.findChildViewById(rootView, id);
            if (tvPage == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.view_indent;
            View viewIndent = ViewBindings.findChildViewById(rootView, id);
            if (viewIndent == null) {
                break missingId;
            }

            // ClassCastException here means the layout's root element is not a LinearLayout.
            return new ItemOutlineListBinding((LinearLayout) rootView, imageView, tvFormat, tvPage, tvTitle, viewIndent);
        }
        // The message appends the full resource name of id, such as package:id/tv_page in the
        // example above.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
