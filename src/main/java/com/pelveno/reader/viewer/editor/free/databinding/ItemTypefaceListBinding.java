/*
 * Binds the item_typeface_list layout, a RelativeLayout holding a nameText TextView and an
 * iconView ImageView. Both inflate overloads end in bind. bind finds nameText first and iconView
 * second, so a layout missing both reports nameText. The resulting binding exposes the two
 * children as fields and the root through getRoot.
 */
package com.pelveno.reader.viewer.editor.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.reader.viewer.editor.free.R;

public final class ItemTypefaceListBinding implements ViewBinding {

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView nameText;

    @NonNull
    private final RelativeLayout rootView;

    private ItemTypefaceListBinding(@NonNull RelativeLayout rootView, @NonNull TextView nameText, @NonNull ImageView iconView) {
        this.rootView = rootView;
        this.nameText = nameText;
        this.iconView = iconView;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemTypefaceListBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating with no parent and no attachment. Without a parent, the root's
        // layout_ attributes have no container to turn into layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTypefaceListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the view itself; attachment happens below only when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.item_typeface_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTypefaceListBinding bind(@NonNull View rootView) {
        TextView nameText = (TextView) ViewBindings.findChildViewById(rootView, R.id.nameText);
        if (nameText != null) {
            ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iconView);
            if (iconView != null) {
                return new ItemTypefaceListBinding((RelativeLayout) rootView, nameText, iconView);
            }
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.iconView)));
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.nameText)));
    }
}
