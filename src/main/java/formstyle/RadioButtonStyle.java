/*
 * Keeps the look of new radio button form fields and copies it to and from a named settings store
 * through an AttributeDataFetcher. setDataFetcher must be called before load or save, since both
 * use the fetcher without a null check. load replaces every field from the store and save writes
 * every field back, so a save followed by a load gives the same values.
 */
package formstyle;

import android.graphics.Color;

import com.briribex.kmpdfkit.annotation.form.KMPDFWidget;

import app.annotation.attr.AttributeDataFetcher;

/**
 * Settings for new radio button fields. Enums are stored by name; missing keys give the same
 * values as the field initialisers.
 */
public class RadioButtonStyle {
    /**
     * First argument of each fetcher call; the radiobutton_ key prefix keeps these values apart
     * from the other field styles if they share a store name.
     */
    private String prefsName;
    private AttributeDataFetcher dataFetcher;
    private boolean checked = true;
    private KMPDFWidget.PSOCheckStyle checkStyle = KMPDFWidget.PSOCheckStyle.PSO_CK_Circle;
    private KMPDFWidget.PSOBorderStyle borderStyle = KMPDFWidget.PSOBorderStyle.PSO_BS_Solid;
    private int bgColor = Color.WHITE;
    private int borderColor = Color.BLACK;
    /**
     * The check defaults to red, both here and as the load fallback.
     */
    private int checkColor = Color.RED;
    private float borderWidth = 10;

    public RadioButtonStyle(String prefsName) {
        this.prefsName = prefsName;
    }

    public void load() {
        checked = dataFetcher.getBoolean2(prefsName, "radiobutton_checked", true);
        // An unknown stored name makes valueOf throw IllegalArgumentException, leaving checked
        // already reloaded and the remaining fields unchanged.
        checkStyle = KMPDFWidget.PSOCheckStyle.valueOf(dataFetcher.getString4(prefsName, "radiobutton_check_style", KMPDFWidget.PSOCheckStyle.PSO_CK_Circle.name()));
        borderStyle = KMPDFWidget.PSOBorderStyle.valueOf(dataFetcher.getString4(prefsName, "radiobutton_border_style", KMPDFWidget.PSOBorderStyle.PSO_BS_Solid.name()));
        bgColor = dataFetcher.getInt2(prefsName, "radiobutton_bg_color", Color.WHITE);
        borderColor = dataFetcher.getInt2(prefsName, "radiobutton_border_color", Color.BLACK);
        checkColor = dataFetcher.getInt2(prefsName, "radiobutton_check_color", Color.RED);
        borderWidth = dataFetcher.getFloat2(prefsName, "radiobutton_border_width", 10);
    }

    /**
     * Keys must stay identical to those in load, or a saved value reads back as its default.
     */
    public void save() {
        dataFetcher.setBoolean(prefsName, "radiobutton_checked", checked);
        dataFetcher.setString(prefsName, "radiobutton_check_style", checkStyle.name());
        dataFetcher.setString(prefsName, "radiobutton_border_style", borderStyle.name());
        dataFetcher.setInt(prefsName, "radiobutton_bg_color", bgColor);
        dataFetcher.setInt(prefsName, "radiobutton_border_color", borderColor);
        dataFetcher.setInt(prefsName, "radiobutton_check_color", checkColor);
        dataFetcher.setFloat(prefsName, "radiobutton_border_width", borderWidth);
    }

    public void setDataFetcher(AttributeDataFetcher dataFetcher) {
        this.dataFetcher = dataFetcher;
    }

    public boolean isChecked() {
        return checked;
    }

    public KMPDFWidget.PSOCheckStyle getCheckStyle() {
        return checkStyle;
    }

    public KMPDFWidget.PSOBorderStyle getBorderStyle() {
        return borderStyle;
    }

    public int getBgColor() {
        return bgColor;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getCheckColor() {
        return checkColor;
    }

    public float getBorderWidth() {
        return borderWidth;
    }
}
