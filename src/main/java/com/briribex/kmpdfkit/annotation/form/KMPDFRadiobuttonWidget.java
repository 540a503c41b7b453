/*
 * Radio-button form widget that reads and sets its checked state and resets the field through
 * static KMPDFWidget calls; each call returns false when isValid() is false.
 */
package com.briribex.kmpdfkit.annotation.form;

public class KMPDFRadiobuttonWidget extends KMPDFWidget {

    private KMPDFRadiobuttonWidget(long ptr) {
        super(ptr, PSOWidgetType.PSO_Widget_RadioButton);
    }

    /** @return true if radio is checked, false otherwise */
    public boolean isChecked() {
        if (!isValid()) return false;
        return nativeIsChecked(annotPtr);
    }

    /**
     * Delegates to the generic resetField call, so false means either the widget is invalid or the
     * native reset failed.
     */
    @Override
    public boolean resetForm() {
        if (!isValid()) return false;
        return nativeResetForm(annotPtr);
    }

    public boolean setChecked(boolean checked) {
        if (!isValid()) return false;
        return nativeSetChecked(annotPtr, checked);
    }

    private boolean nativeIsChecked(long annotPtr) {
        return KMPDFWidget.isChecked(annotPtr);
    }
    private boolean nativeResetForm(long annotPtr) {
        return KMPDFWidget.resetField(annotPtr);
    }
    private boolean nativeSetChecked(long annotPtr, boolean checked) {
        return KMPDFWidget.setChecked(annotPtr, checked);
    }
}
