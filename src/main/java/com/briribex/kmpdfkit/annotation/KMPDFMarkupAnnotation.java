/*
 * Base for text-markup annotations. The constructor reads color, alpha and marked areas from the
 * native annotation into fields, and the getters return those fields. Each setter writes through
 * the native bridge and updates its field only on success. Marked areas travel as groups of four
 * points per rectangle.
 */
package com.briribex.kmpdfkit.annotation;

import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;

import com.briribex.kmpdfkit.common.ColorUtils;

/**
 * Pdf MarkupAnnotation
 */

public abstract class KMPDFMarkupAnnotation extends KMPDFAnnotation {
    private int color;
    private int alpha;
    private RectF[] quadRects;

    public KMPDFMarkupAnnotation(long ptr, Type type) {
        super(ptr, type);
        color = ColorUtils.parseColor(getRGBColor());
        // This rounds to the nearest step: a transparency of 0.5 gives 0.5 * 255 + 0.5 = 128.
        alpha = (int) (getTransparency() * 255 + 0.5f);
        PointF[] sources = nativeGetQuadPoints(ptr);
        if (sources != null && sources.length > 0) {
            // Integer division drops any trailing points, so 10 points give 2 rectangles. With no
            // points the array stays null.
            quadRects = new RectF[sources.length / 4];
            for (int i = 0; i < quadRects.length; i++) {
                // Point 0 gives left, point 1 gives right and bottom, and point 2 gives top,
                // matching the order setQuadRects writes. Points (10,20), (50,20), (10,40),
                // (50,40) give left 10, top 40, right 50, bottom 20.
                quadRects[i] = new RectF(sources[i * 4].x, sources[i * 4 + 2].y, sources[i * 4 + 1].x, sources[i * 4 + 1].y);
            }
        }
    }

    /**
     * Get highlighted texts
     *
     * @return string
     */
    public String getMarkedText() {
        // Returns null when the native pointer is no longer valid.
        if (!isValid())
            return null;

        return nativeGetMarkedText(annotPtr);
    }

    /**
     * set alpha
     *
     * @param alpha [0-255]
     */
    public boolean setAlpha(int alpha) {
        // The alpha is not range-checked here, and 128 is sent as about 0.502.
        boolean succeeded = setTransparency(alpha / 255f);
        if (succeeded) {
            this.alpha = alpha;
        }
        return succeeded;
    }

    /**
     * set color
     *
     * @param color annotation color
     * @return true if set color successfully or false
     */
    public boolean setColor(int color) {
        float[] colors = ColorUtils.toFloatArray(color);
        boolean succeeded = this.setRGBColor(colors[0], colors[1], colors[2]);
        if (succeeded) {
            this.color = color;
        }
        return succeeded;
    }

    /**
     * set highlighted texts
     *
     * @param text : to mark
     * @return true if set successfully or false if fail
     */
    public boolean setMarkedText(String text) {
        // Null and empty text are both rejected before any native call.
        if (!isValid() || TextUtils.isEmpty(text))
            return false;

        return nativeSetMarkedText(annotPtr, text);
    }

    /**
     * Set quadRects
     *
     * @param quadRects the marked rectangles list
     * @return true if set successfully or false
     */
    public boolean setQuadRects(RectF[] quadRects) {
        if (!isValid() || quadRects == null || quadRects.length <= 0)
            return false;

        int quadCount = quadRects.length;
        PointF[] setsQuadRects = new PointF[quadCount * 4];
        for (int i = 0; i < quadCount; i++) {
            RectF quadRect = quadRects[i];
            // Each rectangle becomes bottom-left, bottom-right, top-left, top-right, the order the
            // constructor reads back.
            setsQuadRects[i * 4] = new PointF(quadRect.left, quadRect.bottom);
            setsQuadRects[i * 4 + 1] = new PointF(quadRect.right, quadRect.bottom);
            setsQuadRects[i * 4 + 2] = new PointF(quadRect.left, quadRect.top);
            setsQuadRects[i * 4 + 3] = new PointF(quadRect.right, quadRect.top);
        }
        boolean succeeded = nativeSetQuadPoints(annotPtr, setsQuadRects);
        if (succeeded) {
            // The cache holds copies, so later changes to the caller's rectangles do not alter it.
            this.quadRects = new RectF[quadCount];
            for (int i = 0; i < quadCount; i++) {
                this.quadRects[i] = new RectF(quadRects[i]);
            }
        }
        return succeeded;
    }

    private String nativeGetMarkedText(long annotPtr) {
        return KMNativeBridge.getMarkedText(annotPtr);
    }

    private PointF[] nativeGetQuadPoints(long annotPtr) {
        return KMNativeBridge.getQuadPoints(annotPtr);
    }

    private boolean nativeSetMarkedText(long annotPtr, String markedText) {
        return KMNativeBridge.setMarkedText(annotPtr, markedText);
    }

    private boolean nativeSetQuadPoints(long annotPtr, PointF[] setsQuadRects) {
        return KMNativeBridge.setQuadPoints(annotPtr, setsQuadRects);
    }

    /**
     * get alpha
     *
     * @return the alpha from 0 to 255
     */
    public int getAlpha() {
        return this.alpha;
    }

    /**
     * get color
     *
     * @return the annotation color
     */
    public int getColor() {
        return this.color;
    }

    public RectF[] getQuadRects() {
        return quadRects;
    }
}
