// Stand-in for the PDF SDK (com.briribex.kmpdfkit), backed by Apache PDFBox 3.0.8.
package com.briribex.kmpdfkit.annotation;

/** Horizontal text alignment (PDF /Q 0, 1, 2). */
public enum KMTextAlignment {
    ALIGNMENT_LEFT, ALIGNMENT_CENTER, ALIGNMENT_RIGHT
}
