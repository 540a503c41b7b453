/*
 * Turns a position in the text-selection popup into a copy or a markup applied to the page view's
 * current selection, then dismisses the popup in every case.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.logic

import com.briribex.kmpdfreader.reader.KMPDFPageView
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.utils.ToastUtils

/**
 * SelectTextMenuClickListener: handles click actions on the text selection context menu.
 * Supports Copy, Highlight, Underline, Strikeout, and Squiggly.
 */
class SelectTextMenuClickListener(
    private val pageView: KMPDFPageView?,
    private val helper: PdfAnnotMenuHelper
) : (Int) -> Unit {

    override fun invoke(type: Int) {
        // Without a page view nothing is applied, but the popup is still dismissed.
        pageView?.let { pView ->
            if (type == 0) {
                pView.applySelectFunc(KMPDFPageView.SelectFuncType.COPY)
                ToastUtils.showToastFromResource(helper.readerActivity, R.string.toast_tip_copy_done)
            } else {
                // When the document cannot be edited, no markup is applied and the reader pages
                // are refreshed instead.
                val canEditable = helper.readerActivity.logicPresenter
                    .isCanEditable(helper.readerView?.getKmpdfDocument(), true)
                if (canEditable) {
                    // Positions outside 1 to 4 apply nothing.
                    when (type) {
                        1 -> pView.applySelectFunc(KMPDFPageView.SelectFuncType.HIGHLIGHT)
                        2 -> pView.applySelectFunc(KMPDFPageView.SelectFuncType.UNDERLINE)
                        3 -> pView.applySelectFunc(KMPDFPageView.SelectFuncType.STRIKEOUT)
                        4 -> pView.applySelectFunc(KMPDFPageView.SelectFuncType.SQUIGGLY)
                    }
                } else {
                    helper.readerView?.refreshPages()
                }
            }
        }
        helper.popupWindow?.dismiss()
    }
}
