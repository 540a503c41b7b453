/*
 * Ink toolbar card with three toggle buttons and five action buttons that report to an
 * InkMenuCallback. Each toggle flips a private flag, recolours its button and reports the new
 * state, while the action buttons send an InkMenuType and may reset toggles. Click listeners are
 * set in onAttachedToWindow, so they only work once the view is attached, and a reattach sets them
 * again. close() clears the first and second toggles, hides the card with an animation and reports
 * the first toggle as off.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.widget

import com.pelveno.reader.viewer.editor.free.utils.extension.getViewColor
import com.pelveno.reader.viewer.editor.free.utils.extension.clickAlphaWithDelay
import com.pelveno.reader.viewer.editor.free.utils.extension.animateVisibility
import android.content.Context
import android.util.AttributeSet
import androidx.annotation.ColorInt
import com.google.android.material.card.MaterialCardView
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.databinding.LayoutNewReaderInkMenuBinding
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.viewGroupBinding

class ReaderInkMenuView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0
) : MaterialCardView(context, attrs, defStyleAttrs) {

    var iinkMenuCallback: InkMenuCallback? = null
    private val binding by viewGroupBinding(LayoutNewReaderInkMenuBinding::inflate)

    private var firstToggle = false
    private var secondToggle = false
    private var thirdToggle = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Toggles use color_191919 when on and bg_00_container when off, while the reset methods
        // use ink_menu_btn_bg.
        binding.shapeButton.clickAlphaWithDelay(50L) {
            firstToggle = !firstToggle
            it.setBackgroundColor(getViewColor(if (firstToggle) R.color.color_191919 else R.color.bg_00_container))
            iinkMenuCallback?.onFirstToggled(firstToggle)
        }
        binding.lassoButton.clickAlphaWithDelay(50L) {
            secondToggle = !secondToggle
            it.setBackgroundColor(getViewColor(if (secondToggle) R.color.color_191919 else R.color.bg_00_container))
            // The second toggle reports the inverse of its flag, so turning it on sends false.
            iinkMenuCallback?.onSecondToggled(!secondToggle)
        }
        binding.colorContainer.clickAlphaWithDelay(50L) {
            thirdToggle = !thirdToggle
            it.setBackgroundColor(getViewColor(if (thirdToggle) R.color.color_191919 else R.color.bg_00_container))
            iinkMenuCallback?.onThirdToggled(thirdToggle)
            // Turning the third toggle on forces the second off, which reports true to
            // onSecondToggled; turning it off leaves the second alone.
            if (thirdToggle) {
                secondToggle = false
                binding.lassoButton.setBackgroundColor(getViewColor(if (secondToggle) R.color.color_191919 else R.color.bg_00_container))
                iinkMenuCallback?.onSecondToggled(!secondToggle)
            }
        }
        binding.closeButton.clickAlphaWithDelay(50L) {
            // closeButton sends Undo and textButton sends Redo, each after clearing the second
            // toggle without a callback.
            resetSecondButton()
            iinkMenuCallback?.onInkMenuAction(InkMenuType.Undo)
        }
        binding.textButton.clickAlphaWithDelay(50L) {
            resetSecondButton()
            iinkMenuCallback?.onInkMenuAction(InkMenuType.Redo)
        }
        binding.markerButton.clickAlphaWithDelay(50L) {
            iinkMenuCallback?.onInkMenuAction(InkMenuType.Delete)
            secondToggle = false
            // Clears the second toggle without notifying the callback, after Delete has been sent.
            binding.lassoButton.setBackgroundColor(getViewColor(R.color.ink_menu_btn_bg))
        }
        binding.pencilButton.clickAlphaWithDelay(50L) {
            // close() runs before Cancel or Done is sent, so the first toggle's off report comes
            // first.
            close()
            iinkMenuCallback?.onInkMenuAction(InkMenuType.Cancel)
        }
        binding.eraserButton.clickAlphaWithDelay(50L) {
            close()
            iinkMenuCallback?.onInkMenuAction(InkMenuType.Done)
        }
    }

    fun resetFirstButton() {
        firstToggle = false
        binding.shapeButton.setBackgroundColor(getViewColor(R.color.ink_menu_btn_bg))
    }

    private fun resetSecondButton() {
        secondToggle = false
        binding.lassoButton.setBackgroundColor(getViewColor(R.color.ink_menu_btn_bg))
    }

    fun resetThirdButton() {
        thirdToggle = false
        binding.colorContainer.setBackgroundColor(getViewColor(R.color.ink_menu_btn_bg))
    }

    fun close() {
        resetFirstButton()
        resetSecondButton()
        // The third toggle is not reset here.
        this@ReaderInkMenuView.animateVisibility(false)
        iinkMenuCallback?.onFirstToggled(false)
    }

    fun setSettingColor(@ColorInt colorInt: Int) {
        binding.colorPreview.setColor(colorInt)
    }

    interface InkMenuCallback {
        fun onFirstToggled(checked: Boolean)
        fun onThirdToggled(checked: Boolean)
        fun onInkMenuAction(inkMenuType: InkMenuType)
        fun onSecondToggled(checked: Boolean)
    }

    enum class InkMenuType {
        Undo,
        Redo,
        Delete,
        Cancel,
        Done
    }
}
