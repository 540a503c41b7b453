/*
 * Builds and shows a reader dialog that works either as a plain message box or as a one-line text
 * or number prompt, chosen by the "type" argument. The companion functions resolve string
 * resources and pack the arguments into a Bundle. They attach the callbacks as plain fields and
 * show a new instance. When the fragment is created, the lazy properties read that Bundle back to
 * pick which views to show. A click on either button reports through the callbacks and then
 * dismisses the dialog. The start and stop hooks show or hide the soft keyboard.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.dialog

import com.pelveno.reader.viewer.editor.free.utils.extension.setViewsClickWithTrigger
import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.FragmentManager
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.databinding.DialogReaderCommonBinding
import com.pelveno.reader.viewer.editor.free.utils.KeyboardFocusUtils
import com.pelveno.reader.viewer.editor.free.utils.ScreenUtils
import com.pelveno.reader.viewer.editor.free.utils.extension.showDialogSafely
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.BaseDialogFragment

class ReaderCommonDialog : BaseDialogFragment<DialogReaderCommonBinding>(DialogReaderCommonBinding::inflate) {
    /**
     * Called with true for the positive button and false for the negative one; it runs before
     * inputCallback.
     */
    var buttonCallback: ((Boolean) -> Unit)? = null
    var inputCallback: ((String) -> Unit)? = null

    /**
     * Lazy reads happen only after showDialog has set arguments; a missing type falls back to the
     * message-only "Tips" layout.
     */
    private val type by lazy { arguments?.getString("type") ?: "Tips" }
    private val title by lazy { arguments?.getString("title") ?: "" }
    private val content by lazy { arguments?.getString("content") ?: "" }
    /**
     * When true, the positive button passes even an empty input to inputCallback.
     */
    private val allowEmpty by lazy { arguments?.getBoolean("isAllowedEmpty") ?: false }
    private val editContent by lazy { arguments?.getString("editContent") ?: "" }

    companion object {
        fun showEdit(
            context: Context, manager: FragmentManager, type: String, title: Int, msg: Int, editText:String, canEdit:Boolean, callback: ((Boolean) -> Unit)? = null, inputCallback: ((String) -> Unit)? = null
        ): ReaderCommonDialog {
            // A title id of 0 or below means no title, giving an empty string.
            val titleStr = if (title > 0) context.getString(title) else ""
            val contentStr = context.getString(msg)
            // canEdit is stored in the isAllowedEmpty flag, so it decides whether an empty input
            // still reaches inputCallback.
            return showDialog(manager, type, titleStr, contentStr, editText,canEdit, callback, inputCallback)
        }
        fun show(context: Context, manager: FragmentManager, type: String, title: Int, msg: Int, callback: ((Boolean) -> Unit)? = null, inputCallback: ((String) -> Unit)? = null): ReaderCommonDialog {
            val titleStr = if (title > 0) context.getString(title) else ""
            val contentStr = context.getString(msg)

            return showDialog(manager, type, titleStr, contentStr,"",false , callback, inputCallback)
        }

        fun showAllowEmpty(context: Context, manager: FragmentManager, type: String, title: Int, msg: Int, allowEmpty: Boolean, callback: ((Boolean) -> Unit)? = null, inputCallback: ((String) -> Unit)? = null): ReaderCommonDialog {
            val titleStr = if (title > 0) context.getString(title) else ""
            val contentStr = context.getString(msg)

            return showDialog(manager, type, titleStr, contentStr,"", allowEmpty, callback, inputCallback)
        }

        fun showDialog(manager: FragmentManager, type: String, title: String, msg: String, editText:String,allowEmpty: Boolean, callback: ((Boolean) -> Unit)? = null, inputCallback: ((String) -> Unit)? = null): ReaderCommonDialog {
            val bundle = Bundle()
            bundle.putString("type", type)
            // An empty title is left out of the bundle, and the lazy title property then reads it
            // back as "".
            if (!TextUtils.isEmpty(title)) {
                bundle.putString("title", title)
            }
            bundle.putBoolean("isAllowedEmpty", allowEmpty)
            bundle.putString("content", msg)
            bundle.putString("editContent", editText)

            val instance = ReaderCommonDialog()
            instance.arguments = bundle
            // The callbacks live only on this instance, not in the bundle.
            instance.buttonCallback = callback
            instance.inputCallback = inputCallback
            instance.showDialogSafely(manager,ReaderCommonDialog::class.java.simpleName)
            return instance
        }
    }

    init {
        setStyle(STYLE_NO_FRAME, R.style.target_dialog_theme)
    }

    /**
     * Hides the keyboard before dismissing; any exception from the binding or keyboard call is
     * printed so that the dismissal still goes ahead.
     */
    override fun dismissSafely() {
        try {
            val editText = binding.idReaderCommonInput
            KeyboardFocusUtils.hideKeyboardForView(editText)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.dismissSafely()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // On a 1080-pixel-wide screen this gives 1080 * 4 / 5 = 864 pixels, using integer
        // division.
        dialog?.window?.apply {
            // dialog takes four fifths of the screen width
            attributes.width = ScreenUtils.getScreenWidth(context) * 4 / 5
        }
        val binding = binding

        // Any type other than "Tips" shows the title and input field, and the message text is used
        // as the input hint.
        if (type == "Tips") {
            binding.idReaderCommonInput.visibility = View.GONE
            binding.idReaderCommonTitle.visibility = View.GONE
            binding.message.apply {
                visibility = View.VISIBLE
                text = content
            }
        } else {
            binding.idReaderCommonTitle.apply {
                visibility = View.VISIBLE
                text = title
            }
            // INVISIBLE rather than GONE keeps the message's space in the layout.
            binding.message.visibility = View.INVISIBLE
            binding.idReaderCommonInput.apply {
                visibility = View.VISIBLE
                hint = content
                if (!TextUtils.isEmpty(editContent)){
                    setText(editContent)
                }
                // Only "Input" gets free text; every other non-Tips type, such as "InputNumber",
                // gets digits only.
                inputType = if (type == "Input") InputType.TYPE_CLASS_TEXT else InputType.TYPE_CLASS_NUMBER
                isEnabled = true
                isFocusable = true
                isFocusableInTouchMode = true
                requestFocus()
            }
        }
        context?.let {
            it.setViewsClickWithTrigger<View>({ view ->
                when (view) {
                    binding.idReaderCommonNeg -> {
                        buttonCallback?.invoke(false)
                    }

                    binding.idReaderCommonPos -> {
                        buttonCallback?.invoke(true)
                        val inputStr = binding.idReaderCommonInput.text.toString()
                        // For example, with an empty field and allowEmpty false, only
                        // buttonCallback(true) fires and inputCallback is skipped.
                        if (allowEmpty) inputCallback?.invoke(inputStr) else if (!TextUtils.isEmpty(inputStr)) inputCallback?.invoke(inputStr)
                    }

                    else -> {}
                }
                // Runs for both buttons, so every handled click closes the dialog after its
                // callbacks.
                dismissSafely()
            }, binding.idReaderCommonNeg, binding.idReaderCommonPos
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // Only the two input types force the keyboard open while the dialog is visible.
        if (type == "Input" || type == "InputNumber") dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }

    override fun onStop() {
        super.onStop()
        // This applies to every type, so the keyboard is hidden whenever the dialog stops.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

}
