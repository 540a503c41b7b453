package com.briribex.kmpdfkit.annotation;

import android.graphics.PointF;
import android.graphics.RectF;

import com.briribex.kmpdfkit.common.ColorUtils;

/**
 * PDF Ink Annotation
 */

public class KMPDFInkAnnotation extends KMPDFAnnotation {
    /**
     * Cached values read in the constructor. The setters change them only after a successful
     * native write.
     */
    private PointF[][] inkPath;
    private int alpha;
    private int color;
    private RectF area;
    private float borderWidth;

    private KMPDFInkAnnotation(long ptr) {
        super(ptr, Type.INK);
        this.inkPath = nativeGetInkPath(ptr);
        this.color = ColorUtils.parseColor(getRGBColor());
        // Rounds 0..1 transparency to 0..255. For example, 0.2 gives 51 + 0.5, which becomes 51.
        this.alpha = (int) (getTransparency() * 255 + 0.5f);
        this.borderWidth = super.getBorderWidth();
        // a near-zero width is treated as 1
        if (this.borderWidth < 0.01f)
            this.borderWidth = 1;
        this.area = super.getRect();
    }

    /**
     * 设置墨迹透明度
     *
     * @param alpha （0~255）
     * @return true if set successfully
     */
    public boolean setAlpha(int alpha) {
        boolean succeeded = setTransparency(alpha / 255f);
        if (succeeded) {
            this.alpha = alpha;
        }
        return succeeded;
    }

    /**
     * 设置墨迹的笔画宽度
     *
     * @param borderWidth 笔画宽度
     */
    @Override
    public boolean setBorderWidth(float borderWidth) {
        boolean succeeded = super.setBorderWidth(borderWidth);
        if (succeeded) {
            this.borderWidth = borderWidth;
        }
        return succeeded;
    }

    /**
     * 设置墨迹颜色
     *
     * @param color 墨迹颜色值
     * @return true if set successfully
     */
    public boolean setColor(int color) {
        float[] colors = ColorUtils.toFloatArray(color);
        // Only the first three components go to the native RGB color. The int is cached exactly as
        // given.
        boolean succeeded = this.setRGBColor(colors[0], colors[1], colors[2]);
        if (succeeded) {
            this.color = color;
        }
        return succeeded;
    }

    /**
     * 设置墨迹路径
     *
     * @param inkPath            Mutiple line PointF array
     * @return true if set successfully
     */
    public boolean setInkPath(PointF[][] inkPath) {
        // A null or empty path is refused. On success the caller's array itself is stored, not a
        // copy.
        if (!isValid() || inkPath == null || inkPath.length == 0)
            return false;
        boolean succeeded = nativeSetInkPath(annotPtr, inkPath);
        if (succeeded) {
            this.inkPath = inkPath;
        }
        return succeeded;
    }

    /**
     * 设置墨迹矩形框
     *
     * @param rect            墨迹矩形框
     * @return true if set rectangle successfully
     */
    @Override
    public boolean setRect(RectF rect) {
        boolean succeeded = true;
        // Points are rescaled only when a path exists and the current area is not below 1 in both
        // width and height. Otherwise only the rect is written.
        if (inkPath != null && inkPath.length > 0 && (!(Math.abs(area.width()) < 1) || !(Math.abs(area.height()) < 1))) {
            // Each point keeps its relative place. With area left 0, bottom 0, width 100 and a new
            // rect left 10, bottom 20, width 200, x = 50 becomes 10 + 50 * 2 = 110. y is anchored
            // on the bottom edge in the same way.
            // A zero-size side keeps rate 1, as dividing by it gives an infinite or NaN rate.
            float widthRate = area.width() == 0 ? 1 : rect.width() / area.width();
            float heightRate = area.height() == 0 ? 1 : rect.height() / area.height();
            for (PointF[] pointFSetArray : inkPath) {
                for (PointF pointF : pointFSetArray) {
                    pointF.x = rect.left + (pointF.x - area.left) * widthRate;
                    pointF.y = rect.bottom + (pointF.y - area.bottom) * heightRate;
                }
            }
            succeeded = setInkPath(inkPath);
        }
        // The rect is written only after the path update succeeds, and area changes last, so area
        // keeps the old bounds if either write fails.
        if (succeeded) {
            succeeded = super.setRect(rect);
            if (succeeded) {
                area.set(rect);
            }
        }
        return succeeded;
    }

    private PointF[][] nativeGetInkPath(long annotPtr) {
        return KMNativeBridge.getInkPath(annotPtr);
    }

    private boolean nativeSetInkPath(long annotPtr, PointF[][] sourceInkPath) {
        return KMNativeBridge.setInkPath(annotPtr, sourceInkPath);
    }

    /**
     * 获取不透明度
     *
     * @return 不透明值 (0~255)
     */
    public int getAlpha() {
        return this.alpha;
    }

    /**
     * 获取笔迹的笔画宽度
     *
     * @return 笔画宽度
     */
    @Override
    public float getBorderWidth() {
        return this.borderWidth;
    }

    /**
     * 获取笔迹颜色
     *
     * @return 颜色值
     */
    public int getColor() {
        return this.color;
    }

    /**
     * 获取墨迹数组
     *
     * @return 墨迹点数组
     */
    public PointF[][] getInkPath() {
        return this.inkPath;
    }

    /**
     * 获取墨迹矩形框
     *
     * @return 墨迹矩形框
     */
    @Override
    public RectF getRect() {
        return this.area;
    }
}
