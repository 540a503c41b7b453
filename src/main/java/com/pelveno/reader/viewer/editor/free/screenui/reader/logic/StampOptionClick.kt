package com.pelveno.reader.viewer.editor.free.screenui.reader.logic

import app.annotation.render.AnnotationRender
import com.briribex.kmpdfkit.annotation.KMPDFStampAnnotation
import com.briribex.kmpdfreader.reader.KMPDFPageView

/** Stamp menu actions: the first item sets flag 0x40 on the stamp, any other deletes it. */
internal class StampOptionClick(
    private val stampAnnot: KMPDFStampAnnotation,
    private val pageView: KMPDFPageView?,
    private val affRender: AnnotationRender<*>,
    private val pdfAnnotMenuHelper: PdfAnnotMenuHelper
) : Function1<Int, Unit> {
    override fun invoke(p1: Int) {
        if (p1 == 0) {
            // Bit 64 (0x40) is ORed in, keeping the other flags; repeating it changes nothing.
            stampAnnot.setFlag(stampAnnot.getFlag() or 64)
            pageView?.invalidate()
        } else {
            // Every index other than 0 takes this branch.
            pageView?.deleteAnnotation(affRender)
        }
        // The popup is dismissed on both branches.
        pdfAnnotMenuHelper.popupWindow?.dismiss()
    }
}
