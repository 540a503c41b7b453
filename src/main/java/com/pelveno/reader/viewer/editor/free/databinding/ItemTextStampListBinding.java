/*
 * Binds the item_text_stamp_list layout: a RelativeLayout root with a KtThemeColorCheckBox, a
 * LinearLayout container and a KMPDFStampTextView. inflate builds the view tree and hands it to
 * bind. bind looks up the three children in a fixed order and either returns a binding holding all
 * of them or throws, naming the first ID it could not find. Callers then reach the children
 * through the public final fields and the root through getRoot.
 */
package com.pelveno.reader.viewer.editor.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.reader.viewer.editor.free.R;
import com.pelveno.reader.viewer.editor.free.screenui.reader.widget.KMPDFStampTextView;
import com.pelveno.reader.viewer.editor.free.screenui.widget.KtThemeColorCheckBox;

public final class ItemTextStampListBinding implements ViewBinding {

    @NonNull
    public final KtThemeColorCheckBox checkBox;

    @NonNull
    public final LinearLayout container;

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final KMPDFStampTextView stampText;

    private ItemTextStampListBinding(@NonNull RelativeLayout rootView, @NonNull KtThemeColorCheckBox checkBox, @NonNull LinearLayout container, @NonNull KMPDFStampTextView stampText) {
        this.rootView = rootView;
        this.checkBox = checkBox;
        this.container = container;
        this.stampText = stampText;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemTextStampListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with a real parent but attachToRoot false gives the root layout params that
        // match that parent. addView then attaches it only when asked, which needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.item_text_stamp_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTextStampListBinding bind(@NonNull View rootView) {
        // Lookups run checkBox, container, stampText. If both checkBox and stampText are absent,
        // only checkBox is reported, because the nested checks stop at the first null.
        KtThemeColorCheckBox checkBox = (KtThemeColorCheckBox) ViewBindings.findChildViewById(rootView, R.id.checkBox);
        if (checkBox != null) {
            LinearLayout container = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.container);
            if (container != null) {
                KMPDFStampTextView stampText = (KMPDFStampTextView) ViewBindings.findChildViewById(rootView, R.id.stampText);
                if (stampText != null) {
                    // The cast assumes the layout root is a RelativeLayout; any other root type
                    // throws ClassCastException here.
                    return new ItemTextStampListBinding((RelativeLayout) rootView, checkBox, container, stampText);
                }
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.stampText)));
            }
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.container)));
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.checkBox)));
    }
}
