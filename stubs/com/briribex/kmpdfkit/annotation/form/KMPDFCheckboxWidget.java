// Stand-in for the PDF SDK (com.briribex.kmpdfkit), backed by Apache PDFBox 3.0.8.
package com.briribex.kmpdfkit.annotation.form;

/** A widget of a check box field. */
public class KMPDFCheckboxWidget extends KMPDFWidget {

    /** Look of the check mark. */
    public enum PSOCheckboxStyle {
        PSO_CHECKBOX_TICK(PSOCheckStyle.PSO_CK_Check),
        PSO_CHECKBOX_CIRCLE(PSOCheckStyle.PSO_CK_Circle),
        PSO_CHECKBOX_CROSS(PSOCheckStyle.PSO_CK_Cross),
        PSO_CHECKBOX_SQUARE(PSOCheckStyle.PSO_CK_Square),
        PSO_CHECKBOX_DIAMOND(PSOCheckStyle.PSO_CK_Diamond),
        PSO_CHECKBOX_STAR(PSOCheckStyle.PSO_CK_Star);

        public final PSOCheckStyle checkStyle;

        PSOCheckboxStyle(PSOCheckStyle checkStyle) {
            this.checkStyle = checkStyle;
        }
    }

    private KMPDFCheckboxWidget(long ptr) {
        super(ptr, PSOWidgetType.PSO_Widget_CheckBox);
    }

    public boolean isChecked() {
        return isValid() && isChecked(annotPtr);
    }

    public boolean setChecked(boolean checked) {
        return isValid() && setChecked(annotPtr, checked);
    }

    public PSOCheckboxStyle getCheckBoxStyle() {
        PSOCheckStyle s = getWidgetCheckStyle();
        for (PSOCheckboxStyle c : PSOCheckboxStyle.values()) if (c.checkStyle == s) return c;
        return PSOCheckboxStyle.PSO_CHECKBOX_TICK;
    }

    public boolean setCheckBoxStyle(PSOCheckboxStyle style) {
        return style != null && setWidgetCheckStyle(style.checkStyle);
    }
}
