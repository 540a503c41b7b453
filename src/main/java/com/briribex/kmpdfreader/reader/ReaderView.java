/*
 * Shows a PDF document as a zoomable, scrollable sequence of page child views. setKMPDFDocument
 * starts a background task that reads every page's size into pageSizes. onLayout then feeds those
 * sizes to the active layout helper, works out which pages around currentPage overlap the
 * viewport, returns out-of-range page views to the pool and adds views for newly visible pages.
 * Touches pass through a GestureDetector, the ReaderState pinch listener and the active scroller.
 * The scroller calls back when motion starts, so the pending high-resolution refresh is cancelled,
 * and when it ends, so the refresh is posted again. Mode setters swap the scroller and layout
 * helper and set needsLayout, so the next layout pass rebuilds every child.
 */
package com.briribex.kmpdfreader.reader;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import a1.OnEmptyTapListener;

import util.AsyncRunner;
import util.AsyncRunner.Task2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;
import com.bumptech.glide.Registry;
import com.briribex.kmpdfkit.document.KMPDFDocument;
import com.briribex.kmpdfkit.page.KMPDFPage;

import d1.ReaderState;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AnnotationOverlay;
import unnamed.DocumentBitmapLoader;
import unnamed.FlingTouchHandler;
import unnamed.PageLayout;
import unnamed.ContinuousPageLayout;
import unnamed.PageRenderRequest;
import unnamed.PageViewPool;
import unnamed.PagedScroller;
import unnamed.ReaderGestureHandler;
import unnamed.ReaderPageLayout;
import unnamed.ThumbnailBitmapLoader;

public class ReaderView extends ViewGroup implements ReaderState.ScaleListener, GestureDetector.OnGestureListener, ReaderGestureHandler.StateListener {
    /**
     * Host listener for page and slide events; every call site checks it for null first, so
     * leaving it unset just silences the events.
     */
    public OnEmptyTapListener readerCallback;
    /**
     * The active scroller: either continuousScroller or pagedScroller, picked from continuous in
     * init and again in setContinueMode.
     */
    public ReaderGestureHandler scroller;
    public FlingTouchHandler continuousScroller;
    public PagedScroller pagedScroller;
    /**
     * Created with this view as its ScaleListener, so onScaleBegin, onScale and onScaleEnd run
     * from the touch events that onTouchEvent passes to it.
     */
    public ReaderState scaleDetector;
    public GestureDetector gestureDetector;
    public AsyncRunner taskManager;
    public KMPDFDocument document;
    /**
     * Viewport origin in layout content coordinates; onLayout subtracts scrollX and scrollY from
     * each page's bounds to place the child views.
     */
    public float scrollX;
    public float scrollY;
    /**
     * Pinch focus in view coordinates, captured in onScaleBegin and used by every onScale step of
     * the same gesture.
     */
    public float focusX;
    public float focusY;
    /**
     * Fraction of the current row's width or height under the pinch focus; only set and read in
     * paged (non-continuous) mode.
     */
    public float focusRatioX;
    public float focusRatioY;
    /**
     * Taken from the measure specs in onMeasure; layout and scroll clamping use these rather than
     * getWidth or getHeight.
     */
    public int viewWidth;
    public int viewHeight;
    public int currentPage;
    public int pageCount;
    /**
     * Zoom factor, kept between 0.5 and 50 by onScale and passed to the layout helper in
     * updateLayoutCache.
     */
    public float scale;
    public int backgroundColor;
    /**
     * While false, onInterceptTouchEvent never takes events away from the page children.
     */
    public boolean interceptEnabled;
    public boolean pagesLoaded;
    public boolean vertical;
    public boolean continuous;
    public boolean doublePage;
    public boolean coverPage;
    public boolean cropMode;
    public boolean portrait;
    public boolean allowScroll;
    public boolean dirty;
    /**
     * Set by the mode setters, by a successful load and by a width change; the next onLayout then
     * recomputes the layout cache and rebuilds all children.
     */
    public boolean needsLayout;
    public boolean configChanged;
    /**
     * Set when a pinch ends so that the next layout pass posts a high-resolution refresh.
     */
    public boolean needsRedraw;
    /**
     * Read on every iteration of the background size loop; a true value makes the loop stop and
     * report failure.
     */
    public boolean loading;
    /**
     * Per-page size rectangles in page order. The load task writes them under pageLock, and
     * updateLayoutCache hands them to the layout helper.
     */
    public List<RectF> pageSizes;
    public SparseArray<RectF> pageSizeMap;
    public Task2<Boolean> loadTask;
    /**
     * Target of the latest goToPage. A touch down resets it to -1, and page-seek reports prefer it
     * over currentPage while it is set.
     */
    public int pendingPage;
    public PageLayout layoutHelper;
    public ContinuousPageLayout continuousLayout;
    public ReaderPageLayout pagedLayout;
    public RectF visibleRect;
    /**
     * Maps each page index that should have a view in this layout pass to whether a child view for
     * it already exists.
     */
    public SparseBooleanArray visiblePages;
    public RectF tmpRect;
    /**
     * Reused each layout pass to hold the children whose page lies outside the kept range, so they
     * can be released after the child scan.
     */
    public ArrayList<PageView> visiblePageViews;
    public PageViewPool pageViewPool;
    public boolean longPressed;
    /**
     * Shared by loadPages and the load task's background work, so cancelling the previous task and
     * rebuilding the size list do not overlap.
     */
    public final Object pageLock;
    /**
     * Asks every child to update its high-resolution renderer. One shared instance is kept so that
     * removeCallbacks can withdraw a pending refresh when a drag, fling or auto scroll starts.
     */
    public Runnable refreshPagesRunnable = new Runnable() {
        @Override
        public void run() {
            for(int i = 0; i < ReaderView.this.getChildCount(); ++i) {
                ((PageView)ReaderView.this.getChildAt(i)).updateRenderer(true);
            }
        }
    };

