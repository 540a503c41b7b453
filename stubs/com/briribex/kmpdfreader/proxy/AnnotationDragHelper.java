// Stand-in for the PDF SDK reader module (com.briribex.kmpdfreader); plain Android code.
package com.briribex.kmpdfreader.proxy;

import android.graphics.PointF;
import android.graphics.RectF;

import com.briribex.kmpdfkit.annotation.KMPDFAnnotation;
import com.briribex.kmpdfkit.annotation.KMPDFLineAnnotation;

/** Hit tests on an annotation's handles and the move/resize that a drag makes. */
public final class AnnotationDragHelper {

    /** What a touch grabbed. */
    public enum DragMode {
        TAP_RECT, TAP_LEFT_TOP, TAP_RIGHT_TOP, TAP_LEFT_BOTTOM, TAP_RIGHT_BOTTOM, TAP_LINE_START, TAP_LINE_END
    }

    /** Smallest side (unscaled view units) a resize leaves. */
    private static final float MIN_SIZE = 10f;

    private AnnotationDragHelper() {
    }

    /** The corner handle under x, y, or TAP_RECT. */
    public static DragMode getDragMode(float x, float y, RectF topLeft, RectF topRight, RectF bottomLeft, RectF bottomRight) {
        if (topLeft != null && topLeft.contains(x, y)) return DragMode.TAP_LEFT_TOP;
        if (topRight != null && topRight.contains(x, y)) return DragMode.TAP_RIGHT_TOP;
        if (bottomLeft != null && bottomLeft.contains(x, y)) return DragMode.TAP_LEFT_BOTTOM;
        if (bottomRight != null && bottomRight.contains(x, y)) return DragMode.TAP_RIGHT_BOTTOM;
        return DragMode.TAP_RECT;
    }

    /** The line end under x, y, or TAP_RECT. */
    public static DragMode detectDragMode(float x, float y, RectF startHandle, RectF endHandle) {
        if (startHandle != null && startHandle.contains(x, y)) return DragMode.TAP_LINE_START;
        if (endHandle != null && endHandle.contains(x, y)) return DragMode.TAP_LINE_END;
        return DragMode.TAP_RECT;
    }

    /** Moves rect (TAP_RECT) or moves the grabbed corner by dx, dy (unscaled view units). */
    public static void moveAnnotation(KMPDFAnnotation annotation, RectF rect, DragMode mode, float dx, float dy, float scale) {
        if (rect == null || mode == null) return;
        float min = MIN_SIZE / Math.max(scale, 0.01f);
        switch (mode) {
            case TAP_LEFT_TOP:
                rect.left = Math.min(rect.left + dx, rect.right - min);
                rect.top = Math.min(rect.top + dy, rect.bottom - min);
                break;
            case TAP_RIGHT_TOP:
                rect.right = Math.max(rect.right + dx, rect.left + min);
                rect.top = Math.min(rect.top + dy, rect.bottom - min);
                break;
            case TAP_LEFT_BOTTOM:
                rect.left = Math.min(rect.left + dx, rect.right - min);
                rect.bottom = Math.max(rect.bottom + dy, rect.top + min);
                break;
            case TAP_RIGHT_BOTTOM:
                rect.right = Math.max(rect.right + dx, rect.left + min);
                rect.bottom = Math.max(rect.bottom + dy, rect.top + min);
                break;
            default:
                rect.offset(dx, dy);
                break;
        }
    }

    /** Moves one end of a line (or the whole line) and sets rect to the points' bounds. */
    public static void applyDrag(KMPDFLineAnnotation line, RectF rect, PointF start, PointF end, DragMode mode, float dx, float dy) {
        if (start == null || end == null) return;
        if (mode == DragMode.TAP_LINE_START) {
            start.offset(dx, dy);
        } else if (mode == DragMode.TAP_LINE_END) {
            end.offset(dx, dy);
        } else {
            start.offset(dx, dy);
            end.offset(dx, dy);
        }
        if (rect != null) {
            rect.set(Math.min(start.x, end.x), Math.min(start.y, end.y), Math.max(start.x, end.x), Math.max(start.y, end.y));
        }
    }
}
