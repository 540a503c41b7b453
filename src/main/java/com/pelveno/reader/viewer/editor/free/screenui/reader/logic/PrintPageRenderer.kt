/*
 * Lets the print helper fetch page bitmaps by handing each request to the presenter's page
 * renderer; onFinish does nothing.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.logic

import android.graphics.Bitmap
import com.pelveno.reader.viewer.editor.free.utils.print.ProPrintAdapter

/**
 * Bridges print pipeline callbacks to reader page bitmap rendering.
 */
class PrintPageRenderer(
    private val presenter: PdfReaderToolsPresenter,
) : ProPrintAdapter.IPrintCallback {
    override fun onFinish() {
    }

    /**
     * Index, size and thumbnail flag pass through unchanged, and a null bitmap is returned as is.
     */
    override fun renderPageBitmap(pageIndex: Int, size: Int, isThumbnail: Boolean): Bitmap? =
        presenter.renderPage(pageIndex, size, isThumbnail)
}
