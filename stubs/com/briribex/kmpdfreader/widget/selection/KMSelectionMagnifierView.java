// Stand-in for the PDF SDK, whose document side is backed by Apache PDFBox 3.0.8; this UI class is plain Android code.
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

/**
 * The loupe shown while selecting text: a round lens at a given place in this view showing the
 * middle of a snapshot bitmap enlarged 1.5 times.
 */
public class KMSelectionMagnifierView extends View {
    private static final float ZOOM = 1.5f;
    private Bitmap content;
    private final Rect src = new Rect();
    private final RectF target = new RectF();
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Path clip = new Path();

    public KMSelectionMagnifierView(Context context) {
        super(context);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(2);
        border.setColor(Color.GRAY);
    }

    /** Shows bitmap (the area around the touch) in the lens placed at target (view pixels). */
    public void updateContent(Bitmap bitmap, RectF target) {
        content = bitmap;
        if (target != null) this.target.set(target);
        if (bitmap != null) {
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            int dx = Math.round(w * (1 - 1 / ZOOM) / 2), dy = Math.round(h * (1 - 1 / ZOOM) / 2);
            src.set(dx, dy, w - dx, h - dy);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (content == null || content.isRecycled() || target.isEmpty()) return;
        float r = Math.min(target.width(), target.height()) / 2f;
        clip.reset();
        clip.addCircle(target.centerX(), target.centerY(), r, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(content, src, target, bitmapPaint);
        canvas.restore();
        canvas.drawCircle(target.centerX(), target.centerY(), r - 1, border);
    }
}
