/*
 * Restyles a FreeText annotation from the AnnotDefaultConfig freetext defaults and redraws it.
 * When a font name resolves, it rewrites the DA and, if the page view, page and crop rect are all
 * available, refits the rect to the text measured in that font. Alpha, appearance update and
 * redraw always run, even when the font step is skipped.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.logic

import android.graphics.PointF
import com.briribex.kmpdfkit.annotation.KMPDFFreetextAnnotation
import com.briribex.kmpdfkit.annotation.KMTextAttribute
import com.briribex.kmpdfreader.reader.KMPDFPageView
import com.pelveno.reader.viewer.editor.free.screenui.reader.configuration.AnnotDefaultConfig
import app.annotation.render.AnnotationRender
import util.TextLayoutUtils

/**
 * FreetextFontApplier: applies the default freetext font, size, color and alpha to a FreeText annotation.
 * Sets font and size on the annotation's DA, then refits the rect to the content.
 */
class FreetextFontApplier(
    private val freetextAnnotation: KMPDFFreetextAnnotation,
    private val annotationRender: AnnotationRender<*>,
    private val pageView: KMPDFPageView?,
    private val helper: PdfAnnotMenuHelper
) : () -> Unit {

    override fun invoke() {
        // A null font type or font name skips both the DA change and the rect refit, but the alpha
        // and redraw steps at the end still run.
        val fontType = KMTextAttribute.KMFontNameHelper.getFontType(AnnotDefaultConfig.fontFamily_freeText)
        if (fontType != null) {
            val pView = pageView
            val fontName = KMTextAttribute.KMFontNameHelper.obtainFontName(
                fontType, AnnotDefaultConfig.isBold_freeText, AnnotDefaultConfig.isItalic_freeText
            )
            if (fontName != null) {
                // The configured size is divided by the view scale, so 24 at a scale of 2 gives
                // the DA a size of 12. Without a page view the divisor is 1.
                val font = KMTextAttribute(
                    fontName,
                    AnnotDefaultConfig.fontSize_freeText / (pView?.getScaleValue() ?: 1F),
                    AnnotDefaultConfig.color_freeText
                )
                freetextAnnotation.setFreetextDa(font)
                if (pView != null) {
                    val page = helper.readerView
                        ?.getKmpdfDocument()
                        ?.pageAtIndex(pView.getPageNum())
                    if (page != null) {
                        val pageSize = helper.readerView?.getPageCropRect(pView.getPageNum())
                        if (pageSize != null) {
                            val rect = freetextAnnotation.getRect()
                            // The rect goes through convertRectFromPage for measuring and comes
                            // back through convertRectToPage with the same crop mode and crop
                            // width and height, so the two conversions stay paired.
                            val newRect = page.convertRectFromPage(
                                helper.readerView?.isCropMode() ?: false,
                                pageSize.width(),
                                pageSize.height(),
                                rect
                            )
                            // Measure the content with the new font, keeping the current width
                            val rf = TextLayoutUtils.measureTextRect(
                                helper.readerActivity,
                                fontName,
                                AnnotDefaultConfig.fontSize_freeText / pView.getScaleValue(),
                                freetextAnnotation.getContent(),
                                newRect.width().toInt(),
                                PointF(newRect.left, newRect.top)
                            )
                            // Left, top and bottom come from the measured rect while the width is
                            // kept, so only the height follows the text. The width is read from
                            // newRect before set replaces its edges.
                            newRect.set(rf.left, rf.top, rf.left + newRect.width(), rf.bottom)
                            freetextAnnotation.setRect(
                                page.convertRectToPage(
                                    helper.readerView?.isCropMode() ?: false,
                                    pageSize.width(),
                                    pageSize.height(),
                                    newRect
                                )
                            )
                        }
                    }
                }
            }
        }
        freetextAnnotation.setAlpha(AnnotDefaultConfig.alpha_freeText)
        // The appearance is regenerated only after the DA, rect and alpha are set, so it reflects
        // all of them before the render is reattached and the view redrawn.
        freetextAnnotation.updateAp()
        annotationRender.onAttached()
        pageView?.invalidate()
    }
}
