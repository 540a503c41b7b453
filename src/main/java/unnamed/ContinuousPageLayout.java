/*
 * Lays out every page of a document as one scrolling strip. Pages go either top to bottom or left
 * to right, in one column or in paired columns, with an optional lone cover page. Callers pass the
 * page sizes with setPageRects and set zoom and twoPage with setZoom and setDualPage. They then
 * call layoutPages, which reads the view size and mode flags from the reader view and fills
 * layoutRects, contentWidth and contentHeight. getPageBounds, getZoomRatio and the content-size
 * getters read those results, so they reflect only the last layoutPages call. Each page is scaled
 * twice: first by zoom through getScaledRect, then by a fit ratio derived from the view size.
 */
package unnamed;

import android.graphics.RectF;

import com.briribex.kmpdfreader.reader.ReaderView;

import java.util.ArrayList;
import java.util.List;

public class ContinuousPageLayout extends PageLayout {

    /**
     * Chooses which of the two branch sets in layoutPages runs; setDualPage sets it.
     */
    public boolean twoPage = false;
    /**
     * maxLeftWidth and maxRightWidth hold the widest unscaled page in the left and right column of
     * paired layouts. maxWidth and maxHeight hold the largest page in the single-column and
     * single-row layouts.
     */
    public float maxLeftWidth = 0;
    public float maxRightWidth = 0;
    public float offsetX = 0;
    public float offsetY = 0;
    public float maxWidth = 0;
    public float maxHeight = 0;
    /**
     * Source of the view width and height and of the vertical, cover-page and double-page flags
     * that pick the layout branch.
     */
    public ReaderView readerView;


    /**
     * 每個頁面的尺寸
     */
    public List<RectF> pageSizes;

    /**
     * 每個頁面layout後實際的矩形
     */
    public ArrayList<RectF> layoutRects;

    /**
     * layout後的整體寬度
     */
    public float contentWidth;

    /**
     * layout後的整體高度
     */
    public float contentHeight;

    public ContinuousPageLayout(ReaderView readerView) {
        super();
        this.readerView = readerView;
    }

