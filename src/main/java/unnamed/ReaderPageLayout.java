/*
 * Computes where each PDF page sits in the reader's scrollable content from the original page
 * sizes, the view size, the zoom and the reader's page, scroll-direction and cover-page modes.
 * layoutPages picks one of six arrangements and derives a fit scale so that the largest page or
 * page pair fits the view. It then walks the pages in order, offsetting each scaled rect along the
 * scroll axis while adding to contentWidth or contentHeight. Results go into layoutRects and are
 * read back through getPageBounds, getZoomRatio and the content-size getters. The setters only
 * store values, so layoutPages must run after them and before any reading.
 */
package unnamed;

import android.graphics.RectF;

import com.briribex.kmpdfreader.reader.ReaderView;

import java.util.ArrayList;
import java.util.List;

public class ReaderPageLayout extends PageLayout {

    /**
     * Supplies the view size and the three mode flags; both are read again on every layoutPages
     * call.
     */
    public ReaderView readerView;

    // 原始 pdf 的 rect 大小
    public List<RectF> pageRects;
    /**
     * Output of layoutPages: one rect per page at the same index as pageRects, in content
     * coordinates, rebuilt from scratch on each pass.
     */
    public ArrayList<RectF> layoutRects;
    // 原始 pdf 拼接排雷頁面的實際矩形
    public float contentWidth;
    public float contentHeight;

    public boolean dualPage = false;

    public float totalWidth = 0;
    public float totalHeight = 0;
    /**
     * Widest combined pair width and tallest pair height, in original page units; only the
     * double-page branches recompute them.
     */
    public float maxPairWidth = 0;
    public float maxPairHeight = 0;

    /**
     * Largest single page width and height; only the single-page branches use them, and they may
     * come from different pages.
     */
    public float maxPageWidth = 0;
    public float maxPageHeight = 0;

    public ReaderPageLayout(ReaderView readerView) {
        this.readerView = readerView;
    }

