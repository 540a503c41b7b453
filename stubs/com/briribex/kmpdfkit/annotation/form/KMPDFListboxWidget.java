// Stand-in for the PDF SDK (com.briribex.kmpdfkit), backed by Apache PDFBox 3.0.8.
package com.briribex.kmpdfkit.annotation.form;

/** A widget of a list box field. */
public class KMPDFListboxWidget extends KMPDFWidgetItems {

    private KMPDFListboxWidget(long ptr) {
        super(ptr, PSOWidgetType.PSO_Widget_ListBox);
    }
}
