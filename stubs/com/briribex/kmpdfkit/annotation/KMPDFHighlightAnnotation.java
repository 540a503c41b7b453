// Stand-in for the PDF SDK (com.briribex.kmpdfkit), backed by Apache PDFBox 3.0.8.
package com.briribex.kmpdfkit.annotation;

/** A highlight text-markup annotation. */
public class KMPDFHighlightAnnotation extends KMPDFMarkupAnnotation {

    private KMPDFHighlightAnnotation(long ptr) {
        super(ptr, Type.HIGHLIGHT);
    }
}
