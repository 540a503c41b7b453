/*
 * Shows a non-cancelable dialog with a close and a done button, sized in onStart to a width from
 * dimension resources. Tapping done runs the constructor's callback. Tapping either button then
 * calls dismissSafely. Callers create it with a callback and show it through showRewardLimit with
 * a FragmentManager.
 */
package com.pelveno.reader.viewer.editor.free.utils.firebase.admob.reward

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.databinding.DialogRewardAdLimitBinding
import com.pelveno.reader.viewer.editor.free.utils.extension.setViewsClickWithTrigger
import com.pelveno.reader.viewer.editor.free.utils.extension.showDialogSafely
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.BaseDialogFragment

class RewardAdLimitDialog(val callback: () -> Unit) :
    BaseDialogFragment<DialogRewardAdLimitBinding>(DialogRewardAdLimitBinding::inflate) {

    init {
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.TransparentDialog)
    }

    fun showRewardLimit(fm: FragmentManager) {
        showDialogSafely(fm, "RewardAdLimitDialog")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        binding.apply {
            context?.let { ctx ->
                val views = arrayOf<View>(
                    idRewardLimitClose, idRewardLimitDone
                )

                ctx.setViewsClickWithTrigger({ view: View ->

                    when (view) {
                        // Only the done button runs the callback; the close button matches no
                        // branch and just reaches the dismiss call below.
                        idRewardLimitDone -> callback()
                    }

                    dismissSafely()

                }, *views)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            // Back presses and taps outside are turned off, so the dialog is meant to be left
            // through its buttons.
            isCancelable = false
            setCanceledOnTouchOutside(false)
            window?.let { dialogWindow ->
                val attributes = dialogWindow.attributes
                // Only the width is replaced; the rest of the window attributes stays as it was.
                attributes.width = resources.getDimension(R.dimen._280sdp).toInt()
                dialogWindow.attributes = attributes
            }
        }

    }

}
