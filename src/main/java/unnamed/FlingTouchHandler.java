/*
 * Turns touch events into scroll positions for the reader view. A drag moves the position
 * directly, a fast release starts a scroller fling, and onScrollEnd advances that fling one step
 * each time it is called. Every move goes through scrollBy, which clamps the position to the
 * content size and pushes it to the view with scrollTo. onFling jumps straight to a page. offset
 * holds the current fling speed as a fraction of maxFlingVelocity, and is reset to 0 when a touch
 * starts, when a drag moves, and when a fling ends.
 */
package unnamed;

import android.graphics.RectF;
import android.view.MotionEvent;

import com.briribex.kmpdfreader.reader.ReaderView;

/**
 * Handles drag and fling scrolling for the reader view. velocity and dragOffset hold the
 * horizontal and vertical scroll position passed to scrollTo, not speeds.
 */
public class FlingTouchHandler extends ReaderGestureHandler {


    public FlingTouchHandler(ReaderView readerView) {
        super(readerView);
    }

    @Override
    public void onScrollEnd() {

        // computeScrollOffset advances the fling. The distance from the stored position goes
        // through scrollBy so clamping applies: currX 900 with a stored velocity of 850 scrolls by
        // 50.
        if (this.scroller.computeScrollOffset()) {
            int newX = scroller.getCurrX();
            int newY = scroller.getCurrY();
            scrollBy((float)(newX - velocity), (float)(newY - dragOffset));
            setState(ScrollState.FLING);
            offset = scroller.getCurrVelocity() / maxFlingVelocity;
        } else {
            // Only a fling in progress reports FLINGEND, so later calls with no fling change
            // nothing.
            if (this.state == ScrollState.FLING) {
                setState(ScrollState.FLINGEND);
                offset = 0;
            }
        }
    }

    @Override
    public boolean canFling() {
        // In horizontal mode, horizontal movement is refused when the content is narrower than the
        // view; otherwise the base class decides.
        if (!readerView.isVerticalMode()) {
            float viewPortWidth = readerView.getWidth();
            float contentWidth = readerView.getContentWidth();
            if (contentWidth < viewPortWidth) {
                return false;
            }
        }
        return super.canFling();
    }

    @Override
    public boolean canDrag() {
        // In vertical mode, vertical movement is refused when the content is shorter than the
        // view; otherwise the base class decides.
        if (readerView.isVerticalMode()) {
            float viewportHeight = readerView.getHeight();
            float contentHeight = readerView.getContentHeight();
            if (contentHeight < viewportHeight) {
                return false;
            }
        }
        return super.canDrag();
    }

    @Override
    public void onScroll(float distanceX, float distanceY) {
        // Overwrites the stored position directly, without clamping or calling scrollTo.
        this.velocity = distanceX;
        this.dragOffset = distanceY;

    }

