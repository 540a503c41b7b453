/*
 * Base view for text-markup annotations. It converts the annotation's page rectangles into view
 * space, hit-tests taps against them and connects the page's text selection handler. attach must
 * run first to store the annotation and set up both paints. onAttached then fills bounds, color,
 * rotation and quadRects, which the subclasses' draw methods read. When hitTest selects the view,
 * it shows the context menu and registers the view as the selection listener, so a subclass's
 * onSelectionEnd can rewrite the annotation and call onAttached again.
 */
package app.annotation.render;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import util.DensityUtils;
import com.briribex.kmpdfkit.annotation.KMPDFMarkupAnnotation;
import com.briribex.kmpdfkit.page.KMPDFPage;
import com.briribex.kmpdfkit.page.KMPDFTextPage;
import com.briribex.kmpdfkit.utils.KMMathUtils;
import com.briribex.kmpdfreader.reader.KMPDFPageView;
import com.briribex.kmpdfreader.reader.PageView;
import com.briribex.kmpdfreader.reader.ReaderView;
import reader.textselect.TextSelectionHandler;

import java.util.ArrayList;

/**
 * 注释的View
 * 统一处理 触摸事件、选中状态、线条颜色等
 */
public abstract class MarkupAnnotationView extends ContextMenuAnnotationRender<KMPDFMarkupAnnotation> implements TextSelectionHandler.SelectionListener{
    /**
     * Text of the page, which subclasses read to collect the marked text of a new selection.
     */
    public KMPDFTextPage textPage;
    public KMPDFMarkupAnnotation annotation;
    public int color;
    /**
     * Page rotation in degrees; draw and hitTest treat 0 and 180 as horizontal text and every
     * other value as vertical.
     */
    public int rotation;
    public Paint fillPaint = new Paint();
    public Paint strokePaint;
    public float strokeWidth;
    /**
     * Annotation rectangle in unscaled view coordinates; hitTest compares touch points to it
     * directly, so the points must be in the same space.
     */
    public RectF bounds = new RectF();
    /**
     * Read only in attach, so changing it later does not recolor strokePaint.
     */
    public int strokeColor = Color.parseColor("#48B7F7");

    /**
     * Starts empty, and an empty RectF contains no point, so onTouchEvent rejects ACTION_DOWN
     * until something sets it.
     */
    public RectF hitRect = new RectF();
    public RectF[] quadRects;
    private TextSelectionHandler selectionHelper;

    /**
     * Must run before onAttached: stores the text page and annotation, prepares the fill paint,
     * and builds a 1dp dashed outline paint with a 10px dash and an 8px gap.
     */
    @Override
    public void attach(ReaderView reader, PageView pageView, KMPDFPage page, KMPDFMarkupAnnotation annotation) {
        super.attach(reader, pageView, page, annotation);
        textPage = page.getTextPage();
        this.annotation = annotation;

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        //边缘框
        strokeWidth = DensityUtils.dpToPx(reader.getContext(), 1.0f);
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setPathEffect(new DashPathEffect(new float[]{10, 8}, 0));
    }


    /**
     * 根据页面尺寸把注释矩形转换为视图坐标，并更新颜色和旋转角度
     */
    @Override
    public void onAttached() {
        // 这里的 bounds 是在pdf渲染基础下的，跟pdf的vector转换过，需要自己活的屏幕相对的绝对坐标
        if (reader == null || pageView == null || pdfPage == null) {
            return;
        }

        // An empty crop rect would pass zero sizes to the conversions, so the method stops and the
        // previous values stay.
        RectF cropRectF = reader.getPageCropRect(pageView.getPageNum());
        if (cropRectF.isEmpty()) {
            return;
        }
        // This local shadows the field; converted copies go into this.quadRects, which is replaced
        // only when the annotation has quads.
        RectF[] quadRects;
        bounds.set(pdfPage.convertRectFromPage(reader.isCropMode(), cropRectF.width(), cropRectF.height(), annotation.getRect()));
        color = annotation.getColor();
        rotation = pdfPage.getRotation();//获取旋转角度
        quadRects = annotation.getQuadRects();
        boolean hasQuadRects = quadRects != null && quadRects.length > 0;
        if (hasQuadRects) {
            int quadRectsLength = quadRects.length;
            this.quadRects = new RectF[quadRectsLength];
            for (int i = 0; i < quadRectsLength; i++) {
                this.quadRects[i] = pdfPage.convertRectFromPage(reader.isCropMode(), cropRectF.width(), cropRectF.height(), quadRects[i]);
            }
        }

        // setColor also takes the alpha from the color, so the annotation's own alpha must be
        // applied after it; a color of 0 leaves the paint fully transparent.
        if (color != 0) {
            fillPaint.setColor(color);
            fillPaint.setAlpha(annotation.getAlpha());
        } else {
            fillPaint.setAlpha(0);
        }
    }

