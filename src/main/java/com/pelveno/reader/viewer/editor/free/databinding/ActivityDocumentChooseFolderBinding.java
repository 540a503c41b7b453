/*
 * Gives typed access to the activity_document_choose_folder layout: a horizontal scroller with an
 * inner LinearLayout, a RecyclerView and a Button. Inflation goes through the inflate overloads
 * into bind, which resolves the four ids in a fixed order below the root and only then calls the
 * private constructor. The first id with no matching view ends the lookups, and the thrown
 * NullPointerException carries that id's resource name. Every public field is final and set once,
 * so a binding reflects the tree it was bound to and cannot be repointed.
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
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Typed handles to the views of the activity_document_choose_folder layout that the code reads.
 */
public final class ActivityDocumentChooseFolderBinding implements ViewBinding {

    /**
     * Private root, returned by getRoot as the LinearLayout that bind casts it to.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final HorizontalScrollView pathScroll;

    /**
     * A LinearLayout located by its own id below the root; it is a different view from rootView.
     */
    @NonNull
    public final LinearLayout pathLayout;

    @NonNull
    public final RecyclerView folderList;

    @NonNull
    public final Button actionButton;

    private ActivityDocumentChooseFolderBinding(@NonNull LinearLayout rootView, @NonNull HorizontalScrollView pathScroll, @NonNull LinearLayout pathLayout, @NonNull RecyclerView folderList, @NonNull Button actionButton) {
        this.rootView = rootView;
        this.pathScroll = pathScroll;
        this.pathLayout = pathLayout;
        this.folderList = folderList;
        this.actionButton = actionButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDocumentChooseFolderBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and attach false, so the returned root is detached and has no
        // parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDocumentChooseFolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The third argument is always false here, so inflate never attaches by itself. When
        // attachToParent is true, the explicit addView does it, and a null parent then throws at
        // that call.
        View root = inflater.inflate(R.layout.activity_document_choose_folder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDocumentChooseFolderBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the order path_scroll, path_layout, folder_list, action_button. Each one
        // sets id first, so the break reports the first missing view. For example, with
        // folder_list absent, action_button is never looked up.
        missingId: {
            id = R.id.path_scroll;
            HorizontalScrollView pathScroll = ViewBindings.findChildViewById(rootView, id);
            if (pathScroll == null) {
                break missingId;
            }

            id = R.id.path_layout;
            LinearLayout pathLayout = ViewBindings.findChildViewById(rootView, id);
            if (pathLayout == null) {
                break missingId;
            }

            id = R.id.folder_list;
            RecyclerView folderList = ViewBindings.findChildViewById(rootView, id);
            if (folderList == null) {
                break missingId;
            }

            id = R.id.action_button;
            Button actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            // All four views are non-null at this point. The cast of rootView still throws
            // ClassCastException if the root is not a LinearLayout.
            return new ActivityDocumentChooseFolderBinding((LinearLayout) rootView, pathScroll, pathLayout, folderList, actionButton);
        }
        // getResourceName returns the package:type/entry form, so the message ends with something
        // like id/path_layout for the view that was not found.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
