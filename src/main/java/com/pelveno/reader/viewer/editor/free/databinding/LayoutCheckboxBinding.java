/*
 * Binds layout_checkbox, a FrameLayout root wrapping a single CheckBox with ID checkBox. inflate
 * builds the tree and calls bind, which returns the binding when the CheckBox is found below the
 * root and throws otherwise.
 */
package com.pelveno.reader.viewer.editor.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.reader.viewer.editor.free.R;

public final class LayoutCheckboxBinding implements ViewBinding {

    @NonNull
    public final CheckBox checkBox;

    @NonNull
    private final FrameLayout rootView;

    private LayoutCheckboxBinding(@NonNull FrameLayout rootView, @NonNull CheckBox checkBox) {
        this.rootView = rootView;
        this.checkBox = checkBox;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LayoutCheckboxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the root only gets the parent's layout params. addView
        // attaches it on request and needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_checkbox, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutCheckboxBinding bind(@NonNull View rootView) {
        CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(rootView, R.id.checkBox);
        if (checkBox != null) {
            // The root must be a FrameLayout, or this cast throws ClassCastException.
            return new LayoutCheckboxBinding((FrameLayout) rootView, checkBox);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.checkBox)));
    }
}
