package com.pelveno.reader.viewer.editor.free.screenui.reader.logic

import com.pelveno.reader.viewer.editor.free.utils.extension.showProgress

/**
 * Shows default progress when deleting all signatures starts.
 */
internal class DeleteAllSignatureStart(
    private val presenter: PdfReaderToolsPresenter,
) : () -> Unit {
    /**
     * Runs before the removal; DeleteAllSignatureResult stops this same progress indicator.
     */
    override fun invoke() {
        presenter.activity.showProgress()
    }
}
