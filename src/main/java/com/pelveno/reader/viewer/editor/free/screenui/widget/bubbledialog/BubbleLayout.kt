/*
 * Draws a speech-bubble background behind the children of a FrameLayout: a rectangle with rounded
 * corners and a shadow, plus a triangular arrow on one side. Attributes read once in the
 * constructor set the arrow's side, size and position, the margins, the colours and the shadow.
 * updatePadding then insets the children so they sit inside the body. Each size change and each
 * invalidate or postInvalidate call rebuilds the shared path from the current fields and the
 * stored width and height. onDraw fills that path before the children are drawn on top, so a
 * changed public field shows on the next invalidate.
 */
package com.pelveno.reader.viewer.editor.free.screenui.widget.bubbledialog

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import com.pelveno.reader.viewer.editor.free.R

@Suppress("DEPRECATION", "PrivatePropertyName")
class BubbleLayout : FrameLayout {

    constructor(context: Context) : this(context, null, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        // Resolves the BubbleLayout styleable against the default style attribute; no default
        // style resource is passed.
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.BubbleLayout,
            defStyleAttr,
            0
        )

        readAttributes(typedArray)

        // Draws in a software layer so that the shadow set with setShadowLayer in buildPath is
        // rendered for the path shape.
        this.setLayerType(LAYER_TYPE_SOFTWARE, null)
        // A FrameLayout skips onDraw by default; without this call the bubble path would never be
        // painted.
        this.setWillNotDraw(false)
        // Anti-aliasing and dithering smooth the diagonal arrow edges and the rounded corners;
        // buildPath sets the colour, corner effect and shadow later.
        paint = Paint(
            Paint.ANTI_ALIAS_FLAG or
                    Paint.DITHER_FLAG
        )
        paint!!.style = Paint.Style.FILL

