/*
 * Maps a position in the ink annotation popup to opening a note dialog, showing the ink panel or
 * deleting the annotation.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.logic

import com.briribex.kmpdfreader.reader.KMPDFPageView
import com.pelveno.reader.viewer.editor.free.screenui.reader.inter.IBottombarAnnotCallback
import app.annotation.render.AnnotationRender

/**
 * InkMenuClickListener: handles click actions on the ink annotation context menu.
 */
class InkMenuClickListener(
    private val annotationRender: AnnotationRender<*>?,
    private val helper: PdfAnnotMenuHelper,
    private val pageView: KMPDFPageView?
) : (Int) -> Unit {

    override fun invoke(type: Int) {
        when (type) {
            0 -> {
                // Nothing happens when the render or its annotation is null.
                annotationRender?.annotation?.let { annot ->
                    helper.openNoteDialog(annot)
                }
            }
            1 -> {
                helper.readerAnnotPresenter.showAnnotPanel(IBottombarAnnotCallback.AnnotMode.Ink, false)
            }
            2 -> {
                // The render is passed through even when it is null. Positions other than 0 to 2
                // only dismiss the popup.
                pageView?.deleteAnnotation(annotationRender)
            }
        }
        // Item 0 keeps the popup open
        if (type != 0) {
            helper.popupWindow?.dismiss()
        }
    }
}
