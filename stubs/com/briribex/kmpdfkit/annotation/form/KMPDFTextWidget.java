// Stand-in for the PDF SDK (com.briribex.kmpdfkit), backed by Apache PDFBox 3.0.8.
package com.briribex.kmpdfkit.annotation.form;

import com.briribex.kmpdfkit.annotation.KMTextAlignment;
import com.briribex.kmpdfkit.common.ColorUtils;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.interactive.form.PDTerminalField;
import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;

import java.io.IOException;

/** A widget of a text field. */
public class KMPDFTextWidget extends KMPDFWidget {

    /** Special kinds of text field. */
    public enum PSOTextFiledSpecial {
        PSO_TextField_Normal, PSO_TextField_Date
    }

    private static final COSName SPECIAL = COSName.getPDFName("KMTextSpecial");

    private KMPDFTextWidget(long ptr) {
        super(ptr, PSOWidgetType.PSO_Widget_TextField);
    }

    private PDTextField text() {
        PDTerminalField f = field();
        return f instanceof PDTextField ? (PDTextField) f : null;
    }

    public String getFontName() {
        return isValid() ? getFontName(annotPtr) : null;
    }

    public boolean setFontName(String name) {
        return isValid() && name != null && setFontName(annotPtr, name);
    }

    public float getFontSize() {
        return isValid() ? getFontSize(annotPtr) : 0;
    }

    public boolean setFontSize(float size) {
        return isValid() && size >= 0 && setFontSize(annotPtr, size);
    }

    /** Text colour (RGB, opaque). */
    public int getFontRGBColor() {
        return isValid() ? ColorUtils.parseColor(getFontRGBColor(annotPtr)) : 0;
    }

    public boolean setFontRGBColor(int color) {
        float[] c = ColorUtils.toFloatArray(color);
        return isValid() && setFontRGBColor(annotPtr, c[0], c[1], c[2]);
    }

    public boolean isMultiLine() {
        PDTextField t = text();
        return t != null && t.isMultiline();
    }

    public boolean setMultiLine(boolean multiLine) {
        PDTextField t = text();
        if (t == null) return false;
        t.setMultiline(multiLine);
        changed();
        return true;
    }

    public boolean isPassword() {
        PDTextField t = text();
        return t != null && t.isPassword();
    }

    public KMTextAlignment getJustification() {
        PDTextField t = text();
        int q = t == null ? 0 : t.getQ();
        return q == 1 ? KMTextAlignment.ALIGNMENT_CENTER : q == 2 ? KMTextAlignment.ALIGNMENT_RIGHT : KMTextAlignment.ALIGNMENT_LEFT;
    }

    public boolean setJustification(KMTextAlignment alignment) {
        PDTextField t = text();
        if (t == null || alignment == null) return false;
        t.setQ(alignment == KMTextAlignment.ALIGNMENT_CENTER ? 1 : alignment == KMTextAlignment.ALIGNMENT_RIGHT ? 2 : 0);
        changed();
        return true;
    }

    /** Marks the field as a date field (kept in a private key). */
    public boolean setTextFieldSpecial(boolean isDate) {
        PDTextField t = text();
        if (t == null) return false;
        t.getCOSObject().setName(SPECIAL, isDate ? PSOTextFiledSpecial.PSO_TextField_Date.name()
                : PSOTextFiledSpecial.PSO_TextField_Normal.name());
        changed();
        return true;
    }

    public PSOTextFiledSpecial getTextFieldSpecial() {
        PDTextField t = text();
        String s = t == null ? null : t.getCOSObject().getNameAsString(SPECIAL);
        return PSOTextFiledSpecial.PSO_TextField_Date.name().equals(s)
                ? PSOTextFiledSpecial.PSO_TextField_Date : PSOTextFiledSpecial.PSO_TextField_Normal;
    }

    public String getText() {
        PDTextField t = text();
        return t == null ? null : t.getValueAsString();
    }

    public boolean setText(String value) {
        PDTextField t = text();
        if (t == null) return false;
        try {
            t.setValue(value == null ? "" : value);
        } catch (IOException | RuntimeException e) {
            t.getCOSObject().setString(COSName.V, value == null ? "" : value);
        }
        changed();
        return true;
    }
}
