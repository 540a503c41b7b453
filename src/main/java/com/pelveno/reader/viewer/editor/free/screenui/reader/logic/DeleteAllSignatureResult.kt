/*
 * Reports the outcome of removing every signature stamp. The progress indicator is stopped first,
 * whatever the outcome. On success, a page-reload event may be posted and the caller's callback
 * runs before the message is shown. isShowToast picks a toast or the presenter's result dialog for
 * that message.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.logic

import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.utils.ToastUtils
import com.pelveno.reader.viewer.editor.free.utils.extension.stopProgress
import eventbus.EventBusUtils

/**
 * Handles result of delete-all-signature operation.
 */
internal class DeleteAllSignatureResult(
    private val presenter: PdfReaderToolsPresenter,
    private val isReload: Boolean,
    private val successCallback: (() -> Unit)?,
    private val isShowToast: Boolean,
) : (Boolean?) -> Unit {
    override fun invoke(success: Boolean?) {
        presenter.activity.stopProgress()
        // A null result, which DeleteAllSignatureRemove yields when no document is open, is
        // handled as failure like false.
        if (success == true) {
            if (isReload) {
                EventBusUtils.post("Reader pages reload", "")
            }
            successCallback?.invoke()
            if (isShowToast) {
                ToastUtils.showToastFromResource(
                    presenter.context,
                    R.string.str_signature_delete_all_success,
                )
            } else {
                // The success dialog gets the document's absolute path, or falls back to an empty
                // path when no document is open.
                presenter.showResultDialog(
                    successId = R.string.str_signature_delete_all_success,
                    filePath = presenter.pdfDocument?.getAbsolutePath().orEmpty(),
                )
            }
        } else {
            if (isShowToast) {
                ToastUtils.showToastFromResource(
                    presenter.context,
                    R.string.str_signature_delete_all_failed,
                )
            } else {
                presenter.showResultDialog(errorId = R.string.str_signature_delete_all_failed)
            }
        }
    }
}
