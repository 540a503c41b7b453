/*
 * Wraps the item_scan_project_review_gallery layout in an object holding two nested LinearLayouts,
 * a checkbox, a page number text and a thumbnail, plus the LinearLayout root. Either inflate
 * overload inflates the layout and passes it to bind. bind finds all five children in a fixed
 * order. It builds the instance only when all of them are found and otherwise throws, naming the
 * first id it could not find.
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
import com.pelveno.reader.viewer.editor.free.screenui.widget.KtThemeColorCheckBox;

/**
 * Typed handles to the views of the item_scan_project_review_gallery layout that the code reads.
 */
public final class ItemScanProjectReviewGalleryBinding implements ViewBinding {

    /**
     * The root, distinct from cardLayout and selectLayout even though all three are LinearLayouts;
     * only this one comes from the cast in bind, and the other two come from id lookups.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout cardLayout;

    /**
     * Typed as KtThemeColorCheckBox; a view with check_box of another class throws
     * ClassCastException at assignment in bind.
     */
    @NonNull
    public final KtThemeColorCheckBox checkBox;

    @NonNull
    public final TextView pageNumberText;

    @NonNull
    public final LinearLayout selectLayout;

    @NonNull
    public final AppCompatImageView thumbnailImage;

    /**
     * Private constructor; every argument comes from a successful lookup in bind.
     */
    private ItemScanProjectReviewGalleryBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout cardLayout, @NonNull KtThemeColorCheckBox checkBox, @NonNull TextView pageNumberText, @NonNull LinearLayout selectLayout, @NonNull AppCompatImageView thumbnailImage) {
        this.rootView = rootView;
        this.cardLayout = cardLayout;
        this.checkBox = checkBox;
        this.pageNumberText = pageNumberText;
        this.selectLayout = selectLayout;
        this.thumbnailImage = thumbnailImage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemScanProjectReviewGalleryBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the layout params declared on the root element are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemScanProjectReviewGalleryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached so the parent only provides layout params; the add below needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_scan_project_review_gallery, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemScanProjectReviewGalleryBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run card_layout, check_box, page_number_text, select_layout, thumbnail_image; if
        // the layout has everything except select_layout, id equals R.id.select_layout at the
        // break, and thumbnail_image is not searched.
        missingId: {
            id = R.id.card_layout;
            LinearLayout cardLayout = ViewBindings.findChildViewById(rootView, id);
            if (cardLayout == null) {
                break missingId;
            }

            id = R.id.check_box;
            KtThemeColorCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
            if (checkBox == null) {
                break missingId;
            }

            id = R.id.page_number_text;
            TextView pageNumberText = ViewBindings.findChildViewById(rootView, id);
            if (pageNumberText == null) {
                break missingId;
            }

            id = R.id.select_layout;
            LinearLayout selectLayout = ViewBindings.findChildViewById(rootView, id);
            if (selectLayout == null) {
                break missingId;
            }

            id = R.id.thumbnail_image;
            AppCompatImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
            if (thumbnailImage == null) {
                break missingId;
            }

            // ClassCastException here means the root element is not a LinearLayout.
            return new ItemScanProjectReviewGalleryBinding((LinearLayout) rootView, cardLayout, checkBox, pageNumberText, selectLayout, thumbnailImage);
        }
        // Only the first absent id is reported, by its full resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
