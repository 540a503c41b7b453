/*
 * Lets a user drag a rectangle on a PDF page view and adds a radio button form field there on
 * lift. attach() stores the reader and page views, reads the radio button style and prepares a red
 * stroke paint for the drag outline, and setPage() gives the target page. Touch-down fixes one
 * corner, moves past the threshold update the opposite corner and trigger redraws that run draw(),
 * and lift builds, styles, positions and registers the widget. startPoint, endPoint, rect and
 * dragged are the state shared between touch handling and drawing.
 */
package pellero;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.briribex.kmpdfkit.annotation.form.KMPDFRadiobuttonWidget;
import com.briribex.kmpdfkit.annotation.form.KMPDFWidget;
import com.briribex.kmpdfkit.page.KMPDFPage;
import com.briribex.kmpdfkit.utils.KMMathUtils;
import com.briribex.kmpdfreader.reader.KMPDFPageView;
import com.briribex.kmpdfreader.reader.KMPDFReaderView;

import annotation.tools.AnnotationTool;
import app.annotation.attr.ReaderAttributes;
import formstyle.RadioButtonStyle;

public class RadioButtonTool implements AnnotationTool {
    /**
     * Corner set on touch-down, in view pixels.
     */
    private PointF startPoint = new PointF();
    /**
     * Opposite corner, in view pixels, set only while a drag is active.
     */
    private PointF endPoint = new PointF();
    private Paint paint = new Paint();
    /**
     * Rewritten in full by draw() and by the lift handler before each use.
     */
    private RectF rect = new RectF();
    /**
     * Marks an active drag; both draw() and widget creation depend on it.
     */
    private boolean dragged = false;
    public ReaderAttributes readerAttribute;
    public RadioButtonStyle style;
    public KMPDFPageView pageView;
    public KMPDFPage page;
    public KMPDFReaderView readerView;


    @Override
    public void attach(KMPDFReaderView readerView, KMPDFPageView pageView) {
        this.readerView = readerView;
        this.pageView = pageView;
        readerAttribute = readerView.getReaderAttribute();
        style = readerAttribute.getAnnotationAttrs().getPolygonAttrs();

        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setColor(Color.RED);
        paint.setStrokeWidth(5);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // No page from setPage() means nowhere to add a widget, so the event is not consumed.
        if (readerView == null || pageView == null || page == null) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startPoint.set(event.getX(), event.getY());
                // Resetting here makes each new touch start a fresh rectangle rather than
                // continuing an old drag.
                dragged = false;
                break;

            case MotionEvent.ACTION_MOVE:
                // A drag begins only when x and y each move more than 10 pixels from the start:
                // (100,100) to (112,104) does not qualify because y moved 4. After that every move
                // is tracked.
                if (dragged || (Math.abs(event.getX() - startPoint.x) > 10 && Math.abs(event.getY() - startPoint.y) > 10)) {
                    endPoint.set(event.getX(), event.getY());
                    dragged = true;
                    pageView.invalidate();
                }
                break;

            case MotionEvent.ACTION_UP:
                // The bounds come from the drag points, as draw() may not have run since the last
                // move.
                if (dragged) {
                    // Cleared before the checks below, so the outline stops drawing whether or not
                    // a widget results.
                    dragged = false;
                    RectF cropRect = readerView.getPageCropRect(pageView.getPageNum());
                    // Without a crop size the rectangle cannot be converted, so the drag is
                    // discarded.
                    if (cropRect.isEmpty()) {
                        return false;
                    }
                    // A null or invalid widget skips creation and ends in the false return.
                    KMPDFRadiobuttonWidget radiobuttonWidget = (KMPDFRadiobuttonWidget) page.addFormWidget(KMPDFWidget.PSOWidgetType.PSO_Widget_RadioButton);
                    if (radiobuttonWidget != null && radiobuttonWidget.isValid()) {
                        // Applies the configured style; the fallback is a checked circle mark in
                        // red on a white field with a solid black border of width 10.
                        if (style != null) {
                            radiobuttonWidget.setChecked(style.isChecked());
                            radiobuttonWidget.setWidgetCheckStyle(style.getCheckStyle());
                            radiobuttonWidget.setWidgetBorderStyle(style.getBorderStyle());
                            radiobuttonWidget.setWidgetBgRGBColor(style.getBgColor());
                            radiobuttonWidget.setWidgetBorderRGBColor(style.getBorderColor());
                            radiobuttonWidget.setWidgetCheckColor(style.getCheckColor());
                            radiobuttonWidget.setBorderWidth(style.getBorderWidth());
                        } else {
                            radiobuttonWidget.setChecked(true);
                            radiobuttonWidget.setWidgetCheckStyle(KMPDFWidget.PSOCheckStyle.PSO_CK_Circle);
                            radiobuttonWidget.setWidgetBorderStyle(KMPDFWidget.PSOBorderStyle.PSO_BS_Solid);
                            radiobuttonWidget.setWidgetBgRGBColor(Color.WHITE);
                            radiobuttonWidget.setWidgetBorderRGBColor(Color.BLACK);
                            radiobuttonWidget.setWidgetCheckColor(Color.RED);
                            radiobuttonWidget.setBorderWidth(10.0f);
                        }
                        // The field name comes from the current time in milliseconds.
                        radiobuttonWidget.setFieldName(String.format("KMPDFKit-%d", System.currentTimeMillis()));
                        RectF pdfRect = new RectF();
                        // Takes the minimum and maximum of each axis, so a drag from (300,220) to
                        // (260,180) gives left 260, top 180, right 300, bottom 220.
                        rect.set(Math.min(startPoint.x, endPoint.x), Math.min(startPoint.y, endPoint.y),
                                Math.max(startPoint.x, endPoint.x), Math.max(startPoint.y, endPoint.y));
                        // Undoes the view zoom: a scale value of 4 passes a factor of 0.25.
                        KMMathUtils.scaleRectF(rect, pdfRect, 1.0f / pageView.getScaleValue());
                        // Convert the view-space rectangle into page coordinates
                        pdfRect.set(page.convertRectToPage(readerView.isCropMode(), cropRect.width(), cropRect.height(), pdfRect));
                        radiobuttonWidget.setRect(pdfRect);
                        // Rebuilds the appearance once style and rectangle are both in place.
                        radiobuttonWidget.updateFormAp();
                        pageView.addAnnotation(radiobuttonWidget, true);
                        // Only a created widget makes lift report the event as consumed.
                        return true;
                    }
                }

                return false;
        }
        // Down, move and any unlisted action are reported as consumed.
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        if (!dragged) {
            return;
        }
        if (startPoint.x < endPoint.x) {
            rect.left = startPoint.x;
            rect.right = endPoint.x;
        } else {
            rect.left = endPoint.x;
            rect.right = startPoint.x;
        }
        if (startPoint.y < endPoint.y) {
            rect.top = startPoint.y;
            rect.bottom = endPoint.y;
        } else {
            rect.top = endPoint.y;
            rect.bottom = startPoint.y;
        }

        canvas.drawRect(rect, paint);
    }

    @Override
    public void setPage(KMPDFPage page) {
        this.page = page;
    }
}
