/*
 * Shows a centered dialog where the user picks one of three print qualities and sets a watermark
 * switch, then hands the choice to a callback. Callers go through the companion `show`, which sets
 * the listener and `featureEnabled` on the new instance before showing it. The chosen quality and
 * switch state live in `printType` and `checkedState`. Clicks and the switch update them, and they
 * reach `resultListener` only when the positive button is pressed. HD and FHD are gated on
 * `isGoogleAllAccessPackPay()`. Without it, the dialog logs an event, opens the upgrade page and
 * dismisses without calling the listener.
 */
package com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.databinding.PrintSettingDialogBinding
import com.pelveno.reader.viewer.editor.free.utils.DocUtils
import com.pelveno.reader.viewer.editor.free.utils.ScreenUtils
import com.pelveno.reader.viewer.editor.free.utils.extension.setViewsClickWithTrigger
import com.pelveno.reader.viewer.editor.free.utils.extension.setPageTurnImages
import com.pelveno.reader.viewer.editor.free.utils.extension.showDialogSafely
import com.pelveno.reader.viewer.editor.free.utils.extension.styleButton
import com.pelveno.reader.viewer.editor.free.utils.extension.styleTextButton
import com.pelveno.reader.viewer.editor.free.utils.extension.tintSwitch
import com.pelveno.reader.viewer.editor.free.utils.firebase.event.EventParams
import com.pelveno.reader.viewer.editor.free.utils.firebase.event.FirebaseEventUtils
import com.pelveno.reader.viewer.editor.free.utils.sputils.SpUtils
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.BaseDialogFragment

class PrintSettingDialog : BaseDialogFragment<PrintSettingDialogBinding>(PrintSettingDialogBinding::inflate) {
    companion object {
        /**
         * The listener and flag are plain fields, so they are assigned on the instance before
         * showing, which puts them in place by the time onActivityCreated wires the clicks.
         */
        fun show(fm: FragmentManager, featureEnabled: Boolean, listener: (printType: PrintType, withWatermark: Boolean) -> Unit) {
            PrintSettingDialog().apply {
                resultListener = listener
                this.featureEnabled = featureEnabled
                showDialogSafely(fm, "PrintSettingDialog")
            }
        }
    }

    init {
        // Set in init so the style is already applied when the dialog is created.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CenterDialogStyle)
    }

    /**
     * Called at most from the positive button, with the selected type and the switch state. When
     * it is null, the choice is simply dropped.
     */
    var resultListener: ((printType: PrintType, withWatermark: Boolean) -> Unit)? = null
    /**
     * Mirrors the switch. If the user never toggles it, `withWatermark` is reported as false.
     */
    private var checkedState = false
    /**
     * Starts on SD, the one quality that needs no purchase check.
     */
    private var printType = PrintType.PRINT_SD
    /**
     * Only picks which analytics event is logged when a non-paying user taps HD or FHD: true logs
     * BTN_SIDEBAR_PRINT, false logs BTN_PDFTOOLS_PRINT.
     */
    var featureEnabled = true

    enum class PrintType {
        PRINT_SD, PRINT_HD, PRINT_FHD
    }

    /**
     * Hides all three check marks and then shows the one for `type`, so exactly one is visible.
     * For example, PRINT_HD leaves only the HD check shown.
     */
    private fun updateViews(type: PrintType) = binding.apply {
        idPrintSettingSdCheck.visibility = View.GONE
        idPrintSettingHdCheck.visibility = View.GONE
        idPrintSettingFhdCheck.visibility = View.GONE
        when (type) {
            PrintType.PRINT_SD -> {
                idPrintSettingSdCheck.visibility = View.VISIBLE

            }

            PrintType.PRINT_HD -> {
                idPrintSettingHdCheck.visibility = View.VISIBLE
            }

            PrintType.PRINT_FHD -> {
                idPrintSettingFhdCheck.visibility = View.VISIBLE
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.let { window ->
            window.attributes.width = ScreenUtils.getScreenWidth(window.context) * 4 / 5
        }
        // Draws the check mark for the current field value before any click listener exists.
        updateViews(printType)
        binding.apply {
            idPrintSettingSwitch.setOnCheckedChangeListener { _, isChecked ->
                checkedState = isChecked
                context?.run {
                    // The switch is re-tinted on every change, but only on API 23 and above.
                    if (Build.VERSION.SDK_INT >= 23) {
                        idPrintSettingSwitch.tintSwitch(this)
                    }
                }
            }
            context?.run {
                setPageTurnImages(idPrintSettingSdCheck, idPrintSettingHdCheck, idPrintSettingFhdCheck)
            }
            idPrintSettingPositive.styleButton()
            idPrintSettingNegative.styleTextButton()
            context?.run {
                // One handler serves all five views listed after the lambda and dispatches by view
                // identity in the `when`.
                this.setViewsClickWithTrigger<View>({ view ->
                        when (view) {
                            idPrintSettingSd -> {
                                printType = PrintType.PRINT_SD
                                updateViews(printType)
                            }

                            idPrintSettingHd -> {
                                // Without the pack, HD selection is refused rather than stored, so
                                // `printType` keeps its previous value.
                                if (!SpUtils.instance.isGoogleAllAccessPackPay()) {
                                    FirebaseEventUtils.instance.logEvent(if (featureEnabled) EventParams.BTN_SIDEBAR_PRINT else EventParams.BTN_PDFTOOLS_PRINT)
                                    context?.run {
                                        DocUtils.openUpgradePage(this, 12)
                                    }
                                    // Closes the dialog without invoking the listener, so no print
                                    // starts from this path.
                                    dismissSafely()
                                } else {
                                    printType = PrintType.PRINT_HD
                                    updateViews(printType)
                                }

                            }

                            idPrintSettingFhd -> {
                                if (!SpUtils.instance.isGoogleAllAccessPackPay()) {
                                    FirebaseEventUtils.instance.logEvent(if (featureEnabled) EventParams.BTN_SIDEBAR_PRINT else EventParams.BTN_PDFTOOLS_PRINT)
                                    context?.run {
                                        DocUtils.openUpgradePage(this, 12)
                                    }
                                    dismissSafely()
                                } else {
                                    printType = PrintType.PRINT_FHD
                                    updateViews(printType)
                                }
                            }

                            idPrintSettingPositive -> {
                                // Reports whatever was last selected and toggled, e.g. PRINT_SD
                                // and false if the user changed nothing.
                                resultListener?.invoke(printType, checkedState)
                                dismissSafely()
                            }

                            idPrintSettingNegative -> {
                                dismissSafely()
                            }
                        }
                    }, idPrintSettingSd, idPrintSettingHd, idPrintSettingFhd, idPrintSettingPositive, idPrintSettingNegative
                )
            }
        }

    }

}
