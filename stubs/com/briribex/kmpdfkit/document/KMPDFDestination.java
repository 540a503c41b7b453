// Stand-in for the PDF SDK (com.briribex.kmpdfkit), backed by Apache PDFBox 3.0.8.
package com.briribex.kmpdfkit.document;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDNamedDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageXYZDestination;

import java.io.IOException;

/** A place in the document: page index, position in PDF space and zoom (0 = keep). */
public class KMPDFDestination {
    private final int pageIndex;
    private final float position_x;
    private final float position_y;
    private final float zoom;

    public KMPDFDestination(int pageIndex, float position_x, float position_y, float zoom) {
        this.pageIndex = pageIndex;
        this.position_x = position_x;
        this.position_y = position_y;
        this.zoom = zoom;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public float getPosition_x() {
        return position_x;
    }

    public float getPosition_y() {
        return position_y;
    }

    public float getZoom() {
        return zoom;
    }

    /** Resolves a PDFBox destination (named ones through the catalog) to page and position. */
    public static KMPDFDestination from(KMPDFDocument doc, PDDestination d) throws IOException {
        PDDocument pd = doc.getPDDocument();
        if (pd == null || d == null) return null;
        if (d instanceof PDNamedDestination) {
            d = pd.getDocumentCatalog().findNamedDestinationPage((PDNamedDestination) d);
        }
        if (!(d instanceof PDPageDestination)) return null;
        PDPageDestination p = (PDPageDestination) d;
        int index = p.retrievePageNumber();
        if (index < 0 && p.getPage() != null) index = pd.getPages().indexOf(p.getPage());
        if (index < 0) return null;
        if (p instanceof PDPageXYZDestination) {
            PDPageXYZDestination xyz = (PDPageXYZDestination) p;
            return new KMPDFDestination(index, Math.max(0, xyz.getLeft()), Math.max(0, xyz.getTop()), Math.max(0, xyz.getZoom()));
        }
        float top = pd.getPage(index).getCropBox().getUpperRightY();
        return new KMPDFDestination(index, 0, top, 0);
    }

    /** An XYZ destination for this document (null when the page does not exist). */
    public PDPageDestination toPD(KMPDFDocument doc) {
        PDDocument pd = doc.getPDDocument();
        if (pd == null || pageIndex < 0 || pageIndex >= pd.getNumberOfPages()) return null;
        PDPageXYZDestination d = new PDPageXYZDestination();
        d.setPage(pd.getPage(pageIndex));
        d.setLeft((int) position_x);
        d.setTop((int) position_y);
        d.setZoom(zoom);
        return d;
    }
}
