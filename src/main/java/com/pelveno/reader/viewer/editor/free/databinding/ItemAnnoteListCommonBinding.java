package com.pelveno.reader.viewer.editor.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.reader.viewer.editor.free.R;
import android.widget.FrameLayout;

/**
 * Typed handles to the views of the item_annote_list_common layout that the code reads.
 */
public final class ItemAnnoteListCommonBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final com.pelveno.reader.viewer.editor.free.screenui.widget.KtThemeColorCheckBox cb;

    private ItemAnnoteListCommonBinding(@NonNull FrameLayout rootView, @NonNull com.pelveno.reader.viewer.editor.free.screenui.widget.KtThemeColorCheckBox cb) {
        this.cb = cb;
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAnnoteListCommonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAnnoteListCommonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_annote_list_common, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAnnoteListCommonBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            com.pelveno.reader.viewer.editor.free.screenui.widget.KtThemeColorCheckBox cb = ViewBindings.findChildViewById(rootView, R.id.cb);
            if (cb == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.cb)));
            }

            return new ItemAnnoteListCommonBinding((FrameLayout) rootView, cb);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
