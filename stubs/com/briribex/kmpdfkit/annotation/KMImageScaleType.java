// Stand-in for the PDF SDK (com.briribex.kmpdfkit), backed by Apache PDFBox 3.0.8.
package com.briribex.kmpdfkit.annotation;

/** How an image is fitted into an annotation rect. */
public enum KMImageScaleType {
    SCALE_TYPE_FIT_CENTER(0),
    SCALE_TYPE_CENTER_CROP(1),
    SCALE_TYPE_FIT_XY(2);

    public final int id;

    KMImageScaleType(int id) {
        this.id = id;
    }
}
