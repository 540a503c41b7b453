package unnamed;

import com.briribex.kmpdfreader.reader.KMPDFPageView;
import com.briribex.kmpdfreader.reader.PageView;
import com.briribex.kmpdfreader.reader.ReaderView;

import java.util.ArrayDeque;

/**
 * Keeps page views that left the reader view so the next page shown can reuse one instead of
 * inflating a new view. Every view it hands out is a KMPDFPageView.
 */
public class PageViewPool {

    /**
     * At most this many idle views are kept; further released views are dropped.
     */
    public static final int MAX_IDLE = 6;

    public final ReaderView readerView;
    public final ArrayDeque<PageView> idleViews = new ArrayDeque<>();

    public PageViewPool(ReaderView readerView) {
        this.readerView = readerView;
    }

    /**
     * Returns an idle view, or a new one, set to show pageNum.
     */
    public PageView acquire(int pageNum) {
        PageView view = idleViews.poll();
        if (view == null) {
            view = new KMPDFPageView(readerView.getContext());
        }
        view.setPageNum(pageNum);
        return view;
    }

    /**
     * Frees the view's page resources and keeps it for reuse.
     */
    public void release(PageView view) {
        if (view == null) {
            return;
        }
        view.releaseResources();
        if (!idleViews.contains(view) && idleViews.size() < MAX_IDLE) {
            idleViews.offer(view);
        }
    }

    /**
     * Frees and forgets every idle view; called when the reader view leaves the window.
     */
    public void destroy() {
        for (PageView view : idleViews) {
            view.releaseResources();
        }
        idleViews.clear();
    }
}
