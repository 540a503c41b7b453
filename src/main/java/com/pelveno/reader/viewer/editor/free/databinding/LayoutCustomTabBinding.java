/*
 * Binds layout_custom_tab, a LinearLayout root with an iconView ImageView and a labelText
 * TextView. Either inflate overload reaches bind. bind finds iconView, then labelText, and returns
 * a binding exposing both, or throws naming the first absent ID.
 */
package com.pelveno.reader.viewer.editor.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.reader.viewer.editor.free.R;

public final class LayoutCustomTabBinding implements ViewBinding {

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView labelText;

    @NonNull
    private final LinearLayout rootView;

    private LayoutCustomTabBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconView, @NonNull TextView labelText) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.labelText = labelText;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LayoutCustomTabBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut with no parent: the root is inflated standalone, so its own layout_ attributes
        // are not turned into layout params and nothing attaches it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutCustomTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // A given parent only supplies layout params here. Attaching is done by the explicit
        // addView, which needs that parent to be non-null.
        View root = inflater.inflate(R.layout.layout_custom_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutCustomTabBinding bind(@NonNull View rootView) {
        ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iconView);
        if (iconView != null) {
            TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, R.id.labelText);
            if (labelText != null) {
                // Casting the root to LinearLayout throws ClassCastException if the layout root is
                // another type.
                return new LayoutCustomTabBinding((LinearLayout) rootView, iconView, labelText);
            }
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.labelText)));
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.iconView)));
    }
}
