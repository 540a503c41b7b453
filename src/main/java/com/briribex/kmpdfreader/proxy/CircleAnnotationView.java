/*
 * Draws an ellipse annotation on a page and lets the user move or resize it by touch while it is
 * selected. onAttached converts the annotation's page rect into unscaled view units and loads the
 * stroke and fill paints from its colors, alpha, width and border style. draw scales that rect by
 * the current zoom and, when the shape is selected, adds a dashed frame with four corner handles,
 * whose rects onTouchEvent then uses to pick a drag mode. A drag edits annotationRect in place,
 * and on release postRectUpdate converts it back to page units, stores it and rebuilds the
 * appearance. attach must run before draw, because it sets the handle sizes and the selection
 * paints.
 */
package com.briribex.kmpdfreader.proxy;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.briribex.kmpdfkit.annotation.KMBorderStyle;
import com.briribex.kmpdfkit.annotation.KMPDFCircleAnnotation;
import com.briribex.kmpdfkit.page.KMPDFPage;
import com.briribex.kmpdfkit.utils.KMMathUtils;
import com.briribex.kmpdfreader.reader.PageView;
import com.briribex.kmpdfreader.reader.ReaderView;

import app.annotation.render.ContextMenuAnnotationRender;
import util.AsyncRunner;
import util.DensityUtils;

public class CircleAnnotationView extends ContextMenuAnnotationRender<KMPDFCircleAnnotation> {
    /**
     * Static, so every instance shares it; when true, dragging the body (TAP_RECT mode) also
     * scrolls the reader to follow the finger.
     */
    public static boolean tapRectDragEnabled = false;
    /**
     * Static counterpart for the corners: when true, any drag mode other than TAP_RECT scrolls the
     * reader to the touch point.
     */
    public static boolean resizeDragEnabled = false;
    private KMPDFCircleAnnotation annotation;
    private Paint linePaint = new Paint();
    private Paint fillPaint = new Paint();
    private RectF scaledRect = new RectF();
    /**
     * Bounds in unscaled view units, filled by onAttached and edited in place by drags; draw
     * multiplies them by the zoom on every frame.
     */
    private RectF annotationRect = new RectF();
    /**
     * Unscaled stroke width; draw multiplies it by the zoom, so a width of 2 at scale 1.5 strokes
     * 3 pixels.
     */
    private float lineWidth;
    private KMBorderStyle borderStyle;
    /**
     * Latest pending write-back, kept so that a new release or a new touch can cancel it.
     */
    private AsyncRunner.ResultTask<Boolean> updateTask;

    private float strokeWidth;
    private float handleTouchSize;
    private float handleRadius;
    private Paint borderPaint;
    private Paint handlePaint;
    private int highlightColor = Color.parseColor("#48B7F7");
    /**
     * The handle area, grown by handleTouchSize on every side; it is only updated while the shape
     * is selected.
     */
    private RectF selectionBounds = new RectF();
    private RectF selectionRect = new RectF();
    private RectF topLeftHandle = new RectF();
    private RectF topRightHandle = new RectF();
    private RectF bottomLeftHandle = new RectF();
    private RectF bottomRightHandle = new RectF();
    /**
     * Chosen on ACTION_DOWN from the handle that was touched, if any, and reused by each following
     * ACTION_MOVE.
     */
    private AnnotationDragHelper.DragMode dragMode;
    /**
     * Raw screen position of the previous event, so each move applies only the change since the
     * last one.
     */
    private float lastRawX;
    private float lastRawY;

    // Pushes the edited rect back to the annotation
    private void postRectUpdate() {
        if (reader != null) {
            // Cancelling the earlier task leaves only the newest edit to be written when releases
            // come close together.
            reader.cancelTask(updateTask);
            updateTask = new AsyncRunner.ResultTask<Boolean>() {
                @Override
                public Boolean doInBackground() {
                    // A detached page, an invalid annotation or an empty rect ends the task with
                    // false and leaves the stored annotation unchanged.
                    if (reader == null || pageView == null || pdfPage == null || !pdfPage.isValid() || getAnnotationRectOf(CircleAnnotationView.this) == null || getAnnotationRectOf(CircleAnnotationView.this).isEmpty() || getAnnotationOf(CircleAnnotationView.this) == null || !getAnnotationOf(CircleAnnotationView.this).isValid()) {
                        return false;
                    }
                    RectF cropRect = reader.getPageCropRect(pageView.getPageNum());
                    if (cropRect.isEmpty()) return false;
                    // The inverse of the conversion in onAttached, using the same crop mode and
                    // crop size.
                    RectF rect = pdfPage.convertRectToPage(reader.isCropMode(), cropRect.width(), cropRect.height(), getAnnotationRectOf(CircleAnnotationView.this));
                    if (!getAnnotationOf(CircleAnnotationView.this).setRect(rect)) return false;
                    // updateAp runs only after setRect succeeds, so the appearance is rebuilt for
                    // bounds that were accepted.
                    if (!getAnnotationOf(CircleAnnotationView.this).updateAp()) return false;

                    // Reloads the rect and the paints from the annotation, so the view shows what
                    // the annotation now holds.
                    onAttached();
                    return true;

                }
            };
            reader.submitTask(updateTask);
        }
    }

