package a1;

import com.briribex.kmpdfkit.annotation.KMPDFAnnotation;

/** Told each time the reader adds an annotation to a page. */
public interface PdfAddAnnotCallback {
    void onAnnotationAdded(KMPDFAnnotation annotation);
}