    @Override
    public void onFling(int pageIndex) {

        if (pageIndex < 0 || pageIndex >= readerView.getPageCount()) {
            return;
        }

        RectF rect = readerView.getPageRect(pageIndex);

        // In vertical mode the page's top becomes the position. The first page goes to 0, the last
        // page aligns its bottom with the view's bottom, and the content is centered horizontally.
        // Horizontal mode mirrors this on the other axis.
        if (readerView.isVerticalMode()) {
            if (pageIndex == 0) {
                dragOffset = 0;
            } else if (pageIndex == readerView.getPageCount() - 1) {
                dragOffset = rect.bottom - readerView.getHeight();
            } else {
                dragOffset = rect.top;
            }

            velocity = (readerView.getContentWidth() - readerView.getWidth()) / 2;
        } else {

            if (pageIndex == 0) {
                velocity = 0;
            } else if (pageIndex == readerView.getPageCount() - 1) {
                velocity = rect.right - readerView.getWidth();
            } else {
                velocity = rect.left;
            }

            dragOffset = (readerView.getContentHeight() - readerView.getHeight()) / 2;
        }

        // Clamped to the range 0 to content minus view. A last page whose bottom is 5000 in a view
        // 1920 high asks for 3080, capped by content height minus view height, and content smaller
        // than the view gives 0.
        velocity = Math.max(0, Math.min(velocity, readerView.getContentWidth() - readerView.getWidth()));
        dragOffset = Math.max(0, Math.min(dragOffset, readerView.getContentHeight() - readerView.getHeight()));
        readerView.scrollTo(velocity, dragOffset);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Every event goes to the tracker, so the velocity measured on release covers the whole
        // gesture.
        this.velocityTracker.addMovement(event);

        boolean shouldInterceptRequestLayout = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                this.scroller.abortAnimation();
                offset = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Drags only when this move belongs to the same gesture as the previous event, and
                // pageCount, the previous action, was not ACTION_POINTER_UP. Otherwise only the
                // reference point is reset, so the next move starts from where the finger is now.
                if (this.lastEventTime == event.getDownTime() && pageCount != MotionEvent.ACTION_POINTER_UP) {
                    float offsetX = canFling() ? -(event.getRawX() - lastX) : 0;
                    float offsetY = canDrag() ? -(event.getRawY() - lastY) : 0;
                    // A combined move of 5 pixels or less neither scrolls nor updates lastX and
                    // lastY, so small moves add up until they pass the threshold.
                    if (Math.abs(offsetX) + Math.abs(offsetY) <= 5) {
                        shouldInterceptRequestLayout = false;
                        break;
                    }
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    scrollBy(offsetX, offsetY);
                    this.scroller.abortAnimation();
                    this.offset = 0;
                    this.setState(ScrollState.DRAGGING);
                }
                else {
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    this.scroller.abortAnimation();
                    this.offset = 0;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Velocity in pixels per second, capped at maxFlingVelocity.
                this.velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocityX = (int)this.velocityTracker.getXVelocity();
                int velocityY = (int)this.velocityTracker.getYVelocity();

                if (Math.abs(velocityX) > minFlingVelocity || Math.abs(velocityY) > minFlingVelocity) {
                    setState(ScrollState.FLING);
                    // Finger velocity is negated because content scrolls opposite to the finger.
                    // The scroller's bounds of 20000 either side of the current position leave
                    // stopping at the edges to scrollBy, which clamps and force-finishes the
                    // scroller.
                    this.scroller.fling((int)this.velocity, (int)this.dragOffset, -velocityX, -velocityY,
                            (int)(this.velocity - 20000),
                            (int)(this.velocity + 20000),
                            (int)(this.dragOffset - 20000),
                            (int)(this.dragOffset + 20000));
                    readerView.requestLayout();
                    readerView.invalidate();
                } else {
                    setState(ScrollState.DRAGEND);
                }
                break;
            default:
                shouldInterceptRequestLayout = false;
        }
        // Saved for the same-gesture check on the next event.
        this.lastEventTime = event.getDownTime();
        pageCount = event.getAction();
        return shouldInterceptRequestLayout;
    }

    public final void scrollBy(float dx, float dy) {

        // The range 0 to content minus view keeps the view from scrolling past either end;
        // Math.max makes it 0 when the content is smaller than the view.
        velocity = Math.max(0, Math.min(velocity + dx, readerView.getContentWidth() - readerView.getWidth()));
        dragOffset = Math.max(0, Math.min(dragOffset + dy, readerView.getContentHeight() - readerView.getHeight()));

        readerView.scrollTo(velocity, dragOffset);

        // Ends any fling once the position is within 1 pixel of either end along the reading axis.
        if (readerView.isVerticalMode()) {
            if (Math.abs(dragOffset) < 1 || Math.abs(dragOffset + readerView.getHeight() - readerView.getContentHeight()) < 1) {
                scroller.forceFinished(true);
            }
        } else {
            if (Math.abs(velocity) < 1 || Math.abs(velocity + readerView.getWidth() - readerView.getContentWidth()) < 1) {
                scroller.forceFinished(true);
            }
        }

    }


}
