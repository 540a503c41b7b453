/*
 * Restyles an ink annotation with the configured color, alpha and border width, then regenerates
 * its appearance and redraws it.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.logic

import com.briribex.kmpdfkit.annotation.KMPDFInkAnnotation
import com.briribex.kmpdfreader.reader.KMPDFPageView
import com.pelveno.reader.viewer.editor.free.screenui.reader.configuration.AnnotDefaultConfig
import app.annotation.render.AnnotationRender

/**
 * InkStyleApplier: applies the default ink color, alpha and border width to an Ink annotation.
 */
class InkStyleApplier(
    private val inkAnnotation: KMPDFInkAnnotation,
    private val pageView: KMPDFPageView?,
    private val annotationRender: AnnotationRender<*>?
) : () -> Unit {

    override fun invoke() {
        inkAnnotation.setColor(AnnotDefaultConfig.color_ink)
        inkAnnotation.setAlpha(AnnotDefaultConfig.alpha_ink)
        // Dividing by the view scale keeps the configured width on screen: 4 at scale 2 becomes 2.
        // Without a page view it is used as is.
        inkAnnotation.setBorderWidth(AnnotDefaultConfig.borderWidth_ink / (pageView?.getScaleValue() ?: 1f))
        inkAnnotation.updateAp()
        annotationRender?.onAttached()
        pageView?.invalidate()
    }
}