    /**
     * Every constructor sets the same defaults: vertical, continuous, double page with cover. The
     * defaults are set before init because init reads continuous to choose the scroller and layout
     * helper.
     */
    public ReaderView(Context context) {
        super(context);
        this.vertical = true;
        this.continuous = true;
        this.doublePage = true;
        this.coverPage = true;
        this.scrollX = 0.0F;
        this.scrollY = 0.0F;
        this.scale = 1.0F;
        this.pageCount = 0;
        this.pagesLoaded = false;
        this.loading = false;
        this.needsLayout = false;
        this.portrait = true;
        this.allowScroll = true;
        this.needsRedraw = false;
        this.configChanged = false;
        this.interceptEnabled = false;
        this.currentPage = 0;
        this.pendingPage = -1;
        this.visiblePages = new SparseBooleanArray();
        this.tmpRect = new RectF();
        this.backgroundColor = -1;
        this.dirty = false;
        this.visiblePageViews = new ArrayList();
        this.longPressed = false;
        this.visibleRect = new RectF();
        this.pageLock = new Object();
        this.init(context);
    }

    /**
     * Always asks goToPage for the page-changed callback.
     */
    public void setDisplayPageIndex(int pageIndex) {
        this.goToPage(pageIndex, true);
    }


    /**
     * 切换页面
     * @param callback 是否生成回调
     */
    public void goToPage(final int index, final boolean callback) {
        // Accepts only 0 to pageCount - 1; other indices are ignored. Before the page sizes are loaded
        // pageCount is still 0, so the document's own count is used and the layout then starts on the page.
        int count = this.pageCount > 0 || this.document == null ? this.pageCount : this.document.getPageCount();
        // With a pageCount of 10, indices 0 through 9 pass; 10 fails because 11 > 10, and negative
        // indices fail the second test.
        if (index + 1 <= count && index >= 0) {
            final int previous = this.currentPage;
            if (this.scroller != null) {
                // Halts any running scroll so it cannot move the viewport after the jump.
                this.scroller.stopScroll();
            }

            // Set now rather than in the posted runnable, so a touch down that arrives before the
            // runnable runs can already clear it.
            this.pendingPage = index;
            // Deferred to the UI thread's message queue, so the jump happens after any layout or
            // touch handling already in progress.
            this.post(new Runnable() {
                public void run() {
                    ReaderView.this.currentPage = index;
                    // Repositions the active scroller at the target page. onLayout makes the same
                    // call when it rebuilds the children.
                    ReaderView.this.scroller.onFling(index);
                    // Drops every page child so the next layout creates views around the new page;
                    // onViewRemoved resets each child's renderers.
                    ReaderView.this.removeAllViews();
                    if (ReaderView.this.readerCallback != null) {
                        // The page left (onPageChanged) is sent only when the caller asked for
                        // callbacks; the new page (onSlideSeek) is always sent while a callback is set.
                        if (callback) {
                            ReaderView.this.readerCallback.onPageChanged(previous);
                        }
                        //调用阅读器回调，页面更变回调
                        ReaderView.this.readerCallback.onSlideSeek(ReaderView.this.pendingPage < 0 ? ReaderView.this.currentPage : ReaderView.this.pendingPage);
                    }
                }
            });
        }
    }

    /**
     * Takes a view from the pool for the page, then binds it to this parent, the document and the
     * page's zoom ratio before putting it in its idle state.
     */
    public PageView createPageView(int pageNum) {
        PageView v = this.pageViewPool.acquire(pageNum);
        v.setParentView(this);
        //设置 PDF 文档对象
        v.setKmpdfDocument(this.document);
        //设置缩放比例
        v.setScaleValue(this.layoutHelper.getZoomRatio(pageNum));
        v.onIdle();
        return v;
    }

    /**
     * Cancels tile rendering on every child. It is called when a pinch begins, so tiles for the
     * old scale stop.
     */
    public final void updatePageViews() {
        for(int i = 0; i < this.getChildCount(); ++i) {
            ((PageView)this.getChildAt(i)).cancelTileRender();
        }

    }


    /**
     * 获取 PageRect
     */
    public RectF getPageRect(int pageIndex) {
        // Bounds in layout content coordinates, or an empty rect while no layout helper exists.
        return this.layoutHelper == null ? new RectF() : this.layoutHelper.getPageBounds(pageIndex);
    }

    /**
     * Reloads every page size asynchronously. The previous task is cancelled under pageLock, and
     * the image memory cache is cleared before the background work. In the background the disk
     * caches are cleared, pageCount is read and one size per page is recorded. A failure at any
     * point gives false, which leaves pagesLoaded false, and onLayout does nothing until a later
     * load succeeds.
     */
    public final void loadPages() {
        this.loading = true;
        synchronized(this.pageLock) {
            this.cancelTask(this.loadTask);
        }

        this.loadTask = new Task2<Boolean>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                ReaderView.this.pauseImageLoading();
            }

