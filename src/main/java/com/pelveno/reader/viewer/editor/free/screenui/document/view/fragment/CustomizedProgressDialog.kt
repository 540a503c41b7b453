/*
 * Shows a non-cancellable progress dialog with a message and an icon that closes it and runs an
 * optional callback. Each time the dialog starts, onStart sizes and dims the window and blocks the
 * back, home and menu keys, so the icon is the intended way to close it.
 */
package com.pelveno.reader.viewer.editor.free.screenui.document.view.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import com.pelveno.reader.viewer.editor.free.databinding.DialogCustomizedProgressBinding
import com.pelveno.reader.viewer.editor.free.utils.extension.clickWithTrigger
import com.pelveno.reader.viewer.editor.free.utils.ScreenUtils
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.BaseDialogFragment

class CustomizedProgressDialog(
    private val title: String = "",
    private val onDismiss: (() -> Unit)? = null
) : BaseDialogFragment<DialogCustomizedProgressBinding>(
    DialogCustomizedProgressBinding::inflate
) {

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding.messageTextView.text = title
        binding.iconImageView.clickWithTrigger {
            // Dismissing with state loss allowed avoids an exception if the tap arrives after
            // state is saved. The callback runs after the dismiss call.
            dismissAllowingStateLoss()
            onDismiss?.invoke()
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.let { dialog ->
            dialog.window?.let { window ->
                val params = window.attributes
                params.dimAmount = 0.4f
                // The width is four fifths of the screen, multiplied before dividing: a 1080 px
                // screen gives 864.
                params.width = ScreenUtils.getScreenWidth(window.context) * 4 / 5
                window.attributes = params
            }
            isCancelable = false
            dialog.setCanceledOnTouchOutside(false)
            dialog.setOnKeyListener { dialog, keyCode, event ->
                isBlockingKey(dialog, keyCode, event)
            }
        }
    }

    /**
     * The dialog and event are not read, so both down and up presses of these keys are consumed.
     * Other keys return false and are handled as usual.
     */
    private fun isBlockingKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_HOME -> true
            KeyEvent.KEYCODE_BACK -> true
            KeyEvent.KEYCODE_MENU -> true
            else -> false
        }
    }

}
