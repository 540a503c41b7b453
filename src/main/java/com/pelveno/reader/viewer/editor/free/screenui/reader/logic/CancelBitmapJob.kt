package com.pelveno.reader.viewer.editor.free.screenui.reader.logic

/**
 * Cancels the bitmap loading job if it is still active.
 */
internal class CancelBitmapJob(
    private val presenter: PdfReaderToolsPresenter,
) : () -> Unit {
    override fun invoke() {
        // No job, or one no longer active, is left untouched.
        presenter.job?.takeIf { it.isActive }?.cancel()
    }
}
