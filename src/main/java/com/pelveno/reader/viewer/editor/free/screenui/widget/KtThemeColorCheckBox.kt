/*
 * A checkbox whose button drawable comes from a themed array resource, picked by the current theme
 * color index or by a fixed night entry. It forwards each check change to an optional callback.
 * All setup runs in onAttachedToWindow, so the drawable and listener are installed again on every
 * attach. setChecked posts its change, and that change reaches the callback through the listener
 * whenever it alters the state.
 */
package com.pelveno.reader.viewer.editor.free.screenui.widget

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.widget.FrameLayout
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.databinding.LayoutCheckboxBinding
import com.pelveno.reader.viewer.editor.free.utils.ThemePrefs
import com.pelveno.reader.viewer.editor.free.utils.extension.isNightMode
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.viewGroupBinding

class KtThemeColorCheckBox @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    private val binding by viewGroupBinding(LayoutCheckboxBinding::inflate)

    /**
     * Receives the new state for both user taps and setChecked calls, but only after the listener
     * has been set at attach.
     */
    var checkChangeCallback: ((Boolean) -> Unit)? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Force dark is turned off on API 29+ so the system does not recolor the themed drawables.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            isForceDarkAllowed = false
        }
        val typedArray = resources.obtainTypedArray(R.array.hw_theme_color_checkbox)
        val size = typedArray.length()
        // Every drawable is pulled out before the array is recycled. themeColorIndex must be below
        // size: for example, index 2 in day mode uses drawables[2].
        val drawables = Array(size) { typedArray.getDrawable(it) }
        val checkBox = binding.checkBox
        val isDark = checkBox.context.isNightMode()
        // Index 4 holds the drawable used in night mode
        checkBox.buttonDrawable =
            drawables[if (isDark) 4 else ThemePrefs.themeColorIndex]
        checkBox.setOnCheckedChangeListener { _, isChecked ->
            checkChangeCallback?.invoke(isChecked)
        }
        typedArray.recycle()
    }

    /**
     * The change is posted rather than applied at once, so reading isChecked right after this call
     * still returns the old state.
     */
    fun setChecked(check: Boolean) {
        binding.checkBox.apply {
            post { isChecked = check }
        }
    }

}