            @Override
            public Boolean doInBackground() {
                ReaderView.this.clearCaches();
                if (ReaderView.this.document == null) {
                    return false;
                } else {
                    synchronized(ReaderView.this.pageLock) {
                        ReaderView.this.pageCount = ReaderView.this.document.getPageCount();
                        // Each i equals the list's current size when it is added, so add(i, ...)
                        // appends in page order.
                        ReaderView.this.pageSizes = Collections.synchronizedList(new ArrayList(ReaderView.this.pageCount));
                        ReaderView.this.pageSizeMap = new SparseArray(ReaderView.this.pageCount);
                        //释放所有页面
                        ReaderView.this.document.releaseAllPages();

                        int i;
                        RectF pageSize;
                        for(i = 0; i < ReaderView.this.pageCount; ++i) {
                            if (ReaderView.this.loading) {
                                return false;
                            }

                            KMPDFPage pdfPage = ReaderView.this.document.pageAtIndex(i);
                            if (pdfPage != null) {
                                if (ReaderView.this.cropMode) {
                                    // In crop mode only the crop box's size matters: a crop box of
                                    // (50, 40, 550, 740) becomes (0, 0, 500, 700) after the
                                    // offset.
                                    pageSize = new RectF(pdfPage.getCropBounds());
                                    pageSize.offset(-pageSize.left, -pageSize.top);
                                } else {
                                    pageSize = pdfPage.getSize();
                                }

                                // A page object without a size aborts the whole load, not just
                                // that page.
                                if (pageSize == null) {
                                    return false;
                                }
                            } else {
                                // Without a page object, the document's size for the index is
                                // used, or an empty rect, so the list still holds one entry per
                                // page.
                                pageSize = ReaderView.this.document.getPageSize(i);
                                if (pageSize == null) {
                                    pageSize = new RectF();
                                }
                            }


                            synchronized(ReaderView.this.pageSizes) {
                                ReaderView.this.pageSizes.add(i, pageSize);
                            }

                        }

                    }
                    return true;
                }
            }

