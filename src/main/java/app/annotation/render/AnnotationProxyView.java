package app.annotation.render;

import com.briribex.kmpdfreader.proxy.a_2;

/**
 * Adds no members, so every behaviour comes from the superclass.
 */
public class AnnotationProxyView extends a_2 {
}
