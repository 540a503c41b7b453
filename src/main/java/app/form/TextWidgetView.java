/*
 * Draws a text form field on a page and lets the user select, move and resize it. onAttached reads
 * the widget into fields: its rectangle converted to screen coordinates, border and background
 * colours, net text rotation, and font and text settings. draw paints from those fields only,
 * under the same object lock. During a drag, onTouchEvent moves screenRect through
 * AnnotationDragHelper. On release, scheduleUpdate writes the rectangle back to the widget in a
 * background task, regenerates its appearance and runs onAttached again. hitTest decides whether a
 * tap selects the field or starts text editing.
 */
package app.form;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.TextPaint;
import android.view.MotionEvent;

import util.AsyncRunner;
import util.DensityUtils;
import util.TextLayoutUtils;

import com.briribex.kmpdfkit.annotation.KMTextAlignment;
import com.briribex.kmpdfkit.annotation.KMTextAttribute;
import com.briribex.kmpdfkit.annotation.form.KMPDFTextWidget;
import com.briribex.kmpdfkit.page.KMPDFPage;
import com.briribex.kmpdfkit.utils.KMMathUtils;
import com.briribex.kmpdfreader.proxy.AnnotationDragHelper;
import com.briribex.kmpdfreader.reader.KMPDFPageView;
import com.briribex.kmpdfreader.reader.KMPDFReaderView;
import com.briribex.kmpdfreader.reader.PageView;
import com.briribex.kmpdfreader.reader.ReaderView;

import app.annotation.render.ContextMenuAnnotationRender;

/**
 * Text Form Annotation
 */
public class TextWidgetView extends ContextMenuAnnotationRender<KMPDFTextWidget> {

    private KMPDFTextWidget widget;

    /**
     * Drawing area, assigned in this class only by the two scaleRectF calls in draw.
     */
    private RectF bounds = new RectF();

    private Paint strokePaint;
    private Paint fillPaint;
    private float borderWidth;
    private int borderColor = Color.parseColor("#48B7F7");

    /**
     * Selection area grown by handleSize on every side; onTouchEvent tests touches against it. It
     * is refreshed only while the field is selected, so it keeps its last selected size.
     */
    private RectF outerRect = new RectF();
    private RectF tempRect = new RectF();
    private RectF topLeftHandle = new RectF();
    private RectF topRightHandle = new RectF();
    private RectF bottomLeftHandle = new RectF();
    private RectF bottomRightHandle = new RectF();
    private float strokeWidth;
    private float handleSize;
    private float handleRadius;
    private Paint dashedPaint;
    private Paint handlePaint;

    private RectF screenRect = new RectF();
    /**
     * Net angle of the text inside the field, kept in 0..359 by onAttached. That method can run
     * from the update task, while draw reads the value.
     */
    private volatile int rotation = 0;

    private Paint backgroundPaint;
    private TextPaint textPaint;

    // Text properties
    private KMTextAlignment alignment;
    private String fontName;
    private float fontSize;
    private boolean multiLine;
    private int fontColor;
    private String text;

    /**
     * Most recently submitted rectangle write-back; each new touch-down or release cancels it.
     */
    private AsyncRunner.Task2<Boolean> textUpdateTask;

    @Override
    public void attach(ReaderView reader, PageView pageView, KMPDFPage pdfPage, KMPDFTextWidget widget) {
        super.attach(reader, pageView, pdfPage, widget);
        this.widget = widget;

        fillPaint = new Paint();
        fillPaint.setColor(0x1E0071EE);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);

        backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setAntiAlias(true);

