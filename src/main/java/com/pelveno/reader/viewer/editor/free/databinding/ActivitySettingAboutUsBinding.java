/*
 * Binds activity_setting_about_us: a LinearLayout root, a LinearLayout menu list and a version
 * TextView, all required. inflate builds the tree, and bind either finds both children by ID or
 * throws naming the missing one.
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
 * Typed handles to the views of the activity_setting_about_us layout that the code reads.
 */
public final class ActivitySettingAboutUsBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout idSettingAboutUsMenuList;

    @NonNull
    public final TextView versionText;

    private ActivitySettingAboutUsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout idSettingAboutUsMenuList, @NonNull TextView versionText) {
        this.rootView = rootView;
        this.idSettingAboutUsMenuList = idSettingAboutUsMenuList;
        this.versionText = versionText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySettingAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and no attachment: the root is created detached, without container layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySettingAboutUsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only shapes the root's layout params here; the addView below needs a non-null
        // parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_setting_about_us, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySettingAboutUsBinding bind(@NonNull View rootView) {
        int id;
        // Example: if the menu list is found but version_text is not, id is left at
        // R.id.version_text, and the exception names that resource.
        missingId: {
            id = R.id.id_setting_about_us_menu_list;
            LinearLayout idSettingAboutUsMenuList = ViewBindings.findChildViewById(rootView, id);
            if (idSettingAboutUsMenuList == null) {
                break missingId;
            }

            id = R.id.version_text;
            // A view with this ID that is not a TextView fails with ClassCastException at this
            // assignment rather than producing null.
            TextView versionText = ViewBindings.findChildViewById(rootView, id);
            if (versionText == null) {
                break missingId;
            }

            // The cast requires the root to be a LinearLayout.
            return new ActivitySettingAboutUsBinding((LinearLayout) rootView, idSettingAboutUsMenuList, versionText);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
