/*
 * Shows a note editor prefilled with existing text and reports the outcome through one callback
 * that takes a delete flag and the text. show sets noteText, focusSuppressed and listener before
 * the dialog is displayed. onActivityCreated fills the input and wires the delete and save
 * buttons. onStart sizes the window and may force the keyboard up, and onStop hides the keyboard
 * again.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.dialog

import android.view.View
import com.pelveno.reader.viewer.editor.free.utils.extension.setViewsClickWithTrigger
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.WindowManager
import androidx.fragment.app.FragmentManager
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.databinding.LayoutNoteDialogBinding
import com.pelveno.reader.viewer.editor.free.utils.ScreenUtils
import com.pelveno.reader.viewer.editor.free.utils.extension.showDialogSafely
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.BaseDialogFragment

class NoteDialog : BaseDialogFragment<LayoutNoteDialogBinding>(LayoutNoteDialogBinding::inflate) {

    init {
        setStyle(STYLE_NO_FRAME, R.style.FullWidthDialogTheme)
    }

    companion object {

        fun show(
            fm: FragmentManager,
            note: String? = "",
            focusSuppressed: Boolean = false,
            listener: ((Boolean, String?) -> Unit)? = null
        ) {
            val dialog = NoteDialog()
            dialog.noteText = note
            dialog.focusSuppressed = focusSuppressed
            dialog.listener = listener
            dialog.showDialogSafely(fm, "NoteDialog")
        }
    }

    var listener: ((Boolean, String?) -> Unit)? = null //Boolean deleteNote String? 新的note
    var focusSuppressed = false
    var noteText: String? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val noteInput = binding.noteInput
        // A null or empty note leaves the input as inflated.
        if (!TextUtils.isEmpty(noteText)) {
            noteInput.setText(noteText)
        }
        noteInput.isEnabled = true
        noteInput.isFocusableInTouchMode = true
        // With focusSuppressed the input gets no focus here and onStart does not force the
        // keyboard, so the note opens without typing.
        if (!focusSuppressed) {
            noteInput.requestFocus()
        }

        context?.setViewsClickWithTrigger<View>(
            { view->
                val noteEditStr = noteInput.text.toString()
                when (view) {
                    binding.idNoteDelete -> {
                        // Delete passes null text; save passes the current text, which may be
                        // empty, with the flag false.
                        listener?.invoke(true, null)
                        dismissSafely()
                    }

                    binding.idNoteSave -> {
                        listener?.invoke(false, noteEditStr)
                        dismissSafely()
                    }
                }

            }, binding.idNoteDelete, binding.idNoteSave
        )

        val dialog = dialog ?: return
        // Back and outside taps cancel the dialog, which runs onCancel rather than the button
        // branches.
        setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        val noteText = binding.noteInput.text?.toString()
        // Empty text is reported as a delete: "" gives (true, "") and "abc" gives (false, "abc").
        noteText?.let { text ->
            listener?.invoke(TextUtils.isEmpty(text), text)
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            // Attributes are edited in place, then assigned back so the window applies them; a
            // 1080 by 1920 screen gives 864 by 960 px at 40 percent dim.
            this.attributes.apply {
                dimAmount = 0.4f
                width = ScreenUtils.getScreenWidth(this@run.context) * 4 / 5
                height = ScreenUtils.getScreenHeight(this@run.context) / 2
                this@run.attributes = this
            }
            if (!focusSuppressed) {
                this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
            }
            this.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onStop() {
        super.onStop()
        // Hides the keyboard once the dialog stops, undoing the always-visible mode set in
        // onStart.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }
}
