// Stand-in for the PDF SDK (com.briribex.kmpdfkit), backed by Apache PDFBox 3.0.8.
package com.briribex.kmpdfkit.annotation;

/** A sticky-note (text) annotation. */
public class KMPDFTextAnnotation extends KMPDFAnnotation {

    private KMPDFTextAnnotation(long ptr) {
        super(ptr, Type.TEXT);
    }
}
