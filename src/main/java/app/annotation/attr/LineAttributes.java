/*
 * Keeps the line tool's stroke and fill colours and alphas, its head and tail end types, and a
 * border style with width and dash pattern, all stored under line_ keys. load rebuilds the enums
 * and the KMBorderStyle from stored ids, numbers and dash text; save writes them back in the same
 * form. A fetcher is needed before either call, and save also needs both end types to be set,
 * through load or setLineTypes.
 */
package app.annotation.attr;

import android.text.TextUtils;

import com.briribex.kmpdfkit.annotation.KMBorderStyle;
import com.briribex.kmpdfkit.annotation.KMPDFLineAnnotation;

public class LineAttributes {
    private AttributeDataFetcher dataFetcher;
    private String prefsName;

    private int lineColor = 0xDD2C00;
    private int lineAlpha = 255;
    private int fillColor = 0xFFFFFF;
    private int fillAlpha = 0;
    private KMPDFLineAnnotation.LineType headType;
    private KMPDFLineAnnotation.LineType tailType;
    private float borderWidth = 3;
    /**
     * Null until load; getBorderWidth, setBorderWidth and save check for it.
     */
    private KMBorderStyle borderStyle;

    public LineAttributes(String prefsName) {
        this.prefsName = prefsName;
    }

    /**
     * After load this returns line_bs_borderWidth's value through the style; before load it
     * returns the plain field, 3 by default.
     */
    public float getBorderWidth() {
        return borderStyle != null ? borderStyle.getBorderWidth() : borderWidth;
    }

    public void load() {
        lineColor = dataFetcher.getInt2(prefsName, "line_linecolor", 0xDD2C00);
        lineAlpha = dataFetcher.getInt2(prefsName, "line_linealpha", 255);
        fillColor = dataFetcher.getInt2(prefsName, "line_fillcolor", 0xFFFFFF);
        fillAlpha = dataFetcher.getInt2(prefsName, "line_fillalpha", 0);
        borderWidth = dataFetcher.getFloat2(prefsName, "line_borderWidth", 3);
        // Line ends are stored as enum ids and mapped back with valueOf. A missing key gives
        // LINETYPE_NONE for both ends.
        headType = KMPDFLineAnnotation.LineType.valueOf(dataFetcher.getInt2(prefsName, "line_headlinetype", KMPDFLineAnnotation.LineType.LINETYPE_NONE.id));
        tailType = KMPDFLineAnnotation.LineType.valueOf(dataFetcher.getInt2(prefsName, "line_taillinetype", KMPDFLineAnnotation.LineType.LINETYPE_NONE.id));

        int id = dataFetcher.getInt2(prefsName, "line_bs_id", 0);
        // On a first run the style gets id 0 and width 3.
        float b = dataFetcher.getFloat2(prefsName, "line_bs_borderWidth", 3);
        borderStyle = new KMBorderStyle();
        borderStyle.setStyle(KMBorderStyle.Style.valueOf(id));
        borderStyle.setBorderWidth(b);

        // "8,8" becomes {8.0, 8.0}. An empty string skips parsing, and any non-numeric piece
        // leaves the dash array unset because the exception is caught.
        String dash = dataFetcher.getString4(prefsName, "line_bs_dash", "8,8");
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
        dataFetcher.setInt(prefsName, "line_linecolor", lineColor);
        dataFetcher.setInt(prefsName, "line_linealpha", lineAlpha);
        dataFetcher.setInt(prefsName, "line_fillcolor", fillColor);
        dataFetcher.setInt(prefsName, "line_fillalpha", fillAlpha);
        dataFetcher.setFloat(prefsName, "line_borderWidth", borderWidth);
        // Writes each end type's id, so headType and tailType must be non-null by now.
        dataFetcher.setInt(prefsName, "line_headlinetype", headType.id);
        dataFetcher.setInt(prefsName, "line_taillinetype", tailType.id);

        //保存线宽，虚线信息
        if (borderStyle != null) {
            dataFetcher.setInt(prefsName, "line_bs_id", borderStyle.getStyle().id);
            dataFetcher.setFloat(prefsName, "line_bs_borderWidth", borderStyle.getBorderWidth());

            // Writes the dash values comma-separated, for example {8.0, 8.0} as "8.0,8.0", which
            // load splits and parses back.
            float[] dashArr = borderStyle.getDashArr();
            StringBuilder builder = new StringBuilder();
            for (int i = 0, length = dashArr.length; i < length; i++) {
                if (i != 0) {
                    builder.append(",");
                }

                builder.append(dashArr[i]);
            }

            dataFetcher.setString(prefsName, "line_bs_dash", builder.toString());
        }
    }

    /**
     * Keeps the field and the style's width equal, so both stored width keys end up holding the
     * same value.
     */
    public void setBorderWidth(float borderWidth) {
        if (borderStyle != null) {
            borderStyle.setBorderWidth(borderWidth);
        }
        this.borderWidth = borderWidth;
    }

    /**
     * Sets both ends together. Because save writes each end's id, both arguments need to be
     * non-null.
     */
    public void setLineTypes(KMPDFLineAnnotation.LineType head, KMPDFLineAnnotation.LineType tail) {
        headType = head;
        tailType = tail;
    }

    public KMBorderStyle getBorderStyle() {
        return borderStyle;
    }

    public int getFillAlpha() {
        return fillAlpha;
    }

    public int getFillColor() {
        return fillColor;
    }

    public KMPDFLineAnnotation.LineType getHeadType() {
        return headType;
    }

    public int getLineAlpha() {
        return lineAlpha;
    }

    public int getLineColor() {
        return lineColor;
    }

    public KMPDFLineAnnotation.LineType getTailType() {
        return tailType;
    }

    public void setDataFetcher(AttributeDataFetcher dataFetcher) {
        this.dataFetcher = dataFetcher;
    }

    public void setLineAlpha(int lineAlpha) {
        this.lineAlpha = lineAlpha;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }
}
