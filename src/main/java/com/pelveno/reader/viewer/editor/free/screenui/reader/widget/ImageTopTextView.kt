/*
 * Displays an icon above a text label on a coloured background, all set from XML. init reads the
 * image, text, text colour, background colour and icon width and height from styled attributes,
 * with defaults. onAttachedToWindow applies them to the inflated views each time the view is
 * attached.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.widget

import com.pelveno.reader.viewer.editor.free.utils.extension.getColorValue
import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.databinding.LayoutImageTextViewBinding
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.viewGroupBinding

class ImageTopTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var imageResId = 2131231127
    private var text = ""
    /**
     * Both start from the same default dimension. init then overwrites each with its attribute
     * value or that same default.
     */
    private var imageWidth = context.resources.getDimension(2131168132)
    private var imageHeight = context.resources.getDimension(2131168132)
    private val binding by viewGroupBinding(LayoutImageTextViewBinding::inflate)
    private var textColor: Int
    private var backgroundColor: Int

    init {
        val a =
            context.obtainStyledAttributes(attrs, R.styleable.ImageTopText)
        imageResId = a.getResourceId(5, 2131231127)
        // A missing label attribute yields an empty string.
        text = a.getString(R.styleable.ImageTopText_bottom_text) ?: ""
        textColor = a.getColor(1, context.getColorValue(2131100264))
        backgroundColor = a.getColor(4, context.getColorValue(2131099721))
        imageWidth = a.getDimension(3, context.resources.getDimension(2131168132))
        imageHeight = a.getDimension(2, context.resources.getDimension(2131168132))
        a.recycle()
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setBackgroundColor(backgroundColor)
        binding.apply {
            // The dimensions are truncated to whole pixels, so 36.7f becomes 36. The existing
            // layout params are changed in place before the image is set.
            iconView.layoutParams.width = imageWidth.toInt()
            iconView.layoutParams.height = imageHeight.toInt()
            iconView.setImageResource(imageResId)
            labelView.text = text
            labelView.setTextColor(textColor)
        }
    }
}
