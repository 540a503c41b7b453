package com.pelveno.reader.viewer.editor.free.screenui.widget.gravitysnaphelper;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A snap helper that snaps items to the edge selected by a gravity
 * (start, end, top or bottom).
 */
public class GravitySnapHelper extends LinearSnapHelper {
    /**
     * All snapping logic lives in the delegate; this class only forwards to it.
     */
    @NonNull
    private final GravitySnapDelegate delegate;

    /**
     * Calls {@link GravitySnapHelper#GravitySnapHelper(int, boolean, SnapCallback)} passing null to
     * the {@link SnapCallback} argument.
     */
    public GravitySnapHelper(int gravity, boolean allowOvershoot) {
        this(gravity, allowOvershoot, null);
    }

    /**
     * Creates a new GravitySnapHelper.
     *
     * @param gravity One of start | end | bottom | top to indicate the snap location for SnapView
     * @param allowOvershoot If true, the edge item is still snapped when the list is already
     *                       scrolled to that edge
     * @param callback  Not used by the delegate
     */
    public GravitySnapHelper(int gravity, boolean allowOvershoot, @Nullable SnapCallback callback) {
        // Throws IllegalArgumentException for any gravity other than START, END, TOP or BOTTOM.
        this.delegate = new GravitySnapDelegate(gravity, allowOvershoot, callback);
    }

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) throws IllegalStateException {
        // Order matters: the delegate clears the existing fling listener before super installs its
        // own. Reversing the calls throws IllegalStateException when a listener is already set.
        delegate.attachTo(recyclerView);
        super.attachToRecyclerView(recyclerView);
    }

    @Override
    public int[] calculateDistanceToFinalSnap(
            @NonNull RecyclerView.LayoutManager layoutManager,
            @NonNull View targetView) {
        // Returns {dx, dy}. An axis the layout manager cannot scroll gets 0.
        return delegate.calculateDistance(layoutManager, targetView);
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // A null result means no snap happens.
        return delegate.findSnapView(layoutManager);
    }

    /**
     * Callback type accepted by the constructors.
     */
    public interface SnapCallback {


    }
}
