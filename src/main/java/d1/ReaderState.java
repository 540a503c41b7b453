package d1;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/** Pinch-zoom state of the reader: a {@link ScaleGestureDetector} reporting to a {@link ScaleListener}. */
public class ReaderState {

    /** Receives the pinch gesture. */
    public interface ScaleListener {
        boolean onScale(ReaderState state);

        boolean onScaleBegin(ReaderState state);

        void onScaleEnd(ReaderState state);
    }

    private final ScaleGestureDetector detector;

    public ReaderState(Context context, final ScaleListener listener) {
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                return listener.onScale(ReaderState.this);
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector d) {
                return listener.onScaleBegin(ReaderState.this);
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector d) {
                listener.onScaleEnd(ReaderState.this);
            }
        });
    }

    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    public float getScaleFactor() {
        return detector.getScaleFactor();
    }

    public float getFocusX() {
        return detector.getFocusX();
    }

    public float getFocusY() {
        return detector.getFocusY();
    }

    public boolean isInProgress() {
        return detector.isInProgress();
    }
}