        // Padding is applied once from the attribute values so the children start inside the
        // bubble body; later field changes do not reapply it automatically.
        updatePadding()
    }

    /**
     * Holds the last size from onSizeChanged. buildPath uses it for the right and bottom body
     * edges, so both are 0 until the first size change.
     */
    private var width = 0
    private var height = 0

    /**
     * Edges of the rectangular body in view pixels, recomputed on each buildPath call.
     */
    private var bodyLeft = 0f
    private var bodyTop = 0f
    private var bodyRight = 0f
    private var bodyBottom = 0f

    private var paint: Paint? = null

    /**
     * A single path that buildPath rebuilds in place and onDraw fills.
     */
    private val path = Path()

    /**
     * Used only as the shadow colour; no separate border line is drawn.
     */
    @ColorInt
    private var borderColor = 0

    /**
     * The side the arrow points out of. Null leaves the path empty and the padding unchanged.
     */
    var mLook: Look? = null

    /**
     * Start of the arrow's base along its side, in pixels. buildPath clamps it so the base stays
     * within the body.
     */
    var mLookPosition = 0f
    /**
     * mLookWidth is the width of the arrow's base, mLookLength is how far the tip sticks out, and
     * mBubblePadding is the gap between the view edge and the body on every side.
     */
    var mLookWidth = 0f
    var mLookLength = 0f
    var mBubblePadding = 0f

    /**
     * Radius for the CornerPathEffect, which rounds every corner of the path, including the arrow
     * tip.
     */
    private var cornerRadius = 0f
    private var shadowRadius = 0f
    private var shadowDx = 0f
    private var shadowDy = 0f

    @ColorInt
    var mBubbleColor = 0

    // Attribute indices follow the order of R.styleable.BubbleLayout
    private fun readAttributes(a: TypedArray) {
        mLook = Look.fromValue(
            a.getInt(
                3,
                Look.BOTTOM.value
            )
        )

        // getDimension returns pixels, so the numeric defaults below are raw pixels, while the
        // padding default comes from a dimension resource.
        mLookPosition = a.getDimension(
            5,
            0f
        )

        mLookWidth = a.getDimension(
            6,
            50f
        )

        mLookLength = a.getDimension(
            4,
            50f
        )

        shadowRadius = a.getDimension(
            8,
            10f
        )

        shadowDx = a.getDimension(
            9,
            3f
        )

        shadowDy = a.getDimension(
            10,
            3f
        )

        cornerRadius = a.getDimension(
            2,
            20f
        )

        mBubblePadding = a.getDimension(
            1,
            context.resources.getDimension(R.dimen.dimens_20dp)
        )

        borderColor = a.getColor(
            7,
            Color.GRAY
        )

        mBubbleColor = a.getColor(
            0,
            Color.WHITE
        )

        // After recycling, the array must not be read again.
        a.recycle()
    }

    private fun buildPath() {
        // Paint settings are reapplied on every rebuild, so a new mBubbleColor shows on the next
        // invalidate.
        paint!!.pathEffect = CornerPathEffect(
            cornerRadius
        )

        paint!!.color = mBubbleColor
        // The shadow follows the filled shape, is offset by shadowDx and shadowDy, and uses
        // borderColor.
        paint!!.setShadowLayer(shadowRadius, shadowDx, shadowDy, borderColor)

        //Calculate Bubble's position
        bodyLeft = when (mLook) {
            // The body is inset by mBubblePadding on every side, plus mLookLength on the arrow's
            // side to leave room for the tip. Example: a 400 by 200 view with padding 20, length
            // 50 and BOTTOM gives a body of left 20, top 20, right 380, bottom 130, with the tip
            // at y 180.
            Look.LEFT -> {
                mBubblePadding + mLookLength
            }

            else -> {
                mBubblePadding
            }
        }

        bodyTop = when (mLook) {
            Look.TOP -> {
                mBubblePadding + mLookLength
            }

            else -> {
                mBubblePadding
            }
        }

        bodyRight = width - mBubblePadding - when (mLook) {
            Look.RIGHT -> {
                mLookLength
            }

            else -> {
                0f
            }
        }

        bodyBottom = height - mBubblePadding - when (mLook) {
            Look.BOTTOM -> {
                mLookLength
            }

            else -> {
                0f
            }
        }

        //Calculate drawing path
        path.reset()

        //Calculate look' position
        var newLookPositionStart = mBubblePadding
        var newLookPositionEnd = mLookPosition
        // TOP and BOTTOM arrows slide along x and are clamped by bodyRight; LEFT, RIGHT and null
        // slide along y and are clamped by bodyBottom.
        val forVertical: Boolean =
            mLook === Look.TOP
                    || mLook === Look.BOTTOM
        if (forVertical) {
            newLookPositionStart = mBubblePadding
            newLookPositionEnd = mLookPosition
            // Together the two checks give start = max(mBubblePadding, min(mLookPosition,
            // bodyRight - mLookWidth)). Example: with bodyRight 380 and width 50, position 360
            // gives 330, so the base ends at the body edge; position 0 gives 20.
            if (mLookPosition + mLookWidth > bodyRight) {
                newLookPositionEnd = bodyRight - mLookWidth
            }
            if (newLookPositionEnd > newLookPositionStart) {
                newLookPositionStart = newLookPositionEnd
            }
        } else {
            newLookPositionStart = mBubblePadding
            newLookPositionEnd = mLookPosition
            // The same clamp on the y axis, against bodyBottom.
            if (mLookPosition + mLookWidth > bodyBottom) {
                newLookPositionEnd = bodyBottom - mLookWidth
            }
            if (newLookPositionEnd > newLookPositionStart) {
                newLookPositionStart = newLookPositionEnd
            }
        }

        //draw the arrow
        when (mLook) {
            Look.BOTTOM -> {
                // The outline starts at the arrow's base and runs out to the tip at half the width
                // and back. It then goes round the body corners, and close() joins the last corner
                // back to the start.
                path.moveTo(
                    newLookPositionStart,
                    bodyBottom
                )
                path.rLineTo(
                    mLookWidth / 2,
                    mLookLength
                )
                path.rLineTo(
                    mLookWidth / 2,
                    -mLookLength
                )
                path.lineTo(
                    bodyRight,
                    bodyBottom
                )
                path.lineTo(
                    bodyRight,
                    bodyTop
                )
                path.lineTo(
                    bodyLeft,
                    bodyTop
                )
                path.lineTo(
                    bodyLeft,
                    bodyBottom
                )
            }

            // Mirror of the BOTTOM case, with the tip mLookLength above bodyTop.
            Look.TOP -> {
                path.moveTo(
                    newLookPositionStart,
                    bodyTop
                )
                path.rLineTo(
                    mLookWidth / 2,
                    -mLookLength
                )
                path.rLineTo(
                    mLookWidth / 2,
                    mLookLength
                )
                path.lineTo(
                    bodyRight,
                    bodyTop
                )
                path.lineTo(
                    bodyRight,
                    bodyBottom
                )
                path.lineTo(
                    bodyLeft,
                    bodyBottom
                )
                path.lineTo(
                    bodyLeft,
                    bodyTop
                )
            }

            // The base runs down the left edge from newLookPositionStart, with the tip mLookLength
            // to the left of the body.
            Look.LEFT -> {
                path.moveTo(
                    bodyLeft,
                    newLookPositionStart
                )
                path.rLineTo(
                    -mLookLength,
                    mLookWidth / 2
                )
                path.rLineTo(
                    mLookLength,
                    mLookWidth / 2
                )
                path.lineTo(
                    bodyLeft,
                    bodyBottom
                )
                path.lineTo(
                    bodyRight,
                    bodyBottom
                )
                path.lineTo(
                    bodyRight,
                    bodyTop
                )
                path.lineTo(
                    bodyLeft,
                    bodyTop
                )
            }

            // The base runs down the right edge, with the tip mLookLength to the right of the
            // body.
            Look.RIGHT -> {
                path.moveTo(
                    bodyRight,
                    newLookPositionStart
                )
                path.rLineTo(
                    mLookLength,
                    mLookWidth / 2
                )
                path.rLineTo(
                    -mLookLength,
                    mLookWidth / 2
                )
                path.lineTo(
                    bodyRight,
                    bodyBottom
                )
                path.lineTo(
                    bodyLeft,
                    bodyBottom
                )
                path.lineTo(
                    bodyLeft,
                    bodyTop
                )
                path.lineTo(
                    bodyRight,
                    bodyTop
                )
            }

            // With no look the path stays empty, so onDraw paints nothing.
            null -> {}
        }
        path.close()
    }

    /**
     * Call this after changing the arrow or margin fields; it does not rebuild the path. Children
     * are inset by twice mBubblePadding, which puts them mBubblePadding inside the body, and the
     * arrow side adds mLookLength. Example: padding 20 and length 50 give 40 on three sides and 90
     * on the arrow side, truncated to whole pixels.
     */
    fun updatePadding() {
        val padding = (mBubblePadding * 2).toInt()
        val padding2 = mLookLength.toInt() + padding
        when (mLook) {
            Look.BOTTOM -> {
                setPadding(
                    padding,
                    padding,
                    padding,
                    padding2
                )
            }

            Look.TOP -> {
                setPadding(
                    padding,
                    padding2,
                    padding,
                    padding
                )
            }

            Look.LEFT -> {
                setPadding(
                    padding2,
                    padding,
                    padding,
                    padding
                )
            }

            Look.RIGHT -> {
                setPadding(
                    padding,
                    padding,
                    padding2,
                    padding
                )
            }

            null -> {}
        }
    }

    /**
     * Rebuilds the path first so the queued redraw uses the current field values.
     */
    override fun postInvalidate() {
        buildPath()
        super.postInvalidate()
    }

    /**
     * Rebuilds the path before marking the view dirty, as postInvalidate does.
     */
    override fun invalidate() {
        buildPath()
        super.invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // The bubble is drawn here, before dispatchDraw draws the children, so it stays behind
        // them.
        super.onDraw(canvas)
        canvas.drawPath(path, paint!!)
    }

    override fun onSizeChanged(
        w: Int,
        h: Int,
        oldw: Int,
        oldh: Int
    ) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The body edges depend on the size, so the path is rebuilt whenever the size changes.
        width = w
        height = h
        buildPath()
    }

    /**
     * An enumeration of the possible look of this [BubbleLayout].
     */
    enum class Look(var value: Int) {
        /**
         * These numbers match the integers read from the look attribute.
         */
        LEFT(1),
        TOP(2),
        RIGHT(3),
        BOTTOM(4);

        companion object {
            /**
             * Any value other than 1, 2 or 3, including 4 and unknown values, returns BOTTOM.
             */
            fun fromValue(value: Int): Look {
                when (value) {
                    1 -> return LEFT
                    2 -> return TOP
                    3 -> return RIGHT
                }
                return BOTTOM
            }
        }
    }

}
