/*
 * Shows a platform ProgressDialog with the message and cancel flags passed to the constructor.
 * onCreateDialog builds the dialog, and onStart, which runs once the dialog window exists, adjusts
 * the window. It centres the window, dims what lies behind it, sets its width to four fifths of
 * the screen and lets its height fit the content, then attaches the key listener.
 */
package com.pelveno.reader.viewer.editor.free.screenui.widget.commondialog

import android.app.Dialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import com.pelveno.reader.viewer.editor.free.utils.ScreenUtils

class ProgressDialogFragment(
    private val message: String? = "",
    private val cancelable: Boolean = true,
    private val canceledOnTouchOutside: Boolean = false,
) : AppCompatDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        ProgressDialog(context).apply {
            setMessage(message)
            setCancelable(cancelable)
            setCanceledOnTouchOutside(canceledOnTouchOutside)
        }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        if (window != null) {
            val windowParams = window.attributes
            windowParams.gravity = Gravity.CENTER
            windowParams.dimAmount = 0.4f
            // Integer arithmetic: a reported width of 1080 gives 1080 * 4 / 5 = 864 pixels.
            windowParams.width = ScreenUtils.AppUtils.getScreenWidth(requireContext()).times(4).div(5)
            windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes = windowParams
        }
        // An OnKeyListener that returns true consumes the key, so Back and Menu presses stop here.
        // Back therefore does not cancel the dialog even when cancelable is true.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            isDismissKey(dialog, keyCode, event)
        }
    }

    private fun isDismissKey(
        dialog: DialogInterface,
        keyCode: Int,
        event: KeyEvent
    ) = keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU
}
