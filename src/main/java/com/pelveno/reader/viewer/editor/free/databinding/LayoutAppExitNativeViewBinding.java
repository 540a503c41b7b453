/*
 * Binds the layout_app_exit_native_view layout: a ConstraintLayout root with a plain View divider,
 * a FrameLayout ad_container and a TextView title_text. inflate produces the tree and delegates to
 * bind. bind resolves the three children in the order divider, ad_container, title_text and throws
 * for the first one that is absent. adContainer is typed as a FrameLayout, so it can hold child
 * views, while divider is kept as a bare View.
 */
package com.pelveno.reader.viewer.editor.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.reader.viewer.editor.free.R;

public final class LayoutAppExitNativeViewBinding implements ViewBinding {

    @NonNull
    public final FrameLayout adContainer;

    @NonNull
    public final View divider;

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView titleText;

    private LayoutAppExitNativeViewBinding(@NonNull ConstraintLayout rootView, @NonNull View divider, @NonNull FrameLayout adContainer, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.divider = divider;
        this.adContainer = adContainer;
        this.titleText = titleText;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LayoutAppExitNativeViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // When a parent is given, it only lends layout params during inflation. The explicit
        // addView below attaches the root and requires a non-null parent.
        View root = inflater.inflate(R.layout.layout_app_exit_native_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutAppExitNativeViewBinding bind(@NonNull View rootView) {
        // No cast is needed because divider is stored as View. The IDs use underscores, so error
        // messages name them that way rather than by the camelCase field names; for example, a
        // missing ad_container gives a message ending in id/ad_container.
        View divider = ViewBindings.findChildViewById(rootView, R.id.divider);
        if (divider != null) {
            FrameLayout adContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.ad_container);
            if (adContainer != null) {
                TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, R.id.title_text);
                if (titleText != null) {
                    return new LayoutAppExitNativeViewBinding((ConstraintLayout) rootView, divider, adContainer, titleText);
                }
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.title_text)));
            }
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ad_container)));
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.divider)));
    }
}
