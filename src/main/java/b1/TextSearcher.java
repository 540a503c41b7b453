package b1;

import android.graphics.RectF;

import com.briribex.kmpdfkit.document.KMPDFDocument;
import com.briribex.kmpdfkit.page.KMPDFPage;
import com.briribex.kmpdfkit.page.KMPDFTextPage;
import com.briribex.kmpdfkit.page.TextRange;
import com.briribex.kmpdfkit.page.TextSelection;
import com.briribex.kmpdfreader.reader.KMPDFReaderView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Finds a keyword in every page's text and keeps the hits: per page their text ranges and, for
 * drawing, their boxes in unzoomed view coordinates; one hit is the current one.
 */
public class TextSearcher {
    protected final KMPDFReaderView readerView;
    private final List<List<TextRange>> results = new ArrayList<>();
    private volatile boolean stopped;
    private int currentPage = -1;
    private int currentPosition = -1;

    public TextSearcher(KMPDFReaderView readerView) {
        this.readerView = readerView;
    }

    /** Searches the whole document (case-insensitive); flags are unused. Runs on the caller's thread. */
    public void search(String keyword, int flags) {
        stopped = false;
        List<List<TextRange>> found = new ArrayList<>();
        KMPDFDocument doc = readerView == null ? null : readerView.getKmpdfDocument();
        if (doc != null && keyword != null && !keyword.isEmpty()) {
            String key = keyword.toLowerCase(Locale.US);
            for (int i = 0; i < doc.getPageCount() && !stopped; i++) {
                List<TextRange> hits = new ArrayList<>();
                KMPDFPage page = doc.pageAtIndex(i);
                KMPDFTextPage text = page == null ? null : page.getTextPage();
                if (text != null && text.isValid()) {
                    String s = text.getText(new TextRange(0, text.getCountChars())).toLowerCase(Locale.US);
                    int at = s.indexOf(key);
                    while (at >= 0) {
                        hits.add(new TextRange(at, key.length()));
                        at = s.indexOf(key, at + key.length());
                    }
                }
                found.add(hits);
            }
        }
        synchronized (results) {
            results.clear();
            results.addAll(found);
        }
        currentPage = -1;
        currentPosition = -1;
    }

    /** Stops a running search. */
    public void stop() {
        stopped = true;
    }

    public List<TextRange> resultsOf(int page) {
        synchronized (results) {
            return page >= 0 && page < results.size() ? new ArrayList<>(results.get(page)) : Collections.emptyList();
        }
    }

    /** Makes hit position of page the current one. */
    public void select(int position, int page) {
        if (position < 0 || position >= resultsOf(page).size()) return;
        currentPage = page;
        currentPosition = position;
        if (readerView != null) {
            readerView.setSearchingKeyword(true);
            readerView.invalidateAll();
        }
    }

    public int getCurrentPageIndex() {
        return currentPage;
    }

    /** Boxes of a range, in unzoomed view coordinates of its page. */
    private List<RectF> rectsOf(int pageIndex, List<TextRange> ranges) {
        List<RectF> out = new ArrayList<>();
        KMPDFDocument doc = readerView == null ? null : readerView.getKmpdfDocument();
        KMPDFPage page = doc == null ? null : doc.pageAtIndex(pageIndex);
        if (page == null) return out;
        KMPDFTextPage text = page.getTextPage();
        RectF crop = readerView.getPageCropRect(pageIndex);
        if (crop == null) return out;
        for (TextRange r : ranges) {
            TextSelection[] lines = text.getSelectionsByLineForRange(r);
            if (lines == null) continue;
            for (TextSelection ts : lines) {
                out.add(page.convertRectFromPage(readerView.isCropMode(), crop.width(), crop.height(), ts.getRectF()));
            }
        }
        return out;
    }

    public List<RectF> getPageResultRects(int page) {
        return rectsOf(page, resultsOf(page));
    }

    public List<RectF> getCurrentResultRects() {
        List<TextRange> hits = resultsOf(currentPage);
        if (currentPosition < 0 || currentPosition >= hits.size()) return new ArrayList<>();
        return rectsOf(currentPage, Collections.singletonList(hits.get(currentPosition)));
    }

    /** Moves to the next hit (wrapping to the first page). */
    public void next() {
        move(1);
    }

    /** Moves to the previous hit. */
    public void previous() {
        move(-1);
    }

    private void move(int step) {
        int pages;
        synchronized (results) {
            pages = results.size();
        }
        if (pages == 0) return;
        int page = currentPage < 0 ? (step > 0 ? 0 : pages - 1) : currentPage;
        int pos = currentPage < 0 ? (step > 0 ? -1 : resultsOf(page).size()) : currentPosition;
        for (int n = 0; n <= pages; n++) {
            int next = pos + step;
            if (next >= 0 && next < resultsOf(page).size()) {
                currentPage = page;
                currentPosition = next;
                if (readerView != null) {
                    if (readerView.getPageNum() != page) readerView.goToPage(page, true);
                    readerView.invalidateAll();
                }
                return;
            }
            page = (page + step + pages) % pages;
            pos = step > 0 ? -1 : resultsOf(page).size();
        }
    }

    /** Drops all hits and leaves search mode. */
    public void clear() {
        stop();
        synchronized (results) {
            results.clear();
        }
        currentPage = -1;
        currentPosition = -1;
        if (readerView != null) readerView.setSearchingKeyword(false);
    }
}
