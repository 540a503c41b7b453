/*
 * Lets a user drag out a rectangle on a PDF page view and turns it into a new checkbox form field.
 * attach() binds the reader and page views, loads the checkbox style and sets up the red outline
 * paint; setPage() supplies the page that will receive the widget. onTouchEvent() records the
 * start point on touch-down and tracks the end point once a drag starts, asking for redraws so
 * draw() can outline the rectangle. On lift it creates the widget, styles it, maps the rectangle
 * into page coordinates and adds it to the page view. The point, rect and dragged fields are
 * shared by the touch and draw paths.
 */
package pellero;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.briribex.kmpdfkit.annotation.form.KMPDFCheckboxWidget;
import com.briribex.kmpdfkit.annotation.form.KMPDFWidget;
import com.briribex.kmpdfkit.page.KMPDFPage;
import com.briribex.kmpdfkit.utils.KMMathUtils;
import com.briribex.kmpdfreader.reader.KMPDFPageView;
import com.briribex.kmpdfreader.reader.KMPDFReaderView;

import annotation.tools.AnnotationTool;
import app.annotation.attr.ReaderAttributes;
import formstyle.CheckBoxStyle;

public class CheckBoxTool implements AnnotationTool {

    /**
     * Touch-down position in view pixels; the fixed corner of the dragged rectangle.
     */
    private PointF startPoint = new PointF();
    /**
     * Latest drag position in view pixels, updated only after the drag has begun.
     */
    private PointF endPoint = new PointF();
    private Paint paint = new Paint();
    /**
     * Shared by draw() and the lift handler, each of which rewrites all four edges before use.
     */
    private RectF rect = new RectF();
    /**
     * True from the first move past the threshold until lift or cancel; it gates both outline
     * drawing and widget creation.
     */
    private boolean dragged = false;
    public ReaderAttributes readerAttribute;
    public CheckBoxStyle style;
    public KMPDFPageView pageView;
    public KMPDFPage page;
    public KMPDFReaderView readerView;


    @Override
    public void attach(KMPDFReaderView readerView, KMPDFPageView pageView) {
        this.readerView = readerView;
        this.pageView = pageView;
        readerAttribute = readerView.getReaderAttribute();
        style = readerAttribute.getAnnotationAttrs().getNoteAttrs();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setColor(Color.RED);
        paint.setStrokeWidth(5);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a page from setPage() no widget can be created, so the event is left unconsumed.
        if (readerView == null || pageView == null || page == null) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startPoint.set(event.getX(), event.getY());
                break;

            case MotionEvent.ACTION_CANCEL:
                dragged = false;
                pageView.invalidate();
                break;

            case MotionEvent.ACTION_MOVE:
                // Both axes must move more than 10 pixels before a drag starts: from a start of
                // (100,100), a move to (105,130) is ignored because x moved only 5. Once started,
                // every later move updates the end point whatever its distance.
                if (dragged || (Math.abs(event.getX() - startPoint.x) > 10 && Math.abs(event.getY() - startPoint.y) > 10)) {
                    endPoint.set(event.getX(), event.getY());
                    dragged = true;
                    // Requests a redraw so draw() shows the new outline.
                    pageView.invalidate();
                }
                break;

            case MotionEvent.ACTION_UP:
                // The widget's bounds come from the drag points, as draw() may not have run since
                // the last move.
                if (dragged) {
                    // Cleared before any early return, so the outline stops being drawn even if no
                    // widget is created.
                    dragged = false;
                    RectF cropRect = readerView.getPageCropRect(pageView.getPageNum());
                    // An empty crop rectangle gives no page size for the conversion, so the drag
                    // is dropped and the event reported as unhandled.
                    if (cropRect.isEmpty()) {
                        return false;
                    }
                    // The result is cast to a checkbox widget; a null or invalid result falls
                    // through to the false return below.
                    KMPDFCheckboxWidget checkboxWidget = (KMPDFCheckboxWidget) page.addFormWidget(KMPDFWidget.PSOWidgetType.PSO_Widget_CheckBox);
                    if (checkboxWidget != null && checkboxWidget.isValid()) {
                        // Copies every appearance setting from the configured style; without one,
                        // a checked tick box with a black check and border on white, border width
                        // 10, is used.
                        if (style != null) {
                            checkboxWidget.setChecked(style.isChecked());
                            checkboxWidget.setCheckBoxStyle(style.getCheckBoxStyle());
                            checkboxWidget.setWidgetCheckStyle(style.getCheckStyle());
                            checkboxWidget.setWidgetBorderStyle(style.getBorderStyle());
                            checkboxWidget.setWidgetBgRGBColor(style.getBgColor());
                            checkboxWidget.setWidgetBorderRGBColor(style.getBorderColor());
                            checkboxWidget.setWidgetCheckColor(style.getCheckColor());
                            checkboxWidget.setBorderWidth(style.getBorderWidth());
                        } else {
                            //Set the properties of the checkBox
                            checkboxWidget.setChecked(true);
                            checkboxWidget.setCheckBoxStyle(KMPDFCheckboxWidget.PSOCheckboxStyle.PSO_CHECKBOX_TICK);
                            checkboxWidget.setWidgetCheckStyle(KMPDFWidget.PSOCheckStyle.PSO_CK_Check);
                            checkboxWidget.setWidgetBorderStyle(KMPDFWidget.PSOBorderStyle.PSO_BS_Solid);
                            checkboxWidget.setWidgetBgRGBColor(Color.WHITE);
                            checkboxWidget.setWidgetBorderRGBColor(Color.BLACK);
                            checkboxWidget.setWidgetCheckColor(Color.BLACK);
                            checkboxWidget.setBorderWidth(10.0f);
                        }
                        // The field name is built from the current time in milliseconds.
                        checkboxWidget.setFieldName(String.format("KMPDFKit-%d", System.currentTimeMillis()));
                        RectF pdfRect = new RectF();
                        // Orders the corners so the rectangle is valid whichever way the user
                        // dragged: a drag from (200,50) to (120,90) gives left 120, top 50, right
                        // 200, bottom 90.
                        rect.set(Math.min(startPoint.x, endPoint.x), Math.min(startPoint.y, endPoint.y),
                                Math.max(startPoint.x, endPoint.x), Math.max(startPoint.y, endPoint.y));
                        // Removes the page view's zoom before conversion: at scale value 2 the
                        // factor passed is 0.5.
                        KMMathUtils.scaleRectF(rect, pdfRect, 1.0f / pageView.getScaleValue());
                        // Convert the view-space rectangle into page coordinates
                        pdfRect.set(page.convertRectToPage(readerView.isCropMode(), cropRect.width(), cropRect.height(), pdfRect));
                        checkboxWidget.setRect(pdfRect);
                        // The appearance is rebuilt after the style and rectangle are set so that
                        // it reflects both.
                        checkboxWidget.updateFormAp();
                        pageView.addAnnotation(checkboxWidget, true);
                        // This is the only lift outcome reported as consumed; every other lift
                        // path returns false.
                        return true;
                    }
                }

                return false;
        }
        // Down, move, cancel and any action not listed are reported as consumed.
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
