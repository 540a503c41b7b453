/*
 * Handles every menu index the same way: it resets the signature widget, redraws it, then closes
 * the popup.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.logic

import app.annotation.render.AnnotationRender
import com.briribex.kmpdfkit.annotation.form.KMPDFSignatureWidget

/** Resets the signature widget and closes the menu. */
internal class SignatureResetClick(
    private val imp: AnnotationRender<*>?,
    private val pdfAnnotMenuHelper: PdfAnnotMenuHelper
) : Function1<Int, Unit> {
    override fun invoke(p1: Int) {
        // imp must be null or a SignatureWidgetImpl. Any other render type makes this cast throw.
        val implTyped = imp as SignatureWidgetImpl?
        if (implTyped != null) {
            (implTyped.annotation as KMPDFSignatureWidget).resetForm()
            implTyped.invalidateView()
        }
        pdfAnnotMenuHelper.popupWindow?.dismiss()
    }
}
