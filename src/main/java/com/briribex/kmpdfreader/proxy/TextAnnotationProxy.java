/*
 * Shows a text note annotation as a bitmap icon stretched over its rect, with a dashed frame while
 * it is selected, and lets the user drag the note to a new place. onAttached converts the stored
 * page rect into viewRect, and draw scales viewRect by the zoom into pageRect and derives hitRect,
 * the enlarged area that later presses must fall inside. A tap inside an editable note goes to
 * onAnnotationTap, which subclasses supply, while containsPoint handles selection. Moves hand
 * viewRect to AnnotationDragHelper, and on release a background task stores the converted rect
 * back in the annotation and reruns onAttached.
 */
package com.briribex.kmpdfreader.proxy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.briribex.kmpdfkit.annotation.KMPDFTextAnnotation;
import com.briribex.kmpdfkit.page.KMPDFPage;
import com.briribex.kmpdfkit.utils.KMMathUtils;
import com.briribex.kmpdfreader.R;
import com.briribex.kmpdfreader.proxy.AnnotationDragHelper.DragMode;
import com.briribex.kmpdfreader.reader.PageView;
import com.briribex.kmpdfreader.reader.ReaderView;

import app.annotation.render.ContextMenuAnnotationRender;
import util.AsyncRunner;
import util.DensityUtils;

public abstract class TextAnnotationProxy extends ContextMenuAnnotationRender<KMPDFTextAnnotation> {

    // Whether dragging follows the touch point, for moving and for other drag modes respectively.
    public static boolean dragResizeEnabled;
    public static boolean tapMoveEnabled;

    public Context context;
    /**
     * Note icon decoded once per attach, drawn only while it is present and not recycled.
     */
    private Bitmap icon;

    private Paint paint;

    public KMPDFTextAnnotation annotation;
    /**
     * Note rect in view units before zoom, shared by hit tests, drags and the write-back task.
     */
    private RectF viewRect = new RectF();
    private RectF pageRect = new RectF();
    private Rect iconSourceRect = new Rect();
    /**
     * pageRect grown by half a handle on each side; it is set only while a selected note is drawn,
     * so it keeps its last value after deselection.
     */
    private RectF hitRect = new RectF();

    private int borderColor = Color.parseColor("#48B7F7");
    private Paint borderPaint;
    private float handleRadius;
    private float handleSize;
    private float strokeWidth;
    private float lastRawX;
    private float lastRawY;
    private DragMode dragMode = DragMode.TAP_RECT;

    private AsyncRunner.Task<Boolean> refreshTask;

    @Override
    public void attach(ReaderView reader, PageView pageView, KMPDFPage pdfPage, KMPDFTextAnnotation annotation) {
        super.attach(reader, pageView, pdfPage, annotation);
        this.annotation = annotation;
        context = reader.getContext();
        paint = new Paint();
        paint.setAntiAlias(true);
        icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.view_pic_note);

