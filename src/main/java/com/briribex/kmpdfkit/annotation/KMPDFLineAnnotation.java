package com.briribex.kmpdfkit.annotation;

import android.graphics.PointF;

import com.briribex.kmpdfkit.common.ColorUtils;

/**
 * Pdf Line Annotation
 */

public class KMPDFLineAnnotation extends KMPDFAnnotation {

    /**
     * Start point, then end point. These two PointF objects are created once and later filled with
     * set, so the array returned by getLinePoints stays the same and shows later changes.
     */
    private PointF[] points = new PointF[2];
    private int lineAlpha;
    private int fillAlpha;
    private int lineColor;
    private int fillColor;
    private float lineWidth;
    private LineType headLineType;
    private LineType tailLineType;
    private KMBorderStyle borderStyle;

    private KMPDFLineAnnotation(long ptr) {
        super(ptr, Type.LINE);

        points[0] = new PointF();
        points[1] = new PointF();

        // For an invalid annotation the constructor stops here. Both points stay at (0, 0), the
        // line types and border style stay null, and the colors, alphas and width stay 0.
        if (!isValid())
            return;

        headLineType = LineType.valueOf(nativeGetLineHeadType(ptr));
        tailLineType = LineType.valueOf(nativeGetLineTailType(ptr));
        lineColor = ColorUtils.parseColor(getRGBColor());
        // Both alphas are rounded from 0..1 to 0..255. For example, 0.5 gives 128.
        lineAlpha = (int) (getTransparency() * 255 + 0.5f);
        fillColor = ColorUtils.parseColor(getFilledRGBColor());
        fillAlpha = (int) (getFilledTransparency() * 255 + 0.5f);
        lineWidth = getBorderWidth();

        PointF[] pointFsources = nativeGetLinePoints(ptr);
        // Native points are copied only when exactly two come back. Otherwise both stay at (0, 0).
        if (pointFsources != null && pointFsources.length == 2) {
            points[0].set(pointFsources[0]);
            points[1].set(pointFsources[1]);
        }
        borderStyle = super.getBorderStyle();
    }

    /**
     * Get Line Width
     *
     * @return lineWidth
     * @see KMBorderStyle
     */
    public float getLineWidth() {
        // The width inside the border style takes priority and overwrites the cached value. A
        // change made through the object returned by getBorderStyle therefore shows up here.
        if (borderStyle != null) {
            lineWidth = borderStyle.getBorderWidth();
        }
        return lineWidth;
    }

    /**
     * 设置线段的线宽和线型
     *
     * @param borderStyle 线宽和线型
     * @return true if set border style successfully
     */
    @Override
    public boolean setBorderStyle(KMBorderStyle borderStyle) {
        if (borderStyle == null)
            return false;

        float[] dashArr = borderStyle.getDashArr();

        //param is neither solid line nor dashline, can't be apply
        if (dashArr == null || dashArr.length <= 0)
            return false;

        boolean succeeded = super.setBorderStyle(borderStyle);
        if (succeeded) {
            this.borderStyle = borderStyle;
            // Keeps lineWidth equal to the width of the style just accepted.
            lineWidth = borderStyle.getBorderWidth();
        }

        return succeeded;
    }

    /**
     * 设置线段矩形框的填充色透明度
     *
     * @param alpha （0~255）
     * @return true if set filled alpha successfully
     */
    public boolean setFillAlpha(int alpha) {
        // The int is divided by 255 for the native write, and the field keeps it exactly as
        // passed.
        boolean succeeded = setFilledTransparency(alpha / 255f);
        if (succeeded) {
            this.fillAlpha = alpha;
        }
        return succeeded;
    }

    /**
     * 设置线段矩形框填充颜色
     *
     * @param color 矩形框填充颜色
     * @return true if set color successfully
     */
    public boolean setFillColor(int color) {
        float[] colors = ColorUtils.toFloatArray(color);
        boolean succeeded = this.setFilledRGBColor(colors[0], colors[1], colors[2]);
        if (succeeded) {
            this.fillColor = color;
        }
        return succeeded;
    }

    /**
     * 设置线段透明度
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
     * 设置线段颜色
     *
     * @param color 线段颜色
     * @return true if set line color successfully
     */
    public boolean setLineColor(int color) {
        float[] colors = ColorUtils.toFloatArray(color);
        boolean succeeded = this.setRGBColor(colors[0], colors[1], colors[2]);
        if (succeeded) {
            this.lineColor = color;
        }
        return succeeded;
    }

    /**
     * 设置线段的起始和结束的点坐标
     *
     * @param startPoint 线段起始点坐标
     * @param endPoint   线段结束点坐标
     * @return true if set line points successfully
     */
    public boolean setLinePoints(PointF startPoint, PointF endPoint) {
        if (!isValid() || startPoint == null || endPoint == null)
            return false;
        boolean succeeded = nativeSetLinePoints(annotPtr, startPoint.x, startPoint.y, endPoint.x, endPoint.y);
        if (succeeded) {
            points[0].set(startPoint);
            points[1].set(endPoint);
        }
        return succeeded;
    }

