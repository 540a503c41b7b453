// Stand-in for the PDF SDK (com.briribex.kmpdfkit), backed by Apache PDFBox 3.0.8.
package com.briribex.kmpdfkit.annotation;

/** A squiggly text-markup annotation. */
public class KMPDFSquigglyAnnotation extends KMPDFMarkupAnnotation {

    private KMPDFSquigglyAnnotation(long ptr) {
        super(ptr, Type.SQUIGGLY);
    }
}
