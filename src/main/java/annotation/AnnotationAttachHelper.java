package annotation;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.briribex.kmpdfkit.annotation.KMPDFAnnotation;
import com.briribex.kmpdfkit.annotation.KMPDFTextAnnotation;
import com.briribex.kmpdfkit.page.KMPDFPage;
import com.briribex.kmpdfkit.utils.KMMathUtils;
import com.briribex.kmpdfreader.proxy.TextAnnotationProxy;
import com.briribex.kmpdfreader.reader.KMPDFPageView;
import com.briribex.kmpdfreader.reader.KMPDFReaderView;

import app.annotation.render.AnnotationRender;
import annotation.tools.AnnotationTool;

/**
 * Note tool: a tap places a text (note) annotation as a fixed-size icon centred on the point
 * where the finger lifts, adds it to the page view and hands its render to onAddTextAnnot.
 */
public class AnnotationAttachHelper implements AnnotationTool {

    public KMPDFReaderView readerView;
    public KMPDFPageView pageView;
    public KMPDFPage page;
    /** Icon side in view pixels; divided by the zoom so it keeps its size on screen. */
    private float size = 60.0f;

    @Override
    public void attach(KMPDFReaderView readerView, KMPDFPageView pageView) {
        this.readerView = readerView;
        this.pageView = pageView;
    }

    @Override
    public void setPage(KMPDFPage page) {
        this.page = page;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (readerView == null || pageView == null || page == null) {
            return false;
        }
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        KMPDFAnnotation annotation = page.addAnnot(KMPDFAnnotation.Type.TEXT);
        if (!(annotation instanceof KMPDFTextAnnotation) || !annotation.isValid()) {
            return false;
        }
        RectF rect = new RectF(event.getX() - size / 2, event.getY() - size / 2, event.getX() + size / 2, event.getY() + size / 2);
        KMMathUtils.scaleRectF(rect, rect, 1.0f / pageView.getScaleValue());
        RectF cropRect = readerView.getPageCropRect(pageView.getPageNum());
        if (cropRect.isEmpty()) {
            return false;
        }
        rect.set(page.convertRectToPage(readerView.isCropMode(), cropRect.width(), cropRect.height(), rect));
        annotation.setRect(rect);
        annotation.updateAp();
        AnnotationRender render = pageView.addAnnotation(annotation, false);
        onAddTextAnnot(render instanceof TextAnnotationProxy ? (TextAnnotationProxy) render : null);
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
    }

    /**
     * Called with the render of the note just placed (null if the page view gave none);
     * subclasses open the note editor.
     */
    public void onAddTextAnnot(TextAnnotationProxy textAnnotImpl) {
    }
}
