/*
 * Binds the fragment_outline layout's RecyclerView and a second child typed only as View. inflate
 * creates the tree and bind looks up both children, building the binding only if each exists, so
 * neither child field is ever null; a missing one makes bind throw instead.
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

/**
 * Typed handles to the views of the fragment_outline layout that the code reads.
 */
public final class FragmentOutlineBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView idOutlineList;

    @NonNull
    public final View idOutlineMiss;

    /**
     * Private; bind is the only caller, after both lookups succeed.
     */
    private FragmentOutlineBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView idOutlineList, @NonNull View idOutlineMiss) {
        this.rootView = rootView;
        this.idOutlineList = idOutlineList;
        this.idOutlineMiss = idOutlineMiss;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentOutlineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentOutlineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so root is the layout's LinearLayout; attaching, if
        // asked, happens below and needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_outline, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentOutlineBinding bind(@NonNull View rootView) {
        // Keeps the id of the lookup in progress for the error message.
        int id;
        missingId: {
            id = R.id.id_outline_list;
            RecyclerView idOutlineList = ViewBindings.findChildViewById(rootView, id);
            if (idOutlineList == null) {
                break missingId;
            }

            id = R.id.id_outline_miss;
            View idOutlineMiss = ViewBindings.findChildViewById(rootView, id);
            if (idOutlineMiss == null) {
                break missingId;
            }

            // Throws ClassCastException if rootView is not a LinearLayout.
            return new FragmentOutlineBinding((LinearLayout) rootView, idOutlineList, idOutlineMiss);
        }
        // If id_outline_list is found but id_outline_miss is not, id holds R.id.id_outline_miss
        // and the message names it.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