    /**
     * 根據頁面大小、顯示模式、縮放比例計算頁面layout
     */
    @Override
    public void layoutPages() {

        // With no page sizes nothing is recomputed, so layoutRects and the content size keep the
        // previous layout's values.
        if (this.pageSizes == null || this.pageSizes.size() == 0) {
            return;
        }

        // The maxima must be cleared because every branch only raises them with Math.max. Values
        // left over from an earlier layout would otherwise set the fit ratio.
        maxLeftWidth = 0;
        maxRightWidth = 0;
        offsetX = 0;
        offsetY = 0;
        maxWidth = 0;
        maxHeight = 0;

        boolean isVerticalMode = readerView.isVerticalMode();
        boolean isCoverPageMode = readerView.isCoverPageMode();
        boolean isDoublePageMode = readerView.isDoublePageMode();

        int pageCount = this.pageSizes.size();
        // A fresh list is built on every layout. Rectangles returned earlier by getPageBounds
        // belong to the old list and no longer change.
        this.layoutRects = new ArrayList<>(pageCount);
        this.width = readerView.getWidth();
        this.height = readerView.getHeight();
        // Both content sizes start at zero because the loops below grow them page by page, using
        // the running total as the next page's position.
        this.contentWidth = 0;
        this.contentHeight = 0;

        if (twoPage) {
            if (!isDoublePageMode && isVerticalMode) {
                // 單面、由上而下
                // 依照最寬的頁面將所有頁面等比放大
                for (int i = 0; i < pageCount; i++) {
                    RectF pageRect = this.pageSizes.get(i);
                    maxWidth = Math.max(maxWidth, pageRect.width());
                }

                // The fit ratio makes the widest page as wide as the view before zoom. For
                // example, a view 1080 wide with a widest page of 540 gives ratio 2, and with zoom
                // 1.5 contentWidth becomes 540*2*1.5 = 1620.
                float ratio = this.width / maxWidth;
                this.contentWidth = maxWidth * ratio * zoom;

                for (int i = 0; i < pageCount; i++) {
                    RectF pageRect = getScaledRect(i);
                    pageRect = scaleRect(pageRect, ratio);
                    // Centers each page in whichever is wider, the view or the content, directly
                    // below the pages already placed. In the example above, a page 200 wide
                    // becomes 200*1.5*2 = 600 and sits at x (1620-600)/2 = 510.
                    pageRect.offset((Math.max(this.width, this.contentWidth) - pageRect.width()) / 2, contentHeight);
                    contentHeight += pageRect.height() + gap;
                    this.layoutRects.add(i, pageRect);
                }

                // Removes the gap added after the last page, so n pages contribute n-1 gaps.
                contentHeight -= gap;

                // 頁面未填滿整個畫面，對齊中心
                if (contentHeight < this.height) {
                    // Moves every page down by half the free space. For example, 1500 of content
                    // in a view 1920 high shifts all pages 210 down.
                    float offsetY = (this.height - contentHeight) / 2;
                    for (RectF rectF : this.layoutRects) {
                        rectF.offset(0, offsetY);
                    }
                }

            } else if ((!isDoublePageMode && !isVerticalMode)
                    || (isDoublePageMode && !isVerticalMode && !isCoverPageMode)
                    || (isDoublePageMode && !isVerticalMode && isCoverPageMode)) {
                // 由左往右
                // 依照單頁最大的寬、高來適度放大每個頁面

                // 計算單頁最大的寬、高
                for (int i = 0; i < pageCount; i++) {
                    RectF pageRect = this.pageSizes.get(i);
                    maxWidth = Math.max(maxWidth, pageRect.width());
                    maxHeight = Math.max(maxHeight, pageRect.height());
                }

                // This branch takes every horizontal mode, because its three conditions together
                // cover all cases with isVerticalMode false. Pages therefore stay in one row even
                // in double-page mode.
                float ratio;

                float pageRatio = maxWidth / maxHeight;
                float viewRatio = this.width / this.height;

                // Example: pages at most 600x800 give a pageRatio of 0.75, and a 1080x1920 view
                // gives 0.5625. Width decides, so ratio is 1.8 and the tallest page becomes 1440
                // high, which fits inside 1920.
                if (pageRatio > viewRatio) {
                    // 單位寬高比較大，代表要由寬度來決定縮放
                    ratio = this.width / maxWidth;
                } else {
                    // 高度來決定縮放
                    ratio = this.height / maxHeight;
                }

                // contentHeight is fixed before the loop so each page can be centered vertically
                // in the taller of the view and the content.
                this.contentHeight = maxHeight * ratio * zoom;

                for (int i = 0; i < pageCount; i++) {
                    RectF pageRect = getScaledRect(i);
                    pageRect = scaleRect(pageRect, ratio);
                    float offsetY = (Math.max(this.height, this.contentHeight) - pageRect.height()) / 2;
                    // Each page starts where the previous page and its gap ended, so contentWidth
                    // is also the running x position.
                    pageRect.offset(this.contentWidth, offsetY);
                    this.contentWidth += pageRect.width() + gap;
                    this.layoutRects.add(i, pageRect);
                }

                // Removes the trailing gap after the last page in the row.
                this.contentWidth -= gap;

                // 頁面未填滿整個畫面，對齊中心
                if (this.contentWidth < this.width) {
                    float offsetX = (this.width - this.contentWidth) / 2;
                    for (RectF rectF : this.layoutRects) {
                        rectF.offset(offsetX, 0);
                    }
                }

            } else if (isDoublePageMode && isVerticalMode && !isCoverPageMode) {
                // 雙面、由上而下、非封面模式
                for (int i = 0; i < pageCount; i += 2) {
                    RectF leftRect = this.pageSizes.get(i);
                    maxLeftWidth = Math.max(maxLeftWidth, leftRect.width());
                    if (i + 1 < pageCount) {
                        RectF rightRect = this.pageSizes.get(i + 1);
                        maxRightWidth = Math.max(maxRightWidth, rightRect.width());
                    }
                }

                // The two widest columns plus one gap are sized to fill the view width. For
                // example, a view 1080 wide with gap 20 and column widths 500 and 560 gives ratio
                // 1060/1060 = 1.
                float ratio = (this.width - gap) / (maxLeftWidth + maxRightWidth);
                this.contentWidth = (maxLeftWidth + maxRightWidth) * ratio * zoom + gap;
                // This is the right edge of the left column. Left pages are right-aligned to it
                // and right pages start one gap after it, so pages of uneven width still meet at
                // the gutter.
                float offsetLeft = maxLeftWidth * ratio * zoom;
                // Non-zero only when zoom shrinks the content below the view width. With view
                // 1080, gap 20 and zoom 0.5, contentWidth is 1060*0.5+20 = 550 and offsetX is 265.
                float offsetX = (Math.max(this.width, this.contentWidth) - this.contentWidth) / 2;

                for (int i = 0; i < pageCount; i += 2) {
                    RectF leftRect = getScaledRect(i);
                    leftRect = scaleRect(leftRect, ratio);
                    // Right-aligns the left page to the gutter, shifted by offsetX, at the current
                    // row's top.
                    leftRect.offset(offsetLeft - leftRect.width() + offsetX, contentHeight);
                    this.layoutRects.add(i, leftRect);
                    // Stays empty when the last row has no right page, so the row height below
                    // falls back to the left page's height alone.
                    RectF rightRect = new RectF();
                    if (i + 1 < pageCount) {
                        RectF originalRightRect = getScaledRect(i + 1);
                        rightRect.set(scaleRect(originalRightRect, ratio));
                        rightRect.offset(gap + offsetLeft + offsetX, contentHeight);
                        this.layoutRects.add(i + 1, rightRect);
                    }
                    // Each row is as tall as its taller page, so pages of different heights in one
                    // row share the same top edge.
                    contentHeight = contentHeight + Math.max(leftRect.height(), rightRect.height()) + gap;
                }

                contentHeight -= gap;

                // 頁面未填滿整個畫面，對齊中心
                if (contentHeight < this.height) {
                    float offsetY = (this.height - contentHeight) / 2;
                    for (RectF rectF : this.layoutRects) {
                        rectF.offset(0, offsetY);
                    }
                }

            } else if (isDoublePageMode && isVerticalMode && isCoverPageMode) {
                // 雙面、由上而下、封面模式
                maxLeftWidth = this.pageSizes.get(0).width();
                // Page 0 counts toward the left column width only. The loop starts at 1, so the
                // pairs are pages 1 and 2, then 3 and 4, and so on.
                for (int i = 1; i < pageCount; i += 2) {
                    RectF leftRect = this.pageSizes.get(i);
                    maxLeftWidth = Math.max(maxLeftWidth, leftRect.width());
                    if (i + 1 < pageCount) {
                        RectF rightRect = this.pageSizes.get(i + 1);
                        maxRightWidth = Math.max(maxRightWidth, rightRect.width());
                    }
                }

                // The same two-column fit as the non-cover branch, with the cover included in the
                // left column maximum.
                float ratio = (this.width - gap) / (maxLeftWidth + maxRightWidth);
                this.contentWidth = (maxLeftWidth + maxRightWidth) * ratio * zoom + gap;
                float offsetLeft = maxLeftWidth * ratio * zoom;
                float offsetX = (Math.max(this.width, this.contentWidth) - this.contentWidth) / 2;

                // 封面
                RectF firstRect = getScaledRect(0);
                firstRect = scaleRect(firstRect, ratio);
                // The cover is centered across the full two-column content width at y 0. Paired
                // rows then start one gap below it.
                firstRect.offset((this.contentWidth - firstRect.width()) / 2 + offsetX, 0);
                this.layoutRects.add(0, firstRect);

                contentHeight += firstRect.height() + gap;

                for (int i = 1; i < pageCount; i += 2) {
                    RectF leftRect = getScaledRect(i);
                    leftRect = scaleRect(leftRect, ratio);
                    leftRect.offset(offsetLeft - leftRect.width() + offsetX, contentHeight);
                    this.layoutRects.add(i, leftRect);
                    RectF rightRect = new RectF();
                    if (i + 1 < pageCount) {
                        RectF originalRightRect = getScaledRect(i + 1);
                        rightRect.set(scaleRect(originalRightRect, ratio));
                        rightRect.offset(gap + offsetLeft + offsetX, contentHeight);
                        this.layoutRects.add(i + 1, rightRect);
                    }
                    contentHeight = contentHeight + Math.max(leftRect.height(), rightRect.height()) + gap;
                }

                contentHeight -= gap;

                // 頁面未填滿整個畫面，對齊中心
                if (contentHeight < this.height) {
                    float offsetY = (this.height - contentHeight) / 2;
                    for (RectF rectF : this.layoutRects) {
                        rectF.offset(0, offsetY);
                    }
                }

            }


        } else {

            // 單面、由上而下
            if (!isDoublePageMode && isVerticalMode) {

                for (int i = 0; i < pageCount; i++) {
                    RectF pageRect = this.pageSizes.get(i);
                    maxWidth = Math.max(maxWidth, pageRect.width());
                    maxHeight = Math.max(maxHeight, pageRect.height());
                }

                // The same width fit as the single-column branch above. Each page is centered in
                // the wider of the view and the content.
                float ratio = this.width / maxWidth;
                this.contentWidth = maxWidth * ratio * zoom;

                for (int i = 0; i < pageCount; i++) {
                    RectF pageRect = getScaledRect(i);
                    pageRect = scaleRect(pageRect, ratio);
                    float offsetX = (Math.max(this.width, this.contentWidth) - pageRect.width()) / 2;
                    pageRect.offset(offsetX, contentHeight);
                    this.layoutRects.add(i, pageRect);
                    // Here the page is stored before the height grows; the order does not change
                    // the result, since the rectangle is already offset.
                    contentHeight += pageRect.height() + gap;
                }

                contentHeight -= gap;

                // 頁面未填滿整個畫面，對齊中心
                if (contentHeight < this.height) {
                    float offsetY = (this.height - contentHeight) / 2;
                    for (RectF rectF : this.layoutRects) {
                        rectF.offset(0, offsetY);
                    }
                }


            } else if ((!isDoublePageMode && !isVerticalMode)
                    || (isDoublePageMode && !isVerticalMode && !isCoverPageMode)
                    || (isDoublePageMode && !isVerticalMode && isCoverPageMode)) {

                // 由左往右
                // 依照單頁最大的高度來適度放大每個頁面
                for (int i = 0; i < pageCount; i++) {
                    RectF pageRect = this.pageSizes.get(i);
                    maxHeight = Math.max(maxHeight, pageRect.height());
                }

                // Unlike the twoPage horizontal branch, this fits by height only. The ratio makes
                // the tallest page as tall as the view (1920/800 = 2.4), and contentHeight is the
                // view height times zoom, so wide pages can extend past the view width.
                float ratio = this.height / maxHeight;
                this.contentHeight = this.height * zoom;

                for (int i = 0; i < pageCount; i++) {
                    RectF pageRect = getScaledRect(i);
                    pageRect = scaleRect(pageRect, ratio);
                    float offsetY = (Math.max(this.height, this.contentHeight) - pageRect.height()) / 2;
                    // Pages are placed left to right, each vertically centered in the taller of
                    // the view and the content.
                    pageRect.offset(this.contentWidth, offsetY);
                    this.contentWidth += pageRect.width() + gap;
                    this.layoutRects.add(i, pageRect);
                }

                this.contentWidth -= gap;

                // 頁面未填滿整個畫面，對齊中心
                if (this.contentWidth < this.width) {
                    float offsetX = (this.width - this.contentWidth) / 2;
                    for (RectF rectF : this.layoutRects) {
                        rectF.offset(offsetX, 0);
                    }
                }

            } else if (isDoublePageMode && isVerticalMode && !isCoverPageMode) {
                // 雙面、由上而下、非封面模式

                for (int i = 0; i < pageCount; i += 2) {
                    RectF leftRect = this.pageSizes.get(i);
                    maxLeftWidth = Math.max(maxLeftWidth, leftRect.width());
                    if (i + 1 < pageCount) {
                        RectF rightRect = this.pageSizes.get(i + 1);
                        maxRightWidth = Math.max(maxRightWidth, rightRect.width());
                    }
                }

                // 適度放大
                float ratio = (this.width - gap) / (maxLeftWidth + maxRightWidth);
                // The paired-column sizing is identical to the twoPage paired branch: the columns
                // plus one gap span the view width at zoom 1.
                this.contentWidth = (maxLeftWidth + maxRightWidth) * ratio * zoom + gap;
                float offsetLeft = maxLeftWidth * ratio * zoom;
                float offsetX = (Math.max(this.width, this.contentWidth) - this.contentWidth) / 2;

                for (int i = 0; i < pageCount; i += 2) {
                    RectF leftRect = getScaledRect(i);
                    leftRect = scaleRect(leftRect, ratio);
                    // Left pages are right-aligned to the gutter at offsetLeft, and right pages
                    // begin one gap past it.
                    leftRect.offset(offsetLeft - leftRect.width() + offsetX, contentHeight);
                    this.layoutRects.add(i, leftRect);

                    RectF rightRect = new RectF();
                    if (i + 1 < pageCount) {
                        RectF originalRightRect = getScaledRect(i + 1);
                        rightRect.set(scaleRect(originalRightRect, ratio));
                        rightRect.offset(gap + offsetLeft + offsetX, contentHeight);
                        this.layoutRects.add(i + 1, rightRect);
                    }
                    // A missing right page leaves rightRect empty, so the final odd row takes the
                    // left page's height.
                    contentHeight = contentHeight + Math.max(leftRect.height(), rightRect.height()) + gap;
                }

                contentHeight -= gap;

                // 頁面未填滿整個畫面，對齊中心
                if (contentHeight < this.height) {
                    float offsetY = (this.height - contentHeight) / 2;
                    for (RectF rectF : this.layoutRects) {
                        rectF.offset(0, offsetY);
                    }
                }

            } else if (isDoublePageMode && isVerticalMode && isCoverPageMode) {
                // 雙面、由上而下、封面模式

                maxLeftWidth = this.pageSizes.get(0).width();
                for (int i = 1; i < pageCount; i += 2) {
                    RectF leftRect = this.pageSizes.get(i);
                    maxLeftWidth = Math.max(maxLeftWidth, leftRect.width());
                    if (i + 1 < pageCount) {
                        RectF rightRect = this.pageSizes.get(i + 1);
                        maxRightWidth = Math.max(maxRightWidth, rightRect.width());
                    }
                }

                // 適度放大
                float ratio = (this.width - gap) / (maxLeftWidth + maxRightWidth);
                this.contentWidth = (maxLeftWidth + maxRightWidth) * ratio * zoom + gap;
                float offsetLeft = maxLeftWidth * ratio * zoom;
                float offsetX = (Math.max(this.width, this.contentWidth) - this.contentWidth) / 2;

                // The cover row is laid out first, centered across both columns, before the loop
                // adds pairs from index 1.
                RectF coverRect = getScaledRect(0);
                coverRect = scaleRect(coverRect, ratio);
                coverRect.offset((this.contentWidth - coverRect.width()) / 2 + offsetX, 0);
                this.layoutRects.add(0, coverRect);
                // The cover's height plus one gap becomes the top of the first paired row.
                contentHeight += (coverRect.height() + gap);

                for (int i = 1; i < pageCount; i += 2) {
                    RectF leftRect = getScaledRect(i);
                    leftRect = scaleRect(leftRect, ratio);
                    leftRect.offset(offsetLeft - leftRect.width() + offsetX, contentHeight);
                    this.layoutRects.add(i, leftRect);

                    RectF rightRect = new RectF();
                    if (i + 1 < pageCount) {
                        RectF originalRightRect = getScaledRect(i + 1);
                        rightRect.set(scaleRect(originalRightRect, ratio));
                        rightRect.offset(gap + offsetLeft + offsetX, contentHeight);
                        this.layoutRects.add(i + 1, rightRect);
                    }
                    contentHeight = contentHeight + Math.max(leftRect.height(), rightRect.height()) + gap;
                }

                // Removes the gap after the last row before deciding whether to center vertically.
                contentHeight -= gap;

                // 頁面未填滿整個畫面，對齊中心
                if (contentHeight < this.height) {
                    float offsetY = (this.height - contentHeight) / 2;
                    for (RectF rectF : this.layoutRects) {
                        rectF.offset(0, offsetY);
                    }
                }

            }

        }

    }

