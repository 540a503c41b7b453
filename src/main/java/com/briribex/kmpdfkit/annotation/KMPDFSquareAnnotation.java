package com.briribex.kmpdfkit.annotation;

import android.graphics.RectF;

import com.briribex.kmpdfkit.common.ColorUtils;

/**
 * Pdf Square Annotation
 */

public class KMPDFSquareAnnotation extends KMPDFAnnotation {
    private int fillColor;
    private int fillAlpha;
    private int lineColor;
    private int lineAlpha;
    private float lineWidth;
    private KMBorderStyle borderStyle;
    private RectF area;

    /**
     * Cached values read from the annotation. Each setter updates its field only after the native
     * write succeeds.
     */
    private KMPDFSquareAnnotation(long ptr) {
        this(ptr, Type.SQUARE);
    }

    /** The circle is drawn and edited the same way; only its type differs. */
    protected KMPDFSquareAnnotation(long ptr, Type type) {
        super(ptr, type);
        this.lineColor = ColorUtils.parseColor(getRGBColor());
        // Both alphas are rounded from 0..1 to 0..255. For example, 0.5 gives 128.
        this.lineAlpha = (int) (getTransparency() * 255 + 0.5f);
        this.fillColor = ColorUtils.parseColor(getFilledRGBColor());
        this.fillAlpha = (int) (getFilledTransparency() * 255 + 0.5f);
        this.lineWidth = getBorderWidth();
        this.area = super.getRect();
        this.borderStyle = super.getBorderStyle();
    }

    /**
     * Get Square annotation BorderWidth
     *
     * @return lineWidth
     */
    public float getLineWidth() {
        // The width inside the border style takes priority and overwrites the cached value, so
        // changes made through getBorderStyle show up here.
        if (borderStyle != null) {
            lineWidth = borderStyle.getBorderWidth();
        }
        return this.lineWidth;
    }

    /**
     * 设置线条矩形框填充色的不透明度
     *
     * @param alpha （0~255）
     * @return true if set filled alpha successfully
     */
    public boolean setBgAlpha(int alpha) {
        // The int is divided by 255 for the native write, and the field keeps it exactly as
        // passed.
        boolean succeeded = setFilledTransparency(alpha / 255f);
        if (succeeded) {
            this.fillAlpha = alpha;
        }
        return succeeded;
    }

    /**
     * 设置线条矩形框填充色
     *
     * @param color 矩形框填充色
     * @return true if set filled color successfully
     */
    public boolean setBgColor(int color) {
        float[] colors = ColorUtils.toFloatArray(color);
        boolean succeeded = this.setFilledRGBColor(colors[0], colors[1], colors[2]);
        if (succeeded) {
            this.fillColor = color;
        }
        return succeeded;
    }

    /**
     * 设置线条矩形框线条样式
     *
     * @param borderStyle : BorderWidth type
     * @see KMBorderStyle
     */
    @Override
    public boolean setBorderStyle(KMBorderStyle borderStyle) {
        if (borderStyle == null)
            return false;

        // Only a non-empty array with an even count is accepted. For example, {3, 2} passes and
        // {3} is refused. Line and freetext annotations accept any non-empty array.
        float[] dashArr = borderStyle.getDashArr();

        // param is neither solid line nor dashline, can't be apply
        if (dashArr != null && dashArr.length > 0) {
            // the dashArr length must not be Odd Number
            if (dashArr.length % 2 == 1) {
                return false;
            }
        } else {
            return false;
        }

        boolean succeeded = super.setBorderStyle(borderStyle);
        if (succeeded) {
            this.borderStyle = borderStyle;
            // Keeps lineWidth equal to the width of the style just accepted.
            this.lineWidth = borderStyle.getBorderWidth();
        }

        return succeeded;
    }

    /**
     * 设置线条矩形框不透明度
     *
     * @param alpha （0~255）
     * @return true if set line alpha successfully
     */
    public boolean setLineAlpha(int alpha) {
        boolean succeeded = setTransparency(alpha / 255f);
        if (succeeded) {
            this.lineAlpha = alpha;
        }
        return succeeded;
    }

    /**
     * 设置线条矩形框颜色
     *
     * @param color 线条矩形框颜色
     * @return true if set line color successfully
     */
    public boolean setLineColor(int color) {
        float[] colors = ColorUtils.toFloatArray(color);
        boolean success = this.setRGBColor(colors[0], colors[1], colors[2]);
        if (success) {
            this.lineColor = color;
        }
        return success;
    }

    /**
     * Set Square annotation Width
     *
     * @param lineWidth line width
     * @return true or false
     */
    public boolean setLineWidth(float lineWidth) {
        float oldWidth = borderStyle != null ? borderStyle.getBorderWidth() : 0;
        if (borderStyle != null)
            borderStyle.setBorderWidth(lineWidth);
        // The new width goes into the cached style first, then the width and the style are
        // written. && skips the style write if the width write fails. With no cached style this
        // returns false, because setBorderStyle refuses null, and an odd dash count also makes it
        // fail. A failed write puts the old width back into the cached style.
        boolean succeeded = setBorderWidth(lineWidth) && setBorderStyle(borderStyle);
        if (succeeded) {
            this.lineWidth = lineWidth;
        } else if (borderStyle != null) {
            borderStyle.setBorderWidth(oldWidth);
        }
        return succeeded;
    }

    /**
     * Set Annotation Rect
     *
     * @param rect (base point is the bottom-left point of the rect)
     * @return true if set annot rect successfully
     */
    @Override
    public boolean setRect(RectF rect) {
        // area.set copies the values, so later edits to the caller's rect do not reach the cache.
        // A RectF returned earlier by getRect does see the change.
        boolean success = super.setRect(rect);
        if (success) {
            this.area.set(rect);
        }
        return success;
    }

    /**
     * get Filled Transparency
     *
     * @return alpha [0-255]
     */
    public int getBgAlpha() {
        return this.fillAlpha;
    }

    /**
     * get Filled Color
     *
     * @return int color
     */
    public int getBgColor() {
        return this.fillColor;
    }

    /**
     * Get Square annotation Border
     *
     * @return Annotation's Border Width
     * @see KMBorderStyle
     */
    @Override
    public KMBorderStyle getBorderStyle() {
        return borderStyle;
    }

    /**
     * Get Transparency
     *
     * @return alpha [0-255]
     */
    public int getLineAlpha() {
        return lineAlpha;
    }

    /**
     * Get Square annotation Color
     *
     * @return color
     */
    public int getLineColor() {
        return this.lineColor;
    }

    /**
     * Get Annotation Rect
     *
     * @return RECT
     */
    @Override
    public RectF getRect() {
        return area;
    }
}
