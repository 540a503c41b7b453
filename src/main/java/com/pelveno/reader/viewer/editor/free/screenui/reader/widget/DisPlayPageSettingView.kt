/*
 * Shows a collapsible display-page setting: a header item toggles three option rows for single,
 * double and cover page modes, and a check icon marks the selected mode. When attached, it wires
 * the click handlers, restores the saved mode from ReaderPreferences and marks that row. Picking
 * an option moves the icon to its row and reports the mode through clickedCallback. The header
 * click also clears a stored first-use flag. isExpanded holds the toggle state, and collapseItems
 * and expandItems are the only methods that change it.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.LinearLayout
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.databinding.LayoutDisplayPageSetBinding
import com.pelveno.reader.viewer.editor.free.utils.ThemePrefs
import com.pelveno.reader.viewer.editor.free.utils.extension.animateHide
import com.pelveno.reader.viewer.editor.free.utils.extension.animateShow
import com.pelveno.reader.viewer.editor.free.utils.extension.getPrefBoolean
import com.pelveno.reader.viewer.editor.free.utils.extension.isNightMode
import com.pelveno.reader.viewer.editor.free.utils.extension.removePref
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.viewGroupBinding
import app.prefs.ReaderPreferences

class DisPlayPageSettingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Receives the chosen mode after the icons have already moved. If the owner never assigns it,
     * clicks only update the icons.
     */
    var clickedCallback: ((mode: DisplayPageMode) -> Unit)? = null
    /**
     * Starts false, so the first header click expands the rows.
     */
    private var isExpanded = false
    /**
     * Resolved once on first use, so a later theme or night-mode change does not pick a different
     * drawable for this view. If colorPosition lies outside the array, the loop finds no match and
     * the icon stays null.
     */
    private val rightIcon by lazy {
        val obtainTypedArray = resources.obtainTypedArray(R.array.page_turn_images)
        val size = obtainTypedArray.length()
        // Pick the icon for the current theme; night mode uses a fixed entry
        var colorPosition = ThemePrefs.themeColorIndex
        if (context.isNightMode()) {
            colorPosition = 4
        }
        var color: Drawable? = null
        for (i in 0 until size) {
            if (colorPosition == i) {
                color = obtainTypedArray.getDrawable(i)
                break
            }
        }
        // The drawable has already been taken out, so the array can be released here.
        obtainTypedArray.recycle()
        color
    }

    private val binding by viewGroupBinding(LayoutDisplayPageSetBinding::inflate)

    enum class DisplayPageMode {
        SIGNAL, DOUBLES, COVER
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The header item gets its arrow icon and first-use marker, and its click toggles the
        // three option rows.
        binding.thirdItem.let {
            it.setRightIcon(2131231435)
            val firstShow = "is first use display mode".getPrefBoolean()
            it.setFirstShow(firstShow)
            it.setItemClickRunnable { onFirstItemClick(it, this) }
        }

        binding.idDisplaySetSignal.setItemClickRunnable {
            selectSignalMode(this)
        }
        binding.idDisplaySetDouble.setItemClickRunnable {
            selectDoublesMode(this)
        }
        binding.idDisplaySetCover.setItemClickRunnable {
            selectCoverMode(this)
        }
        // Any stored value other than "SIGNAL" or "DOUBLES" falls through to COVER, so an unknown
        // string selects cover mode.
        val mode = when (ReaderPreferences.getDisplayPageMode()) {
            "SIGNAL" -> {
                DisplayPageMode.SIGNAL
            }
            "DOUBLES" -> {
                DisplayPageMode.DOUBLES
            }
            else -> DisplayPageMode.COVER
        }
        updateSelectedIcon(mode)
    }

    /**
     * Removes the first-use preference, then hands the item whatever that key reads back as, and
     * only then toggles the rows.
     */
    private fun onFirstItemClick(it: ReaderSettingItem, view: DisPlayPageSettingView) {
        "is first use display mode".removePref()
        it.setFirstShow("is first use display mode".getPrefBoolean())
        if (view.isExpanded) {
            view.collapseItems()
        } else {
            view.expandItems()
        }
    }

    /**
     * The three select methods differ only in the mode they pass. Each updates the icons before
     * invoking the callback, so the view already shows the choice when the owner reacts.
     */
    private fun selectSignalMode(view: DisPlayPageSettingView) {
        val displayMode = DisplayPageMode.SIGNAL
        view.updateSelectedIcon(displayMode)
        view.clickedCallback?.invoke(displayMode)
    }

    private fun selectDoublesMode(view: DisPlayPageSettingView) {
        val displayMode = DisplayPageMode.DOUBLES
        view.updateSelectedIcon(displayMode)
        view.clickedCallback?.invoke(displayMode)
    }


    private fun selectCoverMode(view: DisPlayPageSettingView) {
        val displayMode = DisplayPageMode.COVER
        view.updateSelectedIcon(displayMode)
        view.clickedCallback?.invoke(displayMode)
    }

    /**
     * Rotation 0 here and 180 in expandItems keep the header arrow in step with whether the rows
     * are shown.
     */
    private fun collapseItems() {
        binding.thirdItem.setRightImgRotation(0)
        binding.idDisplaySetSignal.animateHide()
        binding.idDisplaySetDouble.animateHide()
        binding.idDisplaySetCover.animateHide()
        isExpanded = false
    }

    private fun expandItems() {
        binding.thirdItem.setRightImgRotation(180)
        binding.idDisplaySetSignal.animateShow()
        binding.idDisplaySetDouble.animateShow()
        binding.idDisplaySetCover.animateShow()
        isExpanded = true
    }

    /**
     * Exactly one row receives the drawable and the other two get -1. If rightIcon is null,
     * nothing changes and the previous marks stay.
     */
    private fun updateSelectedIcon(mode: DisplayPageMode) {
        rightIcon?.let { rightIcon ->
            when (mode) {
                DisplayPageMode.SIGNAL -> {
                    binding.idDisplaySetSignal.setRightIcon(rightIcon)
                    binding.idDisplaySetDouble.setRightIcon(-1)
                    binding.idDisplaySetCover.setRightIcon(-1)
                }
                DisplayPageMode.DOUBLES -> {
                    binding.idDisplaySetSignal.setRightIcon(-1)
                    binding.idDisplaySetDouble.setRightIcon(rightIcon)
                    binding.idDisplaySetCover.setRightIcon(-1)
                }
                else -> {
                    binding.idDisplaySetSignal.setRightIcon(-1)
                    binding.idDisplaySetDouble.setRightIcon(-1)
                    binding.idDisplaySetCover.setRightIcon(rightIcon)
                }
            }
        }

    }
}
