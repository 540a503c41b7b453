/*
 * Draws a filled circle in the colour passed to setColor. Colour resources are resolved lazily
 * when first compared. Centre and radius come from the measured width alone, so the view is
 * expected to be square. Force dark is turned off on Android Q and later so the system does not
 * recolour the chosen fills. For the ring cases, the strike colour fills the whole circle first,
 * and the main colour is drawn over it, inset by global_dimen_52px.
 */
package com.pelveno.reader.viewer.editor.free.screenui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Build
import android.util.AttributeSet
import android.view.View
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.utils.extension.getColorValue
import com.pelveno.reader.viewer.editor.free.utils.extension.isNightMode

// Filled circle; white, and black in night mode, are drawn with an outer ring
class CircleSolidView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        View(context, attrs, defStyleAttr) {

    init {
        // isForceDarkAllowed exists only from API 29, so the call is gated on the SDK level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            isForceDarkAllowed = false
        }
    }

    private val whiteStrikeColor by lazy {
        context.getColorValue(R.color.global_white_strike)
    }

    private val whiteColor by lazy {
        context.getColorValue(R.color.global_white)
    }

    private val blackStrikeColor by lazy {
        context.getColorValue(R.color.global_pure_black_11)
    }

    private val blackColor by lazy {
        context.getColorValue(R.color.global_pure_black)
    }

    private val paint : Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            flags = Paint.ANTI_ALIAS_FLAG
            style = Paint.Style.FILL
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val dimension = context.resources.getDimension(R.dimen.global_dimen_52px)
        val radius = (measuredWidth / 2).toFloat()
        // Worked example: a width of 100 and a dimension of 4 give a radius of 50 and an inner
        // radius of 46. An odd width such as 101 still yields 50, because the division is on
        // integers.
        val innerRadius = measuredWidth / 2 - dimension// radius of the inner fill

        canvas.save()
        // Colours are compared as exact ARGB ints, so a white with a different alpha takes the
        // plain branch.
        if(paint.color == whiteColor) {
            paint.color = whiteStrikeColor
            canvas.drawCircle(radius,radius,radius,paint)
            // The paint is set back to white so the next draw matches this branch again; leaving
            // it on the strike colour would change the result.
            paint.color = whiteColor
            canvas.drawCircle(radius,radius,innerRadius,paint)
        }else if(paint.color == blackColor) {
            if (context.isNightMode()) {
                paint.color = blackStrikeColor
                canvas.drawCircle(radius,radius,radius,paint)
                paint.color = blackColor
                canvas.drawCircle(radius,radius,innerRadius,paint)
            }else {
                // In day mode black is drawn as a plain circle with no ring.
                canvas.drawCircle(radius,radius,radius,paint)
            }
        }else {
            canvas.drawCircle(radius,radius,radius,paint)
        }
        canvas.restore()
    }

    /**
     * invalidate schedules a redraw with the new colour.
     */
    fun setColor(color: Int) {
        paint.color = color
        invalidate()
    }
}
