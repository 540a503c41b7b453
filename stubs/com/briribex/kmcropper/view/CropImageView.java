// Stand-in for the SDK's image cropper (com.briribex.kmcropper); plain Android code.
package com.briribex.kmcropper.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows an image with a four-corner crop frame the user drags; crops the quad, optionally
 * straightening it (perspective correction). Points are in image pixels: TL, TR, BR, BL.
 */
public class CropImageView extends ImageView {
    private Point[] cropPoints;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix inverse = new Matrix();
    private int dragging = -1;

    public CropImageView(Context context) {
        this(context, null, 0);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.FIT_CENTER);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3);
        linePaint.setColor(0xFF2F80ED);
        handlePaint.setColor(0xFF2F80ED);
    }

    private Bitmap bitmap() {
        Drawable d = getDrawable();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    public Point[] getCropPoints() {
        return cropPoints;
    }

    public void setCropPoints(Point[] points) {
        cropPoints = points == null || points.length != 4 ? null : points;
        invalidate();
    }

    /** Sets the frame to the whole image. */
    public void setFullImgCrop() {
        Bitmap b = bitmap();
        if (b == null) return;
        int w = b.getWidth(), h = b.getHeight();
        cropPoints = new Point[]{new Point(0, 0), new Point(w, 0), new Point(w, h), new Point(0, h)};
        invalidate();
    }

    /** The framed part of the image; straightened into a rectangle when correct is true. */
    public Bitmap crop(boolean correct) {
        Bitmap src = bitmap();
        if (src == null) throw new IllegalArgumentException("no image");
        if (cropPoints == null) setFullImgCrop();
        Point[] p = cropPoints;
        int minX = Math.min(Math.min(p[0].x, p[1].x), Math.min(p[2].x, p[3].x));
        int maxX = Math.max(Math.max(p[0].x, p[1].x), Math.max(p[2].x, p[3].x));
        int minY = Math.min(Math.min(p[0].y, p[1].y), Math.min(p[2].y, p[3].y));
        int maxY = Math.max(Math.max(p[0].y, p[1].y), Math.max(p[2].y, p[3].y));
        minX = Math.max(0, minX);
        minY = Math.max(0, minY);
        maxX = Math.min(src.getWidth(), maxX);
        maxY = Math.min(src.getHeight(), maxY);
        if (maxX - minX < 1 || maxY - minY < 1) throw new IllegalArgumentException("empty crop");
        if (!correct) return Bitmap.createBitmap(src, minX, minY, maxX - minX, maxY - minY);
        int w = (int) Math.max(dist(p[0], p[1]), dist(p[3], p[2]));
        int h = (int) Math.max(dist(p[0], p[3]), dist(p[1], p[2]));
        if (w < 1 || h < 1) throw new IllegalArgumentException("empty crop");
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Matrix m = new Matrix();
        float[] from = {p[0].x, p[0].y, p[1].x, p[1].y, p[2].x, p[2].y, p[3].x, p[3].y};
        float[] to = {0, 0, w, 0, w, h, 0, h};
        m.setPolyToPoly(from, 0, to, 0, 4);
        new Canvas(out).drawBitmap(src, m, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    private static double dist(Point a, Point b) {
        return Math.hypot(a.x - b.x, a.y - b.y);
    }

    private float[] toView(Point p) {
        float[] v = {p.x, p.y};
        getImageMatrix().mapPoints(v);
        v[0] += getPaddingLeft();
        v[1] += getPaddingTop();
        return v;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap() == null || cropPoints == null) return;
        Path path = new Path();
        for (int i = 0; i < 4; i++) {
            float[] v = toView(cropPoints[i]);
            if (i == 0) path.moveTo(v[0], v[1]);
            else path.lineTo(v[0], v[1]);
        }
        path.close();
        canvas.drawPath(path, linePaint);
        float r = 12 * getResources().getDisplayMetrics().density;
        for (Point p : cropPoints) {
            float[] v = toView(p);
            canvas.drawCircle(v[0], v[1], r, handlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Bitmap b = bitmap();
        if (b == null || cropPoints == null) return super.onTouchEvent(event);
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                float r = 24 * getResources().getDisplayMetrics().density;
                dragging = -1;
                for (int i = 0; i < 4; i++) {
                    float[] v = toView(cropPoints[i]);
                    if (Math.hypot(v[0] - x, v[1] - y) < r) dragging = i;
                }
                return dragging >= 0;
            }
            case MotionEvent.ACTION_MOVE:
                if (dragging < 0) return false;
                getImageMatrix().invert(inverse);
                float[] pt = {x - getPaddingLeft(), y - getPaddingTop()};
                inverse.mapPoints(pt);
                cropPoints[dragging] = new Point((int) Math.max(0, Math.min(b.getWidth(), pt[0])),
                        (int) Math.max(0, Math.min(b.getHeight(), pt[1])));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = -1;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
