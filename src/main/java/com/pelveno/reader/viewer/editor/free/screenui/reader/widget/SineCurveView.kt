package com.pelveno.reader.viewer.editor.free.screenui.reader.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import kotlin.math.PI
import kotlin.math.sin

/**
 * Preview of the current pen: one period of a sine curve drawn with the pen's colour, alpha and
 * width. A PenStroke curve has round caps like the normal pen; Normal uses square caps like the
 * marker pen.
 */
class SineCurveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    enum class DrawType {
        PenStroke, Normal
    }

    private val paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
        color = Color.BLACK
    }
    private val path = Path()

    private var lineColor = Color.BLACK
    private var lineAlpha = 255
    private var lineWidth = 2

    var drawType: DrawType = DrawType.PenStroke
        set(value) {
            field = value
            invalidate()
        }

    fun setLineColor(color: Int) {
        lineColor = color
    }

    fun setLineAlpha(alpha: Int) {
        lineAlpha = alpha.coerceIn(0, 255)
    }

    fun setLineWidth(width: Int) {
        lineWidth = width
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The stroke is kept inside the view, so a wide pen is not clipped at the top or bottom.
        val stroke = lineWidth.toFloat().coerceAtMost(height / 2f)
        val left = paddingLeft + stroke / 2
        val right = width - paddingRight - stroke / 2
        val centerY = height / 2f
        val amplitude = ((height - paddingTop - paddingBottom) / 2f - stroke / 2).coerceAtLeast(0f) / 2
        if (right <= left) return

        path.reset()
        val steps = 100
        for (i in 0..steps) {
            val x = left + (right - left) * i / steps
            val y = centerY - amplitude * sin(2 * PI * i / steps).toFloat()
            if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
        }
        paint.color = lineColor
        paint.alpha = lineAlpha
        paint.strokeWidth = stroke
        paint.strokeCap = if (drawType == DrawType.PenStroke) Paint.Cap.ROUND else Paint.Cap.SQUARE
        canvas.drawPath(path, paint)
    }
}
