// Stand-in for the PDF SDK, whose document side is backed by Apache PDFBox 3.0.8; this UI class is plain Android code.
package com.briribex.handwriting;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * Records pen and eraser strokes on an off-screen bitmap, with undo and redo. Coordinates are
 * canvas pixels.
 */
public class KMHandwritingHelper {

    public enum DrawMode {DRAW, ERASE}

    public enum DrawEffect {NORMAL, PENSTROKE}

    /** One finished stroke and how it was drawn. */
    private static final class Stroke {
        final Path path;
        final Paint paint;
        final RectF bounds;
        final boolean erase;

        Stroke(Path path, Paint paint, RectF bounds, boolean erase) {
            this.path = path;
            this.paint = paint;
            this.bounds = bounds;
            this.erase = erase;
        }
    }

    private Bitmap bitmap;
    private Canvas canvas;
    private final List<Stroke> strokes = new ArrayList<>();
    private final List<Stroke> undone = new ArrayList<>();
    private Path current;
    private RectF currentBounds;
    private float lastX, lastY;
    private DrawMode drawMode = DrawMode.DRAW;
    private DrawEffect drawEffect = DrawEffect.NORMAL;
    private int color = Color.BLACK;
    private int alpha = 255;
    private float strokeWidth = 5;
    private float radius = 10;

    public KMHandwritingHelper() {
    }

    public void setDrawMode(DrawMode mode) {
        drawMode = mode;
    }

    public void setDrawEffect(DrawEffect effect) {
        drawEffect = effect;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setStrokeWidth(float width) {
        this.strokeWidth = width;
    }

    /** Eraser radius. */
    public void setRadius(float radius) {
        this.radius = radius;
    }

    /** Creates the drawing bitmap of the given size. */
    public void setSize(int width, int height) {
        if (width <= 0 || height <= 0) return;
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        redraw();
    }

    public boolean isReady() {
        return bitmap != null && !bitmap.isRecycled();
    }

    public int getCanvasWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public int getCanvasHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The stroke being drawn (null when none). */
    public Path getPath() {
        return drawMode == DrawMode.DRAW ? current : null;
    }

    /** The paint the stroke in progress is drawn with. */
    Paint newPaint() {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeCap(Paint.Cap.ROUND);
        p.setStrokeJoin(Paint.Join.ROUND);
        if (drawMode == DrawMode.ERASE) {
            p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            p.setStrokeWidth(radius * 2);
        } else {
            p.setColor(color);
            p.setAlpha(alpha);
            p.setStrokeWidth(drawEffect == DrawEffect.PENSTROKE ? strokeWidth * 1.2f : strokeWidth);
        }
        return p;
    }

    public boolean startStroke(float x, float y, float w, float h) {
        if (!isReady()) return false;
        current = new Path();
        current.moveTo(x, y);
        currentBounds = new RectF(x, y, x, y);
        lastX = x;
        lastY = y;
        if (drawMode == DrawMode.ERASE) moveStroke(x, y, x, y);
        return true;
    }

    public boolean moveStroke(float x, float y, float oldX, float oldY) {
        if (current == null) return false;
        current.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
        lastX = x;
        lastY = y;
        currentBounds.union(x, y);
        if (drawMode == DrawMode.ERASE && canvas != null) {
            canvas.drawPath(current, newPaint());
        }
        return true;
    }

    public boolean endStroke(float x, float y, float w, float h) {
        if (current == null) return false;
        current.lineTo(x, y);
        currentBounds.union(x, y);
        finishStroke();
        return true;
    }

    /** Ends the stroke in progress where it is. */
    public void cancelStroke() {
        if (current != null) finishStroke();
    }

    private void finishStroke() {
        Paint p = newPaint();
        float pad = p.getStrokeWidth() / 2 + 1;
        RectF b = new RectF(currentBounds);
        b.inset(-pad, -pad);
        Stroke s = new Stroke(current, p, b, drawMode == DrawMode.ERASE);
        strokes.add(s);
        undone.clear();
        if (canvas != null) canvas.drawPath(s.path, s.paint);
        current = null;
        currentBounds = null;
    }

    private void redraw() {
        if (canvas == null) return;
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        for (Stroke s : strokes) canvas.drawPath(s.path, s.paint);
    }

    public void undo() {
        if (strokes.isEmpty()) return;
        undone.add(strokes.remove(strokes.size() - 1));
        redraw();
    }

    public void redo() {
        if (undone.isEmpty()) return;
        strokes.add(undone.remove(undone.size() - 1));
        redraw();
    }

    /** Drops every stroke. */
    public void clear() {
        strokes.clear();
        undone.clear();
        current = null;
        redraw();
    }

    /** Union of the drawn strokes' bounds, clipped to the canvas. */
    public RectF getStrokeBounds() {
        RectF r = null;
        for (Stroke s : strokes) {
            if (s.erase) continue;
            if (r == null) r = new RectF(s.bounds);
            else r.union(s.bounds);
        }
        if (r == null) return new RectF();
        if (!r.intersect(0, 0, getCanvasWidth(), getCanvasHeight())) return new RectF();
        return r;
    }

    /** True when no pen stroke is drawn. */
    public boolean isEmpty() {
        for (Stroke s : strokes) if (!s.erase) return false;
        return true;
    }
}
