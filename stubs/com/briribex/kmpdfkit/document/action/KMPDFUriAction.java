// Stand-in for the PDF SDK (com.briribex.kmpdfkit), backed by Apache PDFBox 3.0.8.
package com.briribex.kmpdfkit.document.action;

import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;

/** Open a URI. */
public class KMPDFUriAction extends KMPDFAction {

    public KMPDFUriAction() {
        super(new PDActionURI());
    }

    KMPDFUriAction(PDActionURI action) {
        super(action);
    }

    public String getUri() {
        return action == null ? null : ((PDActionURI) action).getURI();
    }

    public boolean setUri(String uri) {
        if (action == null || uri == null) return false;
        ((PDActionURI) action).setURI(uri);
        return true;
    }
}
