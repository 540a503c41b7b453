/*
 * Finishes setting a user password after the save step. It stops the progress indicator, and on
 * SUCCESS it passes the password to the caller's callback and posts a password-set event. On
 * either outcome, a one-button dialog shows the add-password success or failure message, and then
 * the presenter's document is closed.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.logic

import androidx.fragment.app.FragmentActivity
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.screenui.widget.commondialog.WarnDailogFragment
import com.pelveno.reader.viewer.editor.free.utils.extension.stopProgress
import eventbus.EventBusUtils

/**
 * Handles password close result and updates UI/callback state.
 */
internal class PasswordCloseResult(
    private val activity: FragmentActivity,
    private val saveCallback: ((String) -> Unit)?,
    private val password: String,
    private val presenter: PdfReaderToolsPresenter,
) : (PdfReaderSavePresenter.SaveResult) -> Unit {
    override fun invoke(result: PdfReaderSavePresenter.SaveResult) {
        activity.stopProgress()
        val messageRes = if (result == PdfReaderSavePresenter.SaveResult.SUCCESS) {
            saveCallback?.invoke(password)
            EventBusUtils.post("set pdf password success", "")
            R.string.str_pdf_add_password_success
        } else {
            R.string.str_pdf_add_password_failure
        }

        WarnDailogFragment.newInstanceOptionalNegative(
            presenter.activity,
            messageRes,
            R.string.str_btn_ok,
            false,
            null,
        ).show(presenter.activity.getSupportFragmentManager())
        // The document is closed on both outcomes, right after the dialog is shown.
        presenter.pdfDocument?.close()
    }
}
