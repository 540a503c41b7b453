// Stand-in for the PDF SDK (com.briribex.kmpdfkit), backed by Apache PDFBox 3.0.8.
package com.briribex.kmpdfkit.annotation.form;

import org.apache.pdfbox.pdmodel.interactive.form.PDChoice;
import org.apache.pdfbox.pdmodel.interactive.form.PDTerminalField;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/** A widget of a choice field (list or combo box). */
public class KMPDFWidgetItems extends KMPDFWidget {

    protected KMPDFWidgetItems(long ptr, PSOWidgetType type) {
        super(ptr, type);
    }

    /** The options with their selection state. */
    public KMWidgetItem[] loadWidgetItems() {
        PDTerminalField f = field();
        if (!(f instanceof PDChoice)) return new KMWidgetItem[0];
        PDChoice c = (PDChoice) f;
        List<String> shown = c.getOptionsDisplayValues();
        List<String> export = c.getOptionsExportValues();
        List<String> values = c.getValue();
        KMWidgetItem[] items = new KMWidgetItem[shown.size()];
        for (int i = 0; i < items.length; i++) {
            String ex = i < export.size() ? export.get(i) : shown.get(i);
            items[i] = new KMWidgetItem(shown.get(i), values.contains(ex) || values.contains(shown.get(i)));
        }
        return items;
    }

    /** Selects the option at index as the field's value. */
    public boolean selectItem(int index) {
        PDTerminalField f = field();
        if (!(f instanceof PDChoice)) return false;
        PDChoice c = (PDChoice) f;
        List<String> export = c.getOptionsExportValues();
        if (index < 0 || index >= export.size()) return false;
        try {
            c.setValue(Collections.singletonList(export.get(index)));
        } catch (IOException | RuntimeException e) {
            c.getCOSObject().setString(org.apache.pdfbox.cos.COSName.V, export.get(index));
        }
        changed();
        return true;
    }
}
