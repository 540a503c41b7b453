/*
 * Wraps an inflated activity_doc_type_file view tree in one object whose final fields point at its
 * empty-state view, its RecyclerView and its SwipeRefreshLayout. Both inflate overloads end in
 * bind, which finds each view by id below the root and then builds the instance through the
 * private constructor, so bind is the only way an instance is made. If any id has no matching
 * view, the lookups stop there and a NullPointerException names that id.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Typed handles to the views of the activity_doc_type_file layout that the code reads.
 */
public final class ActivityDocTypeFileBinding implements ViewBinding {

    /**
     * Kept private and exposed through getRoot, typed as the LinearLayout that bind casts the root
     * to.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Declared as plain View, so the layout may use any view class under this id.
     */
    @NonNull
    public final View idDocTypeFileEmpty;

    @NonNull
    public final RecyclerView idDocTypeFileRecycler;

    @NonNull
    public final SwipeRefreshLayout idDocTypeFileRefresh;

    /**
     * Private, so callers can obtain an instance only through bind, which passes in views it has
     * already checked for null.
     */
    private ActivityDocTypeFileBinding(@NonNull LinearLayout rootView, @NonNull View idDocTypeFileEmpty, @NonNull RecyclerView idDocTypeFileRecycler, @NonNull SwipeRefreshLayout idDocTypeFileRefresh) {
        this.rootView = rootView;
        this.idDocTypeFileEmpty = idDocTypeFileEmpty;
        this.idDocTypeFileRecycler = idDocTypeFileRecycler;
        this.idDocTypeFileRefresh = idDocTypeFileRefresh;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDocTypeFileBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and no attaching, the inflated root gets no layout params from a
        // parent and is not placed in any hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDocTypeFileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while attach is false lets the parent supply layout params without adding
        // the view. Adding is done separately below, so attachToParent true with a null parent
        // fails at addView.
        View root = inflater.inflate(R.layout.activity_doc_type_file, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDocTypeFileBinding bind(@NonNull View rootView) {
        int id;
        // Each id is stored before its lookup, so a break leaves id naming the view that was
        // missing. For example, if the recycler is absent, the throw reports the resource name of
        // id_doc_type_file_recycler, and the refresh lookup never runs.
        missingId: {
            id = R.id.id_doc_type_file_empty;
            View idDocTypeFileEmpty = ViewBindings.findChildViewById(rootView, id);
            if (idDocTypeFileEmpty == null) {
                break missingId;
            }

            id = R.id.id_doc_type_file_recycler;
            RecyclerView idDocTypeFileRecycler = ViewBindings.findChildViewById(rootView, id);
            if (idDocTypeFileRecycler == null) {
                break missingId;
            }

            id = R.id.id_doc_type_file_refresh;
            SwipeRefreshLayout idDocTypeFileRefresh = ViewBindings.findChildViewById(rootView, id);
            if (idDocTypeFileRefresh == null) {
                break missingId;
            }

            // The cast throws ClassCastException if rootView is not a LinearLayout, even when
            // every child id was found.
            return new ActivityDocTypeFileBinding((LinearLayout) rootView, idDocTypeFileEmpty, idDocTypeFileRecycler, idDocTypeFileRefresh);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
