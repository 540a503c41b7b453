/*
 * Draws a squiggly annotation as a wavy line along one edge of each quad rect and rewrites the
 * annotation from a new text selection. attach switches the fill paint to a rounded stroke. draw
 * builds path and rebuilds it only when it is empty or the scale changes. When a selection drag
 * ends, applySelection stores the new rects and text in the annotation, clears path and calls
 * onAttached, so the next draw rebuilds the wave from the new quads.
 */
package app.annotation.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;

import com.briribex.kmpdfkit.annotation.KMPDFMarkupAnnotation;
import com.briribex.kmpdfkit.annotation.KMPDFSquigglyAnnotation;
import com.briribex.kmpdfkit.page.KMPDFPage;
import com.briribex.kmpdfkit.page.TextSelection;
import com.briribex.kmpdfkit.utils.KMMathUtils;
import com.briribex.kmpdfreader.reader.PageView;
import com.briribex.kmpdfreader.reader.ReaderView;

import java.util.List;

public class SquigglyAnnotationView extends MarkupAnnotationView {

    /**
     * Reused buffer holding each quad scaled to the current zoom.
     */
    private RectF scaledRect=new RectF();
    /**
     * Scale that path was last built for; a change larger than 0.001 triggers a rebuild.
     */
    private float mLastScale;
    private Path path = new Path();

    /**
     * Rebuilds the annotation from the selected runs. The union of the runs, converted to view
     * space and back, becomes the annotation rect. The runs' page rects become its quads, and
     * their text becomes the marked text. The setters run in a && chain, so a failed step skips
     * the rest and the view keeps its old geometry. The menu is shown at bounds either way.
     */
    private void applySelection(List<TextSelection> touchedTextSelections) {
        if (reader == null ||
                pdfPage == null || !pdfPage.isValid() ||
                annotation == null || !annotation.isValid()||
                pageView == null
                ) {
            return;
        }
        // An empty crop rect would pass zero sizes to the conversions, so the edit is dropped.
        RectF cropRectF = reader.getPageCropRect(pageView.getPageNum());
        if (cropRectF.isEmpty()) {
            return;
        }

        KMPDFSquigglyAnnotation ann = (KMPDFSquigglyAnnotation)annotation;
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

            // Quads keep the selection's page coordinates unconverted, unlike the union rect.
            rectFS[i] = new RectF(select.getRectF());
            String text = textPage.getText(select.getTextRange());
            if (!TextUtils.isEmpty(text)) {
                markedText.append(text);
            }
        }
        ann.setMarkedText(markedText.toString());
        boolean result = ann.setRect(pdfPage.convertRectToPage(reader.isCropMode(), cropRectF.width(),cropRectF.height(), unionRect));
        result = result && ann.setQuadRects(rectFS);
        result = result && ann.updateAp();
        if (result) {
            // Clearing path makes draw rebuild the wave from the quads that onAttached converts
            // next.
            path.reset();
            onAttached();

            if (pageView != null) {
                pageView.invalidate();
            }
        }

