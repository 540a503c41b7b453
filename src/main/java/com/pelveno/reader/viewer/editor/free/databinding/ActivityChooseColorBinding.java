/*
 * Binds the activity_choose_color layout: it inflates the layout, looks up the toolbar include and
 * the colour list by id, and throws with the missing view's resource name if either is absent.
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
import androidx.recyclerview.widget.RecyclerView;
import com.pelveno.reader.viewer.editor.free.databinding.LayoutToolbarBinding;

/**
 * Typed handles to the views of the activity_choose_color layout that the code reads.
 */
public final class ActivityChooseColorBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LayoutToolbarBinding appBar;

    @NonNull
    public final RecyclerView colorList;

    private ActivityChooseColorBinding(@NonNull LinearLayout rootView, @NonNull LayoutToolbarBinding appBar, @NonNull RecyclerView colorList) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.colorList = colorList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityChooseColorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityChooseColorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so bind receives the layout root itself; the parent only
        // supplies layout params, and attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_choose_color, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityChooseColorBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id before searching, so a break out of this block leaves id naming the
        // missing view for the exception below.
        missingId: {
            id = R.id.app_bar;
            View appBarView = ViewBindings.findChildViewById(rootView, id);
            if (appBarView == null) {
                break missingId;
            }
            // The app bar is an included layout, so it gets its own binding built from the found
            // view.
            LayoutToolbarBinding appBar = LayoutToolbarBinding.bind(appBarView);

            id = R.id.color_list;
            RecyclerView colorList = ViewBindings.findChildViewById(rootView, id);
            if (colorList == null) {
                break missingId;
            }

            // The cast requires rootView to be a LinearLayout, so bind only accepts this layout's
            // root.
            return new ActivityChooseColorBinding((LinearLayout) rootView, appBar, colorList);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
