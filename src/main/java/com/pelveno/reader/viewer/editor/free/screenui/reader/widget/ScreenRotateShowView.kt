/*
 * Collapsible picker for the three screen-rotation modes. Tapping the header row toggles the three
 * option rows and turns its arrow by 180 degrees. Picking an option marks that row with a
 * theme-dependent drawable, passes -1 to the other two, and reports the mode through
 * clickedCallback. This view never writes the preference; it only reads the saved mode string when
 * attached, mapping "AUTO" and "SYSTEM" directly and anything else to LOCK.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.widget

import com.pelveno.reader.viewer.editor.free.utils.extension.toggleVisibility
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.LinearLayout
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.databinding.LayoutScreenRotateBinding
import com.pelveno.reader.viewer.editor.free.utils.ThemePrefs
import com.pelveno.reader.viewer.editor.free.utils.extension.isNightMode
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.viewGroupBinding
import app.prefs.ReaderPreferences

/** 屏幕旋转模式选择视图 */
class ScreenRotateShowView : LinearLayout {

    private val binding: LayoutScreenRotateBinding =
        viewGroupBinding(LayoutScreenRotateBinding::inflate).value

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    /**
     * Invoked after the row icons are updated. Whoever receives it must persist the mode if it
     * should survive reattachment.
     */
    var clickedCallback: ((RotateMode) -> Unit)? = null

    /**
     * Starts false and is changed only by collapse and expand, so toggleExpanded always flips it.
     */
    private var expanded = false
    /**
     * The icon is picked once per view on first use, so a later theme or night-mode change does
     * not update it. With theme index 2 in day mode it takes array entry 2; night mode always
     * takes entry 4. If the position is not below the array length, the result stays null.
     */
    private val rightIconLazy = lazy {
        val array = resources.obtainTypedArray(R.array.page_turn_images)
        val size = array.length()
        var iconId: Drawable? = null
        var position = ThemePrefs.themeColorIndex
        if (context.isNightMode()) {
            position = 4
        }
        (0 until size).forEach { i ->
            if (position == i) {
                iconId = array.getDrawable(i)
                // This return only ends the current lambda call; the loop keeps going, and no
                // later index can match again.
                return@forEach
            }
        }
        // Recycled after the drawable is read, because a recycled TypedArray cannot be read from.
        array.recycle()
        iconId
    }

    private val rightIcon: Drawable? by rightIconLazy

    private fun toggleExpanded() {
        if (expanded) collapse() else expand()
    }

    private fun selectAutoMode() {
        val mode = RotateMode.AUTO
        applyRotateMode(mode)
        clickedCallback?.invoke(mode)
    }

    private fun selectSystemMode() {
        val mode = RotateMode.SYSTEM
        applyRotateMode(mode)
        clickedCallback?.invoke(mode)
    }

    private fun selectLockMode() {
        val mode = RotateMode.LOCK
        applyRotateMode(mode)
        clickedCallback?.invoke(mode)
    }

    private fun collapse() {
        binding.optionTwo.setRightImgRotation(0)
        binding.idScreenRotateAuto.toggleVisibility(false)
        binding.idScreenRotateSystem.toggleVisibility(false)
        binding.idScreenRotateLock.toggleVisibility(false)
        expanded = false
    }

    private fun expand() {
        binding.optionTwo.setRightImgRotation(180)
        binding.idScreenRotateAuto.toggleVisibility(true)
        binding.idScreenRotateSystem.toggleVisibility(true)
        binding.idScreenRotateLock.toggleVisibility(true)
        expanded = true
    }

    private fun applyRotateMode(mode: RotateMode) {
        // When no icon was found, the rows are left exactly as they were.
        rightIcon?.let {
            when (mode) {
                RotateMode.AUTO -> {
                    binding.idScreenRotateAuto.setRightIcon(it)
                    binding.idScreenRotateLock.setRightIcon(-1)
                    binding.idScreenRotateSystem.setRightIcon(-1)
                }

                RotateMode.SYSTEM -> {
                    binding.idScreenRotateAuto.setRightIcon(-1)
                    binding.idScreenRotateLock.setRightIcon(-1)
                    binding.idScreenRotateSystem.setRightIcon(it)
                }

                else -> {
                    binding.idScreenRotateAuto.setRightIcon(-1)
                    binding.idScreenRotateLock.setRightIcon(it)
                    binding.idScreenRotateSystem.setRightIcon(-1)
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Listeners and the header icon are set again on every attach. The expanded flag is not
        // reset, so it carries over across reattachment.
        binding.optionTwo.apply {
            setRightIcon(R.drawable.ic_rotate_title_down_arrow)
            setItemClickRunnable { toggleExpanded() }
        }

        binding.idScreenRotateAuto.setItemClickRunnable { selectAutoMode() }
        binding.idScreenRotateSystem.setItemClickRunnable { selectSystemMode() }
        binding.idScreenRotateLock.setItemClickRunnable { selectLockMode() }

        // Any unrecognised or missing value falls back to LOCK.
        val curMode = ReaderPreferences.getScreenRotate()
        val mode = when (curMode) {
            "AUTO" -> RotateMode.AUTO
            "SYSTEM" -> RotateMode.SYSTEM
            else -> RotateMode.LOCK
        }
        applyRotateMode(mode)
    }

    enum class RotateMode {
        AUTO, SYSTEM, LOCK
    }

}
