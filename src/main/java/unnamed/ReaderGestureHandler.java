/*
 * Abstract base for the reader's touch handling. Subclasses implement onTouchEvent, onScroll,
 * onFling and onScrollEnd, while this class holds the shared scrolling state and tells a
 * StateListener about state changes. The constructor reads the scaled paging touch slop and the
 * fling velocity limits from ViewConfiguration. It also creates the Scroller and VelocityTracker.
 * setState records the current ScrollState and fires the matching listener callback.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import androidx.core.view.ViewConfigurationCompat;

import com.briribex.kmpdfreader.reader.ReaderView;

/**
 * 手势处理基类。
 * 状态改变调用setState,调用Listener中对应方法
 */
public abstract class ReaderGestureHandler {
    /**
     * Each active state pairs with an END state. setState maps FLING to onFling2, and JUMPING and
     * JUMPEND to the auto-scroll callbacks.
     */
    public enum ScrollState {
        DRAGGING,
        DRAGEND,
        FLING,
        FLINGEND,
        JUMPING,
        JUMPEND,
    }

    public float offset = 0f;
    public Scroller scroller;
    public Context context;
    public VelocityTracker velocityTracker; //当前手指拖动速度

    /**
     * The paging variant of the touch slop, scaled to screen density, in pixels.
     */
    public float pagingTouchSlop;
    public float lastX, lastY;
    public float velocity = 0;
    public float dragOffset = 0;
    public long lastEventTime = 0;
    public ReaderView readerView;
    public ScrollState state; //当前触摸状态

    public int pageCount = 3;
    public StateListener stateListener;

    public int minFlingVelocity;
    public int maxFlingVelocity;

    public ReaderGestureHandler(ReaderView readerView) {
        this.readerView = readerView;
        context = readerView.getContext();
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        pagingTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
        velocityTracker = VelocityTracker.obtain();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    /**
     * abortAnimation jumps the Scroller to its final x and y, so a fling in progress ends at its
     * destination rather than where it was.
     */
    public void stopScroll() {
        if (scroller != null) { //中止惯性滑动
            scroller.abortAnimation();
        }
    }

    public void setState(ScrollState state) {
        // The state is stored before any callback runs, so a listener that calls back into this
        // handler sees the new value. A null state is stored too, but with a listener set, the
        // switch on it throws NullPointerException.
        this.state = state;

        if (stateListener != null) {
            switch (state) {
                case DRAGGING:
                    stateListener.onDragging();
                    break;
                case DRAGEND:
                    stateListener.onDragEnd();
                    break;
                case FLING:
                    stateListener.onFling2();
                    break;
                case FLINGEND:
                    stateListener.onFlingEnd();
                    break;
                case JUMPING:
                    stateListener.onAutoScrollStart();
                    break;
                case JUMPEND:
                    stateListener.onAutoScrollEnd();
                    break;
                default:
                    break;
            }
        }
    }

    public abstract boolean onTouchEvent(MotionEvent event);

    public abstract void onScroll(float dx, float dy);

    public abstract void onFling(int speed);

    public abstract void onScrollEnd();

    /**
     * Hooks that subclasses can override to refuse dragging or flinging. Both allow it by default.
     */
    public boolean canDrag() {
        return true;
    }

    public boolean canFling() {
        return true;
    }

    public float getOffset() {
        return offset;
    }

    public void onConfigChanged(Configuration newConfig) {
        scroller.abortAnimation();
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    public interface StateListener {
        void onDragging();
        void onDragEnd();
        void onFling2();
        void onFlingEnd();
        void onAutoScrollStart();
        void onAutoScrollEnd();
    }
}
