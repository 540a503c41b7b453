/*
 * Recolors a text markup annotation with the default color and alpha configured for its type, then
 * regenerates the appearance and redraws. Highlight, underline, squiggly and strikeout each read
 * their own pair of AnnotDefaultConfig values.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.logic

import com.briribex.kmpdfkit.annotation.KMPDFAnnotation
import com.briribex.kmpdfkit.annotation.KMPDFMarkupAnnotation
import com.briribex.kmpdfreader.reader.KMPDFPageView
import com.pelveno.reader.viewer.editor.free.screenui.reader.configuration.AnnotDefaultConfig
import app.annotation.render.AnnotationRender

/**
 * MarkupColorApplier: applies the default color and alpha of its type to a markup annotation.
 */
class MarkupColorApplier(
    private val markupAnnotation: KMPDFMarkupAnnotation?,
    private val annotationRender: AnnotationRender<*>?,
    private val pageView: KMPDFPageView?
) : () -> Unit {

    override fun invoke() {
        // A null annotation skips everything, including the redraw.
        markupAnnotation?.let { annot ->
            val render = annotationRender
            val pView = pageView
            when (annot.getType()) {
                KMPDFAnnotation.Type.HIGHLIGHT -> {
                    annot.setColor(AnnotDefaultConfig.color_highlight)
                    annot.setAlpha(AnnotDefaultConfig.alpha_highlight)
                }
                KMPDFAnnotation.Type.UNDERLINE -> {
                    annot.setColor(AnnotDefaultConfig.color_underline)
                    annot.setAlpha(AnnotDefaultConfig.alpha_underline)
                }
                KMPDFAnnotation.Type.SQUIGGLY -> {
                    annot.setColor(AnnotDefaultConfig.color_squiggly)
                    annot.setAlpha(AnnotDefaultConfig.alpha_squiggly)
                }
                KMPDFAnnotation.Type.STRIKEOUT -> {
                    annot.setColor(AnnotDefaultConfig.color_strikeout)
                    annot.setAlpha(AnnotDefaultConfig.alpha_strikeout)
                }
                else -> {}
            }
            // updateAp follows the setters so the new color and alpha are in the regenerated
            // appearance before the render is reattached.
            annot.updateAp()
            render?.onAttached()
            pView?.invalidate()
        }
    }
}
