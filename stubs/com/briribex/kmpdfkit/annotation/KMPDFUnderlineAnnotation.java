// Stand-in for the PDF SDK (com.briribex.kmpdfkit), backed by Apache PDFBox 3.0.8.
package com.briribex.kmpdfkit.annotation;

/** A underline text-markup annotation. */
public class KMPDFUnderlineAnnotation extends KMPDFMarkupAnnotation {

    private KMPDFUnderlineAnnotation(long ptr) {
        super(ptr, Type.UNDERLINE);
    }
}
