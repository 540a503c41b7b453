/*
 * Maps a position in the freetext annotation popup to an action on that annotation, then dismisses
 * the popup for every position, including unhandled ones. Positions 0 to 4 copy, start editing,
 * open the freetext panel in one of two modes, or delete.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.logic

import com.briribex.kmpdfkit.annotation.KMPDFFreetextAnnotation
import com.briribex.kmpdfreader.reader.KMPDFPageView
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.screenui.reader.configuration.AnnotDefaultConfig
import com.pelveno.reader.viewer.editor.free.screenui.reader.widget.AnnotMenuRecycleView
import com.pelveno.reader.viewer.editor.free.utils.ClipboardUtils
import com.pelveno.reader.viewer.editor.free.utils.ToastUtils
import app.annotation.render.AnnotationRender

/**
 * FreetextMenuClickListener: handles item clicks in the freetext annotation menu
 * and dismisses the popup afterwards. Item 0 copies the text.
 */
class FreetextMenuClickListener(
    private val menuView: AnnotMenuRecycleView,
    private val freeTextAnnotation: KMPDFFreetextAnnotation,
    private val helper: PdfAnnotMenuHelper,
    private val pageView: KMPDFPageView?,
    private val annotationRender: AnnotationRender<*>
) : (Int) -> Unit {

    override fun invoke(type: Int) {
        when (type) {
            0 -> {
                ClipboardUtils.INSTANCE.copyText(menuView.context, freeTextAnnotation.getContent())
                ToastUtils.showToastFromResource(helper.readerActivity, R.string.toast_tip_copy_done)
                // The clipboard copy and toast above happen regardless. The remembered style below
                // is updated only when the DA exists; otherwise the previous copy values stay as
                // they were.
                val da = freeTextAnnotation.getFreetextDa()
                if (da != null) {
                    // Remember the copied text and its style
                    AnnotDefaultConfig.copyContent_freeText = freeTextAnnotation.getContent()
                    AnnotDefaultConfig.copyColor_freeText = da.getColor()
                    AnnotDefaultConfig.copyAlpha_freeText = freeTextAnnotation.getAlpha()
                    AnnotDefaultConfig.copyFontSize_freeText = da.getFontSize()
                    // A missing font name is stored as an empty string.
                    AnnotDefaultConfig.copyFontName_freeText = da.getFontName() ?: ""
                }
            }
            1 -> {
                // Editing is started on the page view before the presenter enters freetext edit
                // mode. With no page view, only the presenter call runs.
                pageView?.startEditing(annotationRender)
                helper.readerAnnotPresenter.startFreetextEdit()
            }
            2 -> {
                // Positions 2 and 3 open the same panel, passing 0 or 1 as its first argument.
                helper.readerAnnotPresenter.showFreetextPanel(0, false)
            }
            3 -> {
                helper.readerAnnotPresenter.showFreetextPanel(1, false)
            }
            4 -> {
                pageView?.deleteAnnotation(annotationRender)
            }
        }
        helper.popupWindow?.dismiss()
    }
}
