/*
 * Shows a one-line text entry dialog and reports the result through an EnterListener. The title,
 * hint and input type depend on an EnterType. A constructor sets the type and any prefilled text,
 * and setListener attaches the listener before the dialog is shown. onCreateDialog then builds an
 * AlertDialog around the inflated edit text. Confirm sends non-empty text to onConfirm, Cancel
 * calls onNegative, and back or an outside touch calls onCancel.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.databinding.LayoutDialogEdittextBinding
import com.pelveno.reader.viewer.editor.free.utils.KeyboardFocusUtils
import com.pelveno.reader.viewer.editor.free.utils.ScreenUtils
import com.pelveno.reader.viewer.editor.free.utils.ToastUtils

class EnterDialog : AppCompatDialogFragment {

    companion object {}

    @SuppressLint("ValidFragment")
    constructor(type: EnterType) {
        this.enterType = type
    }

    constructor(type: EnterType, defaultText: String?) {
        this.enterType = type
        this.text = defaultText ?: ""
    }

    constructor(defaultText: String?) {
        this.text = defaultText ?: ""
    }

    /**
     * Used when the framework recreates the fragment, in which case type and text fall back to
     * their defaults and no listener is set.
     */
    constructor()

    private var listener: EnterListener? = null
    private var enterType: EnterType = EnterType.ENTER_NEM_NAME
    private var text: String = ""

    /**
     * Returns this so it can be chained after a constructor call. Passing null turns off every
     * callback.
     */
    fun setListener(enterListener: EnterListener?): EnterDialog {
        listener = enterListener
        return this
    }

    override fun onCancel(dialog: DialogInterface) {
        listener?.onCancel()
        super.onCancel(dialog)
    }

    /**
     * The when picks the title, hint and input type from enterType. The edit text is prefilled
     * only when text is non-empty, and it takes focus so the keyboard shown in onStart types into
     * it.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding: LayoutDialogEdittextBinding =
            LayoutDialogEdittextBinding.inflate(LayoutInflater.from(context))
        val editText = binding.idDialogInputEdt
        val dialogTitle: String
        when (enterType) {
            EnterType.ENTER_PDF_NAME -> {
                dialogTitle = getString(R.string.doc_filename)
                editText.setHint(R.string.input_name_hint)
                editText.inputType = InputType.TYPE_CLASS_TEXT
            }

            EnterType.ENTER_NEM_NAME -> {
                dialogTitle = getString(R.string.dialog_enter_new_name_title)
                editText.setHint(R.string.input_name_hint)
                editText.inputType = InputType.TYPE_CLASS_TEXT
            }

            EnterType.ENTER_BOOKMARK_NAME -> {
                dialogTitle = getString(R.string.dialog_enter_add_bookmark_title)
                editText.setHint(R.string.dialog_enter_add_bookmark_hint)
                editText.inputType = InputType.TYPE_CLASS_TEXT
            }

            else -> {
                // Reached only by ENTER_PASSWORD, the one type not listed above. The password
                // variation masks the typed characters.
                dialogTitle = getString(R.string.dialog_enter_password_title)
                editText.setHint(R.string.dialog_enter_password_hint)
                editText.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
        }
        if (!TextUtils.isEmpty(text)) {
            editText.setText(text)
        }
        editText.isEnabled = true
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
        val alertBuilder = AlertDialog.Builder(context!!, R.style.dialogStyle).apply {
            setTitle(dialogTitle)
            setView(binding.root)
            // Both handlers get the binding and this dialog so they can read the input and reach
            // the listener.
            setPositiveButton(R.string.dialog_confirm) { dialogInterface, i ->
                onPositiveClicked(binding, this, this@EnterDialog, dialogInterface, i)
            }
            setNegativeButton(R.string.dialog_cancel) { dialogInterface, i ->
                onNegativeClicked(binding, this@EnterDialog, dialogInterface, i)
            }
        }
        return alertBuilder.create().apply {
            // An outside touch cancels the dialog, which goes through onCancel rather than
            // onNegative.
            setCanceledOnTouchOutside(true)
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            //设置背景蒙层
            val wlp = attributes
            wlp.dimAmount = 0.4f
            // The width is four fifths of the screen, so a 1080 px screen gives 864 px.
            wlp.width = ScreenUtils.getScreenWidth(context) * 4 / 5
            attributes = wlp
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    override fun onStop() {
        dialog?.window?.apply {
            // Undoes the always-visible keyboard mode set in onStart so the keyboard does not stay
            // open after the dialog stops.
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        }
        super.onStop()
    }

    private fun onPositiveClicked(
        binding: LayoutDialogEdittextBinding,
        builder: AlertDialog.Builder,
        me: EnterDialog,
        dialogInterface: DialogInterface,
        which: Int
    ) {
        KeyboardFocusUtils.hideKeyboardForView(binding.idDialogInputEdt)
        val inputText = binding.idDialogInputEdt.text.toString()
        // Empty input shows a toast instead of calling onConfirm. The toast uses the password tip
        // for ENTER_PASSWORD and the generic empty tip for every other type.
        if (TextUtils.isEmpty(inputText)) {
            ToastUtils.showToastFromResource(
                builder.context,
                if (me.enterType == EnterType.ENTER_PASSWORD) R.string.reader_password_set_tip
                else R.string.input_empty_tip
            )
        } else {
            me.listener?.onConfirm(inputText)
        }
    }

    private fun onNegativeClicked(
        binding: LayoutDialogEdittextBinding,
        dialog: EnterDialog,
        dialogInterface: DialogInterface,
        which: Int
    ) {
        KeyboardFocusUtils.hideKeyboardForView(binding.idDialogInputEdt)
        dialog.listener?.onNegative()
    }

    enum class EnterType {
        ENTER_NEM_NAME,
        ENTER_BOOKMARK_NAME,
        ENTER_PASSWORD,
        ENTER_PDF_NAME
    }

    interface EnterListener {
        fun onNegative()
        fun onConfirm(text: String)
        fun onCancel()
    }
}
