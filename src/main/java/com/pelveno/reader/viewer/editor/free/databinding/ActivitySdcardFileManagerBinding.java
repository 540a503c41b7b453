/*
 * Binds activity_sdcard_file_manager: a FrameLayout root holding a horizontal scroll view for the
 * path row, a LinearLayout inside that row, a swipe-refresh layout, a recycler list, two
 * LinearLayout placeholders and a floating add button. inflate produces the view tree and gives it
 * to bind, which finds all seven views by ID in a fixed order and builds the instance only if none
 * is missing. Otherwise it throws a NullPointerException naming the first absent ID, so a returned
 * binding has every field set.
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
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Typed handles to the views of the activity_sdcard_file_manager layout that the code reads.
 */
public final class ActivitySdcardFileManagerBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final HorizontalScrollView idSdcardManagerPathHz;

    @NonNull
    public final LinearLayout idSdcardManagerPathLl;

    @NonNull
    public final SwipeRefreshLayout idSdcardManagerRefresh;

    @NonNull
    public final RecyclerView idSdcardManagerList;

    @NonNull
    public final LinearLayout idSdcardManagerNoContent;

    @NonNull
    public final LinearLayout idSdcardManagerEmpty;

    @NonNull
    public final FloatingActionButton idSdcardManagerAdd;

    private ActivitySdcardFileManagerBinding(@NonNull FrameLayout rootView, @NonNull HorizontalScrollView idSdcardManagerPathHz, @NonNull LinearLayout idSdcardManagerPathLl, @NonNull SwipeRefreshLayout idSdcardManagerRefresh, @NonNull RecyclerView idSdcardManagerList, @NonNull LinearLayout idSdcardManagerNoContent, @NonNull LinearLayout idSdcardManagerEmpty, @NonNull FloatingActionButton idSdcardManagerAdd) {
        this.rootView = rootView;
        this.idSdcardManagerPathHz = idSdcardManagerPathHz;
        this.idSdcardManagerPathLl = idSdcardManagerPathLl;
        this.idSdcardManagerRefresh = idSdcardManagerRefresh;
        this.idSdcardManagerList = idSdcardManagerList;
        this.idSdcardManagerNoContent = idSdcardManagerNoContent;
        this.idSdcardManagerEmpty = idSdcardManagerEmpty;
        this.idSdcardManagerAdd = idSdcardManagerAdd;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySdcardFileManagerBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent means no container-derived layout params and no attachment; adding the root
        // somewhere is left to the caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySdcardFileManagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while not attaching at inflation lets the root get matching layout
        // params. The explicit addView below requires parent to be non-null when attaching.
        View root = inflater.inflate(R.layout.activity_sdcard_file_manager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySdcardFileManagerBinding bind(@NonNull View rootView) {
        // Set before each lookup and read only after a break, so it names exactly the ID that
        // returned null.
        int id;
        missingId: {
            id = R.id.id_sdcard_manager_path_hz;
            // Searches under rootView, not rootView itself. The result is cast to
            // HorizontalScrollView at assignment, so a view of another class with this ID throws
            // ClassCastException instead of breaking.
            HorizontalScrollView idSdcardManagerPathHz = ViewBindings.findChildViewById(rootView, id);
            if (idSdcardManagerPathHz == null) {
                break missingId;
            }

            id = R.id.id_sdcard_manager_path_ll;
            LinearLayout idSdcardManagerPathLl = ViewBindings.findChildViewById(rootView, id);
            if (idSdcardManagerPathLl == null) {
                break missingId;
            }

            id = R.id.id_sdcard_manager_refresh;
            SwipeRefreshLayout idSdcardManagerRefresh = ViewBindings.findChildViewById(rootView, id);
            if (idSdcardManagerRefresh == null) {
                break missingId;
            }

            id = R.id.id_sdcard_manager_list;
            RecyclerView idSdcardManagerList = ViewBindings.findChildViewById(rootView, id);
            if (idSdcardManagerList == null) {
                break missingId;
            }

            id = R.id.id_sdcard_manager_no_content;
            // Both placeholder layouts are required. If no_content is absent, the block exits
            // before empty is even looked up, so only no_content is reported.
            LinearLayout idSdcardManagerNoContent = ViewBindings.findChildViewById(rootView, id);
            if (idSdcardManagerNoContent == null) {
                break missingId;
            }

            id = R.id.id_sdcard_manager_empty;
            LinearLayout idSdcardManagerEmpty = ViewBindings.findChildViewById(rootView, id);
            if (idSdcardManagerEmpty == null) {
                break missingId;
            }

            id = R.id.id_sdcard_manager_add;
            FloatingActionButton idSdcardManagerAdd = ViewBindings.findChildViewById(rootView, id);
            if (idSdcardManagerAdd == null) {
                break missingId;
            }

            // Runs only after all seven lookups succeed. The cast needs the layout's root to be a
            // FrameLayout, matching the type getRoot returns.
            return new ActivitySdcardFileManagerBinding((FrameLayout) rootView, idSdcardManagerPathHz, idSdcardManagerPathLl, idSdcardManagerRefresh, idSdcardManagerList, idSdcardManagerNoContent, idSdcardManagerEmpty, idSdcardManagerAdd);
        }
        // getResourceName expands the numeric ID to its package:type/entry form, for example with
        // the entry id_sdcard_manager_add when the button is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