    @Override
    public void layoutPages() {
        // With no page sizes the method returns before the resets, so the previous layoutRects and
        // content size stay as they were.
        if ((pageRects == null || pageRects.size() == 0)) return;

        totalWidth = 0;
        totalHeight = 0;
        maxPairWidth = 0;
        maxPairHeight = 0;
        maxPageWidth = 0;
        maxPageHeight = 0;

        // The modes are read once, so the whole pass follows one arrangement even if the reader
        // changes mode meanwhile.
        boolean readerVerticalMode = readerView.isVerticalMode();
        boolean readerCoverPageMode = readerView.isCoverPageMode();
        boolean readerDoublePageMode = readerView.isDoublePageMode();

        final int count = pageRects.size();
        // Filled strictly in page order, so each add(i, …) below inserts at the current end of the
        // list.
        layoutRects = new ArrayList<>(count);

        this.width = readerView.getWidth();
        this.height = readerView.getHeight();

        // Both sizes start from zero; the scroll axis then grows page by page, and the other axis
        // is set from the fit scale.
        contentWidth = 0;
        contentHeight = 0;

        if (readerDoublePageMode) {
            if (readerDoublePageMode && readerVerticalMode) {
                // Cover mode: page 0 stands alone and the rest pair as (1,2), (3,4)…; the cover's
                // own size seeds the maxima, so it also counts toward the fit.
                if (readerCoverPageMode) {
                    // 偶數頁面處理
                    maxPairWidth = pageRects.get(0).width();
                    maxPairHeight = pageRects.get(0).height();
                    for (int i = 1; i < count; i += 2) {
                        // page1
                        RectF rect1 = pageRects.get(i);
                        // page2
                        RectF rect2 = new RectF();
                        // An odd last page leaves rect2 as an empty 0×0 rect, so that pair's
                        // maxima come from the single page alone.
                        if (i + 1 < count) {
                            rect2.set(pageRects.get(i + 1));
                        }

                        // 計算2個page一組時的最大尺寸
                        maxPairWidth = Math.max(maxPairWidth, rect1.width() + rect2.width());
                        maxPairHeight = Math.max(maxPairHeight, Math.max(rect1.height(), rect2.height()));
                    }

                    float pairScale;
                    // 判斷目前 page 長寬比是否較重疊攤開可容納的尺寸長寬比還大
                    // 是的話，代表有許多畫面容納不下，因此縮放比例將取決於 page 寬度能否容納的比例
                    // 兩頁並排時的寬度需加上 gap
                    if ((maxPairWidth + gap) / maxPairHeight > width / height) {
                        pairScale = width / (maxPairWidth + gap);
                    } else {
                        // 否則 page 已能正常容納，則縮放比例取決於 page 最大尺寸與 reader view 容納尺寸的比例
                        pairScale = height / maxPairHeight;
                    }

                    contentHeight = 0;
                    // 考慮 zoom scale 後的實際內容寬度，將決定與螢幕容納尺寸的大小差異
                    contentWidth = Math.max(maxPairWidth * zoom * pairScale, width);

                    // cover page 的佈局處理
                    {
                        // getScaledPageRect applies zoom and scaleRect then applies pairScale, so
                        // every laid-out page is its original size × zoom × pairScale.
                        RectF rect1 = getScaledPageRect(0);
                        rect1 = scaleRect(rect1, pairScale);

                        float offsetX = (contentWidth - rect1.width()) / 2;
                        float offsetY = 0;

                        // 檢查內容高度是否填滿螢幕尺寸
                        if (rect1.height() + gap / 2 < height) {
                            // 置中間的頁面，即偶數頁
                            offsetY = (height - rect1.height()) / 2;
                            // A cover that fits takes a whole screen-height slot and is centered
                            // in it; a taller cover takes its own height plus half a gap. gap / 2
                            // is integer division, so a gap of 10 gives 5 and a gap of 11 also
                            // gives 5.
                            contentHeight = height;
                        } else {
                            contentHeight = rect1.height() + gap / 2;
                        }

                        // offset adds to the already scaled left/top, so a page rect not based at
                        // the origin keeps its scaled shift.
                        rect1.offset(offsetX, offsetY);
                        layoutRects.add(0, rect1);
                    }

                    // 偶數頁面的佈局處理
                    for (int i = 1; i < count; i += 2) {
                        // page1
                        RectF rect1 = getScaledPageRect(i);
                        rect1 = scaleRect(rect1, pairScale);

                        // page2
                        RectF rect2 = new RectF();
                        if (i + 1 < count) {
                            RectF tmpRect2 = getScaledPageRect(i + 1);
                            tmpRect2 = scaleRect(tmpRect2, pairScale);
                            rect2.set(tmpRect2);
                        }

                        // 縱向滾動，故 offset 尺寸採取轉向比例大小
                        float offsetX = (contentWidth - rect1.width() - gap - rect2.width()) / 2;
                        // The pair is centered horizontally as one unit, with rect1, the gap and
                        // rect2 side by side.
                        float offsetY = 0;

                        // 如果這頁任何一頁高度尺寸小於縮放尺寸
                        // 按此妥善安置在縱向置中的位置
                        if (Math.max(rect1.height(), rect2.height()) + gap < height) {
                            // offsetY 取決於螢幕尺寸的中間位置
                            offsetY = (height - rect1.height()) / 2;
                            // When the taller page plus a gap fits the view height, the pair owns
                            // one screen-height slot starting at the running contentHeight, and
                            // each page is centered in that slot on its own height.
                            rect1.offset(offsetX, contentHeight + offsetY);

                            // 確認此頁是否有第二頁
                            if ((i + 1) < count) {
                                // offsetY 同上
                                offsetY = (height - rect2.height()) / 2;
                                rect2.offset(rect1.right + gap, contentHeight + offsetY);
                            }

                            contentHeight += height;
                        } else {
                            // offsetY 取決於重疊的最大高度的中間位置
                            offsetY = (Math.max(rect1.height(), rect2.height()) - rect1.height()) / 2;
                            // Otherwise the shorter page is centered against the taller one, with
                            // half a gap above the pair and half below it; rect2 always starts one
                            // gap to the right of rect1.
                            rect1.offset(offsetX, contentHeight + gap / 2 + offsetY);

                            // 確認此頁是否有第二頁
                            if ((i + 1) < count) {
                                offsetY = (Math.max(rect1.height(), rect2.height()) - rect2.height()) / 2;
                                // 這裡假用第一頁的縮放尺寸
                                rect2.offset(rect1.right + gap, contentHeight + gap / 2 + offsetY);
                            }

                            // 往下繼續移動矩形顯示內容
                            contentHeight += Math.max(rect1.height(), rect2.height()) + gap / 2 + gap / 2;

                            // Trimming half a gap after the last pair makes the content end flush
                            // with it: with a start of 2000, gap 10 and a 1000-tall pair, the
                            // pages span 2005–3005 and contentHeight ends at 3005.
                            if (i + 2 >= count) {
                                contentHeight -= gap / 2;
                            }
                        }

                        // rect2 is skipped when empty, which covers an odd last page, so the list
                        // stays in page order.
                        layoutRects.add(i, rect1);

                        if (!rect2.isEmpty()) {
                            layoutRects.add(i + 1, rect2);
                        }
                    }
                } else {
                    // 偶數頁面處理
                    for (int i = 0; i < count; i += 2) {
                        // page1
                        RectF rect1 = pageRects.get(i);
                        // page2
                        RectF rect2 = new RectF();
                        if (i + 1 < count) {
                            rect2.set(pageRects.get(i + 1));
                        }

                        // 計算2個page一組時的最大尺寸
                        maxPairWidth = Math.max(maxPairWidth, rect1.width() + rect2.width());
                        maxPairHeight = Math.max(maxPairHeight, Math.max(rect1.height(), rect2.height()));
                    }

                    float pairScale;
                    // 判斷目前 page 長寬比是否較重疊攤開可容納的尺寸長寬比還大
                    // 是的話，代表有許多畫面容納不下，因此縮放比例將取決於 page 寬度能否容納的比例
                    // 兩頁並排時的寬度需加上 gap
                    if ((maxPairWidth + gap) / maxPairHeight > width / height) {
                        pairScale = width / (maxPairWidth + gap);
                    } else {
                        // 否則 page 已能正常容納，則縮放比例取決於 page 最大尺寸與 reader view 容納尺寸的比例
                        pairScale = height / maxPairHeight;
                    }

                    // The fit rule matches the cover branch, but here the pairs run (0,1), (2,3)…
                    // from page 0, and the maxima start from the zero reset.
                    contentHeight = 0;
                    // 考慮 zoom scale 後的實際內容寬度，將決定與螢幕容納尺寸的大小差異
                    contentWidth = Math.max(maxPairWidth * zoom * pairScale, width);

                    // 奇數頁面的佈局處理
                    for (int i = 0; i < count; i += 2) {
                        // page1
                        RectF rect1 = getScaledPageRect(i);
                        rect1 = scaleRect(rect1, pairScale);

                        // page2
                        RectF rect2 = new RectF();
                        if (i + 1 < count) {
                            RectF tmpRect2 = getScaledPageRect(i + 1);
                            tmpRect2 = scaleRect(tmpRect2, pairScale);
                            rect2.set(tmpRect2);
                        }

                        // 縱向滾動，故 offset 尺寸採取轉向比例大小
                        float offsetX = (contentWidth - rect1.width() - gap - rect2.width()) / 2;
                        float offsetY = 0;

                        // 如果這頁任何一頁高度尺寸小於縮放尺寸
                        // 按此妥善安置在縱向置中的位置
                        if (Math.max(rect1.height(), rect2.height()) + gap < height) {
                            // offsetY 取決於螢幕尺寸的中間位置
                            offsetY = (height - rect1.height()) / 2;
                            rect1.offset(offsetX, contentHeight + offsetY);

                            // 確認此頁是否有第二頁
                            if ((i + 1) < count) {
                                // offsetY 同上
                                offsetY = (height - rect2.height()) / 2;
                                rect2.offset(rect1.right + gap, contentHeight + offsetY);
                            }

                            contentHeight += height;
                        } else {
                            // offsetY 取決於重疊的最大高度的中間位置
                            offsetY = (Math.max(rect1.height(), rect2.height()) - rect1.height()) / 2;
                            // The first pair gets no half gap above it, so the content starts
                            // flush at the top; later pairs keep half a gap above and below.
                            if (i == 0) {
                                rect1.offset(offsetX, contentHeight + offsetY);
                            } else {
                                rect1.offset(offsetX, contentHeight + gap / 2 + offsetY);
                            }

                            // 確認此頁是否有第二頁
                            if ((i + 1) < count) {
                                offsetY = (Math.max(rect1.height(), rect2.height()) - rect2.height()) / 2;
                                // 這裡假用第一頁的縮放尺寸
                                if (i == 0) {
                                    rect2.offset(rect1.right + gap, contentHeight + offsetY);
                                } else {
                                    rect2.offset(rect1.right + gap, contentHeight + gap / 2 + offsetY);
                                }
                            }

                            // 往下繼續移動矩形顯示內容
                            contentHeight += Math.max(rect1.height(), rect2.height()) + gap / 2 + (i == 0 ? 0 : gap / 2);

                            // As in the cover branch, the last pair drops half of its trailing
                            // gap.
                            if (i + 2 >= count) {
                                contentHeight -= gap / 2;
                            }
                        }

                        layoutRects.add(i, rect1);

                        if (!rect2.isEmpty()) {
                            layoutRects.add(i + 1, rect2);
                        }
                    }
                }
            } else if (readerDoublePageMode && !readerVerticalMode) {
                // Horizontal double page: pairs go left to right, and contentHeight is the cross
                // axis, so every page is centered vertically within it.
                if (readerCoverPageMode) {
                    // 封面頁 x 橫向滾動
                    maxPairWidth = pageRects.get(0).width();
                    maxPairHeight = pageRects.get(0).height();
                    for (int i = 1; i < count; i += 2) {
                        // page1
                        RectF rect1 = pageRects.get(i);
                        // page2
                        RectF rect2 = new RectF();
                        if (i + 1 < count) {
                            rect2.set(pageRects.get(i + 1));
                        }

                        // 計算2個page一組時的最大尺寸
                        maxPairWidth = Math.max(maxPairWidth, rect1.width() + rect2.width());
                        maxPairHeight = Math.max(maxPairHeight, Math.max(rect1.height(), rect2.height()));
                    }

                    float pairScale;
                    // 判斷目前 page 長寬比是否較重疊攤開可容納的尺寸長寬比還大
                    // 是的話，代表有許多畫面容納不下，因此縮放比例將取決於 page 寬度能否容納的比例
                    // 兩頁並排時的寬度需加上 gap
                    if ((maxPairWidth + gap) / maxPairHeight > width / height) {
                        pairScale = width / (maxPairWidth + gap);
                    } else {
                        // 否則 page 已能正常容納，則縮放比例取決於 page 最大尺寸與 reader view 容納尺寸的比例
                        pairScale = height / maxPairHeight;
                    }

                    // contentWidth now holds the running scroll extent and grows with each slot.
                    contentWidth = 0;
                    // 考慮 zoom scale 後的實際內容高度，將決定與螢幕容納尺寸的大小差異
                    contentHeight = Math.max(maxPairHeight * zoom * pairScale, height);

                    // cover page 的佈局處理
                    {
                        RectF rect1 = getScaledPageRect(0);
                        rect1 = scaleRect(rect1, pairScale);

                        // The cover is centered vertically in the shared contentHeight.
                        float offsetY = (contentHeight - rect1.height()) / 2;
                        float offsetX = 0;

                        // 檢查內容寬度是否填滿螢幕尺寸
                        if (rect1.width() + gap < width) {
                            // 置中間的頁面，即偶數頁
                            offsetX = (width - rect1.width()) / 2;
                            // A cover narrower than the view minus one gap gets a screen-width
                            // slot and is centered in it; a wider one takes its width plus half a
                            // gap.
                            contentWidth = width;
                        } else {
                            contentWidth = rect1.width() + gap / 2;
                        }

                        rect1.offset(offsetX, offsetY);
                        layoutRects.add(0, rect1);
                    }

                    // 偶數頁面的佈局處理
                    for (int i = 1; i < count; i += 2) {
                        // page1
                        RectF rect1 = getScaledPageRect(i);
                        rect1 = scaleRect(rect1, pairScale);

                        // page2
                        RectF rect2 = new RectF();
                        if (i + 1 < count) {
                            RectF tmpRect2 = getScaledPageRect(i + 1);
                            tmpRect2 = scaleRect(tmpRect2, pairScale);
                            rect2.set(tmpRect2);
                        }

                        // 橫向滾動，故 offset 尺寸採取縮放比例大小
                        float offsetX = 0;
                        float offsetY = (contentHeight - rect1.height()) / 2;

                        // 如果這頁頁面合併長度尺寸小於縮放尺寸
                        // 按此妥善安置在橫向置中的位置
                        // 必須加上 gap
                        if (rect1.width() + rect2.width() + gap < width) {
                            offsetX = (width - rect1.width() - gap - rect2.width()) / 2;
                            // A pair that fits owns a screen-width slot and is centered in it as a
                            // unit; rect2 is placed after rect1 further down.
                            rect1.offset(contentWidth + offsetX, offsetY);

                            contentWidth += width;
                        } else {
                            // 封面頁之後的頁面，考慮 gap size
                            rect1.offset(contentWidth + gap / 2, offsetY);

                            // 往下繼續移動矩形顯示內容
                            // 本段落將包含 gap size
                            contentWidth += rect1.width() + rect2.width() + gap * 2;

                            // A wide pair takes half a gap, rect1, a gap, rect2 and half a gap,
                            // which is the two widths plus 2×gap; with an even gap, dropping half
                            // a gap after the last full pair ends the content flush with rect2's
                            // right edge.
                            if (i + 2 >= count) {
                                contentWidth -= gap / 2;
                            }
                        }

                        // 確認此頁是否有第二頁
                        if ((i + 1) < count) {
                            // offsetY 同上
                            offsetY = (contentHeight - rect2.height()) / 2;
                            // gap 不用計算，僅需要在 rect1 安置好
                            rect2.offset(rect1.right + gap, offsetY);
                        }

                        // rect2 is positioned from rect1's final right edge, so it sits one gap to
                        // the right of rect1 in both the fitting and the wide case, centered
                        // vertically on its own height.
                        layoutRects.add(i, rect1);

                        if (!rect2.isEmpty()) {
                            layoutRects.add(i + 1, rect2);
                        }
                    }
                } else {
                    // 無封面頁 x 橫向滾動
                    for (int i = 0; i < count; i += 2) {
                        // page1
                        RectF rect1 = pageRects.get(i);
                        // page2
                        RectF rect2 = new RectF();
                        if (i + 1 < count) {
                            rect2.set(pageRects.get(i + 1));
                        }

                        // 計算2個page一組時的最大尺寸
                        maxPairWidth = Math.max(maxPairWidth, rect1.width() + rect2.width());
                        maxPairHeight = Math.max(maxPairHeight, Math.max(rect1.height(), rect2.height()));
                    }

                    float pairScale;
                    // 判斷目前 page 長寬比是否較重疊攤開可容納的尺寸長寬比還大
                    // 是的話，代表有許多畫面容納不下，因此縮放比例將取決於 page 寬度能否容納的比例
                    // 兩頁並排時的寬度需加上 gap
                    if ((maxPairWidth + gap) / maxPairHeight > width / height) {
                        pairScale = width / (maxPairWidth + gap);
                    } else {
                        // 否則 page 已能正常容納，則縮放比例取決於 page 最大尺寸與 reader view 容納尺寸的比例
                        pairScale = height / maxPairHeight;
                    }

                    // Same steps as the horizontal cover case, except that pairs start at page 0
                    // and the first wide pair starts flush at the left edge with no leading half
                    // gap.
                    contentWidth = 0;
                    // 考慮 zoom scale 後的實際內容高度，將決定與螢幕容納尺寸的大小差異
                    contentHeight = Math.max(maxPairHeight * zoom * pairScale, height);

                    for (int i = 0; i < count; i += 2) {
                        // page1
                        RectF rect1 = getScaledPageRect(i);
                        rect1 = scaleRect(rect1, pairScale);

                        // page2
                        RectF rect2 = new RectF();
                        if (i + 1 < count) {
                            RectF tmpRect2 = getScaledPageRect(i + 1);
                            tmpRect2 = scaleRect(tmpRect2, pairScale);
                            rect2.set(tmpRect2);
                        }

                        // 橫向滾動，故 offset 尺寸採取縮放比例大小
                        float offsetX = 0;
                        float offsetY = (contentHeight - rect1.height()) / 2;

                        // 如果這頁頁面合併長度尺寸小於縮放尺寸
                        // 按此妥善安置在橫向置中的位置
                        // 必須加上 gap
                        if (rect1.width() + rect2.width() + gap < width) {
                            offsetX = (width - rect1.width() - gap - rect2.width()) / 2;
                            rect1.offset(contentWidth + offsetX, offsetY);

                            contentWidth += width;
                        } else {
                            if (i == 0) {
                                // 第一頁時不用管 gap size
                                rect1.offset(contentWidth, offsetY);
                            } else {
                                // 從第二頁頁面起始，考慮 gap size
                                rect1.offset(contentWidth + gap / 2, offsetY);
                            }

                            // 往下繼續移動矩形顯示內容
                            // 本段落將包含 gap size
                            contentWidth += rect1.width() + rect2.width() + gap * 2;

                            // Only half a gap is dropped after the last pair, as in the other
                            // double-page branches.
                            if (i + 2 >= count) {
                                contentWidth -= gap / 2;
                            }
                        }

                        // 確認此頁是否有第二頁
                        if ((i + 1) < count) {
                            // offsetY 同上
                            offsetY = (contentHeight - rect2.height()) / 2;
                            // gap 不用計算，僅需要在 rect1 安置好
                            rect2.offset(rect1.right + gap, offsetY);
                        }

                        layoutRects.add(i, rect1);

                        if (!rect2.isEmpty()) {
                            layoutRects.add(i + 1, rect2);
                        }
                    }
                }
            }
        } else if (!readerDoublePageMode && readerVerticalMode) {
            // 單頁 x 縱向滾動
            for (int i = 0; i < count; i++) {
                // Single page, vertical scroll: the fit uses the widest and the tallest page found
                // across all pages.
                RectF rect = pageRects.get(i);
                maxPageWidth = Math.max(maxPageWidth, rect.width());
                maxPageHeight = Math.max(maxPageHeight, rect.height());
            }

            float pageScale;
            // 判斷目前 page 長寬比是否較重疊攤開可容納的尺寸長寬比還大
            // 是的話，代表有許多畫面容納不下，因此縮放比例將取決於 page 寬度能否容納的比例
            if (maxPageWidth / maxPageHeight > width / height) {
                // Worked example: pages of at most 600×800 in a 1080×1920 view give 0.75 > 0.5625,
                // so pageScale = 1080/600 = 1.8 and the widest page fills the view width at zoom
                // 1.
                pageScale = width / maxPageWidth;
            } else {
                // 否則 page 已能正常容納，則縮放比例取決於 page 最大尺寸與 reader view 容納尺寸的比例
                pageScale = height / maxPageHeight;
            }

            // 考慮 zoom scale 後的實際內容長度，將決定與螢幕容納尺寸的大小差異
            contentWidth = Math.max(maxPageWidth * zoom * pageScale, width);

            // contentHeight grows from the zero reset above, one page at a time.
            for (int i = 0; i < count; i++) {
                // page1
                RectF rect1 = getScaledPageRect(i);
                rect1 = scaleRect(rect1, pageScale);

                // 縱向滾動，故 offset 尺寸採取轉向比例大小
                float offsetX = (contentWidth - rect1.width()) / 2;
                float offsetY = 0;

                // 如果這頁高度尺寸與螢幕高度的差距不小於 gap
                // 按此妥善安置在縱向置中的位置
                if ((height - rect1.height()) / 2 >= gap / 2) {
                    // offsetY 取決於螢幕尺寸的中間位置
                    offsetY = (height - rect1.height()) / 2;
                    // A page leaving at least half a gap free above and below gets a full
                    // screen-height slot: at 1080×1440 in a 1920-tall view, offsetY is 240 and
                    // contentHeight grows by 1920.
                    rect1.offset(offsetX, contentHeight + offsetY);

                    contentHeight += height;
                } else {
                    // Stacked pages sit one full gap apart. The first has none above it, and the
                    // last's trailing gap is removed.
                    // gap 已在上一頁的移動量中計入
                    rect1.offset(offsetX, contentHeight);

                    // 往下繼續移動矩形顯示內容
                    contentHeight += rect1.height() + gap;

                    // Example: at zoom 2 the page above becomes 2160×2880, and (1920−2880)/2 < 5,
                    // so it is stacked at the running contentHeight and adds 2890, or 2880 if it
                    // is the last page.
                    if (i + 1 >= count) {
                        contentHeight -= gap;
                    }
                }

                layoutRects.add(i, rect1);
            }
        } else if (!readerDoublePageMode && !readerVerticalMode) {
            // 單頁 x 橫向滾動
            for (int i = 0; i < count; i++) {
                // Single page, horizontal scroll: the same fit rule applies, but pages run left to
                // right.
                RectF rect = pageRects.get(i);
                maxPageWidth = Math.max(maxPageWidth, rect.width());
                maxPageHeight = Math.max(maxPageHeight, rect.height());
            }

            float pageScale;
            // 判斷目前 page 長寬比是否較重疊攤開可容納的尺寸長寬比還大
            // 是的話，代表有許多畫面容納不下，因此縮放比例將取決於 page 寬度能否容納的比例
            if (maxPageWidth / maxPageHeight > width / height) {
                pageScale = width / maxPageWidth;
            } else {
                // 否則 page 已能正常容納，則縮放比例取決於 page 最大尺寸與 reader view 容納尺寸的比例
                pageScale = height / maxPageHeight;
            }

            // 考慮 zoom scale 後的實際內容長度，將決定與螢幕容納尺寸的大小差異
            contentHeight = Math.max(maxPageHeight * zoom * pageScale, height);

            for (int i = 0; i < count; i++) {
                // page1
                RectF rect1 = getScaledPageRect(i);
                rect1 = scaleRect(rect1, pageScale);

                // 橫向滾動，故 offset 尺寸採取轉向比例大小
                float offsetX = 0;
                // Every page is centered vertically in a shared contentHeight, which is the larger
                // of the view height and the tallest page after zoom and fit scaling.
                float offsetY = (contentHeight - rect1.height()) / 2;

                // 如果這頁頁面寬度與螢幕寬度的差距不小於 gap
                // 按此妥善安置在橫向置中的位置
                if ((width - rect1.width()) / 2 >= gap / 2) {
                    // offsetX 取決於螢幕尺寸的中間位置
                    offsetX = (width - rect1.width()) / 2;
                    // A page leaving at least half a gap free on each side gets a screen-width
                    // slot and is centered in it; wider pages are laid edge to edge with one gap
                    // between them.
                    rect1.offset(contentWidth + offsetX, offsetY);

                    contentWidth += width;
                } else {
                    // gap 已在上一頁的移動量中計入
                    rect1.offset(contentWidth, offsetY);

                    // 往下繼續移動矩形顯示內容
                    // 本段落將包含 gap size
                    contentWidth += rect1.width() + gap;

                    if (i + 1 >= count) {
                        contentWidth -= gap;
                    }
                }

                layoutRects.add(i, rect1);
            }
        }
    }

