/*
 * Acts on the password entered in the password dialog by taking one of three paths. An empty
 * password starts a save that removes protection, reported through PasswordSaveStart and
 * PasswordSaveResult. A non-empty password is first applied to the document, then saved through
 * PasswordCloseStart and PasswordCloseResult. If applying it fails, or no document is open, a
 * failure dialog appears and the document is closed at once.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.logic

import android.text.TextUtils
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.dialog.SetPdfPasswordDialog
import com.pelveno.reader.viewer.editor.free.screenui.widget.commondialog.WarnDailogFragment

/**
 * Handles user action from password settings dialog.
 */
internal class PasswordDialogCallback(
    private val dialog: SetPdfPasswordDialog,
    private val presenter: PdfReaderToolsPresenter,
    private val saveCallback: ((String) -> Unit)?,
) : (String) -> Unit {
    override fun invoke(password: String) {
        // Does nothing when the dialog is no longer attached to an activity.
        val activity = dialog.activity ?: return
        if (TextUtils.isEmpty(password)) {
            presenter.savePresenter.onSave(
                isRemovePassword = true,
                isSetPassword = true,
                onPre = PasswordSaveStart(activity),
                onPost = PasswordSaveResult(activity, saveCallback, password, presenter),
            )
        } else if (presenter.pdfDocument?.setUserPassword(password) == true) {
            presenter.savePresenter.onSave(
                isSetPassword = true,
                onPre = PasswordCloseStart(activity),
                onPost = PasswordCloseResult(activity, saveCallback, password, presenter),
            )
        } else {
            WarnDailogFragment.newInstanceOptionalNegative(
                presenter.activity,
                R.string.str_pdf_add_password_failure,
                R.string.str_btn_ok,
                false,
                null,
            ).show(presenter.activity.getSupportFragmentManager())
            presenter.pdfDocument?.close()
        }
    }
}
