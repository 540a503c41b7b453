/*
 * Computes snapping toward one edge, chosen by a Gravity constant, for a RecyclerView with a
 * LinearLayoutManager. findSnapView picks the item to settle on from how much of the edge item is
 * still visible. calculateDistance returns the x/y scroll that lines that item's decorated edge up
 * with the padded edge of the list. attachTo records whether the default locale is right-to-left,
 * which both calculations read to swap start and end. The OrientationHelpers are created lazily
 * and then reused.
 */
package com.pelveno.reader.viewer.editor.free.screenui.widget.gravitysnaphelper;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

public class GravitySnapDelegate {
    private int gravity;
    private boolean allowOvershoot;
    /**
     * Set by attachTo only for START or END gravity, from the default locale at that moment; the
     * distance and visibility calculations read it.
     */
    private boolean rtl;

    private OrientationHelper verticalHelper;
    private OrientationHelper horizontalHelper;

    private boolean snapViewFound;

    /**
     * @param gravity one of {@link Gravity#START}, {@link Gravity#END}, {@link Gravity#BOTTOM} or {@link Gravity#TOP}
     */
    public GravitySnapDelegate(int gravity,
                               boolean allowOvershoot,
                               @Nullable GravitySnapHelper.SnapCallback callback) {
        // Only the four single-edge constants pass; combined flags such as START | TOP, or CENTER,
        // throw IllegalArgumentException.
        if (gravity != Gravity.START && gravity != Gravity.END && gravity != Gravity.BOTTOM && gravity != Gravity.TOP){
            throw new IllegalArgumentException("Invalid gravity value. Use START | END | BOTTOM | TOP constants");
        }
        this.allowOvershoot= allowOvershoot;
        this.gravity= gravity;
    }

    public void attachTo(@Nullable RecyclerView recyclerView) {
        if (recyclerView != null) {
            //clear any fling listener so the snap helper can attach
            recyclerView.setOnFlingListener(null);
            if (gravity == Gravity.START || gravity == Gravity.END) {
                // The direction is sampled once here, from the locale rather than from the
                // RecyclerView's own layout direction, and is not refreshed per layout pass.
                rtl = isRtl();
            }
        }
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                snapViewFound= false;
            }

