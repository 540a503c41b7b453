/*
 * Draws a radio-button form field in view coordinates, toggles it on tap, and in form-editing mode
 * lets it be selected, moved and resized. onAttached copies the rectangle, colours, border width,
 * check style and rotation from the widget into fields that the synchronized draw reads, and the
 * two share this object's monitor. In editing mode a selected widget shows a dashed frame with
 * four corner handles, and touch moves change widgetRect directly. On release, scheduleRectSync
 * converts that rectangle back to page space in a submitted task and writes it to the widget. The
 * static getters give that task access to the view's fields.
 */
package app.form;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;

import util.AsyncRunner;
import util.DensityUtils;

import com.briribex.kmpdfkit.annotation.form.KMPDFRadiobuttonWidget;
import com.briribex.kmpdfkit.annotation.form.KMPDFWidget;
import com.briribex.kmpdfkit.page.KMPDFPage;
import com.briribex.kmpdfkit.utils.KMMathUtils;
import com.briribex.kmpdfreader.proxy.AnnotationDragHelper;
import com.briribex.kmpdfreader.reader.KMPDFReaderView;
import com.briribex.kmpdfreader.reader.PageView;
import com.briribex.kmpdfreader.reader.ReaderView;

import app.annotation.render.ContextMenuAnnotationRender;

