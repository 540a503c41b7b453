/*
 * Bundles an annotation, its on-screen rectangle and a context into one cache entry, keyed by the
 * annotation's hash code.
 */
package unnamed;

import android.content.Context;
import android.graphics.RectF;

import com.briribex.kmpdfkit.annotation.KMPDFAnnotation;

public class AnnotationOverlay extends CacheKey {

    /**
     * 矩形
     */
    public RectF rect = new RectF();

    /**
     * 註釋
     */
    public KMPDFAnnotation annotation;

    /**
     * 上下文
     */
    public Context context;

    public AnnotationOverlay(Context context, KMPDFAnnotation annotation, RectF rectF) {
        this.annotation = annotation;
        // The values are copied into this object's own RectF, so later changes to the caller's
        // rectF do not move this overlay.
        this.rect.set(rectF);
        this.context = context;
    }



    @Override
    public String getKey() {
        // A null annotation gives the key "0". Overlays built from the same annotation share a
        // key, whatever their rectangles.
        int hashCode = annotation == null ? 0 : annotation.hashCode();
        return String.format("%d", hashCode);
    }

    public Context getContext() {
        return context;
    }

    public KMPDFAnnotation getAnnotation() {
        return annotation;
    }

    public RectF getRect() {
        return rect;
    }

}
