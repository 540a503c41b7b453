/*
 * Binds the fragment_annotlist layout, a ConstraintLayout root, to seven view fields: a
 * RecyclerView, a SwipeRefreshLayout, an EmptyLayout and four more views found by R.id constant.
 * inflate inflates the layout, optionally attaches it, and passes the root to bind. bind checks
 * three views by numeric id through a labeled block and four by resource constant. It builds the
 * binding only when all are found, and otherwise throws a NullPointerException naming the first
 * absent view.
 */
package com.pelveno.reader.viewer.editor.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.reader.viewer.editor.free.R;
import com.pelveno.reader.viewer.editor.free.screenui.widget.EmptyLayout;

/**
 * Immutable once built: every field is final and the private constructor is called only by bind.
 */
public final class FragmentAnnotlistBinding implements ViewBinding {

    /**
     * Exposed through getRoot. bind fills it by casting the view it was given to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    @NonNull
    public final EmptyLayout emptyLayout;

    /**
     * Declared as plain View, so any view class at this id is accepted without a
     * ClassCastException.
     */
    @NonNull
    public final View hintView;

    /**
     * This field and the next are looked up by R.id constant. A miss throws immediately inside
     * bind.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView idAnnotList;

    @NonNull
    public final com.pelveno.reader.viewer.editor.free.screenui.widget.EmptyLayout idAnnotMiss;

    /**
     * Also typed as plain View, so whatever view sits at list_view is stored as is.
     */
    @NonNull
    public final View listView;

    /**
     * Parameters arrive in the order bind passes them. Keeping that order in step with bind is
     * what maps each view to the right field.
     */
    private FragmentAnnotlistBinding(@NonNull ConstraintLayout rootLayout, @NonNull RecyclerView recyclerView
        , @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull EmptyLayout emptyLayout, @NonNull View hintView, @NonNull androidx.recyclerview.widget.RecyclerView idAnnotList, @NonNull com.pelveno.reader.viewer.editor.free.screenui.widget.EmptyLayout idAnnotMiss, @NonNull View listView) {
        this.hintView = hintView;
        this.idAnnotList = idAnnotList;
        this.idAnnotMiss = idAnnotMiss;
        this.listView = listView;
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.emptyLayout = emptyLayout;
    }

    @NonNull
    public static FragmentAnnotlistBinding bind(@NonNull View rootView) {
        // Set before each of the three numbered lookups. If swipeRefreshLayout is missing, for
        // example, id is 2131296635 at the break, and that resource's name ends up in the message.
        int id = 2131296633;
        // Breaking out of missingId skips the return and goes to the throw after the block.
        missingId: {
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = 2131296635;
            SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefreshLayout == null) {
                break missingId;
            }

            id = 2131296637;
            EmptyLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
            if (emptyLayout == null) {
                break missingId;
            }

            // From here id stays at the last numbered value. These four lookups report their own
            // R.id name when they throw.
            View hintView = ViewBindings.findChildViewById(rootView, R.id.hint_view);
            if (hintView == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.hint_view)));
            }

            androidx.recyclerview.widget.RecyclerView idAnnotList = ViewBindings.findChildViewById(rootView, R.id.id_annot_list);
            if (idAnnotList == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_annot_list)));
            }

            com.pelveno.reader.viewer.editor.free.screenui.widget.EmptyLayout idAnnotMiss = ViewBindings.findChildViewById(rootView, R.id.id_annot_miss);
            if (idAnnotMiss == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_annot_miss)));
            }

            View listView = ViewBindings.findChildViewById(rootView, R.id.list_view);
            if (listView == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.list_view)));
            }

            // The cast fails with ClassCastException if the root is not a ConstraintLayout.
            return new FragmentAnnotlistBinding((ConstraintLayout) rootView, recyclerView, swipeRefreshLayout,
                    emptyLayout, hintView, idAnnotList, idAnnotMiss, listView);
        }

        // Only a break reaches this line, so id identifies the missing numbered view.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources()
                .getResourceName(id)));
    }

    @NonNull
    public static FragmentAnnotlistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false keeps inflate returning the inflated root. parent is passed so the root's layout
        // attributes become params for that parent.
        View root = inflater.inflate(R.layout.fragment_annotlist, parent, false);
        // A true attachToParent with a null parent makes addView throw NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }

        // The root is bound after any attach, so a lookup failure throws with the view possibly
        // already in parent.
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
