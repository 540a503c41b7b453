/*
 * Renders a handwritten signature over an optional background image, both on screen and when
 * exported. The same centring formula places the background in onDraw and in getBitmap, so the
 * exported image matches what is shown. getBitmap draws the background and then the superclass
 * stroke bitmap onto one full-size canvas. It then crops that canvas to the stroke bounds widened
 * to cover the background. releaseBackground recycles and drops the background, after which the
 * class acts like its superclass.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet

import util.BitmapCropper

import com.briribex.handwriting.KMHandwritingHelper
import com.briribex.handwriting.KMWritingView

class KMSigntureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) :
    KMWritingView(context, attrs, defStyleAttr) {
    private var drawCanvas: Canvas? = null
    /**
     * Drawn centred under the strokes by onDraw and getBitmap; releaseBackground recycles it, so a
     * caller's bitmap assigned here must not be reused afterwards.
     */
    var backgroudBitmap: Bitmap? = null
    /**
     * Holds the inherited handwritingHelper reference as it was at construction time.
     */
    var helper: KMHandwritingHelper? = handwritingHelper

    override fun releaseBackground() {
        super.releaseBackground()
        // Only a live bitmap is recycled, but the field is always cleared, so later calls skip the
        // background.
        if (backgroudBitmap != null && !backgroudBitmap?.isRecycled!!) {
            backgroudBitmap?.recycle()
        }
        backgroudBitmap = null
    }

    override fun isEmpty(): Boolean {
        // Starts false, so the superclass stroke check decides only when the background is absent
        // or recycled; a live background makes the view count as non-empty.
        var empty = false
        if (backgroudBitmap == null) {
            empty = super.isEmpty()
        }
        if (backgroudBitmap != null && backgroudBitmap?.isRecycled!!) {
            empty = super.isEmpty()
        }
        return empty
    }

    override fun getBitmap(): Bitmap? {
        val bitmap: Bitmap = super.getBitmap()
        val tempBitmap =
            Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888)
        drawCanvas = Canvas(tempBitmap)
        if (handwritingHelper != null) {
            val handwritingRect = handwritingHelper.getStrokeBounds()
            if (backgroudBitmap == null) {
            } else {
                if (backgroudBitmap?.isRecycled!!) {
                } else {
                    val backgroundW: Int = backgroudBitmap!!.getWidth()
                    val backgroundH: Int = backgroudBitmap!!.getHeight()
                    val w: Int = handwritingHelper.getCanvasWidth()
                    val h: Int = handwritingHelper.getCanvasHeight()
                    // the background is centred in the writing area and enlarges the crop bounds
                    val left = ((w - backgroundW) / 2).toFloat()
                    val top = ((h - backgroundH) / 2).toFloat()
                    // Integer division happens before toFloat: a canvas 801 wide with a background
                    // 300 wide gives left 250 and right 550.
                    val right = ((w + backgroundW) / 2).toFloat()
                    val bottom = ((h + backgroundH) / 2).toFloat()
                    val backgroundRect = RectF(left, top, right, bottom)
                    // Widening the stroke bounds keeps the whole background inside the crop.
                    handwritingRect.union(backgroundRect)
                    drawCanvas!!.drawBitmap(backgroudBitmap!!, left, top, null)
                }
            }
            // Drawn after the background so the strokes appear on top of it.
            drawCanvas!!.drawBitmap(bitmap, 0f, 0f, null)
            // The float bounds are truncated to ints to form the crop rectangle.
            return BitmapCropper.crop(
                tempBitmap,
                Rect(
                    handwritingRect.left.toInt(), handwritingRect.top.toInt(),
                    handwritingRect.right.toInt(), handwritingRect.bottom.toInt()
                )
            )
        }
        // Without a helper there are no stroke bounds, so nothing is exported.
        return null
    }

    public override fun onDraw(canvas: Canvas) {
        if (handwritingHelper != null) {
            if (backgroudBitmap == null) {
            } else {
                if (backgroudBitmap?.isRecycled!!) {
                } else {
                    val backgroundW: Int = backgroudBitmap!!.getWidth()
                    val backgroundH: Int = backgroudBitmap!!.getHeight()
                    val w: Int = handwritingHelper.getCanvasWidth()
                    val h: Int = handwritingHelper.getCanvasHeight()
                    // Uses the same centring as getBitmap, so the background shows where it will
                    // appear in the export.
                    val left = ((w - backgroundW) / 2).toFloat()
                    val top = ((h - backgroundH) / 2).toFloat()
                    canvas.drawBitmap(backgroudBitmap!!, left, top, null)
                }
            }
        }
        // Called last so the strokes paint over the background.
        super.onDraw(canvas)
    }
}
