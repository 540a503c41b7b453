/*
 * onSizeChanged computes the centre and radius and builds the wheel from a hue sweep under a
 * radial white fade. The hsv array holds the current selection: setColor and touches both write
 * it, and updateSelector turns it back into the selector's position. As in the slider, down and
 * move go through the throttler while up is applied directly. The posted colour always has full
 * brightness.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.widget.setcolor

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ComposeShader
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.RadialGradient
import android.graphics.Shader
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.min
import kotlin.math.sin

/**
 * Hue/saturation wheel: the angle picks the hue and the distance from the centre the saturation,
 * at full brightness. Each picked colour is posted to the model's setColor stream.
 */
class ColorWheelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), MotionEventListener {

    private val wheelPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val selectorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3 * resources.displayMetrics.density
        color = Color.WHITE
    }
    private val throttler = MotionThrottler(this)
    private var model: SetColorModel? = null

    private var centerX = 0f
    private var centerY = 0f
    private var radius = 0f
    private var selectorX = 0f
    private var selectorY = 0f
    /**
     * Shared selection state in the order hue, saturation, value; only hue and saturation place
     * the selector.
     */
    private val hsv = floatArrayOf(0f, 0f, 1f)

    fun setSetModel(model: SetColorModel) {
        this.model = model
    }

    /**
     * Moves the selector to the colour's hue and saturation; nothing is posted.
     */
    fun setColor(color: Int) {
        // Writes the colour's brightness into hsv[2] too, but the selector ignores it until a
        // touch resets it to 1.
        Color.colorToHSV(color, hsv)
        updateSelector()
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val usableW = w - paddingLeft - paddingRight
        val usableH = h - paddingTop - paddingBottom
        // For example, a 300×300 view with no padding at density 2 has a 6 px stroke, so the
        // radius is 150 − 18 = 132.
        radius = min(usableW, usableH) / 2f - selectorPaint.strokeWidth * 3
        centerX = paddingLeft + usableW / 2f
        centerY = paddingTop + usableH / 2f
        if (radius > 0) {
            // Thirteen stops step through the hues by 30° and the last is 360 % 360 = 0, so the
            // sweep ends on red again and closes without a seam.
            val hueColors = IntArray(13) { Color.HSVToColor(floatArrayOf((it * 30f) % 360f, 1f, 1f)) }
            val sweep = SweepGradient(centerX, centerY, hueColors, null)
            // Opaque white at the centre fades to transparent at the rim and is drawn over the
            // sweep, so the centre looks unsaturated and the rim shows the pure hue.
            val radial = RadialGradient(centerX, centerY, radius, Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP)
            wheelPaint.shader = ComposeShader(sweep, radial, PorterDuff.Mode.SRC_OVER)
        }
        // Runs after every resize, so a colour set before layout is placed once the radius is
        // known.
        updateSelector()
    }

    private fun updateSelector() {
        val angle = Math.toRadians(hsv[0].toDouble())
        // Hue is used as the angle from the positive x axis, and screen y points down, so hue
        // grows clockwise, matching the sweep and the atan2 in onMotionEvent.
        val distance = hsv[1] * radius
        selectorX = centerX + (distance * cos(angle)).toFloat()
        selectorY = centerY + (distance * sin(angle)).toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (radius <= 0) return
        canvas.drawCircle(centerX, centerY, radius, wheelPaint)
        canvas.drawCircle(selectorX, selectorY, selectorPaint.strokeWidth * 3, selectorPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                parent?.requestDisallowInterceptTouchEvent(true)
                throttler.dispatchEvent(event)
                return true
            }
            MotionEvent.ACTION_UP -> {
                // The last position is always applied, even when the throttler dropped it.
                onMotionEvent(event)
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    override fun onMotionEvent(event: MotionEvent) {
        if (radius <= 0) return
        val dx = event.x - centerX
        val dy = event.y - centerY
        // Touches outside the wheel are clamped to the rim, which gives full saturation.
        val distance = min(hypot(dx, dy), radius)
        // For example, a touch straight below the centre (dx=0, dy=50) gives hue 90, and straight
        // above gives −90, which becomes 270.
        var hue = Math.toDegrees(atan2(dy, dx).toDouble()).toFloat()
        if (hue < 0) hue += 360f
        hsv[0] = hue
        hsv[1] = distance / radius
        // Brightness is forced to 1, so a darker colour from setColor is replaced on the first
        // touch.
        hsv[2] = 1f
        updateSelector()
        invalidate()
        // Posted on every handled move and on up, after the selector has been redrawn.
        model?.postSetColor(Color.HSVToColor(hsv))
    }
}
