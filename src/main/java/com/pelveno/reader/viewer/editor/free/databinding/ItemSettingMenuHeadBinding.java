/*
 * Binds the item_setting_menu_head layout, whose root is itself an AppCompatTextView, so no child
 * views are looked up. inflate creates the view and passes it to bind. The binding bind returns
 * has rootView, titleView and tvTitle all pointing at that one root object, so text set through
 * any of them changes the same view.
 */
package com.pelveno.reader.viewer.editor.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.pelveno.reader.viewer.editor.free.R;

public final class ItemSettingMenuHeadBinding implements ViewBinding {

    @NonNull
    private final AppCompatTextView rootView;

    @NonNull
    public final AppCompatTextView titleView;

    @NonNull
    public final AppCompatTextView tvTitle;

    private ItemSettingMenuHeadBinding(@NonNull AppCompatTextView rootView, @NonNull AppCompatTextView titleView, @NonNull AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.tvTitle = tvTitle;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public AppCompatTextView getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemSettingMenuHeadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false, so the parent only supplies layout params. With attachToParent
        // true, parent must be non-null.
        View root = inflater.inflate(R.layout.item_setting_menu_head, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSettingMenuHeadBinding bind(@NonNull View rootView) {
        // A null root throws NullPointerException with the message rootView. A root of another
        // view type throws ClassCastException at the cast.
        if (rootView != null) {
            AppCompatTextView appCompatTextView = (AppCompatTextView) rootView;
            return new ItemSettingMenuHeadBinding(appCompatTextView, appCompatTextView, appCompatTextView);
        }
        throw new NullPointerException("rootView");
    }
}
