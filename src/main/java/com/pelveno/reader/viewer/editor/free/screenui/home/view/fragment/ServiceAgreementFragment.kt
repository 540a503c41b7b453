/*
 * Shows a dialog that cannot be cancelled and asks the user to accept the service agreement. Each
 * of the two buttons reports its choice to the optional callback and then dismisses the dialog.
 * The body text is built from string resources, with the privacy and terms phrases turned into
 * tappable links. onStart sets the dim level and sizes the window to a fraction of the screen
 * width.
 */
package com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment

import android.view.View
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.method.ScrollingMovementMethod
import androidx.fragment.app.FragmentManager
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.databinding.FragmentServiceAgreementBinding
import com.pelveno.reader.viewer.editor.free.utils.SpannableStringBuilderUtils
import com.pelveno.reader.viewer.editor.free.utils.ScreenUtils
import com.pelveno.reader.viewer.editor.free.utils.extension.showDialogSafely
import com.pelveno.reader.viewer.editor.free.utils.extension.setViewsClickWithTrigger
import com.pelveno.reader.viewer.editor.free.utils.extension.styleButton
import com.pelveno.reader.viewer.editor.free.utils.extension.styleTextButton
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.BaseDialogFragment

/**
 * The callback gets true for agree and false for disagree. When it is null, the buttons only
 * dismiss the dialog.
 */
class ServiceAgreementFragment(private val callback: ((Boolean) -> Unit)? = null) :
    BaseDialogFragment<FragmentServiceAgreementBinding>(FragmentServiceAgreementBinding::inflate) {

    init {
        setStyle(STYLE_NO_FRAME, R.style.FullScreenDialog)
    }

    fun showAgreement(fm: FragmentManager) {
        // Back presses and outside touches cannot close the dialog, so only the two buttons can.
        isCancelable = false
        val tag = "ServiceAgreementFragment :${TAG}"
        showDialogSafely(fm, tag)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding.apply {
            idServiceAgreementBtnDisagree.styleTextButton()
            idServiceAgreementBtnAgree.styleButton()
            // This is replaced by LinkMovementMethod below whenever a context is present.
            firstText.movementMethod = ScrollingMovementMethod()
            context?.let {
                it.setViewsClickWithTrigger<View>({
                    when (it) {
                        idServiceAgreementBtnDisagree -> callback?.invoke(false)
                        idServiceAgreementBtnAgree -> callback?.invoke(true)
                    }
                    // The callback runs before dismissal. If the dismiss call throws, the failure
                    // is swallowed so the click does not crash.
                    runCatching {
                        dismissAllowingStateLoss()
                    }
                }, idServiceAgreementBtnDisagree, idServiceAgreementBtnAgree)
            }
            context?.let {
                val privacyStr = it.getString(R.string.service_agreement_content_pri)
                val serviceStr = it.getString(R.string.service_agreement_content_ser)
                // The two phrases are placed into the formatted sentence. Each one is then given
                // as selectedText to its own clickable link.
                val text = it.getString(R.string.I_have_read_carefully, privacyStr, serviceStr)
                val stringBuilder = SpannableStringBuilder(text)
                SpannableStringBuilderUtils.addClickableLink(
                    context = it, stringBuilder = stringBuilder,
                    colorRes = R.color.cl_ff2274e9,
                    url = "https://docs.example/privacy-policy",
                    selectedText = privacyStr
                )
                SpannableStringBuilderUtils.addClickableLink(
                    context = it, stringBuilder = stringBuilder,
                    colorRes = R.color.cl_ff2274e9,
                    url = "https://docs.example/terms-of-service",
                    selectedText = serviceStr
                )
                firstText.text = stringBuilder
                // LinkMovementMethod is what lets the TextView pass taps to the clickable spans.
                firstText.movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            val layoutParams = window.attributes
            // A dim amount of 0.4 dims the content behind the dialog partly.
            layoutParams.dimAmount = 0.4f
            // Integer math gives six sevenths of the screen width; for example, a width of 1080
            // gives 6480 / 7 = 925.
            layoutParams.width = ScreenUtils.getScreenWidth(window.context) * 6 / 7
            window.attributes = layoutParams
        }
    }

    companion object {
        private const val TAG = "service_agreement_tag"
    }

}
