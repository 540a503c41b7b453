/*
 * A Glide Target that renders one tile of a PDF page into a Bitmap. Callers set the document, page
 * index, crop and render size through the setters, then call load. load clears any earlier request
 * on this target, builds a PageRenderRequest from those fields and hands it to Glide as both the
 * model and the signature. Glide then calls getSize, which reports renderWidth by renderHeight,
 * and onResourceReady, which stores the bitmap and notifies the listener. The destroyed flag, set
 * by onDestroy and cleared by onStart, makes both load and onResourceReady return early once the
 * target is torn down.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.briribex.kmpdfkit.document.KMPDFDocument;
import com.briribex.kmpdfkit.page.KMPDFPage;

import java.util.concurrent.atomic.AtomicBoolean;

public class PageBitmapTarget implements Target<Bitmap> {

    /**
     * 上下文
     */
    public Context context;
    public KMPDFDocument document;
    public int pageIndex;
    public int cropX;
    public int cropY;
    public int cropWidth;
    public int cropHeight;
    public int renderWidth;
    public int renderHeight;
    public int sampleSize;
    public int rotation;
    /**
     * Passed unchanged into the render request; it stays -1 until setRenderId is called.
     */
    public int renderId = -1;
    public boolean hasAlpha;
    public boolean fitWidth;
    /**
     * When true the load is transient: memory and disk caches are skipped, priority is low, and a
     * failed load clears the bitmap.
     */
    public boolean recycleBitmaps;

    public Bitmap bitmap;

    // 目標已經被釋放的旗標
    public AtomicBoolean destroyed = new AtomicBoolean();

    // 圖形要求
    public Request request;

    /**
     * The model built by the last load call, also used as its cache signature.
     */
    public PageRenderRequest loadRequest;

    public PageBitmapTarget(Context context, boolean fitWidth, boolean recycleBitmaps) {
        this.context = context;
        this.fitWidth = fitWidth;
        this.recycleBitmaps = recycleBitmaps;
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        // 清空圖形
        bitmap = null;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

        // 目標已被釋放時忽略結果
        if (destroyed.get()) {
            return;
        }

        bitmap = resource;

        if (bitmap != null && !bitmap.isRecycled()) {
            // prepareToDraw lets the platform prepare the bitmap before its first draw; it is
            // skipped for a recycled bitmap.
            bitmap.prepareToDraw();
        }

        if (listener != null) {
            // The listener receives this target's recycleBitmaps value as isWhiteTrans.
            listener.onRenderComplete(recycleBitmaps);
        }
    }

    public void unload(boolean clearBitmap) {
        try {
            // Glide.with throws IllegalArgumentException for a context it cannot use, such as a
            // destroyed activity. The error is ignored so the bitmap can still be cleared.
            Glide.with(context).clear(this);
        } catch (IllegalArgumentException e) {
        }

        if (clearBitmap) {
            bitmap = null;
        }
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        // 清空圖形
        if (recycleBitmaps) {
            bitmap = null;
        }
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        // 不作用
    }

    @Override
    public void getSize(@NonNull SizeReadyCallback cb) {
        // The size is reported at once, so renderWidth and renderHeight must be set before load;
        // Glide sizes the result from them.
        cb.onSizeReady(renderWidth, renderHeight);
    }

    @Override
    public void removeCallback(@NonNull SizeReadyCallback cb) {
        // 不作用
    }

    @Override
    @Nullable
    public Request getRequest() {
        return request;
    }

    @Override
    public void setRequest(@Nullable Request request) {
        this.request = request;
    }

    @Override
    public void onStart() {
        destroyed.set(false);
    }

    @Override
    public void onStop() {
        // 不作用
    }

    @Override
    public void onDestroy() {
        destroyed.set(true);
    }

    public void load() {

        // 先取消所有請求
        RequestManager requestManager = null;
        // If Glide cannot be obtained for this context, the method returns without loading.
        try {
            requestManager = Glide.with(context);
        } catch (IllegalArgumentException e) {
        }

        if (requestManager != null) {
            requestManager.clear(this);
        } else {
            return;
        }

        // Checked after clearing, so a destroyed target still drops its old request.
        if (destroyed.get()) {
            return;
        }

        try {

            // An invalid document or page ends the load silently, leaving the target cleared.
            if (document == null || !document.isValid()) {
                return;
            }

            KMPDFPage page = document.pageAtIndex(pageIndex);

            if (page == null || !page.isValid()) {
                return;
            }

            loadRequest = new PageRenderRequest(
                    document.getFileName(),
                    document.getUri(),
                    document.getAbsolutePath(),
                    page,
                    pageIndex,
                    cropX,
                    cropY,
                    cropWidth,
                    cropHeight,
                    renderWidth,
                    renderHeight,
                    renderId,
                    fitWidth,
                    hasAlpha,
                    recycleBitmaps
            );

            // Transient tiles skip both caches at low priority; other tiles are disk-cached as
            // decoded resources at high priority.
            requestManager
                    .asBitmap()
                    .skipMemoryCache(recycleBitmaps)
                    .diskCacheStrategy(recycleBitmaps ? DiskCacheStrategy.NONE : DiskCacheStrategy.RESOURCE)
                    .priority(recycleBitmaps ? Priority.LOW : Priority.HIGH)
                    .signature(loadRequest)
                    .load(loadRequest)
                    .into(this);
        } catch (Exception e) {
            // 忽略載入失敗
        }
    }

    /**
     * Same effect as unload(true): the request is cleared and the bitmap dropped.
     */
    public void cancel() {

        try {
            Glide.with(context).clear(this);
        } catch (IllegalArgumentException e) {
        }

        bitmap = null;
    }

    public void setDocument(KMPDFDocument document) {
        this.document = document;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setCropX(int cropX) {
        this.cropX = cropX;
    }

    public void setCropY(int cropY) {
        this.cropY = cropY;
    }

    public void setCropWidth(int cropWidth) {
        this.cropWidth = cropWidth;
    }

    public void setCropHeight(int cropHeight) {
        this.cropHeight = cropHeight;
    }

    public void setRenderWidth(int renderWidth) {
        this.renderWidth = renderWidth;
    }

    public void setRenderHeight(int renderHeight) {
        this.renderHeight = renderHeight;
    }

    public void setSampleSize(int sampleSize) {
        this.sampleSize = sampleSize;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setRenderId(int renderId) {
        this.renderId = renderId;
    }

    public int getRenderWidth() {
        return renderWidth;
    }

    public int getRenderHeight() {
        return renderHeight;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getRotation() {
        return rotation;
    }

    public int getSampleSize() {
        return sampleSize;
    }

    /**
     * Left edge of the tile inside the page view; PageView.renderTile stores it through
     * setRotation.
     */
    public int getBitmapLeft() {
        return rotation;
    }

    /**
     * Top edge of the tile inside the page view; PageView.renderTile stores it through
     * setSampleSize.
     */
    public int getBitmapTop() {
        return sampleSize;
    }

    /**
     * 渲染完成監聽器
     */
    public RenderListener listener;

    /**
     * Holds one listener; a later call replaces it, and clearListener stops notifications for
     * loads still in flight.
     */
    public void setListener(RenderListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    public interface RenderListener {
        void onRenderComplete(boolean isWhiteTrans);
    }
}
