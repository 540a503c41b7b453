/*
 * Maps the activity_pdf_tools layout onto typed final fields: a back icon, a title, a toolbar, a
 * list inside a swipe-refresh container, and three views held only as plain View. The inflate
 * overloads inflate the layout and pass the root to bind, which resolves eight ids in a fixed
 * order below that root. When all of them resolve, bind calls the private constructor. Otherwise
 * it throws a NullPointerException naming the first id that had no view, and the later ids are
 * never looked up. getRoot returns the root as a LinearLayout.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Typed handles to the views of the activity_pdf_tools layout that the code reads.
 */
public final class ActivityPdfToolsBinding implements ViewBinding {

    /**
     * Private root, returned by getRoot and typed by bind's cast to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * An AppCompatImageView, so the lookup's generic result is assigned at that type and the
     * layout's view under this id must be one.
     */
    @NonNull
    public final AppCompatImageView idPdfToolsBack;

    /**
     * Declared as plain View, as are idPdfToolsFragmentContain and idPdfToolsSystemFile, so
     * callers get only View methods on these three without casting.
     */
    @NonNull
    public final View idPdfToolsEmpty;

    @NonNull
    public final View idPdfToolsFragmentContain;

    @NonNull
    public final RecyclerView idPdfToolsList;

    @NonNull
    public final SwipeRefreshLayout idPdfToolsRefresh;

    @NonNull
    public final View idPdfToolsSystemFile;

    @NonNull
    public final TextView idPdfToolsTitle;

    /**
     * The androidx.appcompat Toolbar class, not the platform one, so the layout's view under this
     * id must be of the appcompat type.
     */
    @NonNull
    public final Toolbar idPdfToolsToolbar;

    /**
     * Eight views plus the root. The three View-typed parameters sit next to one another in the
     * order used by bind, so swapping them would compile but point fields at the wrong views.
     */
    private ActivityPdfToolsBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView idPdfToolsBack, @NonNull View idPdfToolsEmpty, @NonNull View idPdfToolsFragmentContain, @NonNull RecyclerView idPdfToolsList, @NonNull SwipeRefreshLayout idPdfToolsRefresh, @NonNull View idPdfToolsSystemFile, @NonNull TextView idPdfToolsTitle, @NonNull Toolbar idPdfToolsToolbar) {
        this.rootView = rootView;
        this.idPdfToolsBack = idPdfToolsBack;
        this.idPdfToolsEmpty = idPdfToolsEmpty;
        this.idPdfToolsFragmentContain = idPdfToolsFragmentContain;
        this.idPdfToolsList = idPdfToolsList;
        this.idPdfToolsRefresh = idPdfToolsRefresh;
        this.idPdfToolsSystemFile = idPdfToolsSystemFile;
        this.idPdfToolsTitle = idPdfToolsTitle;
        this.idPdfToolsToolbar = idPdfToolsToolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPdfToolsBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching, so the root comes back detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPdfToolsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against parent for layout params only. The addView below does the attaching and
        // throws if parent is null while attachToParent is true.
        View root = inflater.inflate(R.layout.activity_pdf_tools, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPdfToolsBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run from id_pdf_tools_back to id_pdf_tools_toolbar, with id set before each one.
        // If id_pdf_tools_refresh is missing, the message names it, and system_file, title and
        // toolbar are not searched.
        missingId: {
            id = R.id.id_pdf_tools_back;
            AppCompatImageView idPdfToolsBack = ViewBindings.findChildViewById(rootView, id);
            if (idPdfToolsBack == null) {
                break missingId;
            }

            id = R.id.id_pdf_tools_empty;
            View idPdfToolsEmpty = ViewBindings.findChildViewById(rootView, id);
            if (idPdfToolsEmpty == null) {
                break missingId;
            }

            id = R.id.id_pdf_tools_fragment_contain;
            View idPdfToolsFragmentContain = ViewBindings.findChildViewById(rootView, id);
            if (idPdfToolsFragmentContain == null) {
                break missingId;
            }

            id = R.id.id_pdf_tools_list;
            RecyclerView idPdfToolsList = ViewBindings.findChildViewById(rootView, id);
            if (idPdfToolsList == null) {
                break missingId;
            }

            id = R.id.id_pdf_tools_refresh;
            SwipeRefreshLayout idPdfToolsRefresh = ViewBindings.findChildViewById(rootView, id);
            if (idPdfToolsRefresh == null) {
                break missingId;
            }

            id = R.id.id_pdf_tools_system_file;
            View idPdfToolsSystemFile = ViewBindings.findChildViewById(rootView, id);
            if (idPdfToolsSystemFile == null) {
                break missingId;
            }

            id = R.id.id_pdf_tools_title;
            TextView idPdfToolsTitle = ViewBindings.findChildViewById(rootView, id);
            if (idPdfToolsTitle == null) {
                break missingId;
            }

            id = R.id.id_pdf_tools_toolbar;
            Toolbar idPdfToolsToolbar = ViewBindings.findChildViewById(rootView, id);
            if (idPdfToolsToolbar == null) {
                break missingId;
            }

            // Reached only with all eight views found. The cast of rootView can still throw
            // ClassCastException if the root is not a LinearLayout.
            return new ActivityPdfToolsBinding((LinearLayout) rootView, idPdfToolsBack, idPdfToolsEmpty, idPdfToolsFragmentContain, idPdfToolsList, idPdfToolsRefresh, idPdfToolsSystemFile, idPdfToolsTitle, idPdfToolsToolbar);
        }
        // The message appends the package:type/entry name returned by getResourceName for the id
        // held at the break.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
