/*
 * Shows a free-text PDF annotation on a page view and lets the user move and resize it. onAttached
 * reads the annotation's box, text style, content and relative rotation into view-space fields.
 * draw lays the text out to fit the box, shrinks or grows the box to the text height, and paints
 * it rotated, adding a dashed border and two handles when selected. Touch moves change viewRect
 * through AnnotationDragHelper. On release a background task writes viewRect back into the
 * annotation, rebuilds its appearance and calls onAttached again, which shares its monitor with
 * draw.
 */
package com.briribex.kmpdfreader.proxy;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextPaint;
import android.view.MotionEvent;

import com.briribex.kmpdfkit.annotation.KMPDFFreetextAnnotation;
import com.briribex.kmpdfkit.annotation.KMTextAttribute;
import com.briribex.kmpdfkit.page.KMPDFPage;
import com.briribex.kmpdfkit.utils.KMMathUtils;
import com.briribex.kmpdfreader.reader.PageView;
import com.briribex.kmpdfreader.reader.ReaderView;

import app.annotation.render.ContextMenuAnnotationRender;
import util.AsyncRunner;
import util.DensityUtils;
import util.TextLayoutUtils;

/**
 * Annotation FreeText.
 */
public class FreeTextAnnotationProxy extends ContextMenuAnnotationRender<KMPDFFreetextAnnotation> {

    /**
     * These static flags are shared by every instance. When set, a handle drag (keepDragSelection)
     * or a body tap (keepTapSelection) scrolls the reader to the touch point on down and move.
     */
    public static boolean keepTapSelection = false;
    public static boolean keepDragSelection = false;

    private KMPDFFreetextAnnotation annotation;

    private int textColor = Color.BLACK;
    private int alpha = 255;
    /**
     * Holds the annotation box in unscaled page-view coordinates. onAttached fills it, dragging
     * and draw's height fit change it, and the render task converts it back to page space.
     */
    private RectF viewRect = new RectF();
    /**
     * Holds a snapshot of viewRect taken before each move, so a rejected shrink can be undone.
     */
    private RectF previousRect = new RectF();
    private KMTextAttribute textAttribute;
    private KMPDFFreetextAnnotation.Alignment alignment;
    private String content;

    // Text layout
    private TextPaint textPaint = new TextPaint();
    /**
     * Updated only when a text attribute exists, so otherwise it stays 0 and no minimum box size
     * applies in ACTION_MOVE.
     */
    private float fontSize = 0;
    /**
     * A scratch copy of viewRect used for the layout fit; it is scaled to screen units only while
     * the selection decorations are drawn.
     */
    private RectF scaledRect = new RectF();

    // Selected state
    private RectF hitRect = new RectF();
    /**
     * Raw screen position of the last accepted event; move deltas are measured from it.
     */
    private float lastRawX;
    private float lastRawY;
    private float borderWidth;
    private Paint borderPaint;
    private Paint handlePaint;
    private float handleSize;
    private float handleRadius;
    /**
     * draw sets these rects: left/right at rotation 0 or 180, top/bottom at 90 or 270. The unused
     * pair is emptied so getDragMode cannot match a stale handle.
     */
    private RectF leftHandle = new RectF();
    private RectF rightHandle = new RectF();
    private RectF topHandle = new RectF();
    private RectF bottomHandle = new RectF();
    private int borderColor = Color.parseColor("#48B7F7");
    private AnnotationDragHelper.DragMode dragMode;

    // Render
    private volatile int rotation = 0;
    /**
     * The pending write-back task; it is cancelled before a new one is submitted and when a new
     * gesture starts.
     */
    private AsyncRunner.Task2<Boolean> renderCallback;

