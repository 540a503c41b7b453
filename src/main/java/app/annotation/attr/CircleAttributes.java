/*
 * Keeps the circle tool's stroke colour and alpha, fill colour and alpha, and border settings, and
 * moves them to and from the store under keys prefixed circle_. load rebuilds a KMBorderStyle from
 * a style id, a width and a comma-separated dash string; save writes those three back, turning the
 * dash array into text again. A fetcher must be set before either call. Border width exists twice,
 * as a plain field and inside the border style, and the width accessors keep the two aligned.
 */
package app.annotation.attr;

import android.text.TextUtils;

import com.briribex.kmpdfkit.annotation.KMBorderStyle;

public class CircleAttributes {
    private AttributeDataFetcher dataFetcher;
    private String prefsName;

    private int lineColor = 0xDD2C00;
    private int lineAlpha = 255;
    private int fillColor = 0xDD2C00;
    private int fillAlpha = 0;
    private float borderWidth = 3;
    /**
     * Null until load runs; getBorderWidth, setBorderWidth and save all check for that.
     */
    private KMBorderStyle borderStyle;

    public CircleAttributes(String prefsName) {
        this.prefsName = prefsName;
    }

    /**
     * Prefers the border style's width. After load this returns the value read from
     * circle_bs_borderWidth rather than circle_borderWidth; before load it falls back to the
     * field, which defaults to 3.
     */
    public float getBorderWidth() {
        return borderStyle != null ? borderStyle.getBorderWidth() : borderWidth;
    }

    public void load() {
        lineColor = dataFetcher.getInt2(prefsName, "circle_linecolor", 0xDD2C00);
        lineAlpha = dataFetcher.getInt2(prefsName, "circle_linealpha", 255);
        fillColor = dataFetcher.getInt2(prefsName, "circle_bgcolor", 0xDD2C00);
        fillAlpha = dataFetcher.getInt2(prefsName, "circle_bgalpha", 0);
        borderWidth = dataFetcher.getFloat2(prefsName, "circle_borderWidth", 3);

        // On a first run both fallbacks apply, giving a style with id 0 and width 3.
        int id = dataFetcher.getInt2(prefsName, "circle_bs_id", 0);
        float b = dataFetcher.getFloat2(prefsName, "circle_bs_borderWidth", 3);
        borderStyle = new KMBorderStyle();
        borderStyle.setStyle(KMBorderStyle.Style.valueOf(id));
        borderStyle.setBorderWidth(b);

        // The dash text is parsed piece by piece: the fallback "8,8" splits into two entries and
        // becomes {8.0, 8.0}. An empty string skips parsing. Because the exception is swallowed, a
        // single non-numeric piece abandons the whole array and setDashArr is never called.
        String dash = dataFetcher.getString4(prefsName, "circle_bs_dash", "8,8");
        try {
            if (!TextUtils.isEmpty(dash)) {
                String[] darr = dash.split(",");
                float[] arr = new float[darr.length];
                for (int i = 0; i < arr.length; i++) {
                    arr[i] = Float.valueOf(darr[i]);
                }
                borderStyle.setDashArr(arr);
            }
        } catch (NumberFormatException e) {
        }
    }

    public void save() {
        dataFetcher.setInt(prefsName, "circle_linecolor", lineColor);
        dataFetcher.setInt(prefsName, "circle_linealpha", lineAlpha);
        dataFetcher.setInt(prefsName, "circle_bgcolor", fillColor);
        dataFetcher.setInt(prefsName, "circle_bgalpha", fillAlpha);
        dataFetcher.setFloat(prefsName, "circle_borderWidth", borderWidth);

        //保存线宽，虚线信息
        if (borderStyle != null) {
            dataFetcher.setInt(prefsName, "circle_bs_id", borderStyle.getStyle().id);
            dataFetcher.setFloat(prefsName, "circle_bs_borderWidth", borderStyle.getBorderWidth());

            // Joins the dash values with commas and no trailing separator. Float text such as
            // "8.0,8.0" parses back through the same split in load.
            float[] dashArr = borderStyle.getDashArr();
            StringBuilder builder = new StringBuilder();
            for (int i = 0, length = dashArr.length; i < length; i++) {
                if (i != 0) {
                    builder.append(",");
                }

                builder.append(dashArr[i]);
            }

            dataFetcher.setString(prefsName, "circle_bs_dash", builder.toString());
        }
    }

    /**
     * Updates both copies of the width, so getBorderWidth and the circle_borderWidth key agree
     * once a style exists.
     */
    public void setBorderWidth(float borderWidth) {
        if (borderStyle != null) {
            borderStyle.setBorderWidth(borderWidth);
        }
        this.borderWidth = borderWidth;
    }

    public int getFillAlpha() {
        return fillAlpha;
    }

    public int getFillColor() {
        return fillColor;
    }

    public KMBorderStyle getBorderStyle() {
        return borderStyle;
    }

    public int getLineAlpha() {
        return lineAlpha;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setDataFetcher(AttributeDataFetcher dataFetcher) {
        this.dataFetcher = dataFetcher;
    }

    public void setFillAlpha(int lineAlpha) {
        this.fillAlpha = lineAlpha;
    }

    public void setFillColor(int lineColor) {
        this.fillColor = lineColor;
    }

    public void setLineAlpha(int lineAlpha) {
        this.lineAlpha = lineAlpha;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }
}
