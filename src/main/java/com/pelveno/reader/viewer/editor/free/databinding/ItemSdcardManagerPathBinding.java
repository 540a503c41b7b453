/*
 * Wraps the item_sdcard_manager_path layout, holding a path name text and a second view, plus the
 * LinearLayout root. inflate passes the inflated tree to bind. bind requires both children and
 * throws, naming the first one that is missing.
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

/**
 * Typed handles to the views of the item_sdcard_manager_path layout that the code reads.
 */
public final class ItemSdcardManagerPathBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    /**
     * Found under id_path_name; bind fails if it is absent or not a TextView.
     */
    @NonNull
    public final TextView idPathName;

    /**
     * Plain View, so only the existence of id_path_cut is checked, not its class.
     */
    @NonNull
    public final View idPathCut;

    /**
     * Private constructor; bind is the only caller.
     */
    private ItemSdcardManagerPathBinding(@NonNull LinearLayout rootView, @NonNull TextView idPathName, @NonNull View idPathCut) {
        this.rootView = rootView;
        this.idPathName = idPathName;
        this.idPathCut = idPathCut;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSdcardManagerPathBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent drops the root's layout_* attributes from the XML.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSdcardManagerPathBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false at inflation, and the add is explicit; attachToParent true
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.item_sdcard_manager_path, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSdcardManagerPathBinding bind(@NonNull View rootView) {
        int id;
        // id_path_name is checked before id_path_cut, so if both are missing the message names
        // id_path_name.
        missingId: {
            id = R.id.id_path_name;
            TextView idPathName = ViewBindings.findChildViewById(rootView, id);
            if (idPathName == null) {
                break missingId;
            }

            id = R.id.id_path_cut;
            View idPathCut = ViewBindings.findChildViewById(rootView, id);
            if (idPathCut == null) {
                break missingId;
            }

            // A root that is not a LinearLayout throws ClassCastException here.
            return new ItemSdcardManagerPathBinding((LinearLayout) rootView, idPathName, idPathCut);
        }
        // Appends the full resource name of whichever id was last assigned before the break.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
