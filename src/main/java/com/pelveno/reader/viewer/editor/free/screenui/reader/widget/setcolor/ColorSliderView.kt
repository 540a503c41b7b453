/*
 * setBaseColor resets the thumb and rebuilds the black-to-base gradient, and onSizeChanged lays
 * out the bar inside an inset and builds the gradient again. Down and move touches go through the
 * throttler; up is applied at once. onMotionEvent maps x to a 0..1 fraction, redraws the thumb and
 * posts the colour at that brightness.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.widget.setcolor

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Brightness slider for the base colour: the left end is black and the right end the base colour
 * itself. Each picked colour is posted to the model's slideColor stream.
 */
class ColorSliderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), MotionEventListener {

    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3 * resources.displayMetrics.density
        color = Color.WHITE
    }
    private val barRect = RectF()
    /**
     * Down and move events are handed to it, with this view as its listener.
     */
    private val throttler = MotionThrottler(this)
    private var model: SetColorModel? = null

    private var baseColor = Color.WHITE
    /** 0 = black, 1 = the base colour. */
    private var position = 1f

    fun setSetModel(model: SetColorModel) {
        this.model = model
    }

    /**
     * Takes a new base colour and resets the thumb to its full brightness; nothing is posted.
     */
    fun setBaseColor(color: Int) {
        baseColor = color
        position = 1f
        updateShader()
        invalidate()
    }

    /**
     * Only the HSV value is scaled: for example, red (0,1,1) at fraction 0.5 becomes (0,1,0.5), a
     * dark red, and at 0 it is black.
     */
    private fun colorAt(fraction: Float): Int {
        val hsv = FloatArray(3)
        Color.colorToHSV(baseColor, hsv)
        hsv[2] *= fraction
        return Color.HSVToColor(hsv)
    }

    private fun updateShader() {
        // Before layout the bar has no width, so a base colour set early gets its gradient only
        // when onSizeChanged runs.
        if (barRect.width() > 0) {
            barPaint.shader = LinearGradient(
                barRect.left, 0f, barRect.right, 0f,
                Color.BLACK, baseColor, Shader.TileMode.CLAMP
            )
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // At density 2 the stroke is 6 px, so the bar is inset 18 px inside the padding on every
        // side, which leaves room for the thumb.
        val inset = thumbPaint.strokeWidth * 3
        barRect.set(
            paddingLeft + inset, paddingTop + inset,
            w - paddingRight - inset, h - paddingBottom - inset
        )
        updateShader()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (barRect.width() <= 0) return
        // A corner radius of half the height gives the bar round ends.
        val corner = barRect.height() / 2
        canvas.drawRoundRect(barRect, corner, corner, barPaint)
        val x = barRect.left + barRect.width() * position
        // The thumb's radius is half the bar's height, but never less than twice the stroke width.
        canvas.drawCircle(x, barRect.centerY(), corner.coerceAtLeast(thumbPaint.strokeWidth * 2), thumbPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // Stops a scrolling parent from taking over the drag.
                parent?.requestDisallowInterceptTouchEvent(true)
                throttler.dispatchEvent(event)
                return true
            }
            MotionEvent.ACTION_UP -> {
                // Up skips the throttler, so the final touch position is always applied.
                onMotionEvent(event)
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    override fun onMotionEvent(event: MotionEvent) {
        if (barRect.width() <= 0) return
        // For example, with the bar at left 18 and width 200, x=118 gives 0.5; touches beyond
        // either end are clamped to 0 or 1.
        position = ((event.x - barRect.left) / barRect.width()).coerceIn(0f, 1f)
        invalidate()
        model?.postSlideColor(colorAt(position))
    }
}