    /**
     * 设置线段的头部和尾部的箭头类型
     *
     * @param headLineType 线段起始点箭头类型
     * @param tailLineType 线段结束点箭头类型
     * @return true if set line types successfully
     */
    public boolean setLineType(LineType headLineType, LineType tailLineType) {
        // If either end is LINETYPE_UNKNOWN (id -1), both ends are refused. The two ends are only
        // ever written together.
        if (!isValid() || headLineType == LineType.LINETYPE_UNKNOWN || tailLineType == LineType.LINETYPE_UNKNOWN)
            return false;
        boolean succeeded = nativeSetLineType(annotPtr, headLineType.id, tailLineType.id);
        if (succeeded) {
            this.headLineType = headLineType;
            this.tailLineType = tailLineType;
        }
        return succeeded;
    }

    /**
     * 设置线段的线宽
     *
     * @param lineWidth 线宽
     * @return true if set line width successfully
     */
    public boolean setLineWidth(float lineWidth) {
        // The new width goes into the cached style first. Then the width and the updated style are
        // both written, and && skips the style write if the width write fails. With no cached
        // style this returns false, because setBorderStyle refuses null. A failed write puts the
        // old width back into the cached style.
        float oldWidth = borderStyle != null ? borderStyle.getBorderWidth() : 0;
        if (borderStyle != null)
            borderStyle.setBorderWidth(lineWidth);
        boolean succeeded = setBorderWidth(lineWidth) && setBorderStyle(borderStyle);
        if (succeeded) {
            this.lineWidth = lineWidth;
        } else if (borderStyle != null) {
            borderStyle.setBorderWidth(oldWidth);
        }
        return succeeded;
    }

    private int nativeGetLineHeadType(long annotPtr) {
        return KMNativeBridge.getLineHeadType(annotPtr);
    }

    private PointF[] nativeGetLinePoints(long annotPtr) {
        return KMNativeBridge.getLinePoints(annotPtr);
    }

    private int nativeGetLineTailType(long annotPtr) {
        return KMNativeBridge.getLineTailType(annotPtr);
    }

    private boolean nativeSetLinePoints(long annotPtr, float startPoint_x, float startPoint_y, float endPoint_x, float endPoint_y) {
        return KMNativeBridge.setLinePoints(annotPtr, startPoint_x, startPoint_y, endPoint_x, endPoint_y);
    }

    private boolean nativeSetLineType(long annotPtr, int headLineType, int tailLineType) {
        return KMNativeBridge.setLineType(annotPtr, headLineType, tailLineType);
    }

    /**
     * Get Border
     *
     * @return Annotation's Border Width/type
     * @see KMBorderStyle
     */
    @Override
    public KMBorderStyle getBorderStyle() {
        return borderStyle;
    }

    /**
     * 获取线段矩形框的填充色透明度
     *
     * @return int
     */
    public int getFillAlpha() {
        return fillAlpha;
    }

    /**
     * 获取线段矩形框填充颜色
     *
     * @return int
     */
    public int getFillColor() {
        return fillColor;
    }

    /**
     * 获取线段透明度
     *
     * @return int
     */
    public int getLineAlpha() {
        return lineAlpha;
    }

    /**
     * 获取线段颜色
     *
     * @return int
     */
    public int getLineColor() {
        return lineColor;
    }

    /**
     * 获取线段头点类型
     *
     * @return lineHeadType
     * @see LineType
     */
    public LineType getLineHeadType() {
        return headLineType;
    }

    /**
     * Get Line Points
     *
     * @return two points' locations
     */
    public PointF[] getLinePoints() {
        return points;
    }

    /**
     * 获取线段尾点类型
     *
     * @return lineTailType
     * @see LineType
     */
    public LineType getLineTailType() {
        return tailLineType;
    }

    /**
     * Types of Line Ending Styles
     */
    public enum LineType {
        /**
         * These ids are the values exchanged with native code. LINETYPE_UNKNOWN only comes out of
         * valueOf, and setLineType refuses it.
         */
        LINETYPE_UNKNOWN(-1),
        LINETYPE_NONE(0),
        LINETYPE_ARROW(1),
        LINETYPE_CLOSEDARROW(2),
        LINETYPE_SQUARE(3),
        LINETYPE_CIRCLE(4),
        LINETYPE_DIAMOND(5),
        LINETYPE_BUTT(6),
        LINETYPE_ROPENARROW(7),
        LINETYPE_RCLOSEDARROW(8),
        LINETYPE_SLASH(9);

        public final int id;

        LineType(int type) {
            this.id = type;
        }

        /**
         * Any id not listed, such as 10, maps to LINETYPE_UNKNOWN.
         */
        public static LineType valueOf(int type) {
            LineType[] TypeValues = LineType.values();
            for (LineType dValue : TypeValues) {
                if (dValue.id == type)
                    return dValue;
            }
            return LINETYPE_UNKNOWN;
        }
    }
}
