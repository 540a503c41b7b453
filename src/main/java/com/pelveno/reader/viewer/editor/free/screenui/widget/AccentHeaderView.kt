/*
 * Fills a RelativeLayout with a rounded rectangle in the theme's primary colour at low opacity,
 * behind its children. setWillNotDraw(false) is needed because layouts skip onDraw by default, and
 * without it no fill would appear.
 */
package com.pelveno.reader.viewer.editor.free.screenui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.pelveno.reader.viewer.editor.free.utils.extension.getPrimaryColor

class AccentHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0):
        RelativeLayout(context, attrs, defStyleAttr) {

    companion object {

    }


    /**
     * Corner radius in pixels, used for both the x and y radius.
     */
    private val cornerRadius = 20

    init {
        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = context.getPrimaryColor()
            // Only the background fill is drawn at 10% opacity; children stay fully opaque.
            alpha = (0.1f * 255).toInt()
        }
        // Children are drawn later in dispatchDraw, so they sit on top of this fill. 0.1f * 255
        // truncates to an alpha of 25.
        canvas.drawRoundRect(RectF(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat()), cornerRadius.toFloat(), cornerRadius.toFloat(), paint)
    }

}
