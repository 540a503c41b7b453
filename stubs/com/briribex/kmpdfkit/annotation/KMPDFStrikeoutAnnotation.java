// Stand-in for the PDF SDK (com.briribex.kmpdfkit), backed by Apache PDFBox 3.0.8.
package com.briribex.kmpdfkit.annotation;

/** A strikeout text-markup annotation. */
public class KMPDFStrikeoutAnnotation extends KMPDFMarkupAnnotation {

    private KMPDFStrikeoutAnnotation(long ptr) {
        super(ptr, Type.STRIKEOUT);
    }
}