    /**
     * Returns the stored rectangle itself, not a copy, so offsetting it moves the page until the
     * next layoutPages. Before any layout, or for an index at or past the end, a new empty rect is
     * returned.
     */
    @Override
    public RectF getPageBounds(int pageIndex) {
        if (this.layoutRects == null || this.layoutRects.size() == 0) {
            return new RectF();
        }
        if (this.layoutRects.size() > pageIndex) {
            return this.layoutRects.get(pageIndex);
        }
        return new RectF();
    }

    /**
     * Laid-out width over original width, which folds zoom and the fit ratio into one number. For
     * example, a page 200 wide laid out at 600 reports 3. It returns 1 before layout or when
     * either rectangle is empty.
     */
    @Override
    public float getZoomRatio(int index) {


        if (this.pageSizes == null || this.layoutRects == null || this.pageSizes.size() == 0 || this.pageSizes.size() <= index) {
            return 1;
        }

        RectF originalRect = pageSizes.get(index);
        RectF resultRect = layoutRects.get(index);

        if (originalRect == null || originalRect.isEmpty() || resultRect == null || resultRect.isEmpty()) {
            return 1;
        }

        return resultRect.width() / originalRect.width();

    }

    /**
     * Returns the caller's own rectangle from the list given to setPageRects, or an empty rect
     * when the index is out of range.
     */
    @Override
    public RectF getOriginalBounds(int pageIndex) {

        if (this.pageSizes == null || this.pageSizes.size() == 0 || this.pageSizes.size() <= pageIndex) {
            return new RectF();
        }

        return pageSizes.get(pageIndex);
    }

