/*
 * setStampConfig stores the shape and colour, builds the text, widens the padding on a pointed
 * side and redraws. onSizeChanged applies the padding again, because the point's width is half the
 * view's height. onDraw lets the text view draw the text first, then strokes the border path over
 * it.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.pelveno.reader.viewer.editor.free.screenui.reader.bean.TextStampConfig

/**
 * Preview of a custom text stamp: its content and date line in the stamp colour, inside the
 * stamp's border shape (rectangle, or a rectangle pointed on the left or right side).
 */
class KMPDFStampTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2 * resources.displayMetrics.density
    }
    private val borderPath = Path()
    private var shape = TextStampConfig.Shape.NULL
    /**
     * Captured at construction from the inflated padding, so changing shape restores the plain
     * sides instead of piling up extra padding.
     */
    private val basePaddingLeft = paddingLeft
    private val basePaddingRight = paddingRight

    init {
        gravity = Gravity.CENTER
    }

    fun setStampConfig(config: TextStampConfig) {
        shape = config.shape
        setTextColor(config.color)
        borderPaint.color = config.color
        // The date goes on a second line only when dateStr is non-empty.
        text = if (config.dateStr.isEmpty()) config.content else config.content + "\n" + config.dateStr
        applyShapePadding()
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        applyShapePadding()
    }

    private fun applyShapePadding() {
        // The pointed shapes need room for the point on their side.
        val point = (height / 2).coerceAtLeast(0)
        when (shape) {
            TextStampConfig.Shape.LEFT_RECT -> setPadding(point, paddingTop, basePaddingRight, paddingBottom)
            TextStampConfig.Shape.RIGHT_RECT -> setPadding(basePaddingLeft, paddingTop, point, paddingBottom)
            else -> setPadding(basePaddingLeft, paddingTop, basePaddingRight, paddingBottom)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The border is inset by half the stroke so the whole line stays inside the view; at
        // density 2 the stroke is 4 px, so the inset is 2 px.
        val half = borderPaint.strokeWidth / 2
        val l = half
        val t = half
        val r = width - half
        val b = height - half
        // The point's depth is half the inner height, so its tip meets the vertical centre; for
        // example, with height 44 and stroke 4, t=2, b=42, point=20 and the tip is at y=22.
        val point = (b - t) / 2
        borderPath.reset()
        // For Shape.NULL or any other shape the method returns before drawing, so no border
        // appears.
        when (shape) {
            TextStampConfig.Shape.RECT -> borderPath.addRect(l, t, r, b, Path.Direction.CW)
            TextStampConfig.Shape.LEFT_RECT -> {
                borderPath.moveTo(l + point, t)
                borderPath.lineTo(r, t)
                borderPath.lineTo(r, b)
                borderPath.lineTo(l + point, b)
                borderPath.lineTo(l, t + point)
                borderPath.close()
            }
            TextStampConfig.Shape.RIGHT_RECT -> {
                borderPath.moveTo(l, t)
                borderPath.lineTo(r - point, t)
                borderPath.lineTo(r, t + point)
                borderPath.lineTo(r - point, b)
                borderPath.lineTo(l, b)
                borderPath.close()
            }
            else -> return
        }
        canvas.drawPath(borderPath, borderPaint)
    }
}
