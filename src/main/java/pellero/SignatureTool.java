/*
 * Turns a rectangle dragged on a PDF page view into a signature form field. attach() stores the
 * views, reads the signature style and sets up the red outline paint, while setPage() gives the
 * page that will hold the field. During a touch, the start point is kept from touch-down, the end
 * point follows the finger after the drag threshold and draw() outlines the pair; on lift the
 * field is created with border settings only, placed in page coordinates and added to the page
 * view.
 */
package pellero;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.briribex.kmpdfkit.annotation.form.KMPDFSignatureWidget;
import com.briribex.kmpdfkit.annotation.form.KMPDFWidget;
import com.briribex.kmpdfkit.page.KMPDFPage;
import com.briribex.kmpdfkit.utils.KMMathUtils;
import com.briribex.kmpdfreader.reader.KMPDFPageView;
import com.briribex.kmpdfreader.reader.KMPDFReaderView;

import annotation.tools.AnnotationTool;
import app.annotation.attr.ReaderAttributes;
import formstyle.SignatureStyle;

public class SignatureTool implements AnnotationTool {
    public ReaderAttributes readerAttribute;
    /**
     * Touch-down corner in view pixels.
     */
    private PointF startPoint = new PointF();
    /**
     * Drag corner in view pixels, tracked only after the drag starts.
     */
    private PointF endPoint = new PointF();
    private Paint paint = new Paint();
    /**
     * Filled by draw() for the outline and again on lift for the field bounds.
     */
    private RectF rect = new RectF();
    /**
     * Set by the first qualifying move, cleared on down and lift; drawing and creation both need
     * it.
     */
    private boolean dragged = false;
    public SignatureStyle style;
    public KMPDFPageView pageView;
    public KMPDFPage page;
    public KMPDFReaderView readerView;


    @Override
    public void attach(KMPDFReaderView readerView, KMPDFPageView pageView) {
        this.readerView = readerView;
        this.pageView = pageView;
        readerAttribute = readerView.getReaderAttribute();
        style = readerAttribute.getAnnotationAttrs().getPencilAttrs();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setColor(Color.RED);
        paint.setStrokeWidth(5);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A missing page leaves nowhere to add the field, so the event is not consumed.
        if (readerView == null || pageView == null || page == null) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startPoint.set(event.getX(), event.getY());
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Each axis must move more than 10 pixels: from (50,50), a move to (70,58) is
                // ignored because y moved 8. Once dragging, every move counts.
                if (dragged || (Math.abs(event.getX() - startPoint.x) > 10 && Math.abs(event.getY() - startPoint.y) > 10)) {
                    endPoint.set(event.getX(), event.getY());
                    dragged = true;
                    pageView.invalidate();
                }
                break;

            case MotionEvent.ACTION_UP:
                // Bounds come from the drag points, as draw() may not have run since the last move.
                if (dragged) {
                    // Cleared first so the outline disappears even if creation fails below.
                    dragged = false;
                    RectF cropRect = readerView.getPageCropRect(pageView.getPageNum());
                    // An empty crop rectangle stops creation, since the conversion needs its size.
                    if (cropRect.isEmpty()) {
                        return false;
                    }
                    // A null or invalid widget leads to the false return.
                    KMPDFSignatureWidget signatureWidget = (KMPDFSignatureWidget) page.addFormWidget(KMPDFWidget.PSOWidgetType.PSO_Widget_SignatureFields);
                    if (signatureWidget != null && signatureWidget.isValid()) {
                        // Only border style, colour and width are set for this field type.
                        if (style != null) {
                            signatureWidget.setWidgetBorderStyle(style.getBorderStyle());
                            signatureWidget.setWidgetBorderRGBColor(style.getBorderColor());
                            signatureWidget.setBorderWidth(style.getBorderWidth());
                        } else {
                            signatureWidget.setWidgetBorderStyle(KMPDFWidget.PSOBorderStyle.PSO_BS_Solid);
                            signatureWidget.setWidgetBorderRGBColor(Color.BLACK);
                            signatureWidget.setBorderWidth(1);
                        }
                        // Names the field from the current time in milliseconds.
                        signatureWidget.setFieldName(String.format("KMPDFKit-%d", System.currentTimeMillis()));
                        RectF pdfRect = new RectF();
                        // Orders the corners: a drag from (90,400) to (30,320) gives left 30, top
                        // 320, right 90, bottom 400.
                        rect.set(Math.min(startPoint.x, endPoint.x), Math.min(startPoint.y, endPoint.y),
                                Math.max(startPoint.x, endPoint.x), Math.max(startPoint.y, endPoint.y));
                        // Removes the zoom factor: at scale value 1.5 the factor is about 0.667.
                        KMMathUtils.scaleRectF(rect, pdfRect, 1.0f / pageView.getScaleValue());
                        // Convert the view-space rectangle into page coordinates
                        pdfRect.set(page.convertRectToPage(readerView.isCropMode(), cropRect.width(), cropRect.height(), pdfRect));
                        signatureWidget.setRect(pdfRect);
                        signatureWidget.updateFormAp();
                        pageView.addAnnotation(signatureWidget, true);
                        // Lift counts as consumed only when the field was added.
                        return true;
                    }
                }
                return false;
        }


        // Down, move and any unlisted action are consumed.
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
