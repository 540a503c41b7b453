package com.pelveno.reader.viewer.editor.free.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * ViewBinding over a RelativeLayout root stored in rootView; getRoot returns that field, and no
 * child handles exist.
 */
public final class LayoutChooseColorItemBinding implements ViewBinding {

    @NonNull
    private RelativeLayout rootView;

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
