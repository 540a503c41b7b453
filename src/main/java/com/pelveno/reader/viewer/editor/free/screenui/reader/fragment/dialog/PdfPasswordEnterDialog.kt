/*
 * Asks for a password and tries to open the given KMPDFDocument with it, reporting the outcome
 * through the callback passed to show. A non-empty file path is opened in preference to the URI.
 * On success the dialog reports true and closes. On failure it clears the field and reveals
 * titleTextView, which typing hides again. The close button and a cancel both report false.
 * Keyboard focus on the password view follows the fragment's resume and pause.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.dialog

import com.pelveno.reader.viewer.editor.free.utils.extension.setViewsClickWithTrigger
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentManager
import com.briribex.kmpdfkit.document.KMPDFDocument
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.databinding.DialogEnterPasswordBinding
import com.pelveno.reader.viewer.editor.free.utils.extension.getPrimaryColor
import com.pelveno.reader.viewer.editor.free.utils.extension.showDialogSafely
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.BaseDialogFragment

class PdfPasswordEnterDialog(
    private val document: KMPDFDocument? = null,
    private val documentUri: Uri? = null,
    private val documentPath: String? = null
) : BaseDialogFragment<DialogEnterPasswordBinding>(DialogEnterPasswordBinding::inflate) {

    /**
     * Set only by show; while it is null, outcomes are not reported.
     */
    private var resultCallback: ((Boolean) -> Unit)? = null

    init {
        setStyle(STYLE_NO_FRAME, R.style.AppDialogTheme)
    }

    private fun openWithPassword() {
        binding.run {
            val password = passwordView.getPassword()
            // A file path takes precedence over the URI
            val result = if (!TextUtils.isEmpty(documentPath)) {
                // When the document is null, or there is neither a path nor a URI, result is null
                // and the attempt counts as a failure.
                document?.open(documentPath, password)
            } else {
                documentUri?.let { uri ->
                    document?.open(uri, password)
                }
            }
            if (result == KMPDFDocument.PSOPDFDocumentError.kPDFDocumentErrorSuccess) {
                passwordView.setFocus(false)
                resultCallback?.invoke(true)
                // Dismissing rather than cancelling keeps onCancel from reporting false after the
                // success already reported.
                dismissAllowingStateLoss()
            } else {
                passwordView.clearPassword()
                passwordView.setFocus(true)
                titleTextView.visibility = View.VISIBLE
            }
        }
    }

    fun show(fm: FragmentManager, resultCallback: ((Boolean) -> Unit)?) {
        this.resultCallback = resultCallback
        this::class.java.simpleName.let { showDialogSafely(fm, it) }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding.run {
            idEnterPassConfirm.setSolidColor(idEnterPassConfirm.context.getPrimaryColor())
            idEnterPassConfirm.setUseShape()
            // Typing after a failed attempt hides the failure message again.
            passwordView.passwordEnterCallback = {
                titleTextView.visibility = View.INVISIBLE
            }
            // Pressing enter in the password view submits, just like the confirm button.
            passwordView.keyEnterCallback = {
                openWithPassword()
            }
            context?.setViewsClickWithTrigger<View>(
                { clickView ->
                    when (clickView) {
                        idEnterPassClose -> {
                            // Reports false here because dismissing does not trigger onCancel.
                            passwordView.setFocus(false)
                            resultCallback?.invoke(false)
                            dismissAllowingStateLoss()
                        }
                        idEnterPassConfirm -> {
                            openWithPassword()
                        }
                        else -> {}
                    }
                }, idEnterPassClose, idEnterPassConfirm
            )
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // A cancel from outside the buttons, such as back, also counts as a declined password.
        resultCallback?.invoke(false)
    }

    override fun onPause() {
        super.onPause()
        binding.passwordView.setFocus(false)
    }

    override fun onResume() {
        super.onResume()
        binding.passwordView.setFocus(true)
    }

}
