// Stand-in for the PDF SDK (com.briribex.kmpdfkit), backed by Apache PDFBox 3.0.8.
package com.briribex.kmpdfkit.document;

import com.briribex.kmpdfkit.document.action.KMPDFAction;

import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** A node of the document outline (the root has no title and level 0; top-level items are level 1). */
public class KMPDFOutline {
    private final KMPDFDocument document;
    private final PDOutlineNode node;
    private final KMPDFOutline parent;
    private final int level;
    private String tag;
    private KMPDFOutline[] children;

    KMPDFOutline(KMPDFDocument document, PDOutlineNode node, KMPDFOutline parent, int level) {
        this.document = document;
        this.node = node;
        this.parent = parent;
        this.level = level;
    }

    /** The child nodes; the same objects on every call, so their tags stay. */
    public KMPDFOutline[] getChildList() {
        if (children != null) return children;
        List<KMPDFOutline> list = new ArrayList<>();
        for (PDOutlineItem item : node.children()) list.add(new KMPDFOutline(document, item, this, level + 1));
        return children = list.toArray(new KMPDFOutline[0]);
    }

    public KMPDFOutline getParent() {
        return parent;
    }

    public int getLevel() {
        return level;
    }

    public String getTitle() {
        return node instanceof PDOutlineItem ? ((PDOutlineItem) node).getTitle() : null;
    }

    /** The item's destination, also when it is given by a GoTo action. */
    public KMPDFDestination getDestination() {
        if (!(node instanceof PDOutlineItem)) return null;
        PDOutlineItem item = (PDOutlineItem) node;
        try {
            KMPDFDestination d = KMPDFDestination.from(document, item.getDestination());
            if (d == null && item.getAction() instanceof PDActionGoTo) {
                d = KMPDFDestination.from(document, ((PDActionGoTo) item.getAction()).getDestination());
            }
            return d;
        } catch (IOException e) {
            return null;
        }
    }

    public KMPDFAction getAction() {
        return node instanceof PDOutlineItem ? KMPDFAction.wrap(((PDOutlineItem) node).getAction()) : null;
    }

    /** App state attached to the node. */
    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
