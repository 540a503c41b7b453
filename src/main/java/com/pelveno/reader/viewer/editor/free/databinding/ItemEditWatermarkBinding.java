/*
 * Wraps the item_edit_watermark layout, whose only required child is the
 * id_item_edit_watermark_zoom WaterMarkView. inflate always ends in bind, which either builds an
 * instance through the private constructor or throws a NullPointerException naming the missing ID.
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
import com.pelveno.reader.viewer.editor.free.screenui.widget.WaterMarkView;

/**
 * Typed handles to the views of the item_edit_watermark layout that the code reads.
 */
public final class ItemEditWatermarkBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    /**
     * Non-null whenever an instance exists, because bind throws before construction if the view is
     * absent.
     */
    @NonNull
    public final WaterMarkView idItemEditWatermarkZoom;

    private ItemEditWatermarkBinding(@NonNull LinearLayout rootView, @NonNull WaterMarkView idItemEditWatermarkZoom) {
        this.rootView = rootView;
        this.idItemEditWatermarkZoom = idItemEditWatermarkZoom;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemEditWatermarkBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemEditWatermarkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is false so the returned view is the layout root that bind needs; adding it to
        // the parent happens below.
        View root = inflater.inflate(R.layout.item_edit_watermark, parent, false);
        if (attachToParent) {
            // A null parent here with attachToParent true throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemEditWatermarkBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.id_item_edit_watermark_zoom;
            WaterMarkView idItemEditWatermarkZoom = ViewBindings.findChildViewById(rootView, id);
            if (idItemEditWatermarkZoom == null) {
                break missingId;
            }

            // The root is cast to LinearLayout; any other root type throws ClassCastException.
            return new ItemEditWatermarkBinding((LinearLayout) rootView, idItemEditWatermarkZoom);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
