package unnamed;

import android.graphics.RectF;
import android.view.MotionEvent;

import com.briribex.kmpdfreader.reader.ReaderView;

/**
 * Page-by-page scrolling for the reader view (single or double page groups). A drag moves the
 * content; on release the view snaps to the current group or, when the drag or fling went past the
 * group's edge, to the next or previous group. As in FlingTouchHandler, velocity and dragOffset
 * hold the horizontal and vertical scroll position.
 */
public class PagedScroller extends ReaderGestureHandler {

    /**
     * Snap animation length in milliseconds.
     */
    public static final int SNAP_DURATION = 250;

    public PagedScroller(ReaderView readerView) {
        super(readerView);
    }

    @Override
    public void onScroll(float x, float y) {
        // Takes over the position the reader view set, for example after a pinch.
        this.velocity = x;
        this.dragOffset = y;
    }

    /**
     * Shows the group holding pageIndex at once, centred when it is smaller than the view and
     * aligned to its start otherwise.
     */
    @Override
    public void onFling(int pageIndex) {
        if (pageIndex < 0 || pageIndex >= readerView.getPageCount()) {
            return;
        }
        RectF row = readerView.getRowRect(readerView.toGroupIndex(pageIndex));
        float viewW = readerView.getWidth();
        float viewH = readerView.getHeight();
        if (readerView.isVerticalMode()) {
            dragOffset = row.height() <= viewH ? row.centerY() - viewH / 2 : row.top;
            velocity = row.width() <= viewW ? row.centerX() - viewW / 2 : row.left;
        } else {
            velocity = row.width() <= viewW ? row.centerX() - viewW / 2 : row.left;
            dragOffset = row.height() <= viewH ? row.centerY() - viewH / 2 : row.top;
        }
        clampToContent();
        readerView.scrollTo(velocity, dragOffset);
    }

    /**
     * Runs from computeScroll and moves one step of a running snap.
     */
    @Override
    public void onScrollEnd() {
        if (scroller.computeScrollOffset()) {
            velocity = scroller.getCurrX();
            dragOffset = scroller.getCurrY();
            readerView.scrollTo(velocity, dragOffset);
        } else if (state == ScrollState.JUMPING) {
            setState(ScrollState.JUMPEND);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        velocityTracker.addMovement(event);
        boolean handled = true;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                velocityTracker.clear();
                velocityTracker.addMovement(event);
                scroller.abortAnimation();
                lastX = event.getRawX();
                lastY = event.getRawY();
                offset = 0;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // A second finger belongs to the pinch; the drag starts over from here.
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    break;
                }
                float dx = -(event.getRawX() - lastX);
                float dy = -(event.getRawY() - lastY);
                // Small moves add up until they pass the threshold.
                if (Math.abs(dx) + Math.abs(dy) <= 5) {
                    handled = false;
                    break;
                }
                lastX = event.getRawX();
                lastY = event.getRawY();
                scrollBy(dx, dy);
                setState(ScrollState.DRAGGING);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float v = readerView.isVerticalMode() ? velocityTracker.getYVelocity() : velocityTracker.getXVelocity();
                if (state == ScrollState.DRAGGING) {
                    setState(ScrollState.DRAGEND);
                }
                snap(v);
                break;
            default:
                handled = false;
        }
        return handled;
    }

    /**
     * Moves the content, kept inside its bounds.
     */
    public final void scrollBy(float dx, float dy) {
        velocity += dx;
        dragOffset += dy;
        clampToContent();
        readerView.scrollTo(velocity, dragOffset);
    }

    /**
     * Picks the group to settle on and animates there. mainVelocity is the finger speed along the
     * paging axis in px/s; a negative value moves towards the next group.
     */
    public final void snap(float mainVelocity) {
        boolean vertical = readerView.isVerticalMode();
        int group = readerView.getCurrentGroupIndex();
        float view = vertical ? readerView.getHeight() : readerView.getWidth();
        float pos = vertical ? dragOffset : velocity;

        RectF row = readerView.getRowRect(group);
        float[] range = settleRange(row, vertical);
        float forward = pos - range[1];
        float backward = range[0] - pos;
        boolean fling = Math.abs(mainVelocity) > minFlingVelocity;

        int target = group;
        if (forward > 0 && (forward > view / 4 || (fling && mainVelocity < 0))) {
            target = group + 1;
        } else if (backward > 0 && (backward > view / 4 || (fling && mainVelocity > 0))) {
            target = group - 1;
        }
        if (target != group && !readerView.isValidPage(target)) {
            target = group;
        }

        float targetMain;
        if (target == group) {
            targetMain = Math.max(range[0], Math.min(pos, range[1]));
        } else {
            float[] targetRange = settleRange(readerView.getRowRect(target), vertical);
            // Coming from above or the left shows the start of the group, otherwise its end.
            targetMain = target > group ? targetRange[0] : targetRange[1];
        }

        // The cross axis stays inside the target group.
        RectF targetRow = readerView.getRowRect(target);
        float[] crossRange = settleRange(targetRow, !vertical);
        float cross = vertical ? velocity : dragOffset;
        float targetCross = Math.max(crossRange[0], Math.min(cross, crossRange[1]));

        float toX = vertical ? targetCross : targetMain;
        float toY = vertical ? targetMain : targetCross;
        toX = Math.max(0, Math.min(toX, readerView.getContentWidth() - readerView.getWidth()));
        toY = Math.max(0, Math.min(toY, readerView.getContentHeight() - readerView.getHeight()));

        int dx = Math.round(toX - velocity);
        int dy = Math.round(toY - dragOffset);
        if (dx == 0 && dy == 0) {
            return;
        }
        setState(ScrollState.JUMPING);
        scroller.startScroll(Math.round(velocity), Math.round(dragOffset), dx, dy, SNAP_DURATION);
        readerView.invalidate();
    }

    /**
     * Scroll positions along one axis at which the row fills the view: the centred position for a
     * row smaller than the view, otherwise every position from its start to its end.
     */
    public final float[] settleRange(RectF row, boolean vertical) {
        float start = vertical ? row.top : row.left;
        float size = vertical ? row.height() : row.width();
        float view = vertical ? readerView.getHeight() : readerView.getWidth();
        if (size <= view) {
            float centre = start + size / 2 - view / 2;
            return new float[]{centre, centre};
        }
        return new float[]{start, start + size - view};
    }

    /**
     * Clamps the position to 0..content minus viewport.
     */
    public final void clampToContent() {
        velocity = Math.max(0, Math.min(velocity, readerView.getContentWidth() - readerView.getWidth()));
        dragOffset = Math.max(0, Math.min(dragOffset, readerView.getContentHeight() - readerView.getHeight()));
    }
}
