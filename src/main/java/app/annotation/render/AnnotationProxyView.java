/*
 * Subclasses SquareAnnotationView without adding members and inherits all of its behavior.
 */
package app.annotation.render;

import com.briribex.kmpdfreader.proxy.SquareAnnotationView;

public class AnnotationProxyView extends SquareAnnotationView {
}