    /**
     * ACTION_DOWN outside hitRect returns false so the gesture is not consumed. Inside, it opens
     * the menu, ACTION_UP shows the menu at bounds, and every other action returns true.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event){
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (this.hitRect == null || !this.hitRect.contains(event.getX(),event.getY())){
                    return false;
                }
                showContextMenu(this.reader);
                return true;
            case MotionEvent.ACTION_UP:
                showContextMenuAt(this.reader, this.pageView, this.bounds);
                return true;
        }
        return true;
    }

    /**
     * Clears the selection, then selects only a point inside bounds that lands on the marked area;
     * it returns false at once if editing is not allowed. Without a page, any quad containing the
     * point counts. For horizontal text, the topmost quad is the head and the bottommost the end,
     * and the band between them spans the full bounds width. E.g. lines at 10-20, 30-40 and 50-60
     * in bounds 5..100 give the band (5,20,100,50), so a short first or last line counts only
     * inside its own rect.
     */
    @Override
    public boolean hitTest(float x, float y) {
        setSelected(false);
        if (bounds != null && bounds.contains(x,y)) {
            if (!canEdit()) {
                return false;
            }
            //判断是否命中注释区域
            if (quadRects != null && quadRects.length > 0) {
                RectF headRectF = null;
                RectF endRectF = null;
                if (pdfPage == null) {
                    for (RectF rectF : quadRects) {
                        if (rectF.contains(x, y)) {
                            setSelected(true);
                            break;
                        }
                    }
                } else {
                    for (RectF rectF : quadRects) {
                        if (rotation == 0 || rotation == 180) {
                            if (headRectF == null) {
                                headRectF = new RectF(rectF);
                            } else if (headRectF.top > rectF.top) {
                                headRectF.set(rectF);
                            }

                            if (endRectF == null) {
                                endRectF = new RectF(rectF);
                            } else if (endRectF.bottom < rectF.bottom) {
                                endRectF.set(rectF);
                            }
                        } else {
                            // For vertical text the head is the leftmost quad, the end is the
                            // rightmost, and the band spans the full bounds height.
                            if (headRectF == null) {
                                headRectF = new RectF(rectF);
                            } else if (headRectF.left > rectF.left) {
                                headRectF.set(rectF);
                            }
                            if (endRectF == null) {
                                endRectF = new RectF(rectF);
                            } else if (endRectF.right < rectF.right) {
                                endRectF.set(rectF);
                            }
                        }
                    }
                    RectF centerRectF = new RectF();
                    if (rotation == 0 || rotation == 180) {
                        centerRectF.set(bounds.left, headRectF.bottom, bounds.right, endRectF.top);
                    }else {
                        centerRectF.set(headRectF.right, bounds.top, endRectF.left, bounds.bottom);
                    }

                    if (centerRectF.contains(x,y) || headRectF.contains(x,y) || endRectF.contains(x,y)) {
                        setSelected(true);
                    }
                }
            }
        }

        // Shows the menu at bounds and hands the selection helper this view plus the quads,
        // multiplied by the page scale because the quads are stored unscaled.
        if (isSelected()) {
            //预览菜单
            showContextMenuAt(this.reader, this.pageView, this.bounds);

            if (pageView != null && pageView instanceof KMPDFPageView) {
                KMPDFPageView pdfPageView = (KMPDFPageView)pageView;
                selectionHelper = pdfPageView.getSelectionHelper();
                if (selectionHelper != null) {
                    float scaleValue = pageView.getScaleValue();
                    selectionHelper.setSelectionListener(this);

                    if (this.quadRects != null) {
                        ArrayList<RectF> selectionRects = new ArrayList<>(this.quadRects.length);
                        for (RectF r: this.quadRects) {
                            RectF newRect = new RectF();
                            KMMathUtils.scaleRectF(r, newRect, scaleValue);
                            selectionRects.add(newRect);
                        }
                        selectionHelper.setSelectionRects(selectionRects);
                    }
                }
            }
        }
        return isSelected();
    }

    @Override
    public KMPDFMarkupAnnotation getAnnotation(){
        return this.annotation;
    }
}
