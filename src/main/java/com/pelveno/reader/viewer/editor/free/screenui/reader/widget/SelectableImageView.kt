/*
 * Shows a shape drawable read from layout attributes, scaled to fit below a tick-sized band and
 * centred horizontally, with an optional tick bitmap at the top centre. All sizing happens once in
 * init from attribute values. onDraw only places the two bitmaps, and setIsDrawRect switches the
 * tick on or off for the next draw.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Build
import android.util.AttributeSet
import android.view.View
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.screenui.reader.configuration.AnnotDefaultConfig
import com.pelveno.reader.viewer.editor.free.utils.BitmapUtils
import kotlin.math.abs

/**
 * A view that draws a shape drawable, with a tick bitmap above it when enabled.
 */
class SelectableImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {


    /**
     * The shape annotation type represented by this view.
     */
    var type = AnnotDefaultConfig.ShapeAnnotationType.SQUARE
    private var resourceId: Int = 0
    /**
     * Shadows View's width within this class: it holds the layout attribute value read in init,
     * not the measured width.
     */
    private var width: Int = 0
    private var height: Int = 0
    /**
     * The primary paint to be used for the drawing of all elements in this view.
     */
    private val paint = Paint()

    private var offset: Int = 0
    /**
     * The tick image, scaled to offset by offset.
     */
    private var rectBitmap: Bitmap? = null
    private var shapeBitmap: Bitmap? = null

    private var drawRect = false

    /**
     * Stored so onDraw can centre the shape horizontally without reading the bitmap again.
     */
    private var bitmapWidth: Int = 0

    private var bitmapHeight: Int = 0

    init {
        // let without ?. runs even when attrs is null, so the defaults of 100 and ic_square_big
        // apply then.
        attrs.let {
            val array = context.obtainStyledAttributes(attrs, R.styleable.SelectableImageView)
            resourceId = array.getResourceId(3, R.drawable.ic_square_big)
            width = array.getLayoutDimension(0, 100)
            height = array.getLayoutDimension(1, 100)
            array.recycle()

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                isForceDarkAllowed = false
            }
            offset = context.resources.getDimensionPixelSize(R.dimen.dp_12)
            rectBitmap = BitmapFactory.decodeResource(context.resources, R.drawable.ic_tick_circle)
            rectBitmap =
                BitmapUtils.scaleBitmap(rectBitmap, offset.toFloat(), offset.toFloat())

            shapeBitmap = BitmapFactory.decodeResource(context.resources, resourceId)
            // The height leaves 1.5 offset for the tick band: height 100 and offset 24 give 64,
            // drawn from y = 36 down to 100; abs keeps the size positive when the view is shorter
            // than the band.
            shapeBitmap = BitmapUtils.scaleBitmap(shapeBitmap, width.toFloat(), abs(height - offset * 1.5f))

            // Sizes stay 0 if decoding or scaling yields no bitmap, and onDraw then skips the
            // shape.
            if (shapeBitmap != null && !shapeBitmap!!.isRecycled) {
                bitmapWidth = shapeBitmap!!.width
                bitmapHeight = shapeBitmap!!.height
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (shapeBitmap != null && !shapeBitmap!!.isRecycled) {
            canvas.drawBitmap(
                shapeBitmap!!,
                ((width - bitmapWidth) / 2).toFloat(),
                (offset * 1.5f),
                paint
            )
        }

        if (drawRect) {
            canvas.save()
            if (rectBitmap != null && !rectBitmap!!.isRecycled) {
                // Integer division centres the tick; an odd offset shifts it left by half a pixel.
                val left = (width / 2 - offset / 2).toFloat()
                canvas.drawBitmap(rectBitmap!!, left, 0f, paint)
            }
            canvas.restore()
        }
    }

    /**
     * Only stores the flag; the tick appears or disappears on the next draw.
     */
    fun setIsDrawRect(enabled: Boolean) {
        drawRect = enabled
    }
}
