// Stand-in for the PDF SDK (com.briribex.kmpdfkit), backed by Apache PDFBox 3.0.8.
package com.briribex.kmpdfkit.document.action;

import com.briribex.kmpdfkit.document.KMPDFDestination;
import com.briribex.kmpdfkit.document.KMPDFDocument;

import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination;

import java.io.IOException;

/** Go to a page of this document. */
public class KMPDFGoToAction extends KMPDFAction {

    public KMPDFGoToAction() {
        super(new PDActionGoTo());
    }

    KMPDFGoToAction(PDActionGoTo action) {
        super(action);
    }

    public boolean setDestination(KMPDFDocument doc, KMPDFDestination destination) {
        if (action == null || doc == null || destination == null) return false;
        PDPageDestination d = destination.toPD(doc);
        if (d == null) return false;
        ((PDActionGoTo) action).setDestination(d);
        return true;
    }

    public KMPDFDestination getDestination(KMPDFDocument doc) {
        if (action == null || doc == null) return null;
        try {
            return KMPDFDestination.from(doc, ((PDActionGoTo) action).getDestination());
        } catch (IOException e) {
            return null;
        }
    }
}
