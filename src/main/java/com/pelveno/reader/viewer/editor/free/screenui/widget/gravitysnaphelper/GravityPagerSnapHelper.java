/*
 * Adapts PagerSnapHelper so that the view to snap and the remaining scroll distance come from a
 * GravitySnapDelegate. The delegate is built with the given gravity and with overshoot disabled.
 * attachToRecyclerView checks the layout manager, lets the delegate prepare the RecyclerView, and
 * then runs the normal attach.
 */
package com.pelveno.reader.viewer.editor.free.screenui.widget.gravitysnaphelper;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A pager snap helper that delegates snapping to a {@link GravitySnapDelegate}.
 *
 * It requires a RecyclerView with a {@link LinearLayoutManager} that is not a {@link GridLayoutManager}.
 */
public class GravityPagerSnapHelper extends PagerSnapHelper {

    @NonNull
    private GravitySnapDelegate delegate;

    public GravityPagerSnapHelper(int gravity) {
        delegate = new GravitySnapDelegate(gravity, false, null);
    }

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) throws IllegalStateException {
        // Null passes the check, so detaching still works. A grid fails because GridLayoutManager
        // extends LinearLayoutManager and would otherwise pass.
        if (recyclerView != null
                && (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)
                || recyclerView.getLayoutManager() instanceof GridLayoutManager))
            throw new IllegalStateException("GravityPagerSnapHelper needs a RecyclerView with a LinearLayoutManager");
        // Must come before super: the delegate removes the existing fling listener, and
        // SnapHelper's attach throws IllegalStateException when one is already set.
        delegate.attachTo(recyclerView);
        super.attachToRecyclerView(recyclerView);
    }


    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(
                              @NonNull RecyclerView.LayoutManager layoutManager,
                              @NonNull View targetView) {
        return delegate.calculateDistance(layoutManager, targetView);
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        return delegate.findSnapView(layoutManager);
    }


}
