// Stand-in for the PDF SDK (com.briribex.kmpdfkit), backed by Apache PDFBox 3.0.8.
package com.briribex.kmpdfkit.annotation;

/** Border of an annotation: style, width and dash pattern. */
public class KMBorderStyle {

    public enum Style {
        Border_Solid(0),
        Border_Dashed(1);

        public final int id;

        Style(int id) {
            this.id = id;
        }

        public static Style valueOf(int id) {
            for (Style s : values()) if (s.id == id) return s;
            return Border_Solid;
        }
    }

    private Style style = Style.Border_Solid;
    private float borderWidth = 1;
    private float[] dashArr = new float[]{0};

    public KMBorderStyle() {
    }

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
    }

    public float[] getDashArr() {
        return dashArr;
    }

    public void setDashArr(float[] dashArr) {
        this.dashArr = dashArr;
    }
}
