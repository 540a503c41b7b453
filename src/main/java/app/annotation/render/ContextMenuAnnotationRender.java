/*
 * Shows and dismisses the annotation context menu through the listener that the reader view
 * supplies. If the reader, the page view or the listener is missing, nothing happens.
 */
package app.annotation.render;

import android.graphics.RectF;

import com.briribex.kmpdfkit.annotation.KMPDFAnnotation;
import com.briribex.kmpdfreader.contextmenu.IKMContextMenuShowListener;
import com.briribex.kmpdfreader.reader.KMPDFPageView;
import com.briribex.kmpdfreader.reader.KMPDFReaderView;
import com.briribex.kmpdfreader.reader.PageView;
import com.briribex.kmpdfreader.reader.ReaderView;

public abstract class ContextMenuAnnotationRender<Annotation extends KMPDFAnnotation>
        extends AnnotationRender<Annotation> {

    public void showContextMenuAt(ReaderView reader, PageView pageView, RectF bounds) {
        if (null == pageView || null == reader) {
            return;
        }
        // The reader must be a KMPDFReaderView, because it is cast without a check.
        KMPDFReaderView readerView = (KMPDFReaderView) reader;
        IKMContextMenuShowListener clickListener = readerView.getContextMenuShowListener();
        if (clickListener == null) {
            return;
        }
        // pageView must be a KMPDFPageView for this cast to succeed.
        clickListener.showAnnotationMenu((KMPDFPageView) pageView, this, bounds);
    }

    public void showContextMenu(ReaderView reader) {
        if (null == reader) {
            return;
        }
        KMPDFReaderView readerView = (KMPDFReaderView) reader;
        IKMContextMenuShowListener clickListener = readerView.getContextMenuShowListener();
        if (clickListener == null) {
            return;
        }
        // Only dismisses the listener's menu; nothing is shown here.
        clickListener.dismiss();
    }
}
