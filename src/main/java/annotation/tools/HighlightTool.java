/*
 * Turns a finished text selection into a highlight annotation. When the selection helper reports
 * the end of a selection, onSelectionEnd collects each selected span's rectangle and text. It sets
 * them as quad rects and marked text on a new highlight coloured from the highlight settings, and
 * adds it to the page view. It relies on the reader, page view and attributes bound by
 * TextSelectTool.attach.
 */
package annotation.tools;

import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;

import app.annotation.attr.HighlightAttributes;
import app.annotation.render.TouchHandler;

import com.briribex.kmpdfkit.annotation.KMPDFAnnotation;
import com.briribex.kmpdfkit.annotation.KMPDFHighlightAnnotation;
import com.briribex.kmpdfkit.page.KMPDFPage;
import com.briribex.kmpdfkit.page.KMPDFTextPage;
import com.briribex.kmpdfkit.page.TextSelection;

import java.util.List;

public class HighlightTool extends TextSelectTool {

    @Override
    public boolean onSelectionEnd(KMPDFPage _page, List<TextSelection> selection) {
        HighlightAttributes settings = readerAttribute.getAnnotationAttrs().getHighlightAttrs();

        // With no selection, or before attach and setPage, it defers to TextSelectTool, which
        // returns true.
        if (selection == null || selection.size() <= 0 || page == null || pageView == null || reader == null)
            return super.onSelectionEnd(_page, selection);

        RectF pageRect = reader.getPageCropRect(pageView.getPageNum());
        if (pageRect.isEmpty())
            return false;

        KMPDFTextPage textPage = page.getTextPage();

        final KMPDFHighlightAnnotation highlightAnnot = (KMPDFHighlightAnnotation) page.addAnnot(KMPDFAnnotation.Type.HIGHLIGHT);

        highlightAnnot.setColor(settings.getColor());
        highlightAnnot.setAlpha(settings.getAlpha());

        int size = selection.size();

        RectF rect = new RectF();
        RectF[] quadRects = new RectF[selection.size()];

        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < size; i++) {
            TextSelection s = selection.get(i);
            if (s == null) {
                continue;
            }
            RectF r = new RectF(s.getRectF());
            // Each span rect is converted out of page space so all spans can be merged into one
            // bounding rect in the reader's space.
            r = page.convertRectFromPage(reader.isCropMode(), pageRect.width(), pageRect.height(), r);
            if (rect.isEmpty())
                rect.set(r);
            else
                rect.union(r);

            // Quad rects keep each span's original page-space rect, one slot per selection entry.
            quadRects[i] = new RectF(s.getRectF());

            // Get the text of the selection
            String text = textPage.getText(s.getTextRange());
            if (!TextUtils.isEmpty(text)) {
                // Span texts are joined with no separator between them.
                sb.append(text);
            }
        }

        // Centre of the merged rect, used below to hit-test the newly added annotation.
        final PointF focus = new PointF(rect.centerX(), rect.centerY());

        highlightAnnot.setQuadRects(quadRects);
        highlightAnnot.setMarkedText(sb.toString());

        // The merged rect is converted back to page space to become the annotation's bounds.
        rect.set(page.convertRectToPage(reader.isCropMode(), pageRect.width(), pageRect.height(), rect));
        highlightAnnot.setRect(rect);

        // Regenerates the appearance after colour, alpha, quads and rect are all set.
        highlightAnnot.updateAp();

        final TouchHandler annotProxy = pageView.addAnnotation(highlightAnnot, true);
        if (annotProxy != null)
            annotProxy.hitTest(focus.x, focus.y);

        // Returns false once a highlight has been added.
        return false;
    }
}