    @Override
    public void attach(ReaderView reader, PageView page, KMPDFPage pdfPage, KMPDFFreetextAnnotation annotation) {
        super.attach(reader, page, pdfPage, annotation);

        this.annotation = annotation;

        // Init text paint
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setAntiAlias(true);

        // Sizes are converted from dp, so the border and handles keep the same physical size on
        // every screen density.
        this.borderWidth = DensityUtils.dpToPx(reader.getContext(), 1.0F);
        this.handleSize = DensityUtils.dpToPx(reader.getContext(), 20.0F);
        this.handleRadius = DensityUtils.dpToPx(reader.getContext(), 4.0F);

        this.borderPaint = new Paint();
        this.borderPaint.setAntiAlias(true);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setColor(borderColor);
        this.borderPaint.setStrokeWidth(borderWidth);
        // Draws a dashed outline with 10 px dashes and 8 px gaps.
        this.borderPaint.setPathEffect(new DashPathEffect(new float[]{10, 8}, 0));

        this.handlePaint = new Paint();
        this.handlePaint.setAntiAlias(true);
        this.handlePaint.setColor(borderColor);
        this.handlePaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Queues a background commit of the dragged box: convert it to page space, store it in the
     * annotation, regenerate the appearance, then reload the fields.
     */
    private void installRenderCallback() {
        if (reader == null) {
            return;
        }

        reader.cancelTask(renderCallback);

        renderCallback = new AsyncRunner.Task2<Boolean>() {
            @Override
            public Boolean doInBackground() {
                // Any missing or invalid object ends the task with false, before the annotation is
                // touched.
                if (reader == null || pageView == null
                        || pdfPage == null || !pdfPage.isValid()
                        || viewRect == null || viewRect.isEmpty()
                        || annotation == null || !annotation.isValid()) {
                    return false;
                }

                RectF wholeSize = reader.getPageCropRect(pageView.getPageNum());
                if (wholeSize.isEmpty()) {
                    return false;
                }
                // The inverse of the convertRectFromPage call in onAttached, using the page's crop
                // size as the view extent.
                RectF rect = pdfPage.convertRectToPage(reader.isCropMode(),
                        wholeSize.width(), wholeSize.height(), viewRect);
                if (!annotation.setRect(rect)) {
                    return false;
                }

                // If regeneration fails, the new rect is already set but onAttached is not rerun.
                if (!annotation.updateAp()) {
                    return false;
                }

                // Reloads the fields from the annotation so alpha, font, content and rotation
                // match the regenerated appearance.
                onAttached();
                return true;
            }
        };
        reader.submitTask(renderCallback);
    }

    @Override
    public synchronized void draw(Context context, Canvas canvas, float scale) {

        KMMathUtils.scaleRectF(viewRect, scaledRect, 1);

        // At 90 or 270 degrees the text lines run along the box's height, so that becomes the wrap
        // width. For example, a 200×80 box at 90 wraps lines at 80 px.
        float layoutWidth = rotation == 90 || rotation == 270 ?
                Math.abs(scaledRect.height())
                :
                Math.abs(scaledRect.width());
        Layout layout = TextLayoutUtils.buildLayout(content, textPaint, (int) layoutWidth, Layout.Alignment.ALIGN_NORMAL,
                1.0f, 0.0f, true);
        if (layout == null) {
            return;
        }

        // Sets the box extent across the lines to the layout height, anchored where the first line
        // begins: top for 0, bottom for 180, right for 90, left for 270. For example, at rotation
        // 0 with top 100 and layout height 48, bottom becomes 148.
        if (rotation == 90 || rotation == 270) {
            if (rotation == 90) {
                scaledRect.left = scaledRect.right - layout.getHeight();
            } else {
                // 270
                scaledRect.right = scaledRect.left + layout.getHeight();
            }
        } else {
            if (rotation == 0) {
                scaledRect.bottom = scaledRect.top + layout.getHeight();
            } else {
                // 180
                scaledRect.top = scaledRect.bottom - layout.getHeight();
            }

        }

        // Writes the fitted box back so hit testing and the later page conversion use the size the
        // text actually needs.
        KMMathUtils.scaleRectF(scaledRect, viewRect, 1);

        if (isSelected()) {
            // The border and handles are drawn in screen units on the unscaled canvas, so the box
            // is scaled first.
            KMMathUtils.scaleRectF(scaledRect, scaledRect, scale);
            // Extends the touch area a full handle size past the box, so presses on handles
            // outside it still start a drag.
            hitRect.set(scaledRect.left - handleSize, scaledRect.top - handleSize,
                    scaledRect.right + handleSize, scaledRect.bottom + handleSize);
            canvas.drawRect(scaledRect.left - handleSize / 2, scaledRect.top - handleSize / 2,
                    scaledRect.right + handleSize / 2, scaledRect.bottom + handleSize / 2, borderPaint);
            if (rotation == 90 || rotation == 270) {
                leftHandle.setEmpty();
                rightHandle.setEmpty();
                topHandle.set(scaledRect.centerX() - handleSize / 2, scaledRect.top - handleSize,
                        scaledRect.centerX() + handleSize / 2, scaledRect.top);
                bottomHandle.set(scaledRect.centerX() - handleSize / 2, scaledRect.bottom,
                        scaledRect.centerX() + handleSize / 2, scaledRect.bottom + handleSize);

                canvas.drawCircle(topHandle.centerX(), topHandle.centerY(), handleRadius, handlePaint);
                canvas.drawCircle(bottomHandle.centerX(), bottomHandle.centerY(), handleRadius, handlePaint);

            } else {
                // 0, 180
                leftHandle.set(scaledRect.left - handleSize, scaledRect.centerY() - handleSize / 2,
                        scaledRect.left, scaledRect.centerY() + handleSize / 2);
                rightHandle.set(scaledRect.right, scaledRect.centerY() - handleSize / 2,
                        scaledRect.right + handleSize, scaledRect.centerY() + handleSize / 2);
                topHandle.setEmpty();
                bottomHandle.setEmpty();

                canvas.drawCircle(leftHandle.centerX(), leftHandle.centerY(), handleRadius, handlePaint);
                canvas.drawCircle(rightHandle.centerX(), rightHandle.centerY(), handleRadius, handlePaint);
            }
            // Restores the unscaled box, because the text pass scales the canvas itself.
            KMMathUtils.scaleRectF(viewRect, scaledRect, 1);
        }

        canvas.save();

        canvas.scale(scale, scale);
        // Moves the origin to the corner where the layout's top-left lands after rotating
        // clockwise. At 90 the lines run downward and stack leftward from the top-right, matching
        // the fit above. Any other angle is treated as 0.
        switch (rotation) {
            default:
            case 0:
                canvas.translate(scaledRect.left, scaledRect.top);
                break;
            case 90:
                canvas.translate(scaledRect.right, scaledRect.top);
                break;
            case 180:
                canvas.translate(scaledRect.right, scaledRect.bottom);
                break;
            case 270:
                canvas.translate(scaledRect.left, scaledRect.bottom);
                break;
        }
        canvas.rotate(rotation);
        layout.draw(canvas);
        canvas.restore();
    }

    @Override
    public synchronized void onAttached() {
        if (reader == null || pageView == null) {
            return;
        }

        RectF wholeSize = reader.getPageCropRect(pageView.getPageNum());
        if (wholeSize.isEmpty()) {
            return;
        }
        // Converts the annotation's page rect into unscaled view coordinates.
        viewRect.set(pdfPage.convertRectFromPage(reader.isCropMode(), wholeSize.width(), wholeSize.height(), annotation.getRect()));

        this.alpha = annotation.getAlpha();
        this.textAttribute = annotation.getFreetextDa();
        this.alignment = annotation.getFreetextAlignment();
        this.content = annotation.getContent();

        Typeface typeface = null;
        if (textAttribute != null) {
            typeface = KMTextAttribute.KMFontNameHelper.getInnerTypeface(reader.getContext(), textAttribute.getFontName());
            // Without a text attribute, the previous color and font size are kept.
            textColor = textAttribute.getColor();
            fontSize = textAttribute.getFontSize();
        }

        if (typeface == null) {
            typeface = android.graphics.Typeface.DEFAULT;
        }

        this.textPaint.setColor(textColor);
        this.textPaint.setAlpha(alpha);
        this.textPaint.setTypeface(typeface);
        // Falls back to 30 when the annotation has no text attribute.
        textPaint.setTextSize(textAttribute != null ? textAttribute.getFontSize() : 30.0f);

        int pageRot = pdfPage.getRotation();
        // Without an appearance stream, the page rotation is used, which makes the relative
        // rotation 0.
        int annotRot = annotation.hasAp() ? annotation.getApRotation() : pageRot;
        // Computes the page rotation relative to the appearance rotation, kept non-negative. For
        // example, page 90 and appearance 270 gives 90 + 360 − 270 = 180.
        rotation = pageRot >= annotRot ? pageRot - annotRot : pageRot + 360 - annotRot;
        rotation = rotation % 360;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Deltas are divided by the page scale to turn screen pixels into unscaled view units. For
        // example, a 30 px move at scale 2 moves the box 15.
        float scale = pageView != null ? pageView.getScaleValue() : 1;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only presses inside hitRect start an interaction; returning false leaves the
                // event to other handlers.
                if (null != hitRect && hitRect.contains(event.getX(), event.getY())) {
                    dragMode = AnnotationDragHelper.getDragMode(event.getX(), event.getY(), leftHandle, rightHandle, topHandle, bottomHandle);
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                    showContextMenu(reader);

                    if (reader != null) {
                        // Drops a write-back still queued from an earlier release before this
                        // gesture changes viewRect.
                        reader.cancelTask(renderCallback);
                    }

                    // && binds tighter than ||, so each flag applies only to its own drag mode.
                    if (dragMode != AnnotationDragHelper.DragMode.TAP_RECT && keepDragSelection
                            || dragMode == AnnotationDragHelper.DragMode.TAP_RECT && keepTapSelection) {
                        scrollToPoint(event.getX(), event.getY());
                        repaintReader();
                    }

                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                float deltaX = (event.getRawX() - lastRawX) / scale;
                float deltaY = (event.getRawY() - lastRawY) / scale;

                previousRect.set(viewRect);
                AnnotationDragHelper.moveAnnotation(annotation, viewRect, dragMode,
                        deltaX, deltaY, scale);

                if (dragMode != AnnotationDragHelper.DragMode.TAP_RECT && pdfPage != null) {
                    // Limits shrinking along the line direction, which is width at 0 or 180 and
                    // height at 90 or 270. Only a shrink below fontSize is refused. For example,
                    // with fontSize 12, going from 14 to 10 is undone, while going from 8 to 10 is
                    // allowed.
                    if (rotation == 0 || rotation == 180) {
                        // Don't shrink the box below the font size
                        if (viewRect.width() < fontSize && viewRect.width() < previousRect.width()) {
                            viewRect.set(previousRect);
                            // Returning before lastRawX/Y are updated keeps later deltas measured
                            // from the last accepted position.
                            return true;
                        }
                    } else {
                        if (viewRect.height() < fontSize && viewRect.height() < previousRect.height()) {
                            viewRect.set(previousRect);
                            return true;
                        }
                    }
                }

                lastRawX = event.getRawX();
                lastRawY = event.getRawY();

                if (pageView != null) {
                    pageView.invalidate();
                }

                if (dragMode != AnnotationDragHelper.DragMode.TAP_RECT && keepDragSelection
                        || dragMode == AnnotationDragHelper.DragMode.TAP_RECT && keepTapSelection) {
                    scrollToPoint(event.getX(), event.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Release commits the new box in the background and reopens the context menu at
                // it.
                installRenderCallback();
                showContextMenuAt(reader, pageView, viewRect);
                refreshReader();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Cancel only refreshes the reader; no write-back task is submitted.
                refreshReader();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean hitTest(float x, float y) {
        if (viewRect != null && viewRect.contains(x, y)) {
            if (!canEdit()) {
                return false;
            }

            setSelected(true);

            showContextMenuAt(reader, pageView, viewRect);
        } else {
            setSelected(false);
        }
        return isSelected();
    }

    @Override
    public KMPDFFreetextAnnotation getAnnotation() {
        return annotation;
    }
}
