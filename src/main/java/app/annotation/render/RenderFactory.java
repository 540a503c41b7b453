/*
 * Builds a render for an annotation. It looks up the class registered for the annotation's exact
 * runtime class, instantiates it by reflection, then attaches it.
 */
package app.annotation.render;

import com.briribex.kmpdfkit.annotation.KMPDFAnnotation;
import com.briribex.kmpdfkit.page.KMPDFPage;
import com.briribex.kmpdfreader.reader.PageView;
import com.briribex.kmpdfreader.reader.ReaderView;

public class RenderFactory {

    private RenderRegistry renderRegistry;


    public RenderFactory(RenderRegistry renderRegistry) {
        if(renderRegistry==null){
            throw new IllegalArgumentException("The renderRegistry cannot be null");
        }
        this.renderRegistry =renderRegistry;
    }


    public AnnotationRender createRender(ReaderView reader, PageView view,
                                         KMPDFPage pdfPage, KMPDFAnnotation annotation) {
        // The lookup is by exact class, so a subclass of a registered annotation type yields null.
        Class<? extends AnnotationRender> type = renderRegistry.getRender(annotation.getClass());
        AnnotationRender render = null;
        if (null != type) {
            try {
                // Needs an accessible no-arg constructor; on failure the stack trace is printed
                // and null is returned.
                render = type.newInstance();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
            if (null != render) {
                render.attach(reader, view, pdfPage, annotation);
                // onAttached runs after attach, so the render's reader, view and page are already
                // set.
                render.onAttached();
            }
        }
        return render;
    }
}
