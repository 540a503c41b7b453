/*
 * Turns a finished text selection into a squiggly markup annotation. When there are selections and
 * the page, page view and reader are all set, it creates the annotation with the configured colour
 * and alpha. Each selection rect is kept unchanged as a quad rect, and a copy passed through
 * convertRectFromPage is merged into a union. The selected text is concatenated, and the union is
 * converted back with convertRectToPage to give the annotation's bounds. After the appearance is
 * built, the page view's handler is hit-tested at the union's centre. If any precondition is
 * missing, the call is passed on to the superclass.
 */
package annotation.tools;

import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;

import app.annotation.attr.SquigglyAttributes;
import app.annotation.render.TouchHandler;

import com.briribex.kmpdfkit.annotation.KMPDFAnnotation;
import com.briribex.kmpdfkit.annotation.KMPDFSquigglyAnnotation;
import com.briribex.kmpdfkit.page.KMPDFPage;
import com.briribex.kmpdfkit.page.KMPDFTextPage;
import com.briribex.kmpdfkit.page.TextSelection;

import java.util.List;

public class SquigglyAnnotationTool extends TextSelectTool {

    public SquigglyAnnotationTool() {
    }

    @Override
    public boolean onSelectionEnd(KMPDFPage page, List<TextSelection> selections) {
        // Read before the null checks, so readerAttribute must be set even when the call falls
        // through to the superclass.
        SquigglyAttributes attributes = this.readerAttribute.getAnnotationAttrs().getSquigglyAttrs();
        KMPDFSquigglyAnnotation annotation;
        if (selections != null && selections.size() > 0 && this.page != null && this.pageView != null && this.reader != null) {
            RectF cropRect = reader.getPageCropRect(pageView.getPageNum());
            if (cropRect.isEmpty()) {
                return false;
            }
            KMPDFTextPage textPage = this.page.getTextPage();
            annotation = (KMPDFSquigglyAnnotation) this.page.addAnnot(KMPDFAnnotation.Type.SQUIGGLY);
            annotation.setColor(attributes.getColor());
            annotation.setAlpha(attributes.getAlpha());

            int size = selections.size();

            RectF unionRect = new RectF();
            // One slot per selection; a null selection leaves its slot null.
            RectF[] quadRects = new RectF[selections.size()];
            StringBuilder selectText = new StringBuilder();

            for (int i = 0; i < size; i++) {
                TextSelection ts = selections.get(i);
                if (ts != null) {
                    // 普通的pdf坐标系
                    RectF oriQuadRect = new RectF(ts.getRectF());
                    RectF quadRect = this.page.convertRectFromPage(this.reader.isCropMode(), cropRect.width(), cropRect.height(), oriQuadRect);
                    // The first non-empty rect seeds the union and later ones extend it; a
                    // zero-area rect leaves the union empty, so the next rect replaces it.
                    if (unionRect.isEmpty()) {
                        unionRect.set(quadRect);
                    } else {
                        unionRect.union(quadRect);
                    }
                    // 原始的pdf坐标系
                    quadRects[i] = new RectF(ts.getRectF());
                    String text = textPage.getText(ts.getTextRange());
                    // Empty pieces are skipped and the others are joined with no separator:
                    // "Hello" and "world" give "Helloworld".
                    if (!TextUtils.isEmpty(text)) {
                        selectText.append(text);
                    }
                }
            }
            // The centre is taken in the converted space, the same space the union was built in
            // and the one passed to hitTest.
            PointF convertPoint = new PointF(unionRect.centerX(), unionRect.centerY());

            annotation.setQuadRects(quadRects);
            annotation.setMarkedText(selectText.toString());

            annotation.setRect(this.page.convertRectToPage(this.reader.isCropMode(), cropRect.width(), cropRect.height(), unionRect));
            // The appearance is built only after the quads, text and bounds are all set.
            annotation.updateAp();

            TouchHandler touchHandler = pageView.addAnnotation(annotation, true);
            if (touchHandler != null) {
                touchHandler.hitTest(convertPoint.x, convertPoint.y);
            }
            // A created annotation ends the selection with false rather than handing it to the
            // superclass.
            return false;
        }
        return super.onSelectionEnd(page, selections);
    }
}
