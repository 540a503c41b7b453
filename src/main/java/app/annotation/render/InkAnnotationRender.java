/*
 * Declares no members; all behavior comes from the superclass it extends.
 */
package app.annotation.render;

public class InkAnnotationRender
        extends com.briribex.kmpdfreader.proxy.SquareAnnotationView {


}
