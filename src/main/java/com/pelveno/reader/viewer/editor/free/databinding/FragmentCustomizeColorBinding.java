/*
 * Binds the fragment_customize_color layout, a ConstraintLayout root, to a ColorWheelView, two
 * plain Views and a ColorSliderView. Both inflate overloads inflate the layout and pass its root
 * to bind. bind looks up the four views in order by numeric id, and any miss is reported through a
 * single throw after a labeled block. getRoot returns the cast root.
 */
package com.pelveno.reader.viewer.editor.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.reader.viewer.editor.free.R;
import com.pelveno.reader.viewer.editor.free.screenui.reader.widget.setcolor.ColorSliderView;
import com.pelveno.reader.viewer.editor.free.screenui.reader.widget.setcolor.ColorWheelView;

/**
 * Every field is final and set only by the private constructor, which bind calls once all four
 * views are found.
 */
public final class FragmentCustomizeColorBinding implements ViewBinding {

	@NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final ColorWheelView colorWheelView;

    /**
     * viewOne and viewTwo are plain Views, so any view class at their ids is accepted.
     */
    @NonNull
    public final View viewOne;

    @NonNull
    public final View viewTwo;

    @NonNull
    public final ColorSliderView colorSliderView;

	private FragmentCustomizeColorBinding(@NonNull ConstraintLayout rootLayout, @NonNull ColorWheelView colorWheelView, @NonNull View viewOne, @NonNull View viewTwo, @NonNull ColorSliderView colorSliderView) {
        this.rootLayout = rootLayout;
        this.colorWheelView = colorWheelView;
        this.viewOne = viewOne;
        this.viewTwo = viewTwo;
        this.colorSliderView = colorSliderView;
    }

    @NonNull
    public static FragmentCustomizeColorBinding bind(@NonNull View rootView) {
		// id is replaced before each lookup, so a null result leaves the missing view's id for the
		// throw. If the slider is absent, id is 2131296703 at the break.
		int id = 2131296700;
		// All four lookups break out of this block on null. None throws directly, unlike the
		// bindings that also use R.id constants.
		missingId: {
			ColorWheelView colorWheelView = ViewBindings.findChildViewById(rootView, id);
			if (colorWheelView == null) {
				break missingId;
			}

			id = 2131296701;
			// findChildViewById casts to the declared type on assignment. For the two plain Views
			// any class passes, while the wheel and slider lookups throw ClassCastException on a
			// different class.
			View viewOne = ViewBindings.findChildViewById(rootView, id);
			if (viewOne == null) {
				break missingId;
			}

			id = 2131296702;
			View viewTwo = ViewBindings.findChildViewById(rootView, id);
			if (viewTwo == null) {
				break missingId;
			}

			id = 2131296703;
			ColorSliderView colorSliderView = ViewBindings.findChildViewById(rootView, id);
			if (colorSliderView == null) {
				break missingId;
			}

			// The cast fails with ClassCastException if the root is not a ConstraintLayout.
			return new FragmentCustomizeColorBinding((ConstraintLayout) rootView, colorWheelView, viewOne, viewTwo
                    , colorSliderView);
		}

		// Every missing view ends up here, with id naming the first one not found.
		throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources()
                .getResourceName(id)));
    }

    @NonNull
    public static FragmentCustomizeColorBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and no attach, so the root is returned detached and without parent-derived
        // layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCustomizeColorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false keeps inflate returning the inflated root, while parent, if present, supplies its
        // layout params.
        View root = inflater.inflate(R.layout.fragment_customize_color, parent, false);
        // parent must not be null when attachToParent is true, otherwise addView throws
        // NullPointerException.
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
