package com.pelveno.reader.viewer.editor.free.screenui.reader.logic

/**
 * Removes all annotations and returns success result.
 */
internal class DeleteAllAnnotationRemove(
    private val presenter: PdfReaderToolsPresenter,
) : () -> Boolean? {
    /**
     * No open document yields null, handled downstream as failure.
     */
    override fun invoke(): Boolean? = presenter.pdfDocument?.removeAllAnnotations()
}