    public static RectF getAnnotationRectOf(CircleAnnotationView circleAnnotationView){
        // Returns the live field, not a copy, so a caller that changes it also changes what draw
        // and the write-back use.
        return circleAnnotationView.annotationRect;
    }

    public static KMPDFCircleAnnotation getAnnotationOf(CircleAnnotationView circleAnnotationView){
        return circleAnnotationView.annotation;
    }

    @Override
    public KMPDFCircleAnnotation getAnnotation() {
        return annotation;
    }

    @Override
    public void attach(ReaderView reader, PageView pageView, KMPDFPage pdfPage, KMPDFCircleAnnotation annotationRender) {
        super.attach(reader, pageView, pdfPage, annotationRender);
        this.annotation = annotationRender;

        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        strokeWidth = DensityUtils.dpToPx(reader.getContext(), 1f);
        handleTouchSize = DensityUtils.dpToPx(reader.getContext(), 20f);
        handleRadius = DensityUtils.dpToPx(reader.getContext(), 4f);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(highlightColor);
        borderPaint.setStrokeWidth(strokeWidth);
        // Dash of 10 on and 8 off for the selection frame, whatever the annotation's own border
        // style is.
        borderPaint.setPathEffect(new DashPathEffect(new float[]{10, 8}, 0));

        handlePaint = new Paint();
        handlePaint.setAntiAlias(true);
        handlePaint.setColor(highlightColor);
        handlePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public synchronized void draw(Context context, Canvas canvas, float scale) {

        // For example, a left edge of 100 at scale 2 becomes 200.
        KMMathUtils.scaleRectF(annotationRect, scaledRect, scale);

        if (isSelected()) {
            selectionRect.set(scaledRect);
            // Each handle is a square of handleTouchSize just outside one corner, and the touch
            // area covers all four.
            selectionBounds.set(selectionRect.left - handleTouchSize, selectionRect.top - handleTouchSize,
                    selectionRect.right + handleTouchSize, selectionRect.bottom + handleTouchSize);
            topLeftHandle.set(selectionRect.left - handleTouchSize, selectionRect.top - handleTouchSize,
                    selectionRect.left, selectionRect.top);
            topRightHandle.set(selectionRect.right, selectionRect.top - handleTouchSize, selectionRect.right + handleTouchSize, selectionRect.top);
            bottomLeftHandle.set(selectionRect.left - handleTouchSize, selectionRect.bottom, selectionRect.left, selectionRect.bottom + handleTouchSize);
            bottomRightHandle.set(selectionRect.right, selectionRect.bottom, selectionRect.right + handleTouchSize, selectionRect.bottom + handleTouchSize);

            // The frame runs through the handle centres, half a touch size outside the shape: with
            // a 40 px touch size and a left edge at 200, the handle spans 160 to 200 and the frame
            // is drawn at 180.
            selectionRect.set(topLeftHandle.centerX(), topLeftHandle.centerY(), bottomRightHandle.centerX(), bottomRightHandle.centerY());

            canvas.drawRect(selectionRect, borderPaint);
            canvas.drawCircle(topLeftHandle.centerX(), topLeftHandle.centerY(), handleRadius, this.handlePaint);
            canvas.drawCircle(topRightHandle.centerX(), topRightHandle.centerY(), handleRadius, this.handlePaint);
            canvas.drawCircle(bottomLeftHandle.centerX(), bottomLeftHandle.centerY(), handleRadius, this.handlePaint);
            canvas.drawCircle(bottomRightHandle.centerX(), bottomRightHandle.centerY(), handleRadius, this.handlePaint);
        }

        // The selection is drawn first, so the ellipse covers it where they overlap; the fill goes
        // before the stroke so the outline stays on top.
        linePaint.setStrokeWidth(lineWidth * scale);
        canvas.drawOval(scaledRect, fillPaint);
        canvas.drawOval(scaledRect, linePaint);
    }

    @Override
    public synchronized void onAttached() {
        if (reader == null || pageView == null) return;
        RectF cropRect = reader.getPageCropRect(pageView.getPageNum());
        if (cropRect.isEmpty() || reader == null) return;
        // The rect's size depends on the crop size taken from the page view's page number.
        annotationRect.set(pdfPage.convertRectFromPage(reader.isCropMode(), cropRect.width(), cropRect.height(), annotation.getRect()));

        int lineColor = annotation.getLineColor();
        // A line color of 0 hides the stroke through zero alpha; alpha is set after setColor
        // because setColor also replaces the paint's alpha.
        if (lineColor != 0) {
            linePaint.setColor(lineColor);
            linePaint.setAlpha(annotation.getLineAlpha());
        } else {
            linePaint.setAlpha(0);
        }
        // Default width, replaced by the border style's width when a style is present.
        lineWidth = annotation.getLineWidth();

        borderStyle = annotation.getBorderStyle();
        if (borderStyle != null) {
            switch (borderStyle.getStyle()) {
                case Border_Solid:
                    linePaint.setStyle(Paint.Style.STROKE);
                    linePaint.setPathEffect(null);
                    break;
                case Border_Dashed:
                    float[] dashArray = borderStyle.getDashArr();
                    // DashPathEffect needs an even count of at least two intervals, so an empty
                    // array or one like {3} falls back to a solid stroke, while {3, 2} draws
                    // dashes.
                    if (dashArray.length <= 0 || dashArray.length % 2 != 0) {
                        linePaint.setStyle(Paint.Style.STROKE);
                        linePaint.setPathEffect(null);
                    } else {
                        linePaint.setStyle(Paint.Style.STROKE);
                        linePaint.setPathEffect(new DashPathEffect(dashArray, 0));
                    }
                    break;
                // Other styles keep whatever style and dash effect the paint already had.
                default:
                    break;
            }
            lineWidth = borderStyle.getBorderWidth();
        }
        int bgColor = annotation.getBgColor();
        // Same rule as the line color: 0 means no fill.
        if (bgColor != 0) {
            fillPaint.setColor(bgColor);
            fillPaint.setAlpha(annotation.getBgAlpha());
        } else {
            fillPaint.setAlpha(0);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Zoom that turns screen movement into unscaled units; it is 1 when no page view is
        // attached.
        float editScale = pageView != null ? pageView.getScaleValue() : 1f;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch outside the handle area returns false, so it is left for other handlers.
                if (selectionBounds != null && selectionBounds.contains(event.getX(), event.getY())) {
                    dragMode = AnnotationDragHelper.getDragMode(event.getX(), event.getY(), topLeftHandle, topRightHandle, bottomLeftHandle, bottomRightHandle);
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                    showContextMenu(reader);
                    if (reader != null) {
                        // A new drag replaces any write-back that is still pending.
                        reader.cancelTask(updateTask);
                    }
                    if ((dragMode != AnnotationDragHelper.DragMode.TAP_RECT && resizeDragEnabled) ||
                            (dragMode == AnnotationDragHelper.DragMode.TAP_RECT && tapRectDragEnabled)) {
                        scrollToPoint(event.getX(), event.getY());
                        repaintReader();
                    }
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                // Raw deltas divided by the zoom give unscaled units, so a 30 px move at scale 1.5
                // shifts the shape by 20. Raw coordinates do not change when the view itself
                // scrolls.
                float rawTapX = (event.getRawX() - lastRawX) / editScale;
                float rawTapY = (event.getRawY() - lastRawY) / editScale;

                // Changes only annotationRect according to dragMode; the annotation itself is
                // updated on release.
                AnnotationDragHelper.moveAnnotation(annotation, annotationRect, dragMode, rawTapX, rawTapY, editScale);

                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                if (pageView != null) {
                    pageView.invalidate();
                }
                if ((dragMode != AnnotationDragHelper.DragMode.TAP_RECT && resizeDragEnabled) ||
                        (dragMode == AnnotationDragHelper.DragMode.TAP_RECT && tapRectDragEnabled)) {
                    scrollToPoint(event.getX(), event.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Writes the edit back through the task queue and shows the menu again at the new
                // bounds.
                postRectUpdate();
                showContextMenuAt(reader, pageView, annotationRect);
                refreshReader();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture only refreshes the reader and does not write the rect back.
                refreshReader();
                break;
        }
        return true;
    }

    @Override
    public boolean hitTest(float x, float y) {
        // A tap outside always deselects; a tap inside an annotation that cannot be edited returns
        // false before anything is selected.
        if (annotationRect == null || !annotationRect.contains(x, y)) {
            setSelected(false);
        } else {
            if (!canEdit()) {
                return false;
            }
            setSelected(true);
            showContextMenuAt(reader, pageView, annotationRect);
        }
        return isSelected();
    }
}
