/*
 * Restyles a square annotation's border and fill from the shape defaults, then regenerates its
 * appearance and redraws the page view.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.logic

import com.briribex.kmpdfkit.annotation.KMPDFSquareAnnotation
import com.briribex.kmpdfreader.reader.KMPDFPageView
import com.pelveno.reader.viewer.editor.free.screenui.reader.configuration.AnnotDefaultConfig
import app.annotation.render.AnnotationRender

/**
 * ShapeStyleApplier: applies the default shape line and fill style to a Square annotation.
 */
class ShapeStyleApplier(
    private val squareAnnotation: KMPDFSquareAnnotation,
    private val pageView: KMPDFPageView?,
    private val annotationRender: AnnotationRender<*>
) : () -> Unit {

    override fun invoke() {
        squareAnnotation.setLineColor(AnnotDefaultConfig.lineColor_shape)
        squareAnnotation.setLineAlpha(AnnotDefaultConfig.lineAlpha_shape)
        // The line width is divided by the view scale, so 6 at scale 3 becomes 2. The divisor is 1
        // without a page view.
        squareAnnotation.setLineWidth(AnnotDefaultConfig.lineWidth_shape / (pageView?.getScaleValue() ?: 1f))
        squareAnnotation.setBgColor(AnnotDefaultConfig.bgColor_shape)
        // With no-fill set, the fill alpha is 0 whatever bgAlpha_shape holds, while the fill color
        // is still written.
        squareAnnotation.setBgAlpha(if (AnnotDefaultConfig.isNoFill_shape) 0 else AnnotDefaultConfig.bgAlpha_shape)
        squareAnnotation.updateAp()
        annotationRender.onAttached()
        pageView?.invalidate()
    }
}
