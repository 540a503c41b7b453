/*
 * Binds the fragment_base layout, whose root is a SwipeRefreshLayout, to an EmptyLayout, a
 * RecyclerView and two more views found by R.id constant. inflate inflates the layout, optionally
 * attaches it, and calls bind. bind finds two views by numeric id and two by resource constant,
 * and takes the refresh layout from the root itself by cast rather than by lookup. A missing child
 * ends the call with a NullPointerException that names it.
 */
package com.pelveno.reader.viewer.editor.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.reader.viewer.editor.free.R;
import com.pelveno.reader.viewer.editor.free.screenui.widget.EmptyLayout;

/**
 * All fields are final, and instances come only from bind through the private constructor.
 */
public final class FragmentBaseBinding implements ViewBinding {

	/**
	 * The same object as swipeRefreshLayout, because bind passes the cast root into both
	 * constructor slots.
	 */
	@NonNull
    private final SwipeRefreshLayout rootLayout;

    @NonNull
    public final EmptyLayout emptyLayout;

	@NonNull
	public final RecyclerView recyclerView;

	/**
	 * Not looked up. bind stores the root view here, so it is identical to what getRoot returns.
	 */
	@NonNull
	public final SwipeRefreshLayout swipeRefreshLayout;

	@NonNull
	public final com.pelveno.reader.viewer.editor.free.screenui.widget.EmptyLayout idBaseFragmentEmpty;

	@NonNull
	public final androidx.recyclerview.widget.RecyclerView idBaseFragmentList;

	private FragmentBaseBinding(@NonNull SwipeRefreshLayout rootLayout, @NonNull EmptyLayout emptyLayout, @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull com.pelveno.reader.viewer.editor.free.screenui.widget.EmptyLayout idBaseFragmentEmpty, @NonNull androidx.recyclerview.widget.RecyclerView idBaseFragmentList) {
		this.idBaseFragmentEmpty = idBaseFragmentEmpty;
		this.idBaseFragmentList = idBaseFragmentList;
        this.rootLayout = rootLayout;
        this.emptyLayout = emptyLayout;
		this.recyclerView = recyclerView;
		this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @NonNull
    public static FragmentBaseBinding bind(@NonNull View rootView) {
		// id starts at the first numbered lookup's value and is replaced before the second.
		// Whichever lookup breaks leaves its own id for the throw after the block; if the
		// RecyclerView is missing, id is 2131296648.
		int id = 2131296647;
		missingId: {
			EmptyLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
			if (emptyLayout == null) {
				break missingId;
			}

			id = 2131296648;
			RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
			if (recyclerView == null) {
				break missingId;
			}

			// The root is used directly because findChildViewById searches beneath rootView, not
			// rootView itself. The cast throws ClassCastException if the layout's root is not a
			// SwipeRefreshLayout.
			SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

			// This lookup and the next use R.id constants and throw on their own, with id left
			// unchanged.
			com.pelveno.reader.viewer.editor.free.screenui.widget.EmptyLayout idBaseFragmentEmpty = ViewBindings.findChildViewById(rootView, R.id.id_base_fragment_empty);
			if (idBaseFragmentEmpty == null) {
			    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_base_fragment_empty)));
			}

			androidx.recyclerview.widget.RecyclerView idBaseFragmentList = ViewBindings.findChildViewById(rootView, R.id.id_base_fragment_list);
			if (idBaseFragmentList == null) {
			    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_base_fragment_list)));
			}

			// swipeRefreshLayout is passed twice, as the root and as the refresh-layout field.
			return new FragmentBaseBinding(swipeRefreshLayout, emptyLayout, recyclerView, swipeRefreshLayout, idBaseFragmentEmpty, idBaseFragmentList);
		}

		// Reached only when emptyLayout or recyclerView was missing, and id names which of the two
		// it was.
		throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources()
                .getResourceName(id)));
    }

    @NonNull
    public static FragmentBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false makes inflate return the inflated SwipeRefreshLayout rather than parent, while
        // parent still shapes its layout params.
        View root = inflater.inflate(R.layout.fragment_base, parent, false);
        // parent must be non-null if attachToParent is true, otherwise addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @Override
    @NonNull
    public SwipeRefreshLayout getRoot() {
        return rootLayout;
    }
}
