// Stand-in for the PDF SDK (com.briribex.kmpdfkit), backed by Apache PDFBox 3.0.8.
package com.briribex.kmpdfkit.document.action;

import org.apache.pdfbox.pdmodel.interactive.action.PDActionNamed;

/** A named action such as NextPage, PrevPage, FirstPage, LastPage. */
public class KMPDFNamedAction extends KMPDFAction {

    KMPDFNamedAction(PDActionNamed action) {
        super(action);
    }

    public String getNamedAction() {
        return action == null ? null : ((PDActionNamed) action).getN();
    }
}
