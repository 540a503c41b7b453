package app.annotation.render;

import com.briribex.kmpdfkit.annotation.KMPDFAnnotation;

public interface AnnotationHolder<Annotation extends KMPDFAnnotation> {

    /**
     * Callers such as isHidden treat a null result as no annotation.
     */
    Annotation getAnnotation();

    /**
     * Called once the render has been attached
     */
    void onAttached();
}