        textPaint = new TextPaint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);

        // The handle size and radius are in pixels taken from dp, so the handles keep the same
        // on-screen size at any zoom.
        strokeWidth = DensityUtils.dpToPx(reader.getContext(),1f);
        handleSize = DensityUtils.dpToPx(reader.getContext(),20);
        handleRadius = DensityUtils.dpToPx(reader.getContext(),4);

        dashedPaint = new Paint();
        dashedPaint.setAntiAlias(true);
        dashedPaint.setStyle(Paint.Style.STROKE);
        dashedPaint.setColor(borderColor);
        dashedPaint.setStrokeWidth(strokeWidth);
        // The dash pattern is 10 px drawn followed by 8 px gap.
        dashedPaint.setPathEffect(new DashPathEffect(new float[]{10, 8}, 0));

        handlePaint = new Paint();
        handlePaint.setAntiAlias(true);
        handlePaint.setColor(borderColor);
        handlePaint.setStyle(Paint.Style.FILL);
    }

    public void requestEdit() {
        if (pageView != null) {
            if (pageView instanceof KMPDFPageView) {
                ((KMPDFPageView) pageView).startEditing(this);
            }
        }
    }

    @Override
    public synchronized void draw(Context context, Canvas canvas, float scale_by_target) {
        // update drawing area
        KMMathUtils.scaleRectF(screenRect, bounds, scale_by_target);

        // draw annotation editting icons
        if (isSelected()) {

            // Example: with bounds (100,100,200,150) and handleSize 20, outerRect becomes
            // (80,80,220,170) and the top-left handle becomes (80,80,100,100).
            tempRect.set(bounds);

            // selected outer rect, used for touch hit testing
            outerRect.set(
                    tempRect.left - handleSize,
                    tempRect.top - handleSize,
                    tempRect.right + handleSize,
                    tempRect.bottom + handleSize
            );

            // draw selected ui
            tempRect.set(bounds);
            topLeftHandle.set(tempRect.left - handleSize, tempRect.top - handleSize, tempRect.left, tempRect.top);
            topRightHandle.set(tempRect.right, tempRect.top - handleSize, tempRect.right + handleSize, tempRect.top);
            bottomLeftHandle.set(tempRect.left - handleSize, tempRect.bottom, tempRect.left, tempRect.bottom + handleSize);
            bottomRightHandle.set(tempRect.right, tempRect.bottom, tempRect.right + handleSize, tempRect.bottom + handleSize);

            // 全部连起来绘制
            tempRect.set(topLeftHandle.centerX(), topLeftHandle.centerY(), bottomRightHandle.centerX(), bottomRightHandle.centerY());
            canvas.drawRect(tempRect, dashedPaint);

            canvas.drawCircle(topLeftHandle.centerX(), topLeftHandle.centerY(), handleRadius, handlePaint);
            canvas.drawCircle(topRightHandle.centerX(), topRightHandle.centerY(), handleRadius, handlePaint);
            canvas.drawCircle(bottomLeftHandle.centerX(), bottomLeftHandle.centerY(), handleRadius, handlePaint);
            canvas.drawCircle(bottomRightHandle.centerX(), bottomRightHandle.centerY(), handleRadius, handlePaint);
        }

        // update drawing area
        KMMathUtils.scaleRectF(screenRect, bounds, 1);

        canvas.save();
        canvas.scale(scale_by_target, scale_by_target);

        // draw form image/line/rect/button/text...
        canvas.drawRect(bounds, backgroundPaint);
        canvas.drawRect(bounds, strokePaint);
        canvas.drawRect(bounds, fillPaint);

        // Single-line text gets Float.MAX_VALUE, so it never wraps; the int cast below turns that
        // into Integer.MAX_VALUE. At 90 or 270 degrees the layout is turned sideways, so wrapping
        // uses the field's height instead of its width.
        float textAreaWidth = multiLine ?
                ((rotation == 90 || rotation == 270) ? Math.abs(bounds.height()) : Math.abs(bounds.width())) :
                Float.MAX_VALUE;

        // Any justification other than left, right or center keeps ALIGN_NORMAL.
        Layout.Alignment layoutAlignment = Layout.Alignment.ALIGN_NORMAL;
        switch (alignment) {
            case ALIGNMENT_LEFT: layoutAlignment = Layout.Alignment.ALIGN_NORMAL; break;
            case ALIGNMENT_RIGHT: layoutAlignment = Layout.Alignment.ALIGN_OPPOSITE; break;
            case ALIGNMENT_CENTER: layoutAlignment = Layout.Alignment.ALIGN_CENTER; break;
        }


        Layout layout = TextLayoutUtils.buildLayout(text, textPaint, (int) textAreaWidth, layoutAlignment, 1.0f, 0.0f, true);
        if (layout == null) {
            // The restore is needed because save has already run; returning without it would leave
            // the canvas scaled for later drawing.
            canvas.restore();
            return;
        }

        float textHeight = layout.getHeight();


        // common 兼容android8.0
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Both branches intersect the clip with bounds, so text that overflows the field is
            // cut off. The Region.Op overload is deprecated from API 26, which is why newer
            // releases use the plain call.
            canvas.clipRect(bounds);
        } else {
            canvas.clipRect(bounds, Region.Op.INTERSECT);
        }


        // 因为layout的宽不是画布的宽, 直接rotate需要手动align一下
        switch (rotation) {
            // The translate puts the layout's origin at the corner that becomes its top-left after
            // rotating. Single-line text is centred across the field instead. Example at 0
            // degrees: with bounds top 100, bottom 140 and textHeight 20, y = 120 - 10 = 110, so
            // the line spans 110..130.
            case 90:
                canvas.translate(multiLine ? bounds.right : bounds.centerX() + textHeight / 2.0f, bounds.top);
                break;
            case 180:
                canvas.translate(bounds.right, multiLine ? bounds.bottom : bounds.centerY() + textHeight / 2.0f);
                break;
            case 270:
                canvas.translate(multiLine ? bounds.left : bounds.centerX() - textHeight / 2.0f, bounds.bottom);
                break;
            default:
                canvas.translate(bounds.left, multiLine ? bounds.top : bounds.centerY() - textHeight / 2.0f);
                break;
        }

        // The rotation runs after the translate, so it turns the text about the chosen corner
        // rather than about the canvas origin.
        canvas.rotate(rotation);

        layout.draw(canvas);

        canvas.restore();
    }

    @Override
    public synchronized void onAttached() {
        // Each early return keeps the values from the previous call, so draw goes on using them.
        if (reader == null || pageView == null) {
            return;
        }
        RectF cropRect = reader.getPageCropRect(pageView.getPageNum());
        if (cropRect.isEmpty()) {
            return;
        }
        // The widget rectangle is in page space and is converted with the current crop size.
        // scheduleUpdate applies the reverse conversion.
        screenRect.set(pdfPage.convertRectFromPage(reader.isCropMode(), cropRect.width(), cropRect.height(), widget.getRect()));

        int strokeColor = widget.getWidgetBorderRGBColor();
        if (strokeColor != 0) {
            strokePaint.setColor(strokeColor);
        } else {
            // A colour of 0 means none: the paint is made fully transparent, while its width and
            // other settings stay as they were.
            strokePaint.setAlpha(0);
        }
        borderWidth = widget.getBorderWidth();
        strokePaint.setStrokeWidth(borderWidth);

        int bgColor = widget.getWidgetBgRGBColor();
        if (bgColor != 0) {
            backgroundPaint.setColor(bgColor);
        } else {
            backgroundPaint.setAlpha(0);
        }

        // page rotation
        int pageRotation = pdfPage.getRotation();
        // widget rotation in a page
        int widgetRotation = widget.hasAp() ? widget.getApRotation() : pageRotation;

        // Adding 360 keeps the difference from going negative. For example, page 90 and widget 270
        // give 450 - 270 = 180. The modulo keeps larger inputs within 0..359.
        if (pageRotation >= widgetRotation) {
            rotation = pageRotation - widgetRotation;
        } else {
            rotation = (pageRotation + 360) - widgetRotation;
        }
        rotation = rotation % 360;


        // text properties
        alignment = widget.getJustification();
        fontName = widget.getFontName();
        fontSize = widget.getFontSize();
        multiLine = widget.isMultiLine();
        fontColor = widget.getFontRGBColor();

        text = widget.getText();

        // set paint typeface, or the default one if none is found
        Typeface typeface = KMTextAttribute.KMFontNameHelper.getInnerTypeface(reader.getContext(),fontName);
        // If the font name does not resolve to a built-in typeface, Typeface.DEFAULT is used.
        typeface = typeface == null ? Typeface.DEFAULT : typeface;

        textPaint.setColor(fontColor);
        textPaint.setTypeface(typeface);
        textPaint.setTextSize(fontSize);
    }

    private AnnotationDragHelper.DragMode dragMode = AnnotationDragHelper.DragMode.TAP_RECT;
    private float lastTouchX, lastTouchY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a page view the scale falls back to 1, so raw pixel deltas are used unchanged.
        float scale_by_target = pageView != null ? pageView.getScaleValue() : 1;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The test uses the outerRect from the last selected draw, so touches on the
                // handles, which lie outside the field itself, still count.
                if (outerRect != null && outerRect.contains(event.getX(), event.getY())) {
                    dragMode = AnnotationDragHelper.getDragMode(event.getX(), event.getY(), topLeftHandle, topRightHandle, bottomLeftHandle, bottomRightHandle);
                    // Raw screen coordinates serve as the reference for move deltas. Because they
                    // do not depend on where the view is, each delta is measured from the last
                    // event.
                    lastTouchX = event.getRawX();
                    lastTouchY = event.getRawY();

                    showContextMenu(reader);

                    if (reader != null) {
                        // A write-back still pending from an earlier release is cancelled when a
                        // new drag starts.
                        reader.cancelTask(textUpdateTask);
                    }
                    return true;
                }
                // Returning false leaves a touch outside the area for other handlers.
                return false;
            case MotionEvent.ACTION_MOVE:
                // 在pdfPage坐标系下操作annotation
                float dx = (event.getRawX() - lastTouchX) / scale_by_target;
                float dy = (event.getRawY() - lastTouchY) / scale_by_target;

                if (widget != null) {
                    AnnotationDragHelper.moveAnnotation(widget, screenRect, dragMode, dx, dy, scale_by_target);
                }

                lastTouchX = event.getRawX();
                lastTouchY = event.getRawY();
                if (pageView != null) {
                    pageView.invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Only the release stores the new rectangle into the widget; moves update
                // screenRect alone.
                scheduleUpdate();
                showContextMenuAt(reader, pageView, screenRect);
                return true;
        }
        // Actions other than down, move and up are consumed as well.
        return true;
    }

    private void scheduleUpdate() {
        if (reader == null) {
            return;
        }
        // Only the newest release gets a queued task; an earlier one still waiting is cancelled.
        reader.cancelTask(textUpdateTask);

        textUpdateTask = new AsyncRunner.Task2<Boolean>() {
            @Override
            public Boolean doInBackground() {
                if (reader == null || pageView == null || pdfPage == null || screenRect == null || screenRect.isEmpty() || widget == null) {
                    return false;
                }
                RectF cropRect = reader.getPageCropRect(pageView.getPageNum());
                if (cropRect.isEmpty()) {
                    return false;
                }

                RectF pageRect = pdfPage.convertRectToPage(reader.isCropMode(), cropRect.width(), cropRect.height(), screenRect);
                // The && skips updateFormAp when setRect fails. onAttached then re-reads the
                // regenerated widget inside the task, and because it is synchronized it cannot
                // overlap with draw.
                if (widget.setRect(pageRect) && widget.updateFormAp()) {
                    onAttached();
                    return true;
                } else {
                    return false;
                }
            }
        };
        reader.submitTask(textUpdateTask);

    }


    private boolean handleTapInside(float docp_x, float docp_y) {
        if (screenRect != null && screenRect.contains(docp_x, docp_y)) {
            // If editing is not allowed, the method returns false and the current selection stays
            // as it was.
            if (!canEdit()) return false;

            setSelected(true);
            showContextMenuAt(reader, pageView, screenRect);
        } else {
            setSelected(false);
        }
        // The return value is the selection state after the tap: true for a tap inside, false for
        // one outside.
        return isSelected();
    }

    @Override
    public boolean hitTest(float docp_x, float docp_y) {
        if (screenRect != null && screenRect.contains(docp_x, docp_y)) {
            if (!canEdit()) return false;

            // 如果还是点到了自己,并且当前前的焦点跟widget类型对应时在touch事件中处理,否则再紧接着处理一次click事件
            if (widget != null && reader != null && reader instanceof KMPDFReaderView) {
                KMPDFReaderView mReader = (KMPDFReaderView) this.reader;
                if (mReader.getTouchMode() == KMPDFReaderView.TouchMode.ADD_ANNOT && mReader.getCurrentFocusedType() == widget.getType()
                        && mReader.getCurrentFocusedFormType() == widget.getWidgetType()) {
                    return handleTapInside(docp_x, docp_y);
                }
            }

            requestEdit();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public KMPDFTextWidget getAnnotation() {
        // Returns null until attach has run.
        return widget;
    }
}
