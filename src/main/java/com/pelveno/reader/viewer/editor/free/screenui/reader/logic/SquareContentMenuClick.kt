/*
 * Sends a tap on a square's popup menu, given as an item index, to one of three actions on the
 * selected render. Index 0 opens the note dialog, 1 opens the stroke tab of the shape settings,
 * and 2 deletes the annotation from the page view.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.logic

import app.annotation.render.AnnotationRender
import com.briribex.kmpdfreader.reader.KMPDFPageView
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.dialog.ShapeSettingFragment

/** Shape menu actions: note, stroke settings, delete. */
internal class SquareContentMenuClick(
    private val affRender: AnnotationRender<*>,
    private val pdfAnnotMenuHelper: PdfAnnotMenuHelper,
    private val pageView: KMPDFPageView?
) : Function1<Int, Unit> {
    override fun invoke(p1: Int) {
        when (p1) {
            0 -> {
                // Does nothing when the render has no annotation.
                affRender.annotation?.let { pdfAnnotMenuHelper.openNoteDialog(it) }
            }
            1 -> {
                val presenter = pdfAnnotMenuHelper.readerAnnotPresenter
                presenter.showShapeSetting(
                    ShapeSettingFragment.ShowType.EDIT_SHAPE,
                    ShapeSettingFragment.TabType.STROKE_ATTR,
                    false
                )
            }
            2 -> {
                pageView?.deleteAnnotation(affRender)
            }
        }
        // The popup stays open only for the note item. Indexes 1, 2 and any unmatched value
        // dismiss it, so an unknown index just closes the menu.
        if (p1 != 0) {
            pdfAnnotMenuHelper.popupWindow?.dismiss()
        }
    }
}
