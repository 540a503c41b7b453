/*
 * A Glide DataFetcher that draws a PDF annotation's appearance into a bitmap taken from Glide's
 * pool. loadData sizes the bitmap from the overlay's rectangle and passes the result of
 * renderAppearance to the callback. Any exception becomes onLoadFailed. cancel only sets a flag,
 * and that flag makes a finished render return null.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.briribex.kmpdfkit.annotation.KMPDFAnnotation;

public class AnnotationFetcher implements DataFetcher<Bitmap> {
    public AnnotationOverlay annotationSource;
    public volatile boolean cancelled;

    public AnnotationFetcher(AnnotationOverlay annotationSource) {
        this.annotationSource = annotationSource;
    }

    public final Bitmap renderAppearance(Context context,
                                         int width,
                                         int height,
                                         int redirectCount) throws Exception {

        // 超过1次重定向, 就中断并抛异常
        if (redirectCount > 1) {
            throw new Exception("Too many (> 1) redirects!");
        }

        if (context == null) {
            throw new Exception("Context is null!");
        }

        if (width <= 0 || height <= 0) {
            throw new Exception("width and height must be > 0");
        }

        boolean result = false;
        KMPDFAnnotation annotation = annotationSource.getAnnotation();

        // A new bitmap is taken from the pool on every attempt, including the retry.
        Bitmap bitmap = Glide.get(context).getBitmapPool().get(width, height, Bitmap.Config.ARGB_4444);

        if (annotation != null && annotation.isValid()) {
            result = annotation.getAppearanceByPixel(bitmap);
        }

        // A missing or invalid annotation leaves result false, so this retries. redirectCount goes
        // 0, then 1, then 2, and 2 throws, so at most two render attempts are made.
        if (!result || bitmap == null || bitmap.isRecycled()) {
            return renderAppearance(context, width, height, redirectCount + 1);
        }

        return cancelled ? null : bitmap;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataFetcher.DataCallback<? super Bitmap> callback) {
        try {
            // Reset on every load, so only a cancel that lands during rendering makes onDataReady
            // receive null.
            cancelled = false;
            // The int cast truncates and abs handles reversed rectangles. A width of -120.7
            // becomes 120, while anything under 1px becomes 0 and is rejected by renderAppearance.
            RectF rectF = annotationSource.getRect();
            callback.onDataReady(renderAppearance(annotationSource.getContext(),
                    Math.abs((int) rectF.width()),
                    Math.abs((int) rectF.height()),
                    0));
        } catch (Exception e) {
            callback.onLoadFailed(e);
        }
    }

    @Override
    public void cleanup() {
        annotationSource = null;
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
