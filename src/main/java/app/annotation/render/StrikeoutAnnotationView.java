/*
 * Draws a strike-out annotation as one straight line through each quad rect and rewrites the
 * annotation from a new text selection. draw sizes and places each line from the quad's thickness
 * across the text. applySelection runs when a selection drag ends: it stores the new rects and
 * text in the annotation and calls onAttached, so the next draw uses the new quads.
 */
package app.annotation.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.TextUtils;

import com.briribex.kmpdfkit.annotation.KMPDFStrikeoutAnnotation;
import com.briribex.kmpdfkit.page.KMPDFPage;
import com.briribex.kmpdfkit.page.TextSelection;
import com.briribex.kmpdfkit.utils.KMMathUtils;

import java.util.List;

/**
 * 删除线，在视图中按旋转角度绘制线段来实现
 */
public class StrikeoutAnnotationView extends MarkupAnnotationView {

    /**
     * Reused buffer holding each quad scaled to the current zoom.
     */
    private RectF scaledRect = new RectF();

    /**
     * The union of the runs, converted to view space and back, becomes the annotation rect. The
     * runs' page rects become its quads, and their text becomes the marked text. A failure in the
     * && chain skips the later steps and the refresh, but the menu is still shown at bounds.
     */
    private void applySelection(List<TextSelection> touchedTextSelections) {
        if (reader == null ||
                pdfPage == null || !pdfPage.isValid() ||
                annotation == null || !annotation.isValid() ||
                pageView == null
        ) {
            return;
        }
        RectF cropRectF = reader.getPageCropRect(pageView.getPageNum());
        // An empty crop rect would pass zero sizes to the conversions, so the edit is dropped.
        if (cropRectF.isEmpty()) {
            return;
        }

        KMPDFStrikeoutAnnotation ann = (KMPDFStrikeoutAnnotation)annotation;
        int size = touchedTextSelections.size();
        RectF[] rectFS = new RectF[size];
        RectF unionRect = new RectF();
        StringBuilder markedText = new StringBuilder();
        for (int i = 0; i < size; i++) {
            TextSelection select = touchedTextSelections.get(i);
            if (select == null) {
                continue;
            }
            RectF rLeaf = new RectF(select.getRectF());
            rLeaf = pdfPage.convertRectFromPage(reader.isCropMode(), cropRectF.width(), cropRectF.height(), rLeaf);
            // The first run seeds the union, so the initial zero rect at the origin is never
            // merged in.
            if (unionRect.isEmpty()) {
                unionRect.set(rLeaf);
            } else {
                unionRect.union(rLeaf);
            }

            rectFS[i] = new RectF(select.getRectF());
            String text = textPage.getText(select.getTextRange());
            if (!TextUtils.isEmpty(text)) {
                markedText.append(text);
            }
        }
        ann.setMarkedText(markedText.toString());
        boolean result = ann.setRect(pdfPage.convertRectToPage(reader.isCropMode(), cropRectF.width(), cropRectF.height(), unionRect));
        result = result && ann.setQuadRects(rectFS);
        result = result && ann.updateAp();
        if (result) {
            onAttached();

            if (pageView != null) {
                pageView.invalidate();
            }
        }

        //预览菜单
        showContextMenuAt(reader, pageView,  this.bounds);
    }

    @Override
    public void draw(Context context, Canvas canvas, float scale) {
        if(quadRects == null){
            return;
        }
        int size = quadRects.length;
        for (int i = 0; i < size; i++) {
            KMMathUtils.scaleRectF(quadRects[i], scaledRect, scale);
            float lineWidth;
            //获取旋转角度
            if (rotation == 0 || rotation == 180) {
                lineWidth = Math.abs(scaledRect.height());
            } else {
                lineWidth = Math.abs(scaledRect.width());
            }
            // Set per quad because quads of different sizes need different widths.
            fillPaint.setStrokeWidth(lineWidth * 0.14f);

            float lineTo = lineWidth * 0.375f;
            // 90 offsets from the left edge, 180 from the top, 270 from the right, and 0 or any
            // other value from the bottom.
            switch (rotation) {
                case 90:
                    canvas.drawLine(scaledRect.left + lineTo, scaledRect.top, scaledRect.left + lineTo, scaledRect.bottom, fillPaint);
                    break;
                case 180:
                    canvas.drawLine(scaledRect.left, scaledRect.top + lineTo, scaledRect.right, scaledRect.top + lineTo, fillPaint);
                    break;
                case 270:
                    canvas.drawLine(scaledRect.right - lineTo, scaledRect.top, scaledRect.right - lineTo, scaledRect.bottom, fillPaint);
                    break;
                default:
                    canvas.drawLine(scaledRect.left, scaledRect.bottom - lineTo, scaledRect.right, scaledRect.bottom - lineTo, fillPaint);
                    break;
            }

        }
    }

    @Override
    public boolean onSelectionStart(KMPDFPage page, List<TextSelection> touchedTextSelections) {
        showContextMenu(this.reader);
        return false;
    }

    @Override
    public boolean onSelectionMove(KMPDFPage page, List<TextSelection> touchedTextSelections) {
        return false;
    }

    /**
     * The annotation is rewritten only when the drag ends; starting a drag shows the menu, and
     * moving does nothing.
     */
    @Override
    public boolean onSelectionEnd(KMPDFPage page, List<TextSelection> touchedTextSelections) {
        applySelection(touchedTextSelections);
        return false;
    }
}
