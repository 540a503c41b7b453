/*
 * Lets the user drag out a rectangle and turns it into a link annotation on release. DOWN records
 * the start point. MOVE starts a preview once both axes pass 10 px and then follows the finger. UP
 * converts the dragged rectangle to page coordinates and creates the link. The start and end
 * points, the dragging flag and the rect field are shared by onTouchEvent and draw.
 */
package annotation.tools;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.briribex.kmpdfkit.annotation.KMPDFAnnotation;
import com.briribex.kmpdfkit.annotation.KMPDFLinkAnnotation;
import com.briribex.kmpdfkit.page.KMPDFPage;
import com.briribex.kmpdfkit.utils.KMMathUtils;
import com.briribex.kmpdfreader.reader.KMPDFPageView;
import com.briribex.kmpdfreader.reader.KMPDFReaderView;

public class LinkTool implements AnnotationTool {

    public KMPDFReaderView reader;
    public KMPDFPageView pageView;
    public KMPDFPage page;
    private Paint paint = new Paint();
    private PointF startPoint = new PointF();
    private PointF endPoint = new PointF();
    private boolean dragging = false;
    /**
     * Reused for the preview rectangle and for the link's bounds on UP. It is always set with left
     * ≤ right and top ≤ bottom, whichever way the drag went.
     */
    private RectF rect = new RectF();

    @Override
    public void attach(KMPDFReaderView reader, KMPDFPageView pageView) {
        this.reader = reader;
        this.pageView = pageView;
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // Fill paint for the drag preview drawn in draw.
        paint.setColor(Color.parseColor("#1E0071EE"));
    }

    @Override
    public void setPage(KMPDFPage page) {
        this.page = page;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (reader == null || pageView == null || page == null)
            return false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startPoint.set(event.getX(), event.getY());
                break;
            // CANCEL drops the preview and redraws the page view so the preview disappears; no
            // link is made.
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                pageView.invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                float upDist = event.getX() - startPoint.x;
                float rightDist = event.getY() - startPoint.y;
                // Both axes must exceed 10 px, so smaller drags and taps create no link; once
                // started, every move is followed.
                if (dragging || (Math.abs(upDist) > 10 && Math.abs(rightDist) > 10)) {
                    endPoint.set(event.getX(), event.getY());
                    dragging = true;
                    pageView.invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Returns false with no link when the gesture never became a drag.
                if (dragging) {
                    dragging = false;
                    RectF pageRect = reader.getPageCropRect(pageView.getPageNum());
                    if (pageRect.isEmpty())
                        return false;
                    final KMPDFAnnotation annot = page.addAnnot(KMPDFAnnotation.Type.LINK);
                    final KMPDFLinkAnnotation linkAnnot = (annot != null && annot.isValid()) ? (KMPDFLinkAnnotation) annot : null;

                    if (linkAnnot == null)
                        return false;

                    RectF annotRect = new RectF();
                    float scaledUi2Pdf = 1.0f / pageView.getScaleValue();
                    // rect is filled from the drag points here, so the link covers the dragged area
                    // in view pixels. It is scaled to unzoomed units here, before page conversion.
                    rect.set(Math.min(startPoint.x, endPoint.x), Math.min(startPoint.y, endPoint.y),
                            Math.max(startPoint.x, endPoint.x), Math.max(startPoint.y, endPoint.y));
                    // Example: at zoom 2, a drag from (300,400) to (100,500) gives rect
                    // (100,400)-(300,500) and annotRect (50,200)-(150,250) before the page
                    // conversion.
                    KMMathUtils.scaleRectF(rect, annotRect, scaledUi2Pdf);
                    annotRect.set(page.convertRectToPage(reader.isCropMode(), pageRect.width(), pageRect.height(), annotRect));
                    linkAnnot.setRect(annotRect);

                    // Called only after the rect is set, so an override sees the link's final
                    // bounds.
                    onLinkCreated(linkAnnot);
                    return true;
                }
                return false;
        }
        // DOWN and MOVE return true here, so the rest of the gesture keeps coming to this tool.
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        if (!dragging)
            return;
        rect.set(
                Math.min(startPoint.x, endPoint.x),
                Math.min(startPoint.y, endPoint.y),
                Math.max(startPoint.x, endPoint.x),
                Math.max(startPoint.y, endPoint.y)
        );
        canvas.drawRect(rect, paint);
    }

    /**
     * Does nothing here; subclasses can override it to act on each new link.
     */
    public void onLinkCreated(KMPDFLinkAnnotation link) {
    }
}
