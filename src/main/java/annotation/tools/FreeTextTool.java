/*
 * Creates a free-text annotation where a touch is lifted and opens it straight away in the page
 * view's editor. attach must run first to bind the reader, page view and free-text settings, and
 * setPage supplies the page the annotation goes on. Until all three are set, onTouchEvent ignores
 * events. The new annotation takes its alignment, text attributes and alpha from the settings, is
 * placed at the lift point in page coordinates, and is then added to the page view and put into
 * editing.
 */
package annotation.tools;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;

import app.annotation.attr.FreeTextAttributes;
import app.annotation.attr.ReaderAttributes;

import com.briribex.kmpdfkit.annotation.KMPDFAnnotation;
import com.briribex.kmpdfkit.annotation.KMPDFFreetextAnnotation;
import com.briribex.kmpdfkit.annotation.KMTextAttribute;
import com.briribex.kmpdfkit.page.KMPDFPage;
import com.briribex.kmpdfkit.utils.KMMathUtils;
import com.briribex.kmpdfreader.proxy.FreeTextAnnotationProxy;
import com.briribex.kmpdfreader.reader.KMPDFPageView;
import com.briribex.kmpdfreader.reader.KMPDFReaderView;

public class FreeTextTool implements AnnotationTool {
    public KMPDFReaderView reader;
    public KMPDFPageView pageView;
    public KMPDFPage page;
    public ReaderAttributes readerAttribute;
    public FreeTextAttributes settings;

    @Override
    public void attach(KMPDFReaderView reader, KMPDFPageView pageView) {
        this.reader = reader;
        this.pageView = pageView;
        readerAttribute = reader.getReaderAttribute();
        settings = readerAttribute.getAnnotationAttrs().getFreeTextAttrs();
    }

    @Override
    public void setPage(KMPDFPage page) {
        this.page = page;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false here means no event is consumed until attach and setPage have both run.
        if (reader == null || pageView == null || page == null)
            return false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                KMPDFAnnotation annot = page.addAnnot(KMPDFAnnotation.Type.FREETEXT);
                final KMPDFFreetextAnnotation freeTextAnnot = (annot != null && annot.isValid()) ? (KMPDFFreetextAnnotation) annot : null;
                if (freeTextAnnot == null)
                    return false;

                freeTextAnnot.setContent("");
                freeTextAnnot.setFreetextAlignment(settings.getAlignment());
                KMTextAttribute attribute = settings.getTextAttribute();
                // Divides by the view zoom so the font size is stored in unzoomed units; for
                // example, a size of 24 at a scale of 2 becomes 12.
                attribute.setFontSize(attribute.getFontSize() / pageView.getScaleValue());
                freeTextAnnot.setFreetextDa(attribute);
                freeTextAnnot.setAlpha(settings.getAlpha());
                float x = event.getX();
                float y = event.getY();
                float width = x;
                float height = y;
                // Both corners are the lift point, so the rect starts with no width or height and
                // only marks where the text box begins.
                RectF rect = new RectF(x, y, width, height);
                RectF pageRect;
                float scaledUi2Pdf = 1.0f / pageView.getScaleValue();
                // Maps the view-pixel point to unzoomed units before the page conversion below,
                // which is sized by the page's crop rect.
                KMMathUtils.scaleRectF(rect, rect, scaledUi2Pdf);
                {
                    pageRect = reader.getPageCropRect(pageView.getPageNum());
                    if (pageRect.isEmpty())
                        return false;
                    RectF pageCropRectCrop = page.convertRectToPage(reader.isCropMode(), pageRect.width(), pageRect.height(), rect);
                    rect.set(pageCropRectCrop);
                }
                freeTextAnnot.setRect(rect);
                // The cast relies on addAnnotation returning a FreeTextAnnotationProxy for a
                // free-text annotation.
                FreeTextAnnotationProxy annotProxy = (FreeTextAnnotationProxy) pageView.addAnnotation(freeTextAnnot, false);
                pageView.startEditing((FreeTextAnnotationProxy) annotProxy);
                break;
        }
        // DOWN and MOVE also reach here and return true, so the tool keeps receiving the gesture
        // up to UP.
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
    }
}
