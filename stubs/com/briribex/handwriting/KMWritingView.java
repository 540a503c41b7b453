// Stand-in for the PDF SDK, whose document side is backed by Apache PDFBox 3.0.8; this UI class is plain Android code.
package com.briribex.handwriting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** A view the user writes on with a finger (signatures); strokes go to a {@link KMHandwritingHelper}. */
public class KMWritingView extends View {
    protected KMHandwritingHelper handwritingHelper = new KMHandwritingHelper();

    public KMWritingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) handwritingHelper.setSize(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!handwritingHelper.isReady() && getWidth() > 0 && getHeight() > 0) {
            handwritingHelper.setSize(getWidth(), getHeight());
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handwritingHelper.startStroke(x, y, getWidth(), getHeight());
                break;
            case MotionEvent.ACTION_MOVE:
                handwritingHelper.moveStroke(x, y, x, y);
                break;
            case MotionEvent.ACTION_UP:
                handwritingHelper.endStroke(x, y, getWidth(), getHeight());
                break;
            case MotionEvent.ACTION_CANCEL:
                handwritingHelper.cancelStroke();
                break;
            default:
                return super.onTouchEvent(event);
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap b = handwritingHelper.getBitmap();
        if (b != null && !b.isRecycled()) canvas.drawBitmap(b, 0, 0, null);
        android.graphics.Path p = handwritingHelper.getPath();
        if (p != null) canvas.drawPath(p, handwritingHelper.newPaint());
    }

    /** Drops any background the subclass holds. */
    public void releaseBackground() {
    }

    public boolean isEmpty() {
        return handwritingHelper.isEmpty();
    }

    /** The strokes as a bitmap of the view's size. */
    public Bitmap getBitmap() {
        if (!handwritingHelper.isReady()) handwritingHelper.setSize(Math.max(1, getWidth()), Math.max(1, getHeight()));
        return Bitmap.createBitmap(handwritingHelper.getBitmap());
    }
}
