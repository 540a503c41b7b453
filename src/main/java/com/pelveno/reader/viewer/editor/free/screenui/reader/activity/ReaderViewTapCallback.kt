/*
 * Routes taps on three reader widgets. The intro overlay hides itself, the page label opens a
 * go-to-page dialog, and the jump-back button returns to the remembered page.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.activity

import android.view.View
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.databinding.ActivityPdfReaderBinding
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.dialog.ReaderCommonDialog
import com.pelveno.reader.viewer.editor.free.utils.extension.animateHide

internal fun readerViewTapCallback(
    binding: ActivityPdfReaderBinding,
    activity: PdfReaderActivity,
): (View) -> Unit = { widget ->
    when (widget) {
        binding.idPdfReaderInterceptorIntro.root -> activity.hideInterceptorIntro()
        // The hint shows the one-based current page over the page count. For example, index 2 of
        // ten pages shows 3/10. Typed input goes to pageInputCallback.
        binding.idPdfReaderPage -> ReaderCommonDialog.showDialog(
            activity.supportFragmentManager,
            "InputNumber",
            activity.getString(R.string.go_to_page_title),
            activity.getString(R.string.go_to_page_hin).format(
                "${activity.readerView.getPageNum() + 1}/${activity.readerView.getPageCount()}",
            ),
            "",
            false,
            null,
            pageInputCallback(activity),
        )

        activity.backPageView -> {
            // Pages are refreshed before the jump back. Then the button hides and its tag is set
            // to hide.
            activity.readerView.run { refreshPages(); goToPage(activity.lastPageIndex, false) }
            widget.animateHide()
            widget.setTag(widget.id, "hide")
        }
    }
}
