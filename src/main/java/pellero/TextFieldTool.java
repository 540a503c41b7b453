/*
 * Builds a text form field from a rectangle the user drags on a PDF page view. attach() keeps the
 * reader and page views, reads the text field style and configures the red stroke used to preview
 * the drag; setPage() names the target page. Touch-down records the anchor, qualifying moves
 * update the far corner and redraw via draw(), and lift creates the field, sets its font, colours,
 * alignment and border, converts the rectangle to page coordinates and adds it. The point fields,
 * rect and dragged carry state from touch handling to drawing and creation.
 */
package pellero;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.briribex.kmpdfkit.annotation.KMTextAlignment;
import com.briribex.kmpdfkit.annotation.form.KMPDFTextWidget;
import com.briribex.kmpdfkit.annotation.form.KMPDFWidget;
import com.briribex.kmpdfkit.page.KMPDFPage;
import com.briribex.kmpdfkit.utils.KMMathUtils;
import com.briribex.kmpdfreader.reader.KMPDFPageView;
import com.briribex.kmpdfreader.reader.KMPDFReaderView;

import annotation.tools.AnnotationTool;
import app.annotation.attr.ReaderAttributes;
import formstyle.TextFieldStyle;

public class TextFieldTool implements AnnotationTool {

    /**
     * Anchor corner from touch-down, in view pixels.
     */
    private PointF startPoint = new PointF();
    /**
     * Far corner in view pixels, updated only during an active drag.
     */
    private PointF endPoint = new PointF();
    private Paint paint = new Paint();
    /**
     * Recomputed in full by draw() and by the lift handler.
     */
    private RectF rect = new RectF();
    /**
     * Tracks an active drag; drawing and field creation both check it.
     */
    private boolean dragged = false;
    public ReaderAttributes readerAttribute;
    public TextFieldStyle style;
    public KMPDFPageView pageView;
    public KMPDFPage page;
    public KMPDFReaderView readerView;

    @Override
    public void attach(KMPDFReaderView readerView, KMPDFPageView pageView) {
        this.readerView = readerView;
        this.pageView = pageView;
        readerAttribute = readerView.getReaderAttribute();
        style = readerAttribute.getAnnotationAttrs().getArrowAttrs();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setColor(Color.RED);
        paint.setStrokeWidth(5);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a page there is nothing to add the field to, so the event is not consumed.
        if (readerView == null || pageView == null || page == null) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startPoint.set(event.getX(), event.getY());
                // Resetting on each touch-down keeps one touch's drag from carrying into the next.
                dragged = false;
                break;

            case MotionEvent.ACTION_MOVE:
                // A drag needs more than 10 pixels on both axes: from (40,40), a move to (80,45)
                // is ignored because y moved 5. Later moves are always tracked.
                if (dragged || (Math.abs(event.getX() - startPoint.x) > 10 && Math.abs(event.getY() - startPoint.y) > 10)) {
                    endPoint.set(event.getX(), event.getY());
                    dragged = true;
                    pageView.invalidate();
                }
                break;

            case MotionEvent.ACTION_UP:
                // The widget's bounds come from the drag points, as draw() may not have run since
                // the last move.
                if (dragged) {
                    // Cleared before the early exits, so the preview outline stops whatever
                    // follows.
                    dragged = false;
                    RectF cropRect = readerView.getPageCropRect(pageView.getPageNum());
                    // An empty crop rectangle leaves no size for the conversion, so the drag is
                    // dropped.
                    if (cropRect.isEmpty()) {
                        return false;
                    }
                    // A null or invalid widget falls through to the false return.
                    KMPDFTextWidget textWidget = (KMPDFTextWidget) page.addFormWidget(KMPDFWidget.PSOWidgetType.PSO_Widget_TextField);
                    if (textWidget != null && textWidget.isValid()) {
                        if (style != null) {
                            textWidget.setFontName(style.getFontName());
                            textWidget.setFontSize(style.getFontSize());
                            textWidget.setMultiLine(style.isMultiLine());
                            textWidget.setFontRGBColor(style.getFontColor());
                            textWidget.setWidgetBgRGBColor(style.getBgColor());
                            textWidget.setWidgetBorderRGBColor(style.getBorderColor());
                            textWidget.setJustification(style.getAlignment());
                            // The style's special kind becomes a boolean: true only when it equals
                            // the date kind.
                            textWidget.setTextFieldSpecial(KMPDFTextWidget.PSOTextFiledSpecial.PSO_TextField_Date == style.getTextFieldSpecial());
                            textWidget.setBorderWidth(style.getBorderWidth());
                            textWidget.setWidgetBorderStyle(style.getBorderStyle());

                        } else {
                            // Fallback: single-line left-aligned Helvetica at size 10, black text
                            // on white, with a solid black border of width 1.
                            textWidget.setFontName("Helvetica");
                            textWidget.setFontSize(10f);
                            textWidget.setMultiLine(false);
                            textWidget.setFontRGBColor(Color.BLACK);
                            textWidget.setWidgetBgRGBColor(Color.WHITE);
                            textWidget.setWidgetBorderRGBColor(Color.BLACK);
                            textWidget.setJustification(KMTextAlignment.ALIGNMENT_LEFT);
                            textWidget.setTextFieldSpecial(false);
                            textWidget.setBorderWidth(1);
                            textWidget.setWidgetBorderStyle(KMPDFWidget.PSOBorderStyle.PSO_BS_Solid);
                        }
                        // The field name uses the current time in milliseconds.
                        textWidget.setFieldName(String.format("KMPDFKit-%d", System.currentTimeMillis()));
                        RectF pdfRect = new RectF();
                        // Orders the corners so any drag direction works: (150,90) to (70,60)
                        // gives left 70, top 60, right 150, bottom 90.
                        rect.set(Math.min(startPoint.x, endPoint.x), Math.min(startPoint.y, endPoint.y),
                                Math.max(startPoint.x, endPoint.x), Math.max(startPoint.y, endPoint.y));
                        // Removes the view zoom: scale value 2 passes 0.5, so a 200-pixel-wide
                        // drag becomes 100 units before conversion.
                        KMMathUtils.scaleRectF(rect, pdfRect, 1.0f / pageView.getScaleValue());
                        // Convert the view-space rectangle into page coordinates
                        pdfRect.set(page.convertRectToPage(readerView.isCropMode(), cropRect.width(), cropRect.height(), pdfRect));
                        textWidget.setRect(pdfRect);
                        // Regenerates the appearance after font, colours and bounds are all set.
                        textWidget.updateFormAp();
                        pageView.addAnnotation(textWidget, true);
                        // The only lift outcome reported as consumed.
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