    @Override
    public RectF getPageBounds(int pageNumber) {
        // An out-of-range page gets a new empty rect; an in-range page returns the stored rect
        // itself, so changing it changes the layout until the next layoutPages.
        if ((layoutRects == null || layoutRects.size() == 0) || layoutRects.size() <= pageNumber) {
            return new RectF();
        }
        return layoutRects.get(pageNumber);
    }

    @Override
    public float getZoomRatio(int pageNumber) {
        // Returns laid-out width over original width, which includes both zoom and the fit scale:
        // a 600-wide page laid out 1080 wide gives 1.8. Missing or empty rects give 1.
        if ((pageRects == null || layoutRects == null || pageRects.size() == 0) || pageRects.size() <= pageNumber) {
            return 1;
        }

        RectF originalRect = pageRects.get(pageNumber);
        RectF scaledRect = layoutRects.get(pageNumber);
        if (originalRect == null || originalRect.isEmpty()) return 1;
        if (scaledRect == null || scaledRect.isEmpty()) return 1;

        return scaledRect.width() / originalRect.width();
    }

    @Override
    public RectF getOriginalBounds(int pageNumber) {
        // 取得原始內容大小(未縮放)
        if ((pageRects == null || pageRects.size() == 0) || pageRects.size() <= pageNumber)
            return new RectF();
        // Returns the element of the caller-supplied list itself, in unscaled page units.
        return pageRects.get(pageNumber);
    }

