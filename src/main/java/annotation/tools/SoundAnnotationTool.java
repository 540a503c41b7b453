/*
 * Places a fixed-size sound annotation centred where the finger lifts. attach and setPage must
 * both have run first; until then every touch is refused with false. On ACTION_UP the annotation
 * is created on the page, given a square around the touch that is rescaled by the page view's zoom
 * and converted into page coordinates through the crop rect, and given a bitmap appearance before
 * it is handed to the page view. Every other action is consumed with true, so the gesture keeps
 * arriving until the lift.
 */
package annotation.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.briribex.kmpdfkit.annotation.KMPDFAnnotation;
import com.briribex.kmpdfkit.annotation.KMPDFSoundAnnotation;
import com.briribex.kmpdfkit.page.KMPDFPage;
import com.briribex.kmpdfkit.utils.KMMathUtils;
import com.briribex.kmpdfreader.R;
import com.briribex.kmpdfreader.reader.KMPDFPageView;
import com.briribex.kmpdfreader.reader.KMPDFReaderView;

import util.BitmapCropper;

public class SoundAnnotationTool implements AnnotationTool {

    public KMPDFReaderView readerView;
    public KMPDFPageView pageView;
    public KMPDFPage page;
    /**
     * Side length in screen pixels: the square is built from touch coordinates and only then
     * divided by the zoom, so it covers 80 px on screen at any scale, e.g. 40 unscaled units at
     * scale 2.
     */
    private float size = 80.0f;

    @Override
    public void attach(KMPDFReaderView readerView, KMPDFPageView pageView) {
        this.readerView = readerView;
        this.pageView = pageView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (readerView == null || pageView == null || page == null) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // The annotation exists on the page before its rectangle is known; a null or
                // invalid result ends handling with false.
                KMPDFSoundAnnotation summaryAnnotation = (KMPDFSoundAnnotation) page.addAnnot(KMPDFAnnotation.Type.SOUND);
                if (summaryAnnotation == null || !summaryAnnotation.isValid()) {
                    return false;
                }
                // Touch at (300, 500) gives (260, 460, 340, 540).
                RectF rect = new RectF(event.getX() - size / 2, event.getY() - size / 2, event.getX() + size / 2, event.getY() + size / 2);
                // Scaled in place; at scale 2 the example becomes (130, 230, 170, 270).
                KMMathUtils.scaleRectF(rect, rect, 1.0f / pageView.getScaleValue());
                // The crop rect's width and height are what convertRectToPage needs; an empty crop
                // rect stops here with false.
                RectF cropRect = this.readerView.getPageCropRect(this.pageView.getPageNum());
                if (cropRect.isEmpty()) {
                    return false;
                }
                // 将转化为pdf坐标系
                rect.set(page.convertRectToPage(this.readerView.isCropMode(), cropRect.width(), cropRect.height(), rect));

                summaryAnnotation.setRect(rect);
                Bitmap bitmap = BitmapCropper.decodeBitmap(readerView.getContext(), R.drawable.sound_1);
                summaryAnnotation.updateApWithBitmap(bitmap);
                pageView.addAnnotation(summaryAnnotation, true);
                return true;

            default:
                // Returning true for down and move keeps the gesture coming so the ACTION_UP case
                // is reached.
                return true;
        }
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setPage(KMPDFPage page) {
        this.page = page;
    }
}
