/*
 * Shows a non-cancelable dialog whose title is an item name inserted into a string resource. It
 * reports the user's choice through an optional callback: true for done, false for close. Callers
 * create it with the name and callback and show it through showRewardUnlock with a
 * FragmentManager. onActivityCreated sets the title and wires both buttons. onStart turns off
 * cancelling and sets the window width.
 */
package com.pelveno.reader.viewer.editor.free.utils.firebase.admob.reward

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.databinding.DialogRewardUnlockBinding
import com.pelveno.reader.viewer.editor.free.utils.extension.setViewsClickWithTrigger
import com.pelveno.reader.viewer.editor.free.utils.extension.showDialogSafely
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.BaseDialogFragment

/**
 * Both parameters have defaults, so a dialog built with no arguments shows the title with an empty
 * name and reports no result.
 */
class RewardAdUnlockDialog(
    private val itemName: String = "",
    val resultCallback: ((result: Boolean) -> Unit)? = null
) :
    BaseDialogFragment<DialogRewardUnlockBinding>(DialogRewardUnlockBinding::inflate) {

    init {
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.TransparentDialog)
    }

    fun showRewardUnlock(fm: FragmentManager) {
        showDialogSafely(fm, "RewardAdUnlockDialog")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        binding.apply {
            context?.let {
                // String.format puts itemName into the resource text, which is expected to hold a
                // placeholder for it.
                tvTitle.text = String.format(it.getString(R.string.reward_ad_unlock_success), itemName)
            }

            context?.let { ctx ->
                val views = arrayOf<View>(
                    idRewardUnlockClose, idRewardUnlockDone
                )

                ctx.setViewsClickWithTrigger({ view: View ->
                    when (view) {
                        idRewardUnlockDone -> {
                            resultCallback?.invoke(true)
                        }

                        idRewardUnlockClose -> {
                            resultCallback?.invoke(false)
                        }
                    }

                    // The callback runs before this call, so the result is reported before the
                    // dialog is dismissed.
                    dismissSafely()

                }, *views)
            }

        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            isCancelable = false
            setCanceledOnTouchOutside(false)
            window?.let { dialogWindow ->
                val attributes = dialogWindow.attributes
                // Only the width is set from the dimension resource; height and other attributes
                // are left as they were.
                attributes.width = resources.getDimension(R.dimen._280sdp).toInt()
                dialogWindow.attributes = attributes
            }
        }

    }

}
