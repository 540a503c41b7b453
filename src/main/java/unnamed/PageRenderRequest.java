/*
 * Describes one render of a page patch and turns it into the cache key string that getKey returns.
 * The constructor copies the geometry and flags. It reads the rotation from the page only when the
 * page is present and valid, and it keeps the Uri as text. PdfPageFetcher reads the stopped flag
 * under the page render lock and skips drawing once the flag is set.
 */
package unnamed;

import android.net.Uri;

import com.briribex.kmpdfkit.page.KMPDFPage;

import java.util.concurrent.atomic.AtomicBoolean;

public class PageRenderRequest extends CacheKey {
    public int pageIndex;          // 页码
    public int width;              // 显示用的宽度(而非PDF页面宽度), 单位px
    public int offsetX;            // 补丁X坐标, 单位px
    public int offsetY;            // 补丁Y坐标, 单位px
    public int fullWidth;          // 完整页面宽度, 单位px
    public int patchWidth;         // 要渲染的补丁宽, 单位px
    public int patchHeight;        // 要渲染的补丁高, 单位px
    public int fullHeight;         // 完整页面高度, 单位px
    public boolean antialias;      // 是否抗锯齿
    public boolean showAnnotations; // 是否显示标注
    public boolean nightMode;      // 夜间模式

    /**
     * uriString stays empty when no Uri is given. documentId and tag are stored as passed, so a
     * null one shows up in the key as the text null.
     */
    public String documentId = "";
    public String uriString = "";
    public String tag = "";
    /**
     * Stays -1 when the page is null or invalid, which keeps those keys apart from a valid page at
     * rotation 0.
     */
    public int rotation = -1;

    public KMPDFPage page = null;  // 当前的KMPDFPage, 也用于缓存key计算

    /**
     * Read through isStopped. PdfPageFetcher checks it before drawing, so setting it makes that
     * fetch fail rather than draw.
     */
    public volatile AtomicBoolean stopped = new AtomicBoolean(false);

    public PageRenderRequest(String documentId,
                             Uri uri,
                             String tag,
                             KMPDFPage page,
                             int pageIndex,
                             int width,
                             int offsetX,
                             int offsetY,
                             int fullWidth,
                             int patchWidth,
                             int patchHeight,
                             int fullHeight,
                             boolean antialias,
                             boolean showAnnotations,
                             boolean nightMode) {
        this.pageIndex = pageIndex;
        this.width = width;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.fullWidth = fullWidth;
        this.patchWidth = patchWidth;
        this.patchHeight = patchHeight;
        this.fullHeight = fullHeight;
        this.antialias = antialias;
        this.showAnnotations = showAnnotations;
        this.nightMode = nightMode;
        this.documentId = documentId;
        this.page = page;

        if (page != null && page.isValid()) {
            rotation = page.getRotation();
        }

        if (uri != null) {
            this.uriString = uri.toString();
        }
        this.tag = tag;
    }

    /**
     * The page object's hashCode is the last field, so requests on pages with different hash codes
     * never share a key, even when their geometry and flags are identical.
     */
    @Override
    public String getKey() {
        // All of the geometry is in the key: fullHeight, width, offsets, fullWidth and patch size.
        // With doc "d", no uri, tag "t", page 3, rotation -1, height 2200, other geometry 0,
        // antialias on and no page, the key is kmsdk-cache-d--t-3--1-2200-0-0-0-0-0-0-1-0-0-0.
        return String.format("kmsdk-cache-%s-%s-%s-%d-%d-%d-%d-%d-%d-%d-%d-%d-%d-%d-%d-%d",
                documentId,
                uriString,
                tag,
                pageIndex,
                rotation,
                fullHeight,
                width,
                offsetX,
                offsetY,
                fullWidth,
                patchWidth,
                patchHeight,
                (antialias ? 1 : 0),
                (showAnnotations ? 1 : 0),
                (nightMode ? 1 : 0),
                (page != null) ? page.hashCode() : 0);
    }

    // ----- Getter -----
    public boolean isShowAnnotations() {
        return showAnnotations;
    }

    public boolean isAntialias() {
        return antialias;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * Reads the atomic flag, so a render thread sees a stop that was set from another thread.
     */
    public boolean isStopped() {
        return stopped.get();
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getWidth() {
        return width;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public int getPatchWidth() {
        return patchWidth;
    }

    public int getFullWidth() {
        return fullWidth;
    }

    public KMPDFPage getPage() {
        return page;
    }

    public int getFullHeight() {
        return fullHeight;
    }

    public int getPatchHeight() {
        return patchHeight;
    }
}
