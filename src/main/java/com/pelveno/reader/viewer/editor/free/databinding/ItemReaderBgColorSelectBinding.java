/*
 * Wraps the item_reader_bg_color_select layout, holding its LinearLayout root and one
 * SelectedCircleRingView that bind requires. Both inflate overloads pass the inflated root to
 * bind, which either returns the pair or throws if the ring view is absent.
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
import com.pelveno.reader.viewer.editor.free.screenui.widget.SelectedCircleRingView;

/**
 * Typed handles to the views of the item_reader_bg_color_select layout that the code reads.
 */
public final class ItemReaderBgColorSelectBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    /**
     * The only child tracked; bind throws if no view with color_ring_view exists under the root.
     */
    @NonNull
    public final SelectedCircleRingView colorRingView;

    private ItemReaderBgColorSelectBinding(@NonNull LinearLayout rootView, @NonNull SelectedCircleRingView colorRingView) {
        this.rootView = rootView;
        this.colorRingView = colorRingView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the LinearLayout root that bind cast, not a looked-up child.
        return rootView;
    }

    @NonNull
    public static ItemReaderBgColorSelectBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root's layout params from XML are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemReaderBgColorSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params during inflation; a null parent with
        // attachToParent true throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.item_reader_bg_color_select, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemReaderBgColorSelectBinding bind(@NonNull View rootView) {
        int id;
        // With a single lookup, id is always R.id.color_ring_view when the block is left early.
        missingId: {
            id = R.id.color_ring_view;
            SelectedCircleRingView colorRingView = ViewBindings.findChildViewById(rootView, id);
            if (colorRingView == null) {
                break missingId;
            }

            // The root is cast, not searched; a non-LinearLayout root throws ClassCastException.
            return new ItemReaderBgColorSelectBinding((LinearLayout) rootView, colorRingView);
        }
        // The error message always names color_ring_view, since it is the only id this method
        // checks.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
