/*
 * Keeps the border style, colour and width for new signature form fields and copies them to and
 * from a named store through an AttributeDataFetcher. setDataFetcher must supply the fetcher
 * before load or save is called.
 */
package formstyle;

import android.graphics.Color;

import com.briribex.kmpdfkit.annotation.form.KMPDFWidget;

import app.annotation.attr.AttributeDataFetcher;

/**
 * Settings for new signature fields: border only. Missing keys give the same values as the field
 * initialisers.
 */
public class SignatureStyle {
    private String prefsName;
    private AttributeDataFetcher dataFetcher;
    private KMPDFWidget.PSOBorderStyle borderStyle = KMPDFWidget.PSOBorderStyle.PSO_BS_Solid;
    private int borderColor = Color.BLACK;
    /**
     * Width is 1 here and as the load fallback, so a fresh object and an empty store agree.
     */
    private float borderWidth = 1;

    public SignatureStyle(String prefsName) {
        this.prefsName = prefsName;
    }

    public void load() {
        // An unknown stored name makes valueOf throw IllegalArgumentException before colour and
        // width are read.
        borderStyle = KMPDFWidget.PSOBorderStyle.valueOf(dataFetcher.getString4(prefsName, "signature_border_style", KMPDFWidget.PSOBorderStyle.PSO_BS_Solid.name()));
        borderColor = dataFetcher.getInt2(prefsName, "signature_border_color", Color.BLACK);
        borderWidth = dataFetcher.getFloat2(prefsName, "signature_border_width", 1);
    }

    /**
     * Uses the same keys as load.
     */
    public void save() {
        dataFetcher.setString(prefsName, "signature_border_style", borderStyle.name());
        dataFetcher.setInt(prefsName, "signature_border_color", borderColor);
        dataFetcher.setFloat(prefsName, "signature_border_width", borderWidth);
    }

    public void setDataFetcher(AttributeDataFetcher dataFetcher) {
        this.dataFetcher = dataFetcher;
    }

    public KMPDFWidget.PSOBorderStyle getBorderStyle() {
        return borderStyle;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public float getBorderWidth() {
        return borderWidth;
    }
}
