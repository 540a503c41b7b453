// Stand-in for the PDF SDK (com.briribex.kmpdfkit), backed by Apache PDFBox 3.0.8.
package com.briribex.kmpdfkit.annotation;

/**
 * Pdf Circle Annotation: the square's colours, border and area, drawn as an ellipse in its rect.
 */
public class KMPDFCircleAnnotation extends KMPDFSquareAnnotation {

    private KMPDFCircleAnnotation(long ptr) {
        super(ptr, Type.CIRCLE);
    }
}
