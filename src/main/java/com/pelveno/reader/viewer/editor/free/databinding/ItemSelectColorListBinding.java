/*
 * Wraps the item_select_color_list layout, a FrameLayout root holding one SelectableCircleView, in
 * a typed ViewBinding. Callers either inflate the layout, which then calls bind, or pass an
 * already inflated view to bind. Either way they get the root and the colorCircle handle, or an
 * exception naming the missing view.
 */
package com.pelveno.reader.viewer.editor.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.reader.viewer.editor.free.R;
import com.pelveno.reader.viewer.editor.free.screenui.reader.widget.SelectableCircleView;

public final class ItemSelectColorListBinding implements ViewBinding {

    @NonNull
    public final SelectableCircleView colorCircle;

    @NonNull
    private final FrameLayout rootView;

    private ItemSelectColorListBinding(@NonNull FrameLayout rootView, @NonNull SelectableCircleView colorCircle) {
        this.rootView = rootView;
        this.colorCircle = colorCircle;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemSelectColorListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params from the
        // parent without adding the view. Attaching is done by hand below, so attachToParent true
        // with a null parent fails at addView.
        View root = inflater.inflate(R.layout.item_select_color_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSelectColorListBinding bind(@NonNull View rootView) {
        // The search starts below rootView, so the root itself can never match colorCircle.
        SelectableCircleView colorCircle = (SelectableCircleView) ViewBindings.findChildViewById(rootView, R.id.colorCircle);
        if (colorCircle != null) {
            return new ItemSelectColorListBinding((FrameLayout) rootView, colorCircle);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.colorCircle)));
    }
}
