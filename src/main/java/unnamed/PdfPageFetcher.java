/*
 * A Glide DataFetcher that renders a PageRenderRequest's patch of a PDF page into a new RGB_565
 * bitmap. loadData copies the page from the request into a field, then calls renderBitmap with the
 * request's geometry. The bitmap goes to onDataReady, and any exception goes to onLoadFailed.
 * Drawing is serialized on KMPDFPage.lockObj and skipped when the request is stopped. cancel only
 * makes a finished render return null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.briribex.kmpdfkit.page.KMPDFPage;

public class PdfPageFetcher implements DataFetcher<Bitmap> {
    public volatile boolean cancelled;

    public PageRenderRequest request;
    public KMPDFPage page;

    public PdfPageFetcher(PageRenderRequest request) {
        this.request = request;
    }

    public final Bitmap renderBitmap(
            int pageIdx,
            int width,
            int offsetX,
            int offsetY,
            int pageW,
            int patchW,
            int patchH,
            int pageH,
            boolean antialias,
            boolean showAnnotations,
            int redirectCount) throws Exception {
        // 超过1次重定向, 就中断并抛异常
        if (redirectCount >= 1) {
            throw new Exception("Too many (> 1) redirects!");
        }
        if (page == null) {
            throw new Exception("KMPDFPage is null!");
        }

        if (patchW <= 0 || patchH <= 0) {
            throw new Exception("patchW or patchH is less than 0!");
        }

        // The bitmap is exactly the patch size. The offsets and full page size passed to
        // renderPage pick which part of the page lands in it.
        Bitmap bitmap = Bitmap.createBitmap(patchW, patchH, Bitmap.Config.RGB_565);
        boolean result = false;
        RectF pageSize = page.getSize();

        if (pageSize == null) {
            throw new Exception("size is null!");
        }

        // width is the display width in pixels. A page whose size reports width 540, shown at
        // width 1080, gives zoom 2.0. An int divided by a float yields a float, so no precision is
        // lost.
        float zoom = width / pageSize.width();

        // Every render that uses this lock runs one at a time. The stopped check sits inside the
        // lock, so a request stopped while waiting is never drawn.
        synchronized (KMPDFPage.lockObj) {
            if (!request.isStopped()) {
                result = page.renderPage(bitmap,
                        zoom,
                        width,
                        offsetX,
                        offsetY,
                        pageW,
                        patchW,
                        patchH,
                        pageH,
                        255,
                        0,
                        antialias,
                        showAnnotations);
            }
        }

        // result stays false when the request was stopped or renderPage failed. The recursive call
        // with redirectCount 1 throws at once, so there is no second attempt and the load fails.
        if (!result || bitmap == null || bitmap.isRecycled()) {
            return renderBitmap(pageIdx,
                    width,
                    offsetX,
                    offsetY,
                    pageW,
                    patchW,
                    patchH,
                    pageH,
                    antialias,
                    showAnnotations,
                    redirectCount + 1);
        }

        return cancelled ? null : bitmap;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataFetcher.DataCallback<? super Bitmap> callback) {
        // page must be taken from the request before renderBitmap runs, because renderBitmap
        // rejects a null page.
        page = request.getPage();
        try {
            cancelled = false;
            callback.onDataReady(renderBitmap(
                    request.getPageIndex(),
                    request.getWidth(),
                    request.getOffsetX(),
                    request.getOffsetY(),
                    request.getFullWidth(),
                    request.getPatchWidth(),
                    request.getPatchHeight(),
                    request.getFullHeight(),
                    request.isAntialias(),
                    request.isShowAnnotations(),
                    0));
        } catch (Exception e) {
            callback.onLoadFailed(e);
        }
    }

    @Override
    public void cleanup() {
        request = null;
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    @NonNull
    @Override
    public Class<Bitmap> getDataClass() {
        return Bitmap.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }
}