    @Override
    public float getContentWidth() {
        return contentWidth;
    }

    @Override
    public float getContentHeight() {
        return contentHeight;
    }

    /**
     * Takes effect only on the next layoutPages call; returns this so calls can be chained.
     */
    @Override
    public PageLayout setZoom(float level) {
        this.zoom = level;
        return this;
    }

    /**
     * Keeps a reference to the caller's list. Edits to it show up on the next layout.
     */
    @Override
    public PageLayout setPageRects(List<RectF> rects) {
        this.pageSizes = rects;
        return this;
    }

    /**
     * Switches between the two branch sets of layoutPages on the next layout.
     */
    @Override
    public PageLayout setDualPage(boolean visible) {
        this.twoPage = visible;
        return this;
    }

    /**
     * 回傳一個套用縮放比例之後的矩形
     */
    public final RectF getScaledRect(int pageIndex) {

        // An out-of-range index gives an empty rect, which still scales and offsets without error.
        if (this.pageSizes == null || this.pageSizes.size() == 0 || this.pageSizes.size() <= pageIndex) {
            return new RectF();
        }

        // 取得原來的矩形
        RectF originalRect = pageSizes.get(pageIndex);

        // 對此矩形套用縮放比例
        return scaleRect(originalRect, this.zoom);
    }

    /**
     * Scales all four edges about the origin, so a rectangle away from (0,0) also moves:
     * (10,10,110,210) at 2 becomes (20,20,220,420). It always returns a new RectF, which lets
     * layoutPages offset the result without changing pageSizes.
     */
    public final RectF scaleRect(RectF target, float zoom) {
        RectF rect = new RectF();

        float left = target.left * zoom;
        float top = target.top * zoom;
        float right = target.right * zoom;
        float bottom = target.bottom * zoom;

        rect.set(left, top, right, bottom);

        return rect;
    }

}
