/*
 * Binds the item_annot_menu layout, a LinearLayout root with one required ImageView: inflate
 * builds the tree and calls bind, which builds the binding only if the image view is found and
 * otherwise throws naming its id.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Typed handles to the views of the item_annot_menu layout that the code reads.
 */
public final class ItemAnnotMenuBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView itemAnnotMenuIv;

    /**
     * Private; instances come only from bind.
     */
    private ItemAnnotMenuBinding(@NonNull LinearLayout rootView, @NonNull ImageView itemAnnotMenuIv) {
        this.rootView = rootView;
        this.itemAnnotMenuIv = itemAnnotMenuIv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAnnotMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAnnotMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so root is the LinearLayout; parent only lends layout params, and
        // attachToParent true with a null parent throws at addView.
        View root = inflater.inflate(R.layout.item_annot_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAnnotMenuBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.item_annot_menu_iv;
            // A view with this id that is not an ImageView throws ClassCastException on
            // assignment.
            ImageView itemAnnotMenuIv = ViewBindings.findChildViewById(rootView, id);
            if (itemAnnotMenuIv == null) {
                break missingId;
            }

            // ClassCastException if rootView is not a LinearLayout.
            return new ItemAnnotMenuBinding((LinearLayout) rootView, itemAnnotMenuIv);
        }
        // There is only one lookup, so whenever this line runs id is R.id.item_annot_menu_iv.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
