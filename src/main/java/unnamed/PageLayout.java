/*
 * Abstract contract for placing PDF pages in a scrollable content area: callers set page sizes,
 * zoom and dual-page mode through the chaining setters, call layoutPages, then read per-page
 * bounds, zoom ratios and total content size.
 */
package unnamed;

import android.graphics.RectF;

import java.util.List;

public abstract class PageLayout {

    public float width;
    public float height;

    public int gap = 10;

    public float zoom = 1.f;

    public abstract void layoutPages();

    // 回傳 PDF 頁面排列後, 座標位置的大小
    public abstract RectF getPageBounds(int pageNumber);

    // 回傳原始 pdf 大小與目前頁面縮放後的比例
    public abstract float getZoomRatio(int pageNumber);

    // 回傳原始 pdf 大小
    public abstract RectF getOriginalBounds(int pageNumber);

    public abstract float getContentWidth();

    public abstract float getContentHeight();

    public abstract PageLayout setZoom(float zoom);

    public abstract PageLayout setPageRects(List<RectF> pageRect);

    public abstract PageLayout setDualPage(boolean dualPage);

    public float getWidth() {
        return width;
    }
}
