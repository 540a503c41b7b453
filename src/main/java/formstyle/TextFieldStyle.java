/*
 * Keeps the font, colours, alignment, border and special text kind for new text form fields and
 * copies them to and from a named store through an AttributeDataFetcher. setDataFetcher must be
 * called before load or save, which use the fetcher without a null check. load replaces every
 * field in order, and save writes each back under the same key. A save followed by a load
 * therefore restores the same values, including a null special kind.
 */
package formstyle;

import android.graphics.Color;
import android.text.TextUtils;

import com.briribex.kmpdfkit.annotation.KMTextAlignment;
import com.briribex.kmpdfkit.annotation.form.KMPDFTextWidget;
import com.briribex.kmpdfkit.annotation.form.KMPDFWidget;

import app.annotation.attr.AttributeDataFetcher;

/**
 * Settings for new text fields. Enums are stored by name; a text field with no special kind stores
 * an empty string. Missing keys give the same values as the field initialisers.
 */
public class TextFieldStyle {
    private String prefsName;
    private AttributeDataFetcher dataFetcher;
    /**
     * The font name is stored as free text, so load accepts any string without checking it.
     */
    private String fontName = "Helvetica";
    private float fontSize = 10;
    private boolean multiLine = false;
    private int fontColor = Color.BLACK;
    private int bgColor = Color.WHITE;
    private int borderColor = Color.BLACK;
    private KMTextAlignment alignment = KMTextAlignment.ALIGNMENT_LEFT;
    /**
     * Null means a plain text field; load and save map it to and from an empty string, and
     * getTextFieldSpecial can return null.
     */
    private KMPDFTextWidget.PSOTextFiledSpecial textFieldSpecial = null;
    private float borderWidth = 1;
    private KMPDFWidget.PSOBorderStyle borderStyle = KMPDFWidget.PSOBorderStyle.PSO_BS_Solid;

    public TextFieldStyle(String prefsName) {
        this.prefsName = prefsName;
    }

    public void load() {
        fontName = dataFetcher.getString4(prefsName, "textfield_font_name", "Helvetica");
        fontSize = dataFetcher.getFloat2(prefsName, "textfield_font_size", 10);
        multiLine = dataFetcher.getBoolean2(prefsName, "textfield_multiline", false);
        fontColor = dataFetcher.getInt2(prefsName, "textfield_font_color", Color.BLACK);
        bgColor = dataFetcher.getInt2(prefsName, "textfield_bg_color", Color.WHITE);
        borderColor = dataFetcher.getInt2(prefsName, "textfield_border_color", Color.BLACK);
        // An alignment name that matches no constant makes valueOf throw IllegalArgumentException.
        // The font, size, multi-line and colour fields before it are already reloaded by then.
        alignment = KMTextAlignment.valueOf(dataFetcher.getString4(prefsName, "textfield_alignment", KMTextAlignment.ALIGNMENT_LEFT.name()));
        String special = dataFetcher.getString4(prefsName, "textfield_special", "");
        // An empty or missing value gives null without calling valueOf; any other value must be an
        // exact constant name, or valueOf throws.
        textFieldSpecial = TextUtils.isEmpty(special) ? null : KMPDFTextWidget.PSOTextFiledSpecial.valueOf(special);
        borderWidth = dataFetcher.getFloat2(prefsName, "textfield_border_width", 1);
        // Border style is read last, so a bad name here throws only after every other field has
        // been reloaded.
        borderStyle = KMPDFWidget.PSOBorderStyle.valueOf(dataFetcher.getString4(prefsName, "textfield_border_style", KMPDFWidget.PSOBorderStyle.PSO_BS_Solid.name()));
    }

    public void save() {
        dataFetcher.setString(prefsName, "textfield_font_name", fontName);
        dataFetcher.setFloat(prefsName, "textfield_font_size", fontSize);
        dataFetcher.setBoolean(prefsName, "textfield_multiline", multiLine);
        dataFetcher.setInt(prefsName, "textfield_font_color", fontColor);
        dataFetcher.setInt(prefsName, "textfield_bg_color", bgColor);
        dataFetcher.setInt(prefsName, "textfield_border_color", borderColor);
        dataFetcher.setString(prefsName, "textfield_alignment", alignment.name());
        // Writes an empty string for null, the value load turns back into null.
        dataFetcher.setString(prefsName, "textfield_special", textFieldSpecial == null ? "" : textFieldSpecial.name());
        dataFetcher.setFloat(prefsName, "textfield_border_width", borderWidth);
        dataFetcher.setString(prefsName, "textfield_border_style", borderStyle.name());
    }

    public void setDataFetcher(AttributeDataFetcher dataFetcher) {
        this.dataFetcher = dataFetcher;
    }

    public String getFontName() {
        return fontName;
    }

    public float getFontSize() {
        return fontSize;
    }

    public boolean isMultiLine() {
        return multiLine;
    }

    public int getFontColor() {
        return fontColor;
    }

    public int getBgColor() {
        return bgColor;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public KMTextAlignment getAlignment() {
        return alignment;
    }

    public KMPDFTextWidget.PSOTextFiledSpecial getTextFieldSpecial() {
        return textFieldSpecial;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public KMPDFWidget.PSOBorderStyle getBorderStyle() {
        return borderStyle;
    }
}
