/*
 * Restores the default circle style from the default config: stroke color, alpha and width, then
 * fill color and alpha. It then refreshes the annotation's appearance, its render and the page
 * view, after all the setters have run.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.logic

import app.annotation.render.AnnotationRender
import com.briribex.kmpdfkit.annotation.KMPDFCircleAnnotation
import com.briribex.kmpdfreader.reader.KMPDFPageView
import com.pelveno.reader.viewer.editor.free.screenui.reader.configuration.AnnotDefaultConfig

/** Applies the default circle style to the annotation. */
internal class ShapeCircleDefaultsApply(
    private val circleAnnot: KMPDFCircleAnnotation,
    private val pageView: KMPDFPageView?,
    private val affRender: AnnotationRender<*>
) : Function0<Unit> {
    override fun invoke() {
        circleAnnot.setLineColor(AnnotDefaultConfig.circleLineColor)
        circleAnnot.setLineAlpha(AnnotDefaultConfig.circleLineAlpha)
        // The width is divided by the page view's scale. For example, a default of 6 at scale 2.0
        // stores 3.0, and with no page view the divisor is 1.0.
        circleAnnot.setLineWidth(
            AnnotDefaultConfig.circleLineWidth / (pageView?.getScaleValue() ?: 1.0f)
        )
        circleAnnot.setBgColor(AnnotDefaultConfig.circleBgColor)
        // A hidden background stores alpha 0 instead of the configured alpha.
        circleAnnot.setBgAlpha(
            if (AnnotDefaultConfig.circleBgHidden) 0 else AnnotDefaultConfig.circleBgAlpha
        )
        circleAnnot.updateAp()
        affRender.onAttached()
        pageView?.invalidate()
    }
}
