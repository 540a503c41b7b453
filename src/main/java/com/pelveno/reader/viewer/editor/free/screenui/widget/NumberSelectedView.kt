/*
 * Draws a selection badge. When a number is set, it paints a rounded rectangle in the primary
 * color, inset by padding, with the number centered in white. Otherwise it centers a placeholder
 * bitmap chosen for day or night mode. setNumber stores the value and invalidates, and the next
 * onDraw picks the branch, with -1 meaning no number. The placeholder is decoded once at
 * construction, so a theme change afterwards does not swap it.
 */
package com.pelveno.reader.viewer.editor.free.screenui.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.view.View
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.utils.extension.getPrimaryColor
import com.pelveno.reader.viewer.editor.free.utils.extension.isNightMode

class NumberSelectedView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(context, attrs, defStyle) {

    /**
     * Pixels, used as both the x and y radius of the rounded rectangle.
     */
    private val cornerRadius = 8
    private val padding = 8f
    private var number = -1
    /**
     * decodeResource returns null when the resource cannot be decoded, which is why onDraw checks
     * for null.
     */
    private var placeholderBitmap: Bitmap? = BitmapFactory.decodeResource(
        context.resources, if (context.isNightMode()) {
            R.drawable.app_ic_merge_select_night
        } else {
            R.drawable.app_ic_merge_select
        }
    )

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Keeps the system from auto-darkening the badge and the placeholder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            isForceDarkAllowed = false
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (number != -1) {
            // 创建画笔对象
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = context.getPrimaryColor()
            }
            // 计算矩形的四个顶点坐标
            val rectF = RectF(padding, padding, measuredWidth - padding, measuredHeight - padding)
            // For a 100x60 view, the rectangle runs from (8,8) to (92,52).
            canvas.drawRoundRect(rectF, cornerRadius.toFloat(), cornerRadius.toFloat(), paint)

            val paint2 = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                style = Paint.Style.FILL
                color = Color.WHITE
                textSize = 35f
                textAlign = Paint.Align.CENTER
            }
            val fontMetrics = paint2.fontMetrics
            val rect = Rect(0, 0, measuredWidth, measuredHeight)
            // The baseline is centerY minus (top+bottom)/2, which puts the middle of the glyph box
            // on the center line. With top -37, bottom 9 and centerY 30: 30+18.5-4.5 = 44.
            canvas.drawText(
                number.toString(),
                rect.centerX().toFloat(),
                rect.centerY() - fontMetrics.top / 2 - fontMetrics.bottom / 2,
                paint2
            )
        } else {
            if (placeholderBitmap != null) {
                // Uses integer division, so an odd leftover rounds toward zero. A bitmap larger
                // than the view gets negative offsets and is clipped.
                canvas.drawBitmap(
                    placeholderBitmap!!,
                    ((measuredWidth - placeholderBitmap!!.width) / 2).toFloat(),
                    ((measuredHeight - placeholderBitmap!!.height) / 2).toFloat(),
                    Paint()
                )
            }
        }
    }

    /**
     * Any value other than -1 is drawn as text, including 0 and negative numbers.
     */
    fun setNumber(number: Int) {
        this.number = number
        invalidate()
    }
}