            if (newState == RecyclerView.SCROLL_STATE_IDLE && snapViewFound) {
                //no snap callback is kept, so there is nothing to notify
            }
        }
    };

    @NonNull
    public int[] calculateDistance(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {

        // Index 0 holds the horizontal scroll and index 1 the vertical; an axis the layout manager
        // cannot scroll gets 0. Example: with START gravity, a child whose decorated start is at
        // 120 in a list with 16 of start padding gives out[0] = 104. That scroll moves the child
        // onto the padding line, and a negative value scrolls the other way.
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            if (gravity == Gravity.START) {
                out[0] = distanceToStart(targetView, getHorizontalHelper(layoutManager), false);
            } else {
                // Any gravity other than START, including TOP or BOTTOM on a horizontal list,
                // aligns to the end edge.
                out[0] = distanceToEnd(targetView, getHorizontalHelper(layoutManager), false);
            }
        } else {
            out[0] = 0;
        }
        if (layoutManager.canScrollVertically()) {
            if (gravity == Gravity.TOP) {
                out[1] = distanceToStart(targetView, getVerticalHelper(layoutManager), false);
            } else {
                out[1] = distanceToEnd(targetView, getVerticalHelper(layoutManager), false);
            }
        } else {
            out[1] = 0;
        }
        return out;
    }

    private int distanceToEnd(View targetView, @NonNull OrientationHelper helper, boolean squash) {
        // In RTL the two edges swap. The inner call passes squash = true so that it computes
        // directly instead of swapping back, which would recurse without end.
        if (rtl && !squash) {
            return distanceToStart(targetView, helper, true);
        }
        // Positive when the item's end lies past the padded end, so scrolling forward by that
        // amount brings the two together.
        return helper.getDecoratedEnd(targetView) - helper.getEndAfterPadding();
    }

    private int distanceToStart(View targetView, @NonNull OrientationHelper helper, boolean squash) {
        if (rtl && !squash) {
            return distanceToEnd(targetView, helper, true);
        }
        return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
    }


    @Nullable
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        View snapView = null;
        // Each gravity pairs with the opposite-named search. TOP and START examine the leading
        // visible item via findSnapViewAtEnd, while BOTTOM and END examine the trailing one via
        // findSnapViewAtStart.
        if (layoutManager instanceof LinearLayoutManager) {
            if (gravity == Gravity.TOP) {
                snapView = findSnapViewAtEnd(layoutManager, getVerticalHelper(layoutManager));
            } else if (gravity == Gravity.BOTTOM) {
                snapView = findSnapViewAtStart(layoutManager, getVerticalHelper(layoutManager));
            }else if (gravity == Gravity.START) {
                snapView = findSnapViewAtEnd(layoutManager, getHorizontalHelper(layoutManager));
            } else if (gravity == Gravity.END) {
                snapView = findSnapViewAtStart(layoutManager, getHorizontalHelper(layoutManager));
            }
        }
        snapViewFound = snapView != null;
        return snapView;
    }

    @Nullable
    private View findSnapViewAtStart(RecyclerView.LayoutManager layoutManager, @NonNull OrientationHelper helper) {
        View snapView = null;
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int firstChild;
            // With reverseLayout, adapter positions run the other way on screen, so the lookup
            // flips to keep choosing the item nearest the end edge.
            boolean reversed = linearLayoutManager.getReverseLayout();
            if (reversed) {
                firstChild = linearLayoutManager.findFirstVisibleItemPosition();
            } else {
                firstChild = linearLayoutManager.findLastVisibleItemPosition();
            }
            // A GridLayoutManager row spans spanCount positions, so stepping to the neighbouring
            // row moves by that many; a plain linear list steps by 1.
            int factor = 1;
            if (layoutManager instanceof GridLayoutManager) {
                factor = ((GridLayoutManager) layoutManager).getSpanCount();
            }

            // NO_POSITION means no item is laid out, for example with an empty adapter, so there
            // is nothing to snap to.
            if (firstChild == RecyclerView.NO_POSITION) {
                return null;
            }
            View child = layoutManager.findViewByPosition(firstChild);
            float visibleOnScreen;
            if (rtl) {
                visibleOnScreen = helper.getDecoratedEnd(child);
            } else {
                // Space from the item's start to the end of the list's area; divided below by the
                // item's size, it gives the visible fraction. Example: total space 1000, start 900
                // and size 200 give 0.5, which is not above 0.5, so the previous item is chosen.
                visibleOnScreen = helper.getTotalSpace() - helper.getDecoratedStart(child);
            }
            visibleOnScreen /= helper.getDecoratedMeasurement(child);
            // Overshoot means the list already shows position 0 completely, or the last position
            // when reversed. The list then sits at its boundary and cannot scroll further toward
            // it.
            boolean overShoot = reversed ? linearLayoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1 :
                    linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0;
            // More than half visible keeps this item. At the boundary the item is returned only
            // with allowOvershoot, and null means no snap. Otherwise the neighbour one step back
            // is taken, a whole row when the layout is a grid.
            if (visibleOnScreen > 0.5f && !overShoot) {
                return child;
            } else if (allowOvershoot && overShoot) {
                return child;
            } else if (overShoot) {
                return null;
            } else {

                snapView = reversed ? layoutManager.findViewByPosition(firstChild + factor) :
                        layoutManager.findViewByPosition(firstChild - factor);
            }

        }
        return snapView;
    }


    @Nullable
    private View findSnapViewAtEnd(RecyclerView.LayoutManager layoutManager, @NonNull OrientationHelper helper) {
        View snapView = null;
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int lastChild;
            boolean reversed = linearLayoutManager.getReverseLayout();
            if (reversed) {
                lastChild = linearLayoutManager.findLastVisibleItemPosition();
            } else {
                lastChild = linearLayoutManager.findFirstVisibleItemPosition();
            }
            int factor = 1;
            if (layoutManager instanceof GridLayoutManager) {
                factor = ((GridLayoutManager) layoutManager).getSpanCount();
            }

            if (lastChild == RecyclerView.NO_POSITION) {
                return null;
            }
            View child = layoutManager.findViewByPosition(lastChild);
            float visibleOnScreen;
            if (rtl) {
                visibleOnScreen = helper.getTotalSpace() - helper.getDecoratedStart(child);
            } else {
                // Mirrors findSnapViewAtStart using the leading item's end position over its size.
                // Example: size 200 with its end at 150 gives 0.75, so the item is kept, while an
                // end at 80 gives 0.4, so the next item is taken.
                visibleOnScreen = helper.getDecoratedEnd(child);
            }
            visibleOnScreen /= helper.getDecoratedMeasurement(child);
            // Here overshoot means the last item is completely visible (position 0 when reversed),
            // and the fallback below steps forward instead of back.
            boolean overShoot = reversed ? linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0 :
                    linearLayoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1;
            if (visibleOnScreen > 0.5f && !overShoot) {
                return child;
            } else if (allowOvershoot && overShoot) {
                return child;
            } else if (overShoot) {
                return null;
            } else {

                snapView = reversed ? layoutManager.findViewByPosition(lastChild-factor) : layoutManager.findViewByPosition(lastChild+factor);
            }

        }
        return snapView;
    }


    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        // Created on the first call and kept, so it stays bound to the layout manager first passed
        // in even if a later call passes another.
        if (verticalHelper == null) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }

    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }

    private boolean isRtl() {
        // Reads the process default Locale, not the layout direction configured on any view.
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault())
                == View.LAYOUT_DIRECTION_RTL;
    }
}