        //预览菜单
        showContextMenuAt(reader, pageView,  this.bounds);
    }

    /**
     * The wave is stroked as a path, so the fill paint becomes a stroke with round joins and caps.
     */
    @Override
    public void attach(ReaderView reader, PageView pageView, KMPDFPage page, KMPDFMarkupAnnotation annotation) {
        super.attach(reader, pageView, page, annotation);
        fillPaint.setStrokeJoin(Paint.Join.ROUND);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Thickness is the quad height for rotation 0 or 180 and its width otherwise. The amplitude is
     * thickness*6/32 + 1, the period is 3*scale, and layers = ceil(length / period). E.g. at scale
     * 2, a quad 40 wide and 16 high gives amplitude 3+1 = 4, period 6 and ceil(40/6) = 7 layers:
     * one moveTo and six quadTo steps ending at left+36.
     */
    @Override
    public void draw(Context context, Canvas canvas, float scale) {
        if(quadRects == null){
            return;
        }
        int size = quadRects.length;
        // 第一次创建或者缩放比例与上次不同时重新计算波浪线坐标
        if(path == null || path.isEmpty() || (Math.abs(mLastScale - scale) > 0.001f)){
            if (path == null) {
                path = new Path();
            } else {
                path.reset();
            }

            for(int i = 0; i < size; i++){
                KMMathUtils.scaleRectF(quadRects[i], scaledRect, scale);
                float lineWidth;
                float wightLength;
                //获取旋转角度
                if(rotation==0 || rotation==180){
                    lineWidth= Math.abs(scaledRect.height())*6f/32f;//波幅度
                    wightLength=Math.abs(scaledRect.width());
                }else{
                    lineWidth= Math.abs(scaledRect.width())*6f/32f;//波幅度
                    wightLength=Math.abs(scaledRect.height());
                }

                lineWidth+=1;//恒定添加1
                float layLength= 3 * scale;//周期
                int layers = (int) Math.ceil(wightLength / layLength);
                // 90 runs down the left edge, 180 along the top, 270 down the right edge, and 0 or
                // any other value along the bottom. Odd and even steps put the control point on
                // opposite sides at half a period, which alternates the wave.
                switch (rotation){
                    case 90 :
                        for (int j = 0; j < layers; j++) {
                            if(j == 0){
                                path.moveTo(scaledRect.left, scaledRect.top);
                            } else if (j % 2 == 1) {
                                path.quadTo(scaledRect.left + lineWidth, scaledRect.top +layLength*(j-0.5f), scaledRect.left - lineWidth, scaledRect.top + layLength*j);
                            } else {
                                path.quadTo(scaledRect.left - lineWidth, scaledRect.top +layLength*(j-0.5f), scaledRect.left+ lineWidth, scaledRect.top + layLength*j);
                            }
                        }
                        break;
                    case 180 :
                        for (int j = 0; j < layers; j++) {
                            if(j == 0){
                                path.moveTo(scaledRect.left, scaledRect.top);
                            } else if (j % 2 == 1) {
                                path.quadTo(scaledRect.left +layLength*(j-0.5f), scaledRect.top-lineWidth,   scaledRect.left + layLength*j,scaledRect.top );
                            } else {
                                path.quadTo(scaledRect.left +layLength*(j-0.5f), scaledRect.top +lineWidth,   scaledRect.left + layLength*j,scaledRect.top );
                            }
                        }
                        break;
                    case 270 :
                        for (int j = 0; j < layers; j++) {
                            if(j == 0){
                                path.moveTo(scaledRect.right, scaledRect.top);
                            } else if (j % 2 == 1) {
                                path.quadTo(scaledRect.right + lineWidth, scaledRect.top+layLength*(j-0.5f),  scaledRect.right - lineWidth, scaledRect.top + layLength*j);
                            } else {
                                path.quadTo(scaledRect.right - lineWidth, scaledRect.top+layLength*(j-0.5f),   scaledRect.right + lineWidth,scaledRect.top + layLength*j );
                            }
                        }
                        break;
                    default:
                        for (int j = 0; j < layers; j++) {
                            if(j == 0){
                                path.moveTo(scaledRect.left, scaledRect.bottom);
                            } else if (j % 2 == 1) {
                                path.quadTo(scaledRect.left +layLength*(j-0.5f), scaledRect.bottom-lineWidth,   scaledRect.left + layLength*j,scaledRect.bottom );
                            } else {
                                path.quadTo(scaledRect.left +layLength*(j-0.5f), scaledRect.bottom +lineWidth,   scaledRect.left + layLength*j,scaledRect.bottom );
                            }
                        }
                        break;
                }
            }
        }

        // The stroke width is set on every draw, so it follows the scale even when path is reused.
        mLastScale = scale;
        fillPaint.setStrokeWidth(1.5f*scale);
        canvas.drawPath(path, fillPaint);
    }

    /**
     * Starting a drag only shows the menu; all three callbacks return false.
     */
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
     * The annotation is rewritten only when the drag ends.
     */
    @Override
    public boolean onSelectionEnd(KMPDFPage page, List<TextSelection> touchedTextSelections) {
        applySelection(touchedTextSelections);
        return false;
    }
}
