/*
 * Binds the fragment_bookmark layout, a RelativeLayout root, to a RecyclerView, an EmptyLayout, a
 * SwipeRefreshLayout and two more views found by R.id constant. inflate inflates the layout,
 * optionally adds it to a parent, and hands the root to bind. bind finds three views by numeric id
 * through a labeled block and two by resource constant. It throws a NullPointerException naming
 * the first absent view, or returns the finished binding.
 */
package com.pelveno.reader.viewer.editor.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.reader.viewer.editor.free.R;
import com.pelveno.reader.viewer.editor.free.screenui.widget.EmptyLayout;

/**
 * Final fields set once by the private constructor. Only bind creates instances.
 */
public final class FragmentBookmarkBinding implements ViewBinding {

	/**
	 * Filled by casting bind's argument to RelativeLayout, and returned by getRoot.
	 */
	@NonNull
    private final RelativeLayout rootLayout;

	@NonNull
	public final RecyclerView recyclerView;

	@NonNull
	public final EmptyLayout emptyLayout;

    /**
     * Unlike in the base fragment binding, this SwipeRefreshLayout is a child found by lookup, not
     * the root.
     */
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView idBookmarkList;

    @NonNull
    public final com.pelveno.reader.viewer.editor.free.screenui.widget.EmptyLayout idBookmarkListDis;

	private FragmentBookmarkBinding(@NonNull RelativeLayout rootLayout, @NonNull RecyclerView recyclerView, @NonNull EmptyLayout emptyLayout, @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull androidx.recyclerview.widget.RecyclerView idBookmarkList, @NonNull com.pelveno.reader.viewer.editor.free.screenui.widget.EmptyLayout idBookmarkListDis) {
        this.idBookmarkList = idBookmarkList;
        this.idBookmarkListDis = idBookmarkListDis;
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
		this.emptyLayout = emptyLayout;
		this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @NonNull
    public static FragmentBookmarkBinding bind(@NonNull View rootView) {
		// Set before each numbered lookup so the throw after the block can name the missing one.
		// If the EmptyLayout is absent, id is 2131296652 at the break.
		int id = 2131296651;
		// A break from this block bypasses the constructor and reaches the throw at the end of the
		// method.
		missingId: {
			RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
			if (recyclerView == null) {
				break missingId;
			}

			id = 2131296652;
			EmptyLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
			if (emptyLayout == null) {
				break missingId;
			}

			id = 2131296653;
			// The last numbered lookup. After it, id stops changing.
			SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
			if (swipeRefreshLayout == null) {
				break missingId;
			}

			// Looked up by R.id constant, like the next view. A miss throws right here with that
			// constant's resource name.
			androidx.recyclerview.widget.RecyclerView idBookmarkList = ViewBindings.findChildViewById(rootView, R.id.id_bookmark_list);
			if (idBookmarkList == null) {
			    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_bookmark_list)));
			}

			com.pelveno.reader.viewer.editor.free.screenui.widget.EmptyLayout idBookmarkListDis = ViewBindings.findChildViewById(rootView, R.id.id_bookmark_list_dis);
			if (idBookmarkListDis == null) {
			    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_bookmark_list_dis)));
			}

			// Throws ClassCastException if rootView is not a RelativeLayout.
			return new FragmentBookmarkBinding((RelativeLayout) rootView, recyclerView, emptyLayout, swipeRefreshLayout, idBookmarkList, idBookmarkListDis);
		}

		// Reached only through a break, so id holds the first of the three numbered ids whose
		// lookup returned null.
		throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources()
                .getResourceName(id)));
    }

    @NonNull
    public static FragmentBookmarkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false keeps the return value as the inflated root, while parent still supplies its
        // layout params.
        View root = inflater.inflate(R.layout.fragment_bookmark, parent, false);
        // A true attachToParent needs a non-null parent, otherwise addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }
}
