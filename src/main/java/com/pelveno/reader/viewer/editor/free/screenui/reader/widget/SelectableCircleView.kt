/*
 * Draws a circle centred horizontally and pushed down by three quarters of offset, so that an
 * optional tick bitmap fits above it at the top centre. onDraw picks the fill from mColor: the
 * SELECT_COLOR_PICKER sentinel gives a hue wheel washed white toward the centre, SELECT_COLOR_NONE
 * gives a fixed-colour disc with a diagonal slash, and any other value fills with paint's colour.
 * setColor keeps mColor and paint's colour in step. Both setters only store state, and the result
 * appears on the next draw.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.widget

import com.pelveno.reader.viewer.editor.free.utils.extension.getColorValue
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader
import android.graphics.SweepGradient
import android.os.Build
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.utils.BitmapUtils

/**
 * A circular view that can display one of the following
 * - a solid color
 * - a multi-colored color wheel
 * - the "no-fill" color (a line drawn through the circle)
 * A tick bitmap is drawn above the circle when enabled.
 */
class SelectableCircleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Recomputed on every onDraw from the measured size, so it follows layout changes.
     */
    private var radius = 0

    /**
     * Filled circle's paint to draw shape and color.
     */
    val paint: Paint by lazy {
        // Solid fill used for plain colours and for the no-fill disc, whose branch overwrites this
        // colour.
        Paint().apply {
            isAntiAlias = true
            flags = Paint.ANTI_ALIAS_FLAG
            style = Paint.Style.FILL
        }
    }

    /**
     * Draws only the diagonal slash of the no-fill case.
     */
    private val paintLine: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            flags = Paint.ANTI_ALIAS_FLAG
            style = Paint.Style.STROKE
            color = context.getColorValue(R.color.color_sele_circle)
            strokeWidth = 6f
        }
    }

    /**
     * Compared against the two sentinels in onDraw; assigning it directly leaves paint's colour
     * unchanged, unlike setColor.
     */
    var mColor = 0xCCCCCC

    /**
     * Color wheel's paint to draw shape and color gradient.
     */
    private val sweepPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Paints a white-to-transparent overlay on top of the hue wheel drawn with sweepPaint.
     */
    private val radialPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bitmapPaint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
        }
    }

    // Size of the tick bitmap; the circle is shifted down to make room for it
    private var offset: Int = 0
    private var bitmap: Bitmap? = null

    /**
     * The tick is scaled to an offset-by-offset square, and that size also sets the circle's
     * downward shift; force dark is turned off on API 29+ so the system does not recolour the
     * swatch.
     */
    init {
        offset = context.resources.getDimensionPixelSize(R.dimen.dp_12)
        bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.ic_tick_circle)
        bitmap = BitmapUtils.scaleBitmap(bitmap, offset.toFloat(), offset.toFloat())
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            isForceDarkAllowed = false
        }
    }


    fun setColor(color: Int) {
        mColor = color
        paint.color = color
    }


    fun setIsDrawRecr(enabled: Boolean) {
        drawBitmapEnabled = enabled
    }

    private var drawBitmapEnabled = false

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width = measuredWidth
        val height = measuredHeight
        // Half the smaller side minus 0.75 offset: width 100, height 120 and offset 24 give 50 -
        // 18 = 32.
        radius = (if ((width < height)) width / 2 else height / 2) - (offset * 0.75).toInt()
        canvas.save()
        val cx = (width / 2).toFloat()
        // Shifted down by the same 0.75 offset taken from the radius; with height 100 and offset
        // 24, cy is 68 and the circle's top is 36, below the tick at 0..24.
        val cy = (height / 2).toDouble() + offset * 0.75
        when (mColor) {
            SELECT_COLOR_PICKER -> {
                // Hues run red, magenta, blue, cyan, green, yellow and back to red, so the wheel
                // has no seam at 0 degrees; null positions space them evenly.
                val colorWheel = SweepGradient(
                    cx.toFloat(), cy.toFloat(),
                    intArrayOf(
                        0xFFFF0000.toInt(),
                        0xFFFF00FF.toInt(),
                        0xFF0000FF.toInt(),
                        0xFF00FFFF.toInt(),
                        0xFF00FF00.toInt(),
                        0xFFFFFF00.toInt(), 0xFFFF0000.toInt()
                    ),
                    null
                )

                sweepPaint.shader = colorWheel
                // Opaque white at the centre fades to transparent at the rim, so it is drawn after
                // the sweep to lighten the middle.
                val point = RadialGradient(
                    cx.toFloat(),
                    cy.toFloat(),
                    radius.toFloat(),
                    -0x1,
                    0x00FFFFFF,
                    Shader.TileMode.CLAMP
                )
                radialPaint.shader = point
                canvas.drawCircle(cx.toFloat(), cy.toFloat(), radius.toFloat(), sweepPaint)
                canvas.drawCircle(cx.toFloat(), cy.toFloat(), radius.toFloat(), radialPaint)
            }

            SELECT_COLOR_NONE -> {
                // This changes the shared paint, so a later plain colour shows correctly only if
                // it is set through setColor.
                paint.color = ContextCompat.getColor(context, R.color.value_color_none_circle)
                canvas.drawCircle(
                    cx.toFloat(),
                    cy.toFloat(),
                    radius.toFloat(),
                    paint
                )

                // Dividing by 1.414 (about √2) puts both ends on the circle at 45 degrees, running
                // from bottom-left to top-right; cy is truncated to an int here.
                canvas.drawLine(
                    cx - radius / 1.414f,
                    cy.toInt() + radius / 1.414f,
                    cx + radius / 1.414f,
                    cy.toInt() - radius / 1.414f,
                    paintLine
                )
            }

            else -> {
                canvas.drawCircle(
                    cx.toFloat(),
                    cy.toFloat(),
                    radius.toFloat(),
                    paint
                )
            }
        }
        // Drawn at y = 0 and centred horizontally, inside the space left by the circle's shift.
        if (drawBitmapEnabled && bitmap != null && !bitmap!!.isRecycled) {
            val left = this.width / 2 - offset / 2.0f
            canvas.drawBitmap(bitmap!!, left, 0f, bitmapPaint)
        }
        canvas.restore()
    }

    companion object {
        const val SELECT_COLOR_NONE = -10010
        const val SELECT_COLOR_PICKER = -10011
    }
}
