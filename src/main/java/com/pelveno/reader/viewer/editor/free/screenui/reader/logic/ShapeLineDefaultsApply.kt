/*
 * Restores the default line color, alpha and width from the default config. It then refreshes the
 * annotation's appearance, its render and the page view, in that order and after all the setters.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.logic

import app.annotation.render.AnnotationRender
import com.briribex.kmpdfkit.annotation.KMPDFLineAnnotation
import com.briribex.kmpdfreader.reader.KMPDFPageView
import com.pelveno.reader.viewer.editor.free.screenui.reader.configuration.AnnotDefaultConfig

/** Applies the default line style to the annotation. */
internal class ShapeLineDefaultsApply(
    private val lineAnnot: KMPDFLineAnnotation,
    private val pageView: KMPDFPageView?,
    private val affRender: AnnotationRender<*>
) : Function0<Unit> {
    override fun invoke() {
        lineAnnot.setLineColor(AnnotDefaultConfig.lineColor)
        lineAnnot.setLineAlpha(AnnotDefaultConfig.lineAlpha)
        // The width is divided by the page scale. For example, 4 at scale 0.5 stores 8.0, and the
        // divisor is 1.0 without a page view.
        lineAnnot.setLineWidth(
            AnnotDefaultConfig.lineWidth / (pageView?.getScaleValue() ?: 1.0f)
        )
        lineAnnot.updateAp()
        affRender.onAttached()
        pageView?.invalidate()
    }
}
