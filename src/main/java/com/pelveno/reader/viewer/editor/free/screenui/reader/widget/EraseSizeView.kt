/*
 * Previews an eraser size as a filled, anti-aliased circle centred in the view, with size as its
 * diameter. updateSize stores a new value and invalidates the view so it redraws.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class EraseSizeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    var viewColor = Color.parseColor("#D8D8D8")
    /**
     * viewColor is read only when the paint is first created, so changing it afterwards leaves the
     * paint colour unchanged.
     */
    val paint: Paint by lazy {
        Paint().apply {
            color = viewColor
            style = Paint.Style.FILL
            isAntiAlias = true
        }
    }
    var size: Float = 40f

    fun updateSize(size: Float) {
        this.size = size
        invalidate()
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // The radius is size / 2, so the default 40f draws a circle of radius 20 at the centre.
        canvas.drawCircle((canvas.width / 2).toFloat(), (canvas.height / 2).toFloat(), size / 2, paint)
    }



}