public class RadioButtonAnnotationView
        extends ContextMenuAnnotationRender<KMPDFRadiobuttonWidget> {
    private KMPDFRadiobuttonWidget widget;
    private Paint borderPaint = new Paint();
    private Paint backgroundPaint = new Paint();
    private Paint checkPaint = new Paint();
    private Paint checkStrokePaint = new Paint();
    private RectF bounds = new RectF();
    /**
     * Field rectangle in view coordinates at scale 1. onAttached derives it from the widget
     * rectangle, dragging changes it directly, and draw scales it into bounds.
     */
    private RectF widgetRect = new RectF();
    private float borderWidth;
    private KMPDFWidget.PSOCheckStyle checkStyle;
    private RectF checkRect = new RectF();

    private float strokeWidth;
    private float handleSize;
    private float handleRadius;

    private int selectionColor = Color.parseColor("#48B7F7");

    /**
     * Field area grown by handleSize on every side, recomputed in draw only while the widget is
     * selected. ACTION_DOWN starts a drag only inside it.
     */
    private RectF expandedRect = new RectF();

    private RectF selectionRect = new RectF();

    private RectF handleTopLeft = new RectF();
    private RectF handleTopRight = new RectF();
    private RectF handleBottomLeft = new RectF();
    private RectF handleBottomRight = new RectF();

    private Paint dashPaint;
    private Paint handlePaint;

    /**
     * Difference between page rotation and appearance rotation, in the range 0-359, computed in
     * onAttached. It is volatile because onAttached is also called from the sync task.
     */
    private volatile int rotation = 0;
    /**
     * Which part of the widget a drag moves or resizes. It is chosen on ACTION_DOWN from the
     * handle that was hit and starts as TAP_RECT.
     */
    private AnnotationDragHelper.DragMode dragMode = AnnotationDragHelper.DragMode.TAP_RECT;

    private AsyncRunner.Task<Boolean> renderTask;

    private float downX, downY;

    private Path checkPath = new Path();

    /**
     * Selects the widget and shows the context menu when the point lies in the field and editing
     * is allowed; any other point deselects it. Returns the resulting selection state, so a tap
     * that deselects is not consumed.
     */
    private boolean handleSelectionTouch(float x, float y) {
        if (widgetRect != null && widgetRect.contains(x, y)) {
            if (!canEdit()) return false;
            setSelected(true);
            showContextMenuAt(reader, pageView, widgetRect);
        } else {
            setSelected(false);
        }
        return isSelected();
    }

    /**
     * Cancels any pending sync before submitting a new one, so that only the latest rectangle is
     * written. The task returns false without changes when the reader, page view, page or widget
     * is missing, or when the rectangle or the page crop size is empty.
     */
    private void scheduleRectSync() {
        if (reader == null) return;
        reader.cancelTask(renderTask);
        renderTask = new AsyncRunner.Task<Boolean>() {
            @Override
            public Boolean doInBackground() {
                if (getReaderView(RadioButtonAnnotationView.this) == null || getPageView(RadioButtonAnnotationView.this) == null || getPage(RadioButtonAnnotationView.this) == null) {
                    return false;
                }
                if (getWidgetRect(RadioButtonAnnotationView.this) == null || getWidgetRect(RadioButtonAnnotationView.this).isEmpty()) {
                    return false;
                }
                if (getWidgetOf(RadioButtonAnnotationView.this) == null) return false;

                RectF pageRect = getReaderViewForRect(RadioButtonAnnotationView.this).getPageCropRect(getPageViewForRect(RadioButtonAnnotationView.this).getPageNum());
                if (pageRect.isEmpty()) return false;

                // Converts the view-space rectangle to page space with the same crop mode and crop
                // size that onAttached passes to convertRectFromPage.
                RectF widget = getPageForConvert(RadioButtonAnnotationView.this).convertRectToPage(getReaderViewForRotate(RadioButtonAnnotationView.this).isCropMode(), pageRect.width(), pageRect.height(), getWidgetRect(RadioButtonAnnotationView.this));
                if (getWidgetOf(RadioButtonAnnotationView.this).setRect(widget)) {
                    // The appearance is rebuilt only after setRect succeeds. onAttached then
                    // reloads widgetRect and the colours from the widget so the view matches it.
                    if (getWidgetOf(RadioButtonAnnotationView.this).updateFormAp()) {
                        onAttached();
                        return true;
                    }
                    return false;
                } else {
                    return false;
                }
            }
        };
        reader.submitTask(renderTask);
    }

    @Override
    public void attach(ReaderView reader, PageView pageView, KMPDFPage page, KMPDFRadiobuttonWidget data) {
        // The paints get only their style and antialiasing here; their colours and the border
        // width are read from the widget in onAttached.
        super.attach(reader, pageView, page, data);
        this.widget = data;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);

        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setAntiAlias(true);

        checkPaint.setStyle(Paint.Style.FILL);
        checkPaint.setAntiAlias(true);

        checkStrokePaint.setStyle(Paint.Style.STROKE);
        checkStrokePaint.setAntiAlias(true);

        // Sizes are converted from dp to pixels so the selection frame and handles keep one
        // physical size on every screen density.
        strokeWidth = DensityUtils.dpToPx(reader.getContext(), 1.0f);
        handleSize = DensityUtils.dpToPx(reader.getContext(), 20.0f);
        handleRadius = DensityUtils.dpToPx(reader.getContext(), 4.0f);

        // init drag
        dashPaint = new Paint();
        dashPaint.setAntiAlias(true);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setColor(selectionColor);
        dashPaint.setStrokeWidth(strokeWidth);
        // Dashed selection frame with 10 px dashes and 8 px gaps.
        dashPaint.setPathEffect(new DashPathEffect(new float[]{10, 8}, 0));

        handlePaint = new Paint();
        handlePaint.setAntiAlias(true);
        handlePaint.setColor(selectionColor);
        handlePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public synchronized void draw(Context context, Canvas canvas, float scale) {
        // bounds is widgetRect scaled to the current zoom and is then squared off in place below,
        // so it is rebuilt from widgetRect on every draw.
        KMMathUtils.scaleRectF(widgetRect, bounds, scale);
        if (isSelected()) {
            selectionRect.set(bounds);
            // Each handle is a handleSize square just outside one corner. With handleSize 20, a
            // field from (100,100) to (140,120) gets handles from (80,80)-(100,100) at top left to
            // (140,120)-(160,140) at bottom right.
            expandedRect.set(selectionRect.left - handleSize, selectionRect.top - handleSize, selectionRect.right + handleSize, selectionRect.bottom + handleSize);

            handleTopLeft.set(selectionRect.left - handleSize, selectionRect.top - handleSize, selectionRect.left, selectionRect.top);
            handleTopRight.set(selectionRect.right, selectionRect.top - handleSize, selectionRect.right + handleSize, selectionRect.top);
            handleBottomLeft.set(selectionRect.left - handleSize, selectionRect.bottom, selectionRect.left, selectionRect.bottom + handleSize);
            handleBottomRight.set(selectionRect.right, selectionRect.bottom, selectionRect.right + handleSize, selectionRect.bottom + handleSize);

            // The dashed frame runs through the handle centres, half a handle outside the field:
            // (90,90)-(150,130) in the example above.
            selectionRect.set(handleTopLeft.centerX(), handleTopLeft.centerY(), handleBottomRight.centerX(), handleBottomRight.centerY());
            canvas.drawRect(selectionRect, dashPaint);

            canvas.drawCircle(handleTopLeft.centerX(), handleTopLeft.centerY(), handleRadius, handlePaint);
            canvas.drawCircle(handleTopRight.centerX(), handleTopRight.centerY(), handleRadius, handlePaint);
            canvas.drawCircle(handleBottomLeft.centerX(), handleBottomLeft.centerY(), handleRadius, handlePaint);
            canvas.drawCircle(handleBottomRight.centerX(), handleBottomRight.centerY(), handleRadius, handlePaint);
        }

        // Shrinks the longer side about the centre so the control is drawn square. A 40 x 20 field
        // gets an offset of 10, which leaves a 20 x 20 square centred in the same area.
        if (bounds.width() > this.bounds.height()) {
            float offset = (bounds.width() - bounds.height()) / 2f;
            bounds.left += offset;
            bounds.right -= offset;
        } else {
            float offset = (bounds.height() - bounds.width()) / 2f;
            bounds.top += offset;
            bounds.bottom -= offset;
        }
        // The border width scales with zoom, like the rectangle.
        borderPaint.setStrokeWidth(scale * borderWidth);

        // Only the circle style gets a round outline. Every other style, including a null one,
        // gets a square frame.
        if (checkStyle != null && checkStyle == KMPDFWidget.PSOCheckStyle.PSO_CK_Circle) {
            canvas.drawOval(bounds, backgroundPaint);
            canvas.drawOval(bounds, borderPaint);
        } else {
            canvas.drawRect(bounds, backgroundPaint);
            canvas.drawRect(bounds, borderPaint);
        }

        // A mark is drawn only when the field is checked and has a check style. The mark sits
        // inside a margin of one sixth of the side: a 36 px square gives a 24 px check area and a
        // 3 px stroke for the stroked marks.
        if (checkStyle != null && widget.isChecked()) {
            float margin = bounds.width() / 6;
            checkRect.set(bounds.left + margin, bounds.top + margin, bounds.right - margin, bounds.bottom - margin);
            switch (checkStyle) {
                case PSO_CK_Check:
                    checkStrokePaint.setStrokeWidth(checkRect.width() / 8);
                    checkPath.reset();
                    // The tick starts 2/9 of the side above the bottom-left corner, goes down to
                    // the bottom edge 2/9 in from the left, then rises to the top-right. For a 36
                    // px side, 2/9 of the side is 8 px.
                    checkPath.moveTo(checkRect.left, checkRect.bottom - bounds.width() * 2 / 9);
                    checkPath.lineTo(checkRect.left + bounds.width() * 2 / 9, checkRect.bottom);
                    checkPath.lineTo(checkRect.right, checkRect.top);
                    canvas.drawPath(checkPath, checkStrokePaint);
                    break;
                case PSO_CK_Cross:
                    checkStrokePaint.setStrokeWidth(checkRect.width() / 8);
                    canvas.drawLine(checkRect.left, checkRect.bottom, checkRect.right, checkRect.top, checkStrokePaint);
                    canvas.drawLine(checkRect.left, checkRect.top, checkRect.right, checkRect.bottom, checkStrokePaint);
                    break;
                case PSO_CK_Circle:
                    canvas.drawOval(checkRect, checkPaint);
                    break;
                case PSO_CK_Square:
                    canvas.drawRect(checkRect, checkPaint);
                    break;
                case PSO_CK_Diamond:
                    checkPath.reset();
                    checkPath.moveTo(checkRect.centerX(), checkRect.top);
                    checkPath.lineTo(checkRect.right, checkRect.centerY());
                    checkPath.lineTo(checkRect.centerX(), checkRect.bottom);
                    checkPath.lineTo(checkRect.left, checkRect.centerY());
                    canvas.drawPath(checkPath, checkPaint);
                    break;
            }
        }
    }

    @Override
    public synchronized void onAttached() {
        // Without a reader, a page view or a non-empty crop size there is nothing to convert
        // against, so the previous values stay.
        if (reader == null || pageView == null) {
            return;
        }
        RectF rect = reader.getPageCropRect(pageView.getPageNum());
        if (rect.isEmpty()) {
            return;
        }
        widgetRect.set(pdfPage.convertRectFromPage(reader.isCropMode(), rect.width(), rect.height(), widget.getRect()));

        // A zero colour means none. The border and background become fully transparent through
        // their alpha, while the check mark falls back to black so a checked field stays visible.
        int color = widget.getWidgetBorderRGBColor();
        if (color != 0) {
            borderPaint.setColor(color);
        } else {
            borderPaint.setAlpha(0);
        }
        borderWidth = widget.getBorderWidth();

        color = widget.getWidgetBgRGBColor();
        if (color != 0) {
            backgroundPaint.setColor(color);
        } else {
            backgroundPaint.setAlpha(0);
        }

        color = widget.getWidgetCheckColor();
        if (color != 0) {
            checkPaint.setColor(color);
            checkStrokePaint.setColor(color);
        } else {
            checkPaint.setColor(Color.BLACK);
            checkStrokePaint.setColor(Color.BLACK);
        }

        // rotation is the page rotation minus the appearance rotation, wrapped into 0-359. Without
        // an appearance the two are equal and the result is 0. Example: with page 90 and
        // appearance 270, 90 < 270, so the result is 450 - 270 = 180.
        int pageRotation = pdfPage.getRotation();
        int apRotation = pageRotation;
        if (widget.hasAp()) apRotation = widget.getApRotation();

        if (pageRotation >= apRotation) {
            this.rotation = pageRotation - apRotation;
        } else {
            pageRotation += 360;
            this.rotation = pageRotation - apRotation;
        }
        this.rotation %= 360;
        checkStyle = widget.getWidgetCheckStyle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw screen deltas are divided by the page zoom so that moves land in the unscaled
        // coordinates of widgetRect. A 30 px finger move at scale 1.5 moves the rectangle by 20.
        float scale = pageView != null ? pageView.getScaleValue() : 1f;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A gesture starts only inside the expanded area from the last selected draw; a
                // touch elsewhere returns false. Any pending sync is cancelled so that it cannot
                // overwrite the rectangle being dragged.
                if (expandedRect != null && expandedRect.contains(event.getX(), event.getY())) {
                    dragMode = AnnotationDragHelper.getDragMode(
                            event.getX(), event.getY(),
                            handleTopLeft, handleTopRight,
                            handleBottomLeft, handleBottomRight);
                    downX = event.getRawX();
                    downY = event.getRawY();
                    showContextMenu(reader);
                    if (reader != null) reader.cancelTask(renderTask);
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = (event.getRawX() - downX) / scale;
                float deltaY = (event.getRawY() - downY) / scale;
                if (widget != null) AnnotationDragHelper.moveAnnotation(widget, widgetRect, dragMode, deltaX, deltaY, scale);
                // The reference point moves with each event, so every delta is incremental.
                downX = event.getRawX();
                downY = event.getRawY();
                if (pageView != null) pageView.invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // On release, the new rectangle is written back to the widget through the sync
                // task and the context menu is shown at the final position.
                scheduleRectSync();
                showContextMenuAt(reader, pageView, widgetRect);
                return true;
            // Other actions, such as cancel, are still consumed.
            default:
                return true;
        }
        return false;
    }

    @Override
    public boolean hitTest(float x, float y) {
        if (widgetRect == null || !widgetRect.contains(x, y)) {
            return false;
        }
        if (!canEdit()) {
            return false;
        }
        // In annotation-adding mode with a radio-button field focused, the tap selects or
        // deselects the widget for editing instead of toggling it.
        if (widget != null && reader != null && reader instanceof KMPDFReaderView) {
            KMPDFReaderView r = (KMPDFReaderView) reader;
            if (r.getTouchMode() == KMPDFReaderView.TouchMode.ADD_ANNOT &&
                    r.getCurrentFocusedType() == widget.getType() &&
                    r.getCurrentFocusedFormType() == widget.getWidgetType()) {
                return handleSelectionTouch(x, y);
            }
        }
        // Otherwise the tap flips the checked state, rebuilds the appearance and reloads the
        // fields through onAttached before redrawing. The tap is consumed even when the widget is
        // missing or not valid.
        if (widget != null && widget.isValid() && pageView != null) {
            widget.setChecked(!widget.isChecked());
            widget.updateFormAp();
            onAttached();
            pageView.invalidate();
        }
        return true;
    }

    @Override
    public KMPDFRadiobuttonWidget getAnnotation() {
        return widget;
    }

    /**
     * These static getters give the sync task the view's reader, page view, page, widget rectangle
     * and widget. Several of them return the same field under different names.
     */
    public static ReaderView getReaderView(RadioButtonAnnotationView radioButtonAnnotationView) {
        return radioButtonAnnotationView.reader;
    }

    public static PageView getPageView(RadioButtonAnnotationView radioButtonAnnotationView) {
        return radioButtonAnnotationView.pageView;
    }

    public static KMPDFPage getPage(RadioButtonAnnotationView radioButtonAnnotationView) {
        return radioButtonAnnotationView.pdfPage;
    }

    public static RectF getWidgetRect(RadioButtonAnnotationView radioButtonAnnotationView) {
        return radioButtonAnnotationView.widgetRect;
    }

    public static KMPDFRadiobuttonWidget getWidgetOf(RadioButtonAnnotationView radioButtonAnnotationView) {
        return radioButtonAnnotationView.widget;
    }

    public static PageView getPageViewForRect(RadioButtonAnnotationView radioButtonAnnotationView) {
        return radioButtonAnnotationView.pageView;
    }

    public static ReaderView getReaderViewForRect(RadioButtonAnnotationView radioButtonAnnotationView) {
        return radioButtonAnnotationView.reader;
    }

    public static ReaderView getReaderViewForRotate(RadioButtonAnnotationView radioButtonAnnotationView) {
        return radioButtonAnnotationView.reader;
    }

    public static KMPDFPage getPageForConvert(RadioButtonAnnotationView radioButtonAnnotationView) {
        return radioButtonAnnotationView.pdfPage;
    }
}
