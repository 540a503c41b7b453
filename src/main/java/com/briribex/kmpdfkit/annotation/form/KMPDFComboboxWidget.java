/*
 * Combo-box form widget that adds an isEditable query, which returns false for an invalid widget
 * and otherwise KMPDFWidget.isEditable for its handle.
 */
package com.briribex.kmpdfkit.annotation.form;

public class KMPDFComboboxWidget extends KMPDFWidgetItems {

    private KMPDFComboboxWidget(long ptr) {
        super(ptr, PSOWidgetType.PSO_Widget_ComboBox);
    }

    /**
     * @return if this ComboBox is editable.
     */
    public boolean isEditable() {
        if (!isValid()) return false;
        return nativeIsEditable(annotPtr);
    }

    private boolean nativeIsEditable(long annotPtr) {
        return KMPDFWidget.isEditable(annotPtr);
    }
}