            @Override
            public void onPostExecute(Boolean result) {
                // Runs after the background work; only a true result marks the sizes ready and
                // schedules the rebuild.
                ReaderView.this.pagesLoaded = result;
                if (ReaderView.this.pagesLoaded) {
                    // Forces onLayout to recompute the layout cache from the new sizes and
                    // recreate every child.
                    ReaderView.this.needsLayout = true;
                    ReaderView.this.requestLayout();
                    ReaderView.this.invalidate();
                    // The page label and slide bar may have read the count before the load set it.
                    if (ReaderView.this.readerCallback != null) {
                        // Reports the current page again so the listener sees the page count that
                        // has just been loaded.
                        ReaderView.this.readerCallback.onSlideSeek(ReaderView.this.currentPage);
                    }
                }

            }
        };
        this.submitTask(this.loadTask);
        this.loading = false;
        // Cleared right after submission, so layout passes skip the old sizes until onPostExecute
        // reports the outcome.
        this.pagesLoaded = false;
    }


    /**
     * 清除图片管理器缓存
     */
    public void clearCaches() {
        // Called from the load task's background work. Glide requires clearDiskCache to run off
        // the main thread.
        Glide imageManager = Glide.get(this.getContext());
        if (imageManager != null) {
            imageManager.clearDiskCache();
        }

        // Also removes the files in the named folder under the external cache directory; the
        // folder itself is only removed once it is empty.
        this.clearCacheDir(this.getContext().getExternalCacheDir() + File.separator + "image_manager_disk_cache", true);
    }

    /**
     * 清除缓存
     */
    public final void clearCacheDir(String dir, boolean includeChild) {
        if (!TextUtils.isEmpty(dir)) {
            try {
                File directory = new File(dir);
                if (directory.isDirectory()) {
                    File[] children = directory.listFiles();

                    for (File aChildren : children) {
                        this.clearCacheDir(aChildren.getAbsolutePath(), true);
                    }
                }

                if (includeChild) {
                    if (directory.isDirectory()) {
                        File[] files = directory.listFiles();
                        if (files.length == 0) {
                            directory.delete();
                        }
                    } else {
                        directory.delete();
                    }
                }
            } catch (Exception e) {
                // Any exception ends the walk for this path and is only printed, so the caller
                // never sees a failure.
                e.printStackTrace();
            }
        }

    }

    /**
     * Validates a row index, not a page index. With five pages and a cover, rows 0 to 2 pass
     * because 2 <= 2.5; without a cover the limit is (5 - 1) / 2 = 2. With four pages and no cover
     * it is 1.5, so only rows 0 and 1 pass.
     */
    public boolean isValidPage(int index) {
        if (index < 0) {
            return false;
        } else if (this.doublePage && this.coverPage) {
            return index <= (float)this.pageCount / 2.0F;
        } else if (this.doublePage && !this.coverPage) {
            return index <= (float)(this.pageCount - 1) / 2.0F;
        } else {
            return index < this.pageCount;
        }
    }

    public int getCurrentGroupIndex() {
        return this.toGroupIndex(this.currentPage);
    }

    /**
     * Union of the bounds of the pages in one row. With a cover, row 0 is page 0 alone and row r
     * covers pages 2r - 1 and 2r, so row 2 spans pages 3 and 4. The second page is only added when
     * it exists.
     */
    public RectF getRowRect(int page) {
        RectF rect = new RectF();
        if (this.doublePage) {
            if (this.coverPage) {
                if (page == 0) {
                    rect.set(this.getPageRect(0));
                } else {
                    rect.set(this.getPageRect(2 * page - 1));
                    if (2 * page < this.getPageCount()) {
                        rect.union(this.getPageRect(2 * page));
                    }
                }
            } else {
                rect.set(this.getPageRect(2 * page));
                if (2 * page + 1 < this.getPageCount()) {
                    rect.union(this.getPageRect(2 * page + 1));
                }
            }
        } else {
            rect.set(this.getPageRect(page));
        }

        return rect;
    }

    /**
     * Does nothing until sizes are loaded. Otherwise it passes sizes, the portrait flag and the
     * zoom to the layout helper in one chained call that ends in layoutPages.
     */
    public final void updateLayoutCache() {
        if (this.pagesLoaded) {
            this.layoutHelper.setPageRects(this.pageSizes).setDualPage(this.portrait).setZoom(this.scale).layoutPages();
        }

    }

    /**
     * Clears Glide's memory cache. Besides pausing loads, it runs before each size reload and on
     * detach.
     */
    public void pauseImageLoading() {
        Glide imageManager = Glide.get(this.getContext());
        if (imageManager != null) {
            imageManager.clearMemory();
        }

    }

    /**
     * The current page keeps its place while its bounds straddle the viewport's midline: the
     * horizontal midline in vertical mode, the vertical midline otherwise. Only when it does not
     * straddle it is the candidate i checked. With viewHeight 1000 and scrollY 2400 the midline is
     * 2900, so a page spanning 2000 to 3000 holds it.
     */
    public final void updateCurrentPage(int i) {
        boolean isCurrentVisible = false;
        RectF rect = this.layoutHelper.getPageBounds(this.currentPage);
        if (this.vertical) {
            isCurrentVisible = rect.top < this.scrollY + (float)(this.viewHeight / 2) && rect.bottom > this.scrollY + (float)(this.viewHeight / 2);
        } else {
            isCurrentVisible = rect.left < this.scrollX + (float)(this.viewWidth / 2) && rect.right > this.scrollX + (float)(this.viewWidth / 2);
        }

        int int0 = this.currentPage;
        if (!isCurrentVisible) {
            rect = this.layoutHelper.getPageBounds(i);
            if (vertical) {
                if (rect.top < (float) (scrollY + viewHeight / 2) && rect.bottom > (float) (scrollY + viewHeight / 2)) {
                    currentPage = i;
                }
            } else if (rect.left < (float) (scrollX + viewWidth / 2) && rect.right > (float) (scrollX + viewWidth / 2)) {
                currentPage = i;
            }

        }
        // Notifies the listener only when the current page actually changed.
        if (int0 != this.currentPage) {
            if (this.readerCallback != null) {
                //页面已更变回调
                readerCallback.onSlideSeek(this.currentPage);
            }
        }

    }

    /**
     * Returns the view to the pool and removes it without requesting another layout, because it
     * runs inside onLayout.
     */
    public final void removePageView(int pageNum) {
        View pageView = this.findPageView(pageNum);
        if (pageView != null) {
            this.pageViewPool.release((PageView)pageView);
            this.removeViewInLayout(pageView);
        }

    }

    /**
     * Page to row index. With a cover, pages 0, 1, 2 and 3 map to rows 0, 1, 1 and 2; without one,
     * pages 0 and 1 map to row 0 and pages 2 and 3 to row 1. In single-page mode the index is
     * unchanged.
     */
    public int toGroupIndex(int page) {
        if (this.doublePage) {
            if (this.coverPage) {
                ++page;
                page /= 2;
            } else {
                page /= 2;
            }
        }

        return page;
    }

    /**
     * Only stores the offset; the children move in the layout pass this requests.
     */
    public void scrollTo(float x, float y) {
        this.scrollX = x;
        this.scrollY = y;
        this.requestLayout();
        this.invalidate();
    }

    @Override
    public void onFlingEnd() {
        // Motion has stopped, so the pages may render at full resolution again.
        this.postRefresh(true);
        if (this.readerCallback != null) {
            this.readerCallback.onSlideEnd();
        }

    }

    /**
     * Both scrollers and both layout helpers are built once and kept. Switching modes only changes
     * which reference is active, so each keeps its own state. Both scrollers report drag, fling
     * and auto-scroll events back to this view.
     */
    public final void init(Context context) {
        this.pageViewPool = new PageViewPool(this);
        this.continuousScroller = new FlingTouchHandler(this);
        this.pagedScroller = new PagedScroller(this);
        this.continuousScroller.setStateListener(this);
        this.pagedScroller.setStateListener(this);
        this.scroller = this.continuous ? this.continuousScroller : this.pagedScroller;
        this.continuousLayout = new ContinuousPageLayout(this);
        this.pagedLayout = new ReaderPageLayout(this);
        this.layoutHelper = this.continuous ? this.continuousLayout : this.pagedLayout;
        this.scaleDetector = new ReaderState(context, this);
        this.gestureDetector = new GestureDetector(context, this);
        this.taskManager = new AsyncRunner();
        // Lets this ViewGroup's own draw pass run, which a ViewGroup skips by default.
        this.setWillNotDraw(false);
        this.setBackground(null);
    }

    @Override
    public void onFling2() {
        // A fling is starting, so a pending full-resolution refresh is withdrawn.
        this.removeCallbacks(this.refreshPagesRunnable);
        if (this.readerCallback != null) {
            this.readerCallback.onSlideStart();
        }

    }

    /**
     * Inserts at child index 0 without requesting a layout, then measures the view at the page's
     * size truncated to int.
     */
    public final void addPageView(PageView v, RectF rect) {
        LayoutParams params = v.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(-2, -2);
        }

        this.addViewInLayout(v, 0, params, true);
        v.measure(1073741824 | (int)rect.width(), 1073741824 | (int)rect.height());
    }

    @Override
    public boolean onScale(ReaderState scaleDetector) {
        this.allowScroll = false;
        float prevScale = this.scale;
        // Clamped to 0.5 to 50; scaleFactor is the step actually applied, so at scale 40 a factor
        // of 2 gives 50 / 40 = 1.25.
        this.scale = Math.max(0.5F, Math.min(50.0F, this.scale * scaleDetector.getScaleFactor()));
        float scaleFactor = this.scale / prevScale;
        this.updateLayoutCache();
        if (this.continuous) {
            // Keeps the content point under the focus fixed: scrollY 100, focusY 300 and factor 2
            // give (100 + 300) * 2 - 300 = 500.
            this.scrollX = (this.scrollX + this.focusX) * scaleFactor - this.focusX;
            this.scrollY = (this.scrollY + this.focusY) * scaleFactor - this.focusY;
            int groupIndex = this.getCurrentGroupIndex();
            if (this.vertical) {
                // The step above also scales the gaps before the current row. Subtracting
                // groupIndex * gap * (scaleFactor - 1) takes that growth back out; for row 3, gap
                // 10 and factor 2 that is 30.
                this.scrollY -= (float)groupIndex * this.layoutHelper.gap * (scaleFactor - 1.0F);
            } else {
                this.scrollX -= (float)groupIndex * this.layoutHelper.gap * (scaleFactor - 1.0F);
            }

            // When the content is smaller than the view, the min gives a negative value and the
            // max then pins the offset to 0.
            this.scrollX = Math.max(0.0F, Math.min(this.layoutHelper.getContentWidth() - (float)this.viewWidth, this.scrollX));
            this.scrollY = Math.max(0.0F, Math.min(this.layoutHelper.getContentHeight() - (float)this.viewHeight, this.scrollY));
        } else {
            RectF rowRect = this.getRowRect(this.getCurrentGroupIndex());
            // A row narrower than the view is centred, which can make scrollX negative.
            if (rowRect.width() < (float)this.viewWidth) {
                this.scrollX = rowRect.centerX() - (float)(this.viewWidth / 2);
            } else if (this.vertical) {
                this.scrollX = (this.scrollX + this.focusX) * scaleFactor - this.focusX;
                this.scrollX = Math.max(0.0F, Math.min(this.layoutHelper.getContentWidth() - (float)this.viewWidth, this.scrollX));
            } else {
                // Along the paging axis the point of the row saved as focusRatioX stays under the
                // finger, clamped so the view stays inside the row.
                this.scrollX = rowRect.left + rowRect.width() * this.focusRatioX - this.focusX;
                this.scrollX = Math.max(rowRect.left, this.scrollX);
                this.scrollX = Math.min(rowRect.right - (float)this.viewWidth, this.scrollX);
            }

            if (rowRect.height() < (float)this.viewHeight) {
                this.scrollY = rowRect.centerY() - (float)(this.viewHeight / 2);
            } else if (this.vertical) {
                this.scrollY = rowRect.top + rowRect.height() * this.focusRatioY - this.focusY;
                this.scrollY = Math.max(rowRect.top, this.scrollY);
                this.scrollY = Math.min(rowRect.bottom - (float)this.viewHeight, this.scrollY);
            } else {
                this.scrollY = (this.scrollY + this.focusY) * scaleFactor - this.focusY;
                this.scrollY = Math.max(0.0F, Math.min(this.layoutHelper.getContentHeight() - (float)this.viewHeight, this.scrollY));
            }
        }

        // Keeps the active scroller's position in step with the offset set here.
        this.scroller.onScroll(this.scrollX, this.scrollY);
        this.requestLayout();
        this.invalidate();
        return true;
    }

    @Override
    public void onDragEnd() {
        this.postRefresh(true);
        if (this.readerCallback != null) {
            this.readerCallback.onSlideEnd();
        }

    }

    /**
     * A high-resolution request reuses the shared runnable so it can be withdrawn; a
     * low-resolution request posts a new runnable each time, which removeCallbacks cannot cancel.
     */
    public final void postRefresh(boolean highRes) {
        if (highRes) {
            this.post(this.refreshPagesRunnable);
        } else {
            this.post(new Runnable() {
                @Override
                public void run() {
                    for(int i = 0; i < ReaderView.this.getChildCount(); ++i) {
                        ((PageView)ReaderView.this.getChildAt(i)).updateRenderer(false);
                    }

                }
            });
        }

    }

    @Override
    public boolean onScaleBegin(ReaderState scaleDetector) {
        this.updatePageViews();
        this.focusX = scaleDetector.getFocusX();
        this.focusY = scaleDetector.getFocusY();
        if (!this.continuous) {
            RectF rect = this.getRowRect(this.getCurrentGroupIndex());
            if (rect.width() > (float)this.viewWidth) {
                // For a row wider than the view the ratio is measured from the row's left edge:
                // scrollX 200, left 0, focusX 300 and width 2000 give 0.25.
                this.focusRatioX = (this.scrollX - rect.left + this.focusX) / rect.width();
            }else{
                // For a centred row narrower than the view, the row starts at (viewWidth - width)
                // / 2. With a view of 1000 and a row of 800 that is 100, so focusX 500 gives (500
                // - 100) / 800 = 0.5.
                this.focusRatioX = (this.focusX - (float)(this.viewWidth - rect.width() ) / 2.0F) / rect.width();
            }

            if (rect.height() > (float)this.viewHeight) {
                this.focusRatioY = (this.scrollY - rect.top + this.focusY) / rect.height();
            }else{
                this.focusRatioY = (this.focusY - (float) (this.viewHeight - rect.height()) / 2.0F) / rect.height();
            }
        }

        return true;
    }

    @Override
    public void onScaleEnd(ReaderState scaleDetector) {
        // The full-resolution refresh waits for the layout that follows the final scale.
        this.needsRedraw = true;
        this.requestLayout();
    }

    @Override
    public void onDragging() {
        // A drag is starting, so a pending full-resolution refresh is withdrawn.
        this.removeCallbacks(this.refreshPagesRunnable);
        if (this.readerCallback != null) {
            this.readerCallback.onSlideStart();
        }

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Glide imageManager = Glide.get(this.getContext());
        if (imageManager != null) {
            Registry registry = imageManager.getRegistry();
            if (registry != null) {
                // Registers loaders that let Glide decode both request types into Bitmaps; this
                // runs on every attach.
                registry.append(AnnotationOverlay.class, Bitmap.class, new ThumbnailBitmapLoader.Factory());
                registry.append(PageRenderRequest.class, Bitmap.class, new DocumentBitmapLoader.Factory());
            }

            imageManager.setMemoryCategory(MemoryCategory.NORMAL);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.configChanged = true;
        // Portrait is recomputed from the resources' current configuration, and configChanged
        // makes the next layout rebuild every child.
        this.portrait = this.getResources().getConfiguration().orientation == 1;
        this.scroller.onConfigChanged(newConfig);
    }

    @Override
    public void onDetachedFromWindow() {
        // Image memory is cleared and pending refreshes are cancelled before the pool and the task
        // runner are shut down.
        this.pauseImageLoading();
        this.removeCallbacks(this.refreshPagesRunnable);
        super.onDetachedFromWindow();
        if (this.pageViewPool != null) {
            this.pageViewPool.destroy();
        }

        if (this.taskManager != null) {
            this.taskManager.shutdown();
        }

    }

    public int getPageNum() {
        return this.currentPage;
    }

    public int getPageCount() {
        return this.pageCount;
    }

    public KMPDFDocument getKmpdfDocument() {
        return this.document;
    }

    public float getScale() {
        return this.scale;
    }

    public float getSpeedRate() {
        // Reports 0 when no scroller exists.
        return this.scroller != null ? this.scroller.getOffset() : 0.0F;
    }

    public boolean isDoublePageMode() {
        return this.doublePage;
    }

    public boolean isCoverPageMode() {
        return this.coverPage;
    }

    public boolean isVerticalMode() {
        return this.vertical;
    }

    public boolean isCropMode() {
        return this.cropMode;
    }

    public float getPageScale(int page) {
        return this.layoutHelper.getZoomRatio(page);
    }

    public float getContentHeight() {
        return this.layoutHelper == null ? 0.0F : this.layoutHelper.getContentHeight();
    }

    public float getContentWidth() {
        return this.layoutHelper == null ? 0.0F : this.layoutHelper.getContentWidth();
    }

    public int getReadBackgroudColor() {
        return this.backgroundColor;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // These listener methods return false, so the gesture detector does not stop the scale
        // detector and scroller from seeing the event. Scroll and fling only notify the host.
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (this.readerCallback != null) {
            this.readerCallback.onSlideStart();
        }

        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // Blocks the scroller for the rest of the gesture; the next touch down clears it.
        this.longPressed = true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (this.readerCallback != null) {
            this.readerCallback.onSlideStart();
        }

        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Interception is only ever considered while interceptEnabled is set.
        return this.interceptEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            // A new finger restores scrolling that a pinch switched off, clears the long-press
            // block and drops the pending page target.
            this.allowScroll = true;
            this.longPressed = false;
            this.pendingPage = -1;
        }

        boolean gestureHandled = this.gestureDetector.onTouchEvent(event);
        boolean handled = gestureHandled;
        if (!gestureHandled) {
            // onScale sets allowScroll to false, so once a pinch starts the scroller gets no more
            // events until the next finger goes down.
            handled |= this.scaleDetector.onTouchEvent(event);
        }

        // the scroller still sees the event when the scale detector consumed it
        if (this.allowScroll && !gestureHandled && !this.longPressed) {
            handled |= this.scroller.onTouchEvent(event);
        }

        // The base View handling only runs when nothing here took the event.
        if (!handled) {
            handled |= super.onTouchEvent(event);
        }

        return handled;
    }

    @Override
    public void computeScroll() {
        // Each framework computeScroll call during drawing is handed to the active scroller.
        this.scroller.onScrollEnd();
    }

    @Override
    public void onAutoScrollEnd() {
        this.postRefresh(true);
    }

    @Override
    public void onAutoScrollStart() {
        // An automatic scroll is starting, so a pending full-resolution refresh is withdrawn.
        this.removeCallbacks(this.refreshPagesRunnable);
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        // Covers every removal path, including removeAllViews, removeAllViewsInLayout and
        // removeViewInLayout.
        if (child != null && child instanceof PageView) {
            ((PageView)child).resetRenderers();
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        this.viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Page children are measured again at their exact page size when they are added.
        this.measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Does nothing until sizes are loaded. Otherwise it rebuilds when needed, finds the range of
     * pages to keep around currentPage, repositions children in range, releases the rest, and
     * creates views for pages still without one. Each placed page may update currentPage.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (this.pagesLoaded) {
            // A width change of more than one pixel forces a rebuild, because page bounds depend
            // on the view width.
            if (this.layoutHelper != null && Math.abs(this.layoutHelper.getWidth() - this.getMeasuredWidth()) > 1.0F) {
                this.needsLayout = true;
            }

            if (this.needsLayout || this.configChanged) {
                this.updateLayoutCache();
                this.removeAllViewsInLayout();
                this.scroller.onFling(this.currentPage);
                this.needsLayout = false;
                this.configChanged = false;
                // Low-resolution rendering is queued first so pages show something quickly, and
                // the full-resolution pass follows.
                this.postRefresh(false);
                this.postRefresh(true);
            }

            if (this.needsRedraw) {
                this.postRefresh(true);
                this.needsRedraw = false;
            }

            // Each scan starts one page beyond currentPage on either side.
            int minPage = this.currentPage - 1;
            int maxPage = this.currentPage + 1;
            this.visibleRect.set(this.scrollX, this.scrollY, (float)this.viewWidth + this.scrollX, (float)this.viewHeight + this.scrollY);
            this.visiblePages.clear();

            RectF rect = this.layoutHelper.getPageBounds(this.currentPage);
            if (RectF.intersects(this.visibleRect, rect)) {
                // False marks a page that should have a view but has not yet been matched to an
                // existing child.
                this.visiblePages.put(this.currentPage, false);
            }

            // walk away from the current page until neither a page nor the one beyond it is visible
            for (; minPage >= 0; --minPage) {
                rect = this.layoutHelper.getPageBounds(minPage);
                // Stops only when this page and the next one further out are both off screen, so a
                // single hidden page between visible ones does not end the scan. When the loop
                // stops, minPage is the first page left out.
                if (!RectF.intersects(this.visibleRect, rect) && (minPage - 1 < 0 || !RectF.intersects(this.visibleRect, this.layoutHelper.getPageBounds(minPage - 1)))) {
                    break;
                }

                this.visiblePages.put(minPage, false);
            }

            for (; maxPage < this.pageCount; ++maxPage) {
                rect = this.layoutHelper.getPageBounds(maxPage);
                if (!RectF.intersects(this.visibleRect, rect) && (maxPage + 1 >= this.pageCount || !RectF.intersects(this.visibleRect, this.layoutHelper.getPageBounds(maxPage + 1)))) {
                    break;
                }

                this.visiblePages.put(maxPage, false);
            }

            this.visiblePageViews.clear();

            for(int i = 0; i < this.getChildCount(); ++i) {
                PageView pv = (PageView)this.getChildAt(i);
                int pageNum = pv.getPageNum();
                // The bounds include the break pages, so an existing view for a page just off
                // screen is kept but is never created for it.
                if (pageNum <= maxPage && pageNum >= minPage) {
                    pv.setScaleValue(this.layoutHelper.getZoomRatio(pageNum));
                    this.tmpRect.set(this.layoutHelper.getPageBounds(pageNum));
                    this.tmpRect.offset(-this.scrollX, -this.scrollY);
                    pv.layout((int)this.tmpRect.left, (int)this.tmpRect.top, (int)this.tmpRect.right, (int)this.tmpRect.bottom);
                    this.visiblePages.put(pageNum, true);
                    this.updateCurrentPage(pageNum);
                } else {
                    this.visiblePageViews.add(pv);
                }
            }

            // Releasing after the scan keeps child indices stable while the scan iterates over
            // them.
            for (PageView v : this.visiblePageViews) {
                this.pageViewPool.release(v);
                this.removeViewInLayout(v);
            }

            int i;
            for(i = 0; i < this.visiblePages.size(); ++i) {
                if (!this.visiblePages.valueAt(i)) {
                    int key = this.visiblePages.keyAt(i);
                    // Removes any stray view for the page before creating a fresh one from the
                    // pool.
                    this.removePageView(key);
                    PageView pv = this.createPageView(key);
                    this.tmpRect.set(this.layoutHelper.getPageBounds(key));
                    // Measured from the unshifted bounds; only the width and height matter, and
                    // the scroll offset is applied afterwards for placement.
                    this.addPageView(pv, this.tmpRect);
                    this.tmpRect.offset(-this.scrollX, -this.scrollY);
                    pv.layout((int)this.tmpRect.left, (int)this.tmpRect.top, (int)this.tmpRect.right, (int)this.tmpRect.bottom);
                    this.updateCurrentPage(key);
                }
            }

        }
    }

    public void invalidateAll() {
        for(int i = 0; i < this.getChildCount(); ++i) {
            View v = this.getChildAt(i);
            v.invalidate();
        }

    }

    /**
     * Invalidates the first child showing the page. A null child ends the search.
     */
    public void invalidatePage(int num) {
        for(int i = 0; i < this.getChildCount(); ++i) {
            PageView v = (PageView)this.getChildAt(i);
            if (v == null) {
                return;
            }

            if (num == v.getPageNum()) {
                v.invalidate();
                break;
            }
        }

    }

    /**
     * Linear search over the children by their pageNum field; returns null when no child shows the
     * page.
     */
    public View findPageView(int pageNum) {
        for(int i = 0; i < this.getChildCount(); ++i) {
            PageView pv = (PageView)this.getChildAt(i);
            if (pv.pageNum == pageNum) {
                return pv;
            }
        }

        return null;
    }

    /**
     * Copy of the layout helper's original page bounds, or an empty rect before a helper exists.
     */
    public RectF getPageCropRect(int page) {
        if (this.layoutHelper == null) {
            return new RectF();
        } else {
            RectF rect = this.layoutHelper.getOriginalBounds(page);
            return new RectF(rect);
        }
    }

    /**
     * The page's current laid-out size, placed at the origin.
     */
    public RectF getPageSizeRect(int page) {
        if (this.layoutHelper == null) {
            return new RectF();
        } else {
            RectF rect = this.layoutHelper.getPageBounds(page);
            return new RectF(0.0F, 0.0F, rect.width(), rect.height());
        }
    }

    /**
     * Sets the same defaults before init as the other constructors.
     */
    public ReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.vertical = true;
        this.continuous = true;
        this.doublePage = true;
        this.coverPage = true;
        this.scrollX = 0.0F;
        this.scrollY = 0.0F;
        this.scale = 1.0F;
        this.pageCount = 0;
        this.pagesLoaded = false;
        this.loading = false;
        this.needsLayout = false;
        this.portrait = true;
        this.allowScroll = true;
        this.needsRedraw = false;
        this.configChanged = false;
        this.interceptEnabled = false;
        this.currentPage = 0;
        this.pendingPage = -1;
        this.visiblePages = new SparseBooleanArray();
        this.tmpRect = new RectF();
        this.backgroundColor = -1;
        this.dirty = false;
        this.visiblePageViews = new ArrayList();
        this.longPressed = false;
        this.visibleRect = new RectF();
        this.pageLock = new Object();
        this.init(context);
    }

    public ReaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.vertical = true;
        this.continuous = true;
        this.doublePage = true;
        this.coverPage = true;
        this.scrollX = 0.0F;
        this.scrollY = 0.0F;
        this.scale = 1.0F;
        this.pageCount = 0;
        this.pagesLoaded = false;
        this.loading = false;
        this.needsLayout = false;
        this.portrait = true;
        this.allowScroll = true;
        this.needsRedraw = false;
        this.configChanged = false;
        this.interceptEnabled = false;
        this.currentPage = 0;
        this.pendingPage = -1;
        this.visiblePages = new SparseBooleanArray();
        this.tmpRect = new RectF();
        this.backgroundColor = -1;
        this.dirty = false;
        this.visiblePageViews = new ArrayList();
        this.longPressed = false;
        this.visibleRect = new RectF();
        this.pageLock = new Object();
        this.init(context);
    }

    /**
     * The view stays empty until the asynchronous size load finishes and sets pagesLoaded.
     */
    public void setKMPDFDocument(KMPDFDocument document) {
        this.document = document;
        this.loadPages();
    }

    public void setCropMode(boolean enable) {
        // A reload only starts when the flag actually changes.
        if (enable != this.cropMode) {
            this.reloadDocument();
        }

        this.cropMode = enable;
    }

    public void reloadDocument() {
        this.loadPages();
    }

    /**
     * Swaps the scroller and layout helper together, so touch handling and page placement always
     * use the same mode.
     */
    public void setContinueMode(boolean enable) {
        this.continuous = enable;
        this.scroller = this.continuous ? this.continuousScroller : this.pagedScroller;
        this.layoutHelper = this.continuous ? this.continuousLayout : this.pagedLayout;
        this.needsLayout = true;
        this.requestLayout();
        this.invalidate();
    }

    public void setVerticalMode(boolean vertical) {
        this.vertical = vertical;
        this.needsLayout = true;
        this.requestLayout();
        this.invalidate();
    }

    public void setReadBackgroudColor(int color) {
        this.backgroundColor = color;
        // Existing pages repaint their background and both renderers; pages created later pick up
        // the new color as they are built.
        this.resetPageViews();
    }

    public void resetPageViews() {
        for(int i = 0; i < this.getChildCount(); ++i) {
            PageView view = (PageView)this.getChildAt(i);
            view.refreshBackground();
            // The low-resolution update comes before the high-resolution one.
            view.updateRenderer(false);
            view.updateRenderer(true);
        }

    }

    /**
     * Row helpers such as getRowRect, toGroupIndex and isValidPage use the new flag at once; the
     * page views follow on the next layout.
     */
    public void setDoublePageMode(boolean doubleXB) {
        this.doublePage = doubleXB;
        this.needsLayout = true;
        this.requestLayout();
        this.invalidate();
    }

    public void setCoverPageMode(boolean coverPage) {
        this.coverPage = coverPage;
        this.needsLayout = true;
        this.requestLayout();
        this.invalidate();
    }

    public void recyclePages() {
        for(int i = 0; i < this.getChildCount(); ++i) {
            PageView pageView = (PageView)this.getChildAt(i);
            if (pageView != null) {
                // Every child returns to its idle state; the children stay attached.
                pageView.onIdle();
            }
        }

    }

    public void setReaderViewCallback(OnEmptyTapListener readerCallback) {
        this.readerCallback = readerCallback;
    }

    public OnEmptyTapListener getReaderViewCallback() {
        return this.readerCallback;
    }

    /**
     * Both task helpers do nothing once no task runner exists.
     */
    public void cancelTask(Task2 task) {
        if (this.taskManager != null) {
            this.taskManager.cancel(task);
        }

    }

    public void submitTask(Task2 task) {
        if (this.taskManager != null) {
            this.taskManager.submit(task);
        }

    }

    public boolean isPageVisible(int pageNum) {
        for(int i = 0; i < this.getChildCount(); ++i) {
            PageView view = (PageView)this.getChildAt(i);
            if (view != null && pageNum == view.getPageNum()) {
                // Edges that merely touch the view's bounds still count as visible; a page with no
                // child view reports false.
                return view.getTop() <= this.getHeight() && view.getBottom() >= 0 && view.getLeft() <= this.getWidth() && view.getRight() >= 0;
            }
        }

        return false;
    }
}
