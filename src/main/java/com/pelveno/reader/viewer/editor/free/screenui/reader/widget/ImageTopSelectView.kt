/*
 * Displays an icon above a label with an indicator underneath, and recolours the indicator and
 * label to show a selected state. The constructor reads the icon, label text and text colour from
 * styled attributes and falls back to defaults. onAttachedToWindow copies these into the inflated
 * views, and setCheck then switches the colours.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.widget

import com.pelveno.reader.viewer.editor.free.utils.extension.getColorValue
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.databinding.LayoutImageTopSelectViewBinding
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.viewGroupBinding

class ImageTopSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var imageResId = 2131231288
    private var bottomText = ""
    private var unselectedColor: Int = ContextCompat.getColor(context, 2131099836)
    private var selectedColor: Int = ContextCompat.getColor(context, 2131100411)
    private var textColor: Int
    private val binding by viewGroupBinding(LayoutImageTopSelectViewBinding::inflate)

    init {
        // Force dark is turned off on Android 10 and later, so the system does not recolour these
        // fixed colours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            isForceDarkAllowed = false
        }
        val a =
            context.obtainStyledAttributes(attrs, R.styleable.ImageTopText)
        imageResId = a.getResourceId(5, 2131231288)
        // A missing label attribute becomes an empty string.
        bottomText = a.getString(R.styleable.ImageTopText_bottom_text) ?: ""
        textColor = a.getColor(1, context.getColorValue(2131100351))
        a.recycle()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        binding.apply {
            iconView.setImageResource(imageResId)
            labelView.text = bottomText
            labelView.setTextColor(textColor)
        }
    }

    /**
     * true paints both the indicator and the label with selectedColor. false restores
     * unselectedColor on the indicator and textColor on the label. If this runs before attachment,
     * onAttachedToWindow later resets the label colour to textColor.
     */
    fun setCheck(check: Boolean) {
        binding.apply {
            selectedIndicator.setBackgroundColor(if (check) selectedColor else unselectedColor)
            labelView.setTextColor(if (check) selectedColor else textColor)
        }
    }
}
