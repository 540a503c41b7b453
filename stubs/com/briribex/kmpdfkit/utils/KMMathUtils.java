// Stand-in for the PDF SDK (com.briribex.kmpdfkit), backed by Apache PDFBox 3.0.8.
package com.briribex.kmpdfkit.utils;

import android.graphics.PointF;
import android.graphics.RectF;

/** Small geometry helpers. */
public final class KMMathUtils {
    private KMMathUtils() {
    }

    /** dst = src * scale (dst may be src). */
    public static void scaleRectF(RectF src, RectF dst, float scale) {
        if (src == null || dst == null) return;
        dst.set(src.left * scale, src.top * scale, src.right * scale, src.bottom * scale);
    }

    public static void scalePointF(PointF src, PointF dst, float scale) {
        if (src == null || dst == null) return;
        dst.set(src.x * scale, src.y * scale);
    }

    public static double distancePoint2Point(PointF a, PointF b) {
        return Math.hypot(a.x - b.x, a.y - b.y);
    }
}
