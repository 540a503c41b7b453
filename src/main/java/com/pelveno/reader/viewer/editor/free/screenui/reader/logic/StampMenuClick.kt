/*
 * Index 0 opens the note dialog for the render's annotation and index 1 deletes it from the page
 * view.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.logic

import app.annotation.render.AnnotationRender
import com.briribex.kmpdfreader.reader.KMPDFPageView

/** Stamp menu actions: note or delete. */
internal class StampMenuClick(
    private val affRender: AnnotationRender<*>,
    private val pageView: KMPDFPageView?,
    private val pdfAnnotMenuHelper: PdfAnnotMenuHelper
) : Function1<Int, Unit> {
    override fun invoke(p1: Int) {
        if (p1 == 0) {
            affRender.annotation?.let { pdfAnnotMenuHelper.openNoteDialog(it) }
        } else if (p1 == 1) {
            pageView?.deleteAnnotation(affRender)
        }
        // Runs for every index, so the popup closes even after the note dialog opens or when the
        // index is unmatched.
        pdfAnnotMenuHelper.popupWindow?.dismiss()
    }
}
