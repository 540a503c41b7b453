// Stand-in for the PDF SDK (com.briribex.kmpdfkit), backed by Apache PDFBox 3.0.8.
package com.briribex.kmpdfkit.document.action;

import org.apache.pdfbox.pdmodel.interactive.action.PDAction;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionNamed;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;

/** A PDF action (go to, URI, named, ...), on a PDFBox {@link PDAction}. */
public class KMPDFAction {

    public enum ActionType {
        PSO_PDFActionType_Unknown, PSO_PDFActionType_GoTo, PSO_PDFActionType_GoToR, PSO_PDFActionType_Launch,
        PSO_PDFActionType_URI, PSO_PDFActionType_Named, PSO_PDFActionType_JavaScript
    }

    protected PDAction action;

    protected KMPDFAction(PDAction action) {
        this.action = action;
    }

    /** Wraps a PDFBox action in its SDK class, or null. */
    public static KMPDFAction wrap(PDAction action) {
        if (action == null) return null;
        if (action instanceof PDActionGoTo) return new KMPDFGoToAction((PDActionGoTo) action);
        if (action instanceof PDActionURI) return new KMPDFUriAction((PDActionURI) action);
        if (action instanceof PDActionNamed) return new KMPDFNamedAction((PDActionNamed) action);
        return new KMPDFAction(action);
    }

    public PDAction getPDAction() {
        return action;
    }

    public ActionType getActionType() {
        if (action == null) return ActionType.PSO_PDFActionType_Unknown;
        switch (String.valueOf(action.getSubType())) {
            case "GoTo": return ActionType.PSO_PDFActionType_GoTo;
            case "GoToR": return ActionType.PSO_PDFActionType_GoToR;
            case "Launch": return ActionType.PSO_PDFActionType_Launch;
            case "URI": return ActionType.PSO_PDFActionType_URI;
            case "Named": return ActionType.PSO_PDFActionType_Named;
            case "JavaScript": return ActionType.PSO_PDFActionType_JavaScript;
            default: return ActionType.PSO_PDFActionType_Unknown;
        }
    }

    public boolean isValid() {
        return action != null;
    }

    /** Drops the reference to the action. */
    public void close() {
        action = null;
    }
}