    /**
     * Applies zoom only; layoutPages applies the fit scale afterwards. An out-of-range page gives
     * an empty rect.
     */
    public final RectF getScaledPageRect(int pageNumber) {
        if ((pageRects == null || pageRects.size() == 0) || pageRects.size() <= pageNumber)
            return new RectF();

        RectF originalRect = pageRects.get(pageNumber);
        return scaleRect(originalRect, zoom);
    }

    @Override
    public float getContentWidth() {
        return contentWidth;
    }

    @Override
    public float getContentHeight() {
        return contentHeight;
    }

    @Override
    public PageLayout setZoom(float zoom) {
        // The setters only store values; layoutRects and the content size change only when
        // layoutPages runs again.
        this.zoom = zoom;
        return this;
    }

    @Override
    public PageLayout setPageRects(List<RectF> pageRects) {
        // Keeps a reference to the caller's list, not a copy, so later changes to that list take
        // effect on the next layout pass.
        this.pageRects = pageRects;
        return this;
    }

    @Override
    public PageLayout setDualPage(boolean dualPage) {
        this.dualPage = dualPage;
        return this;
    }

    /**
     * Multiplies all four edges, so a rect away from the origin has its position scaled too; the
     * input rect is left unchanged and a new rect is returned.
     */
    public final RectF scaleRect(RectF originalRect, float scale) {
        return new RectF(
                originalRect.left * scale,
                originalRect.top * scale,
                originalRect.right * scale,
                originalRect.bottom * scale);
    }
}
