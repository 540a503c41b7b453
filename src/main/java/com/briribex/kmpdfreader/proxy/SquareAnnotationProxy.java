/*
 * Draws a rectangle annotation on a PDF page view and lets the user select it, move it and drag
 * its corners. onAttached converts the annotation's stored page rect into scaledRect and loads the
 * stroke, fill and dash settings into the paints. draw multiplies scaledRect by the zoom into
 * pageRect and, while the annotation is selected, lays out the four corner handle rects that
 * onTouchEvent later uses to pick a drag mode. Move events hand scaledRect to
 * AnnotationDragHelper, and on release a background task converts scaledRect back to page
 * coordinates, stores it with a regenerated appearance and reruns onAttached.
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
import com.briribex.kmpdfkit.annotation.KMPDFSquareAnnotation;
import com.briribex.kmpdfkit.page.KMPDFPage;
import com.briribex.kmpdfkit.utils.KMMathUtils;
import com.briribex.kmpdfreader.proxy.AnnotationDragHelper.DragMode;
import com.briribex.kmpdfreader.reader.PageView;
import com.briribex.kmpdfreader.reader.ReaderView;

import app.annotation.render.ContextMenuAnnotationRender;
import util.AsyncRunner;
import util.DensityUtils;

public class SquareAnnotationProxy extends ContextMenuAnnotationRender<KMPDFSquareAnnotation> {

    // Whether dragging follows the touch point, for moving and for corner resizing respectively.
    public static boolean dragResizeEnabled;
    public static boolean tapMoveEnabled;

    private KMPDFSquareAnnotation annotation;
    private Paint linePaint = new Paint();
    private Paint fillPaint = new Paint();
    private KMBorderStyle borderStyle;
    private float lineWidth;
    /**
     * Zoomed copy of scaledRect, rewritten on every draw and used as the shape actually painted.
     */
    private RectF pageRect = new RectF();
    /**
     * Annotation rect in view units before zoom; hit tests, drags and the write-back task all work
     * on this one rect.
     */
    private RectF scaledRect = new RectF();

    private int handleColor = Color.parseColor("#48B7F7");
    private Paint borderPaint;
    private Paint handlePaint;
    private float handleRadius;
    private float handleSize;
    private float strokeWidth;
    /**
     * Shape plus one handleSize on every side, set only while a selected annotation is drawn; a
     * down event outside it is refused.
     */
    private RectF handleRectOuter = new RectF();
    private RectF handleRectBase = new RectF();
    private RectF topLeftHandle = new RectF();
    private RectF topRightHandle = new RectF();
    private RectF bottomLeftHandle = new RectF();
    private RectF bottomRightHandle = new RectF();
    /**
     * Screen position of the previous down or move event, so each move applies only the distance
     * since the last event.
     */
    private float lastRawX;
    private float lastRawY;
    private DragMode dragMode = DragMode.TAP_RECT;

    /**
     * Pending write-back, cancelled by a new press or a new release so that only the latest rect
     * gets saved.
     */
    private AsyncRunner.Task<Boolean> refreshTask;

    @Override
    public void attach(ReaderView reader, PageView pageView, KMPDFPage pdfPage, KMPDFSquareAnnotation annotation) {
        super.attach(reader, pageView, pdfPage, annotation);
        this.annotation = annotation;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        strokeWidth = DensityUtils.dpToPx(reader.getContext(), 1);
        handleSize = DensityUtils.dpToPx(reader.getContext(), 20);
        handleRadius = DensityUtils.dpToPx(reader.getContext(), 4);
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(handleColor);
        borderPaint.setStrokeWidth(strokeWidth);
        // The selection frame is drawn as 10 px dashes with 8 px gaps.
        borderPaint.setPathEffect(new DashPathEffect(new float[]{10, 8}, 0));
        handlePaint = new Paint();
        handlePaint.setAntiAlias(true);
        handlePaint.setColor(handleColor);
        handlePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public synchronized void onAttached() {
        if (reader != null && pageView != null) {
            RectF pageCropRect = reader.getPageCropRect(pageView.getPageNum());
            // Without a crop size the rect can't be converted, so scaledRect and the paints keep
            // their earlier values.
            if (pageCropRect.isEmpty()) {
                return;
            }

            scaledRect.set(pdfPage.convertRectFromPage(reader.isCropMode(), pageCropRect.width(), pageCropRect.height(), annotation.getRect()));

            // A line colour of 0 hides the stroke through alpha 0; the alpha is applied after the
            // colour because setColor also replaces the alpha.
            int lineColor = annotation.getLineColor();
            if (lineColor != 0) {
                linePaint.setColor(lineColor);
                linePaint.setAlpha(annotation.getLineAlpha());
            } else {
                linePaint.setAlpha(0);
            }
            lineWidth = annotation.getLineWidth();

            // When a border style is present its width replaces the line width; with no style the
            // paint keeps whatever path effect it already had.
            borderStyle = annotation.getBorderStyle();
            if (borderStyle != null) {
                switch (borderStyle.getStyle()) {
                    case Border_Solid:
                        linePaint.setStyle(Paint.Style.STROKE);
                        linePaint.setPathEffect(null);
                        break;
                    case Border_Dashed:
                        float[] dashArr = borderStyle.getDashArr();
                        // DashPathEffect needs an even number of at least two intervals, so {3, 2}
                        // gives dashes while {3} or an empty array falls back to a solid line.
                        if (dashArr.length > 0 && dashArr.length % 2 == 0) {
                            linePaint.setStyle(Paint.Style.STROKE);
                            linePaint.setPathEffect(new DashPathEffect(dashArr, 0));
                        } else {
                            linePaint.setStyle(Paint.Style.STROKE);
                            linePaint.setPathEffect(null);
                        }
                        break;
                }

                lineWidth = borderStyle.getBorderWidth();
            }

            // Same rule as the stroke: a background colour of 0 leaves the fill fully transparent.
            int bgColor = annotation.getBgColor();
            if (bgColor != 0) {
                fillPaint.setColor(bgColor);
                fillPaint.setAlpha(annotation.getBgAlpha());
            } else {
                fillPaint.setAlpha(0);
            }
        }
    }

    @Override
    public synchronized void draw(Context context, Canvas canvas, float scaleValue) {
        // pageRect receives scaledRect multiplied by the current zoom, so everything below is in
        // zoomed view pixels.
        KMMathUtils.scaleRectF(scaledRect, pageRect, scaleValue);
        if (isSelected()) {
            // Handles sit just outside each corner, one handleSize square. With pageRect
            // (100,100,200,150) and handleSize 20, topLeft is (80,80,100,100), bottomRight is
            // (200,150,220,170) and the outer rect is (80,80,220,170).
            handleRectBase.set(pageRect);
            handleRectOuter.set(
                handleRectBase.left - handleSize,
                handleRectBase.top - handleSize,
                handleRectBase.right + handleSize,
                handleRectBase.bottom + handleSize
            );
            topLeftHandle.set(
                handleRectBase.left - handleSize,
                handleRectBase.top - handleSize,
                handleRectBase.left,
                handleRectBase.top
            );
            topRightHandle.set(
                handleRectBase.right,
                handleRectBase.top - handleSize,
                handleRectBase.right + handleSize,
                handleRectBase.top
            );
            bottomLeftHandle.set(
                handleRectBase.left - handleSize,
                handleRectBase.bottom,
                handleRectBase.left,
                handleRectBase.bottom + handleSize
            );
            bottomRightHandle.set(
                handleRectBase.right,
                handleRectBase.bottom,
                handleRectBase.right + handleSize,
                handleRectBase.bottom + handleSize
            );

            // Dashed frame runs through the centres of the corner handles.
            handleRectBase.set(
                topLeftHandle.centerX(),
                topLeftHandle.centerY(),
                bottomRightHandle.centerX(),
                bottomRightHandle.centerY()
            );
            // In that example the dashed frame is (90,90,210,160), half a handle outside the shape
            // on every side, and each dot is centred on its corner of that frame.
            canvas.drawRect(handleRectBase, borderPaint);
            canvas.drawCircle(topLeftHandle.centerX(), topLeftHandle.centerY(), handleRadius, handlePaint);
            canvas.drawCircle(topRightHandle.centerX(), topRightHandle.centerY(), handleRadius, handlePaint);
            canvas.drawCircle(bottomLeftHandle.centerX(), bottomLeftHandle.centerY(), handleRadius, handlePaint);
            canvas.drawCircle(bottomRightHandle.centerX(), bottomRightHandle.centerY(), handleRadius, handlePaint);
        }
        // The stroke width is multiplied by the zoom so the border thickens with the page; a width
        // of 2 at zoom 1.5 draws 3 px.
        linePaint.setStrokeWidth(lineWidth * scaleValue);
        // Fill goes first so the stroke is painted over its edge.
        canvas.drawRect(pageRect, fillPaint);
        canvas.drawRect(pageRect, linePaint);
    }

    @Override
    public boolean hitTest(float x, float y) {
        // Inside and editable selects the annotation, shows the menu and returns true; inside but
        // not editable returns false and leaves the selection alone; outside deselects.
        if (scaledRect != null && scaledRect.contains(x, y)) {
            if (canEdit()) {
                setSelected(true);
                showContextMenuAt(reader, pageView, scaledRect);
            } else {
                return false;
            }
        } else {
            setSelected(false);
        }
        return isSelected();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pageView == null) {
            return false;
        }

        // Zoom used below to turn screen-pixel finger moves into the unzoomed units of scaledRect.
        float pageScale = pageView.getScaleValue();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // handleRectOuter is empty until a selected draw has run, so the first press on an
                // unselected shape is refused here.
                if (handleRectOuter == null || !handleRectOuter.contains(event.getX(), event.getY())) return false;

                // The drag mode is chosen by testing the touch against the four corner handle
                // rects set in the last draw.
                dragMode = AnnotationDragHelper.getDragMode(event.getX(), event.getY(), topLeftHandle, topRightHandle, bottomLeftHandle, bottomRightHandle);
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                showContextMenu(reader);
                if (reader != null) {
                    // Stops an earlier write-back from saving a rect that this new drag is about
                    // to change.
                    reader.cancelTask(refreshTask);
                }

                // Follows the finger when a corner drag has tapMoveEnabled set, or a TAP_RECT drag
                // has dragResizeEnabled set; the same test runs on every move.
                if (dragMode != DragMode.TAP_RECT && tapMoveEnabled || dragMode == DragMode.TAP_RECT && dragResizeEnabled) {
                    scrollToPoint(event.getX(), event.getY());
                    repaintReader();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Release saves the dragged rect in the background and reopens the menu at its new
                // place.
                scheduleRefresh();
                showContextMenuAt(reader, pageView, scaledRect);
                refreshReader();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Cancel only repaints: scaledRect keeps any dragged position, but nothing is
                // written to the annotation.
                refreshReader();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx1 = event.getRawX() - lastRawX;
                float dy1 = event.getRawY() - lastRawY;

                // A 30 px finger move at zoom 1.5 becomes 20 units in scaledRect.
                dx1 = dx1 / pageScale;
                dy1 = dy1 / pageScale;

                // The stored annotation rect does not change here; it is updated only by the
                // write-back task on release.
                AnnotationDragHelper.moveAnnotation(annotation, scaledRect, dragMode, dx1, dy1, pageScale);

                // Raw screen coordinates are used for the deltas, so they are not thrown off by
                // the page view itself moving under the finger.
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

    // Queues a task that writes the edited rect back to the annotation and regenerates its appearance.
    private void scheduleRefresh() {
        // Without a reader there is nothing to submit to, and the drag stays in scaledRect only.
        if (reader == null) return;

        reader.cancelTask(refreshTask);
        refreshTask = new AsyncRunner.Task<Boolean>() {
            @Override
            public Boolean doInBackground() {
                if (reader == null || pageView == null) return false;
                if (pdfPage == null || !pdfPage.isValid()) return false;
                // Each guard returns false without touching the annotation, for example when
                // scaledRect has collapsed to zero width.
                if (scaledRect == null || scaledRect.isEmpty() || annotation == null
                    || !annotation.isValid()) return false;
                RectF cropRect = reader.getPageCropRect(pageView.getPageNum());
                if (cropRect.isEmpty()) {
                    return false;
                }
                // Reverse of the conversion in onAttached, using the same crop size and crop mode.
                RectF pdfRect = pdfPage.convertRectToPage(reader.isCropMode(), cropRect.width(), cropRect.height(), scaledRect);
                // updateAp runs only if setRect succeeds; either failure ends the task with false.
                if (!annotation.setRect(pdfRect) || !annotation.updateAp()) {
                    return false;
                }
                // Rereads the stored rect and style, so scaledRect and the paints match what the
                // annotation now holds.
                onAttached();
                return true;
            }
        };
        reader.submitTask(refreshTask);
    }

    @Override
    public KMPDFSquareAnnotation getAnnotation() {
        return annotation;
    }

}
