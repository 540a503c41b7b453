/*
 * Binds the fragment_doctype layout, a ConstraintLayout root, to a BannerView, a nested
 * LayoutToolbarBinding, two RecyclerViews and two TextViews. inflate inflates the layout,
 * optionally attaches it, and calls bind. bind looks up six views by numeric id in order. For the
 * toolbar child it delegates to LayoutToolbarBinding.bind and stores that binding instead of the
 * raw view. Any child lookup returning null leads to a NullPointerException naming that id.
 */
package com.pelveno.reader.viewer.editor.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.reader.viewer.editor.free.R;
import com.pelveno.reader.viewer.editor.free.utils.firebase.admob.banner.BannerView;

/**
 * Immutable once constructed. The private constructor runs only from bind after all six lookups
 * succeed.
 */
public final class FragmentDoctypeBinding implements ViewBinding {

	@NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final BannerView bannerView;

    /**
     * Holds a binding for the toolbar child rather than the view itself, so the toolbar's views
     * are reached through this object.
     */
    @NonNull
    public final LayoutToolbarBinding toolbarLayout;

	@NonNull
	public final RecyclerView recyclerView1;

	@NonNull
	public final TextView textView1;

	@NonNull
	public final RecyclerView recyclerView2;

	@NonNull
	public final TextView textView2;

	private FragmentDoctypeBinding(@NonNull ConstraintLayout rootLayout, @NonNull BannerView bannerView, @NonNull LayoutToolbarBinding toolbarLayout, @NonNull RecyclerView recyclerView1, @NonNull TextView textView1, @NonNull RecyclerView recyclerView2, @NonNull TextView textView2) {
        this.rootLayout = rootLayout;
        this.bannerView = bannerView;
        this.toolbarLayout = toolbarLayout;
		this.recyclerView1 = recyclerView1;
		this.textView1 = textView1;
		this.recyclerView2 = recyclerView2;
		this.textView2 = textView2;
    }

    @NonNull
    public static FragmentDoctypeBinding bind(@NonNull View rootView) {
		// id is updated before each lookup so that a break leaves the missing view's id for the
		// final throw. If recyclerView2 is absent, for example, id is 2131297144.
		int id = 2131296718;
		missingId: {
			BannerView bannerView = ViewBindings.findChildViewById(rootView, id);
			if (bannerView == null) {
				break missingId;
			}

			id = 2131296719;
			// Looked up as a plain View because it is handed to LayoutToolbarBinding.bind rather
			// than stored directly.
			View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
			if (toolbarLayout == null) {
				break missingId;
			}

			// Runs only after the toolbar view was found. Any exception from this nested bind
			// propagates from this call rather than through missingId, and id then still holds the
			// toolbar's value.
			LayoutToolbarBinding binding1 = LayoutToolbarBinding.bind(toolbarLayout);

			// The four remaining lookups follow the same break-on-null pattern as the first two.
			id = 2131296788;
			RecyclerView recyclerView1 = ViewBindings.findChildViewById(rootView, id);
			if (recyclerView1 == null) {
				break missingId;
			}

			id = 2131296789;
			TextView textView1 = ViewBindings.findChildViewById(rootView, id);
			if (textView1 == null) {
				break missingId;
			}

			id = 2131297144;
			RecyclerView recyclerView2 = ViewBindings.findChildViewById(rootView, id);
			if (recyclerView2 == null) {
				break missingId;
			}

			id = 2131297145;
			TextView textView2 = ViewBindings.findChildViewById(rootView, id);
			if (textView2 == null) {
				break missingId;
			}

			// The nested binding, not the raw toolbar view, is what goes into the toolbarLayout
			// field. The cast throws ClassCastException if the root is not a ConstraintLayout.
			return new FragmentDoctypeBinding((ConstraintLayout) rootView, bannerView, binding1, recyclerView1
                    , textView1, recyclerView2, textView2);
		}

		// Reached only through a break, with id naming the first of the six lookups that returned
		// null.
		throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources()
                .getResourceName(id)));
    }

    @NonNull
    public static FragmentDoctypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false keeps inflate returning the inflated root. parent still supplies layout params for
        // it.
        View root = inflater.inflate(R.layout.fragment_doctype, parent, false);
        // attachToParent true with a null parent makes addView throw NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
