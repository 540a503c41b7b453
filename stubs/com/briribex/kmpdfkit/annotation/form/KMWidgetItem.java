// Stand-in for the PDF SDK (com.briribex.kmpdfkit), backed by Apache PDFBox 3.0.8.
package com.briribex.kmpdfkit.annotation.form;

/** One option of a list or combo box. */
public class KMWidgetItem {
    public String text;
    public boolean selected;

    public KMWidgetItem(String text, boolean selected) {
        this.text = text;
        this.selected = selected;
    }
}
