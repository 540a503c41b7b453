/*
 * Keeps the look of new check box form fields and moves it to and from a named settings store
 * through an AttributeDataFetcher. The constructor records only the store name, so setDataFetcher
 * has to run before load or save. Both of those call the fetcher directly and throw
 * NullPointerException without one. load overwrites every field from the store, and save writes
 * every field back under the same keys, so a save followed by a load returns the same values.
 * Callers read the result through the getters.
 */
package formstyle;

import android.graphics.Color;

import com.briribex.kmpdfkit.annotation.form.KMPDFCheckboxWidget;
import com.briribex.kmpdfkit.annotation.form.KMPDFWidget;

import app.annotation.attr.AttributeDataFetcher;

/**
 * Settings for new check box fields. Enums are stored by name; missing keys give the same values
 * as the field initialisers.
 */
public class CheckBoxStyle {
    /**
     * Passed as the first argument of every fetcher call, so two instances with different names
     * keep separate values under identical keys.
     */
    private String prefsName;
    private AttributeDataFetcher dataFetcher;
    private boolean checked = true;
    private KMPDFCheckboxWidget.PSOCheckboxStyle checkBoxStyle = KMPDFCheckboxWidget.PSOCheckboxStyle.PSO_CHECKBOX_TICK;
    private KMPDFWidget.PSOCheckStyle checkStyle = KMPDFWidget.PSOCheckStyle.PSO_CK_Check;
    private KMPDFWidget.PSOBorderStyle borderStyle = KMPDFWidget.PSOBorderStyle.PSO_BS_Solid;
    /**
     * Colours are packed ARGB ints, as produced by android.graphics.Color.
     */
    private int bgColor = Color.WHITE;
    private int borderColor = Color.BLACK;
    private int checkColor = Color.BLACK;
    private float borderWidth = 10;

    public CheckBoxStyle(String prefsName) {
        this.prefsName = prefsName;
    }

    public void load() {
        checked = dataFetcher.getBoolean2(prefsName, "checkbox_checked", true);
        // valueOf throws IllegalArgumentException for a stored name that matches no constant. By
        // then checked has already been replaced, while this field and the later ones keep their
        // previous values.
        checkBoxStyle = KMPDFCheckboxWidget.PSOCheckboxStyle.valueOf(dataFetcher.getString4(prefsName, "checkbox_style", KMPDFCheckboxWidget.PSOCheckboxStyle.PSO_CHECKBOX_TICK.name()));
        checkStyle = KMPDFWidget.PSOCheckStyle.valueOf(dataFetcher.getString4(prefsName, "checkbox_check_style", KMPDFWidget.PSOCheckStyle.PSO_CK_Check.name()));
        borderStyle = KMPDFWidget.PSOBorderStyle.valueOf(dataFetcher.getString4(prefsName, "checkbox_border_style", KMPDFWidget.PSOBorderStyle.PSO_BS_Solid.name()));
        bgColor = dataFetcher.getInt2(prefsName, "checkbox_bg_color", Color.WHITE);
        borderColor = dataFetcher.getInt2(prefsName, "checkbox_border_color", Color.BLACK);
        checkColor = dataFetcher.getInt2(prefsName, "checkbox_check_color", Color.BLACK);
        borderWidth = dataFetcher.getFloat2(prefsName, "checkbox_border_width", 10);
    }

    /**
     * Each key here must match the one load reads, or the saved value comes back as its default on
     * the next load.
     */
    public void save() {
        dataFetcher.setBoolean(prefsName, "checkbox_checked", checked);
        dataFetcher.setString(prefsName, "checkbox_style", checkBoxStyle.name());
        dataFetcher.setString(prefsName, "checkbox_check_style", checkStyle.name());
        dataFetcher.setString(prefsName, "checkbox_border_style", borderStyle.name());
        dataFetcher.setInt(prefsName, "checkbox_bg_color", bgColor);
        dataFetcher.setInt(prefsName, "checkbox_border_color", borderColor);
        dataFetcher.setInt(prefsName, "checkbox_check_color", checkColor);
        dataFetcher.setFloat(prefsName, "checkbox_border_width", borderWidth);
    }

    public void setDataFetcher(AttributeDataFetcher dataFetcher) {
        this.dataFetcher = dataFetcher;
    }

    public boolean isChecked() {
        return checked;
    }

    public KMPDFCheckboxWidget.PSOCheckboxStyle getCheckBoxStyle() {
        return checkBoxStyle;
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
