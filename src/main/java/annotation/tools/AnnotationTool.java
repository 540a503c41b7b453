/*
 * Contract every tool here follows: attach receives both views, setPage the page, onTouchEvent
 * reports whether a touch was consumed, and draw paints.
 */
package annotation.tools;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.briribex.kmpdfkit.page.KMPDFPage;
import com.briribex.kmpdfreader.reader.KMPDFPageView;
import com.briribex.kmpdfreader.reader.KMPDFReaderView;

public interface AnnotationTool {

    void draw(Canvas canvas);

    void attach(KMPDFReaderView readerView, KMPDFPageView pageView);

    void setPage(KMPDFPage page);

    boolean onTouchEvent(MotionEvent event);
}
