// Stand-in for the PDF SDK reader module (com.briribex.kmpdfreader); plain Android code.
package com.briribex.kmpdfreader.widget.selection;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/** A round loupe showing part of a bitmap enlarged, used while selecting text. */
public class KMSelectionMagnifierView extends View {
    private Bitmap content;
    private final Rect src = new Rect();
    private final RectF dst = new RectF();
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();

    public KMSelectionMagnifierView(Context context) {
        super(context);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(2);
        border.setColor(Color.GRAY);
    }

    /** Shows the area of bitmap given by rect. */
    public void updateContent(Bitmap bitmap, RectF rect) {
        content = bitmap;
        if (rect != null) src.set((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
        else if (bitmap != null) src.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (content == null || content.isRecycled()) return;
        float r = Math.min(getWidth(), getHeight()) / 2f;
        dst.set(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
        clip.reset();
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, r, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(content, src, dst, null);
        canvas.restore();
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r - 1, border);
    }
}
