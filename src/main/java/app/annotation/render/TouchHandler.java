/*
 * Touch contract for renders: handle motion events and hit-test points.
 */
package app.annotation.render;

import android.view.MotionEvent;

public interface TouchHandler {

    public boolean onTouchEvent(MotionEvent event);

    public boolean hitTest(float x, float y);
}