        strokeWidth = DensityUtils.dpToPx(reader.getContext(), 1);
        handleSize = DensityUtils.dpToPx(reader.getContext(), 20);
        handleRadius = DensityUtils.dpToPx(reader.getContext(), 4);
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(strokeWidth);
        borderPaint.setPathEffect(new DashPathEffect(new float[]{10, 8}, 0));
    }

    @Override
    public synchronized void onAttached() {
        if (reader != null && pageView != null) {
            RectF pageCropRect = reader.getPageCropRect(pageView.getPageNum());
            if (pageCropRect.isEmpty()) {
                return;
            }

            // An empty crop rect leaves viewRect at its previous value.
            viewRect.set(pdfPage.convertRectFromPage(reader.isCropMode(), pageCropRect.width(), pageCropRect.height(), annotation.getRect()));
        }
    }

    @Override
    public synchronized void draw(Context context, Canvas canvas, float scaleValue) {
        KMMathUtils.scaleRectF(viewRect, pageRect, scaleValue);
        // The whole bitmap is scaled into pageRect, so the icon's size follows the stored rect
        // times the zoom rather than the bitmap's own size.
        if (icon != null && !icon.isRecycled()) {
            iconSourceRect.set(0, 0, icon.getWidth(), icon.getHeight());
            canvas.drawBitmap(icon, iconSourceRect, pageRect, paint);
        }
        if (isSelected()) {
            hitRect.set(pageRect);
            // With handleSize 20 the frame sits 10 px outside the icon on every side, e.g.
            // (100,100,130,130) becomes (90,90,140,140).
            hitRect.inset(-handleSize / 2, -handleSize / 2);
            canvas.drawRect(hitRect, borderPaint);
        }
    }

    @Override
    public boolean hitTest(float x, float y) {
        // An editable note inside the rect is passed to onAnnotationTap and claims the tap without
        // changing the selection; anything else returns false.
        if (viewRect != null && viewRect.contains(x, y)) {
            if (canEdit()) {
                onAnnotationTap(annotation);
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Called on the hit-test path with the tapped annotation; what a tap does is left to each
     * subclass.
     */
    public abstract void onAnnotationTap(KMPDFTextAnnotation annotation);

    @Override
    public boolean containsPoint(float x, float y) {
        if (viewRect != null && viewRect.contains(x, y)) {
            setSelected(true);
            if (pageView != null) {
                pageView.invalidate();
            }
        } else {
            setSelected(false);
        }
        return isSelected();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Falls back to zoom 1 when there is no page view, so move deltas are never divided by an
        // unset scale.
        float pageScale = pageView != null ? pageView.getScaleValue() : 1.0f;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Presses count only inside the framed area from the last selected draw, which is
                // larger than the icon.
                if (!hitRect.contains(event.getX(), event.getY())) {
                    return false;
                }

                // Notes have no corner handles, so every drag is a TAP_RECT move and the scroll
                // test below reduces to dragResizeEnabled alone.
                dragMode = DragMode.TAP_RECT;
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                if (reader != null) {
                    reader.cancelTask(refreshTask);
                }

                if (dragMode != DragMode.TAP_RECT && tapMoveEnabled || dragMode == DragMode.TAP_RECT && dragResizeEnabled) {
                    scrollToPoint(event.getX(), event.getY());
                    repaintReader();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Saves the moved rect in the background; cancel below only repaints and leaves
                // the annotation unchanged.
                scheduleRefresh();
                refreshReader();
                return true;
            case MotionEvent.ACTION_CANCEL:
                refreshReader();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx1 = event.getRawX() - lastRawX;
                float dy1 = event.getRawY() - lastRawY;

                // A 30 px finger move at zoom 1.5 moves viewRect by 20 units.
                dx1 = dx1 / pageScale;
                dy1 = dy1 / pageScale;

                AnnotationDragHelper.moveAnnotation(annotation, viewRect, dragMode, dx1, dy1, pageScale);

                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                if (pageView != null) {
                    pageView.invalidate();
                }
                if (dragMode != DragMode.TAP_RECT && tapMoveEnabled || dragMode == DragMode.TAP_RECT && dragResizeEnabled) {
                    scrollToPoint(event.getX(), event.getY());
                }
                return true;
        }
        return true;
    }

    // Queues a task that writes the moved rect back to the annotation.
    private void scheduleRefresh() {
        if (reader == null) return;

        reader.cancelTask(refreshTask);
        refreshTask = new AsyncRunner.Task<Boolean>() {
            @Override
            public Boolean doInBackground() {
                if (reader == null || pageView == null) return false;
                if (pdfPage == null || !pdfPage.isValid()) return false;
                if (viewRect == null || viewRect.isEmpty()) return false;
                if (annotation == null || !annotation.isValid()) return false;
                RectF cropRect = reader.getPageCropRect(pageView.getPageNum());
                if (cropRect.isEmpty()) {
                    return false;
                }
                RectF pdfRect = pdfPage.convertRectToPage(reader.isCropMode(), cropRect.width(), cropRect.height(), viewRect);
                // Only the rect is stored; unlike the square proxy, no appearance regeneration
                // follows, and a failed setRect ends the task with false.
                if (!annotation.setRect(pdfRect)) {
                    return false;
                }
                // Rereads the stored rect so viewRect matches what the annotation now holds.
                onAttached();
                return true;
            }
        };
        reader.submitTask(refreshTask);
    }

    @Override
    public KMPDFTextAnnotation getAnnotation() {
        return annotation;
    }

}
