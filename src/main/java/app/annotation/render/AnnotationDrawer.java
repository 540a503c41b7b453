/*
 * Paints an annotation onto a canvas at a given scale.
 */
package app.annotation.render;

import android.content.Context;
import android.graphics.Canvas;

public interface AnnotationDrawer {

    void draw(Context context, Canvas canvas, float scale);

}
