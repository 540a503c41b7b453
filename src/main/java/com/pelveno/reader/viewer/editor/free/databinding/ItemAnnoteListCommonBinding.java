/*
 * Inflates or wraps the item_annote_list_common layout and looks up its four required child views,
 * exposing them as final fields. Both inflate overloads end in bind, the only caller of the
 * private constructor, so every instance holds views that were actually found. A missing view
 * makes bind throw a NullPointerException naming the first absent ID.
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
import com.pelveno.reader.viewer.editor.free.screenui.reader.widget.ReaderBottomBtn;
import com.pelveno.reader.viewer.editor.free.screenui.widget.KtThemeColorCheckBox;

/**
 * Typed handles to the views of the item_annote_list_common layout that the code reads.
 */
public final class ItemAnnoteListCommonBinding implements ViewBinding {

    /**
     * bind casts the root to LinearLayout, so a root of any other type fails with
     * ClassCastException, but only after every child was found.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final KtThemeColorCheckBox cb;

    @NonNull
    public final ReaderBottomBtn ivAnnotType;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvInfo;

    private ItemAnnoteListCommonBinding(@NonNull LinearLayout rootView, @NonNull KtThemeColorCheckBox cb, @NonNull ReaderBottomBtn ivAnnotType, @NonNull TextView tvContent, @NonNull TextView tvInfo) {
        this.rootView = rootView;
        this.cb = cb;
        this.ivAnnotType = ivAnnotType;
        this.tvContent = tvContent;
        this.tvInfo = tvInfo;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAnnoteListCommonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAnnoteListCommonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching makes inflate return the layout's own root instead of the
        // parent, which is what bind needs; the parent, when given, still supplies layout params.
        View root = inflater.inflate(R.layout.item_annote_list_common, parent, false);
        if (attachToParent) {
            // attachToParent true with a null parent throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAnnoteListCommonBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is updated before each lookup so that after a break it still holds the ID that
            // was not found.
            id = R.id.cb;
            KtThemeColorCheckBox cb = ViewBindings.findChildViewById(rootView, id);
            if (cb == null) {
                break missingId;
            }

            id = R.id.iv_annot_type;
            ReaderBottomBtn ivAnnotType = ViewBindings.findChildViewById(rootView, id);
            if (ivAnnotType == null) {
                break missingId;
            }

            id = R.id.tv_content;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.tv_info;
            TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvInfo == null) {
                break missingId;
            }

            return new ItemAnnoteListCommonBinding((LinearLayout) rootView, cb, ivAnnotType, tvContent, tvInfo);
        }
        // Example: with tv_content absent, cb and iv_annot_type pass, id stays at the tv_content
        // ID, and its resource name ends the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
