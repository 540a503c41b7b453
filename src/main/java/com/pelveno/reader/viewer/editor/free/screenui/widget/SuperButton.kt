package com.pelveno.reader.viewer.editor.free.screenui.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/**
 * Button drawn as a rounded shape: set the fill and stroke colours, then call [setUseShape] to
 * apply them.
 */
open class SuperButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.buttonStyle
) : AppCompatButton(context, attrs, defStyleAttr) {

    private var solidColor: Int = Color.TRANSPARENT
    private var strokeColor: Int = Color.TRANSPARENT
    private val cornerRadius: Float = 20f * resources.displayMetrics.density
    private val strokeWidth: Int = (1f * resources.displayMetrics.density + 0.5f).toInt()

    init {
        isAllCaps = false
        stateListAnimator = null
    }

    fun setSolidColor(color: Int) {
        solidColor = color
    }

    fun setShapeStrokeColor(color: Int) {
        strokeColor = color
    }

    /**
     * Builds the background from the colours set so far.
     */
    fun setUseShape() {
        background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = this@SuperButton.cornerRadius
            setColor(solidColor)
            if (strokeColor != Color.TRANSPARENT) {
                setStroke(strokeWidth, strokeColor)
            }
        }
    }
}
