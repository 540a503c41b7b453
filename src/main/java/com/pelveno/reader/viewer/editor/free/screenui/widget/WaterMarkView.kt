/*
 * Shows one text or bitmap watermark that can be rotated, scaled and dragged, and places itself by
 * calling layout() so that its box is centered on mCenterPoint. Setters that change content,
 * scale, angle, padding or control location go through updateMatrix. updateMatrix recomputes the
 * rotated frame corners and offsets in updateFrameCorners, builds the bitmap matrix and then
 * relayouts through updateLayout. onDraw paints the content with those same offsets and, while
 * editable, the frame and control icon. onTouchEvent picks rotate-and-scale or move via hitArea on
 * touch down, and works in parent coordinates so the view's own movement does not disturb the
 * deltas.
 */
package com.pelveno.reader.viewer.editor.free.screenui.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Region
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.base.ProApplication
import com.pelveno.reader.viewer.editor.free.utils.extension.getColorValue
import com.pelveno.reader.viewer.editor.free.utils.extension.getDrawableCompat
import kotlin.math.roundToInt

/**
 * Watermark view showing a text or an image.
 *
 * While editable, touching the control icon rotates and scales the content around its center,
 * touching inside the frame moves it.
 */
class WaterMarkView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyle: Int = 0) : View(context, attrs, defStyle) {
    /**
     * Invoked on ACTION_UP only when the gesture was a tap (at most 100 ms, under 1 px of travel)
     * that landed inside the frame region.
     */
    var clickDrawAreaCallback: (()->Unit) ?= null
    /**
     * Invoked on every ACTION_UP of an editable view with the current scale and the mCenterPoint
     * object itself, which later moves keep mutating in place.
     */
    var upActionCallback:((Float, PointF) -> Unit)?= null
    /**
     * Axis-aligned width and height of the rotated frame, set by updateFrameCorners; the view is
     * this size plus the control size.
     */
    private var boundWidth = 0
    private var boundHeight = 0

    //location of the view
    private var layoutLeft = 0
    /**
     * Parent-space position from the last updateLayout; onTouchEvent adds it to local event
     * coordinates so deltas stay stable while the view itself moves.
     */
    private var layoutTop = 0

    /**
     * Half of the icon size is added on every side of the frame so the icon centered on a corner
     * stays inside the view; setTxt and setImage set both to 0, which also makes the control
     * unhittable.
     */
    private var controlWidth = 0
    private var controlHeight = 0

    //original scale
    var mScale = 1f

    //center point of the image position
    var mCenterPoint = PointF()
    /**
     * Rebuilt by updateMatrix; onDraw uses it only for images, while text replays the same steps
     * on the canvas.
     */
    private val matrix = Matrix()
    /**
     * Frame corners in view coordinates after rotation, offset and half-control shift;
     * controlPoint refers to one of these objects.
     */
    private var topLeft = Point()
    private var topRight = Point()
    private var bottomRight = Point()
    private var bottomLeft = Point()
    private var controlPoint = Point()

    // icon of the rotate & scale control
    private val controlIcon: Drawable? = context?.getDrawableCompat(2131231501)
    /**
     * Closed outline through the four corners, stroked in onDraw and turned into frameRegion for
     * hit testing.
     */
    private val framePath: Path = Path()
    private val framePaint: Paint = Paint()

    //draw the image
    private val imagePaint: Paint = Paint()

    //draw the text
    private val textPaint: TextPaint = TextPaint()
    /**
     * Defaults in dp; init converts them to pixels before styled attributes may override them.
     */
    private var framePadding = 8
    private var frameColor = Color.WHITE
    private var frameWidth = 2
    /**
     * When false, onDraw skips frame and icon and touches fall through to View.onTouchEvent.
     */
    private var editable = true
    private var displayMetrics: DisplayMetrics? = null

    //points caching
    private val previousPoint = PointF()
    private val currentPoint = PointF()

    //control area: 0 top left, 1 top right, 2 bottom right, 3 bottom left
    private var controlLocation = 2

    //text of the string
    private var txtStr = hintText

    //touch the screen time
    private var touchDownTime: Long = 0
    /**
     * Parent-space point of ACTION_DOWN, used for the 10 px move threshold and the tap test on
     * ACTION_UP.
     */
    private var touchDownPoint = PointF()

    //data of the text
    private var textBaseline = 0f
    /**
     * Unscaled text size; updateMatrix and onDraw multiply by mScale.
     */
    private var textWidth = 0f
    private var textHeight = 0f

    //region of the current frame path
    private var frameRegion = Region()

    //touch mode, rotate or move
    private var touchMode = 0

    //the drawType to center distance
    var drawToCenterDistance = 0f

    //should this be text or image
    private var editType = EditType.IMAGE

    /**
     * Shift that moves the rotated corners' bounding box to start at 0,0; the frame, the bitmap
     * matrix and the text drawing all use it, so they line up.
     */
    private var offsetX = 0
    private var offsetY = 0
    /**
     * When null in IMAGE mode, computeHalfDiagonal, updateMatrix and onDraw return early and no
     * content is drawn.
     */
    var mBitmap: Bitmap? = null

    /**
     * Current rotation in degrees.
     */
    var mDegree = 0f

    /**
     * TXT draws txtStr with textPaint through canvas transforms; IMAGE draws mBitmap through
     * matrix.
     */
    internal enum class EditType {
        TXT, IMAGE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // On API 29 and above, keeps the system's force-dark pass from recoloring the watermark.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            isForceDarkAllowed = false
        }
    }

    /**
     * Example: center (200,300), bounds 40x100 and control size 0 give layout(180, 250, 220, 350).
     */
    private fun updateLayout() {
        val width = boundWidth + controlWidth
        val height = boundHeight + controlHeight
        val left = (mCenterPoint.x - width / 2).toInt()
        val top = (mCenterPoint.y - height / 2).toInt()
        if (layoutLeft != left || layoutTop != top) {
            layoutLeft = left
            layoutTop = top
        }
        layout(left, top, left + width, top + height)
    }

    /**
     * update text related metrics
     */
    private fun updateTextMetrics() {
        val metrics = textPaint.fontMetrics
        textHeight = metrics.descent - metrics.ascent
        // Example: ascent -20, descent 5, bottom 6 give textHeight 25 and textBaseline 12.5 - 6 +
        // 12 = 18.5, the y passed to drawText in unscaled text space.
        textBaseline = textHeight / 2 - metrics.bottom + (textHeight.toInt() / 2)
        textWidth = textPaint.measureText(txtStr)
    }

    /**
     * compute the half diagonal of the drawType
     */
    private fun computeHalfDiagonal() {
        // onTouchEvent divides the finger's distance from the center by this unscaled half
        // diagonal to get the new scale; a 60x80 bitmap gives sqrt(900 + 1600) = 50.
        var halfWidth = 0
        var halfHeight = 0
        when (editType) {
            EditType.TXT -> {
                halfWidth = (textPaint.measureText(txtStr) / 2).toInt()
                val metrics = textPaint.fontMetrics
                halfHeight = ((metrics.descent - metrics.ascent) / 2).toInt()
            }

            EditType.IMAGE -> {
                // With no bitmap, the previous distance is kept.
                if (mBitmap == null) return
                halfWidth = mBitmap!!.width / 2
                halfHeight = mBitmap!!.height / 2
            }
        }
        drawToCenterDistance = Math.sqrt((halfWidth * halfWidth + halfHeight * halfHeight).toDouble()).toFloat()
    }

    /**
     * Update frame based on current DrawStuff.
     */
    private fun updateFrameCorners(left: Int, top: Int, right: Int, bottom: Int, degrees: Float) {
        // Rotates the padded rectangle about its own center, then shifts all corners so their
        // bounding box starts at 0,0, plus half the control size.
        val LT = Point(left, top)
        val RT = Point(right, top)
        val RB = Point(right, bottom)
        val LB = Point(left, bottom)
        val center = Point((left + right) / 2, (top + bottom) / 2)
        // Example: 100x40, padding 0, 90 degrees about (50,20) moves LT (0,0) to (70,-30), RT to
        // (70,70), RB to (30,70) and LB to (30,-30).
        topLeft = rotatePoint(center, LT, degrees)
        topRight = rotatePoint(center, RT, degrees)
        bottomRight = rotatePoint(center, RB, degrees)
        bottomLeft = rotatePoint(center, LB, degrees)

        // calculate actual bound and offset
        val minX = arrayOf(topLeft.x, topRight.x, bottomRight.x, bottomLeft.x).maxOrNull() ?: 0
        // minX holds the largest x and maxX the smallest, so boundWidth is positive: 70 - 30 = 40
        // in the example, and boundHeight 70 - (-30) = 100.
        val maxX = arrayOf(topLeft.x, topRight.x, bottomRight.x, bottomLeft.x).minOrNull() ?: 0
        boundWidth = minX - maxX
        val minY = arrayOf(topLeft.y, topRight.y, bottomRight.y, bottomLeft.y).maxOrNull() ?: 0
        val maxY = arrayOf(topLeft.y, topRight.y, bottomRight.y, bottomLeft.y).minOrNull() ?: 0
        boundHeight = minY - maxY
        val boundCenter = Point((minX + maxX) / 2, (minY + maxY) / 2)
        // Example: boundCenter (50,20) gives offsetX 20 - 50 = -30 and offsetY 50 - 20 = 30,
        // moving x into 0..40 and y into 0..100.
        offsetX = boundWidth / 2 - boundCenter.x
        offsetY = boundHeight / 2 - boundCenter.y

        // adjust point location
        val halfCtrlWidth = controlWidth / 2
        val halfCtrlHeight = controlHeight / 2
        // The extra half-control shift leaves room for the icon on whichever corner is chosen.
        topLeft.x += offsetX + halfCtrlWidth
        topRight.x += offsetX + halfCtrlWidth
        bottomRight.x += offsetX + halfCtrlWidth
        bottomLeft.x += offsetX + halfCtrlWidth
        topLeft.y += offsetY + halfCtrlHeight
        topRight.y += offsetY + halfCtrlHeight
        bottomRight.y += offsetY + halfCtrlHeight
        bottomLeft.y += offsetY + halfCtrlHeight

        // calculate control location of rotate & scale
        controlPoint = controlPointAt(controlLocation)

        // create frame path and calculating frame boundary
        val bounds = RectF()
        // The clip region passed to setPath covers the whole quad, so frameRegion holds its filled
        // interior for hitArea.
        framePath.also {
            it.reset()
            it.moveTo(topLeft.x.toFloat(), topLeft.y.toFloat())
            it.lineTo(topRight.x.toFloat(), topRight.y.toFloat())
            it.lineTo(bottomRight.x.toFloat(), bottomRight.y.toFloat())
            it.lineTo(bottomLeft.x.toFloat(), bottomLeft.y.toFloat())
            it.lineTo(topLeft.x.toFloat(), topLeft.y.toFloat())
            it.computeBounds(bounds, true)
        }
        frameRegion.setPath(framePath, Region(bounds.left.toInt(), bounds.top.toInt(), bounds.right.toInt(), bounds.bottom.toInt()))
    }

    /**
     * euclid distance of the PointF
     *
     * @param P  one point
     * @param P2 the other point
     * @return euclidean distance
     */
    private fun distance(P: PointF, P2: PointF): Float {
        val xf = P2.x - P.x
        val yf = P2.y - P.y
        return Math.sqrt((xf * xf + yf * yf).toDouble()).toFloat()
    }

    /**
     * rotate the point around the stable point
     *
     * @param stable center point
     * @param point the point off center point
     * @param degree rotation in degrees
     */
    private fun rotatePoint(stable: Point, point: Point, degree: Float): Point {
        // Turns the offset from stable into polar form, choosing asin per quadrant for an angle in
        // [0, 2π), adds degree, and converts back with rounding to whole pixels. With y pointing
        // down, positive degrees turn clockwise on screen, as Canvas.rotate does. Example: (10,0)
        // about (0,0) by 90 starts at angle 0 and ends at (0,10).
        val tempPoint = Point()
        tempPoint.x = point.x - stable.x
        tempPoint.y = point.y - stable.y
        val result = Point()
        val Cxy = Math.sqrt((tempPoint.x * tempPoint.x + tempPoint.y * tempPoint.y).toDouble())
        // A point on the center has no angle; the center object itself is returned.
        if (tempPoint.x == 0 && tempPoint.y == 0) {
            return stable
        }

        // rotate original degree by degree
        val originAngle: Double = when {
            tempPoint.x >= 0 && tempPoint.y >= 0 -> {
                Math.asin(tempPoint.y / Cxy)
            }
            tempPoint.x < 0 && tempPoint.y >= 0 -> {
                // Example: offset (-10,0) gives π/2 + asin(1) = π.
                Math.PI / 2 + Math.asin(Math.abs(tempPoint.x) / Cxy)
            }
            tempPoint.x < 0 && tempPoint.y < 0 -> {
                Math.PI + Math.asin(Math.abs(tempPoint.y) / Cxy)
            }
            tempPoint.x >= 0 && tempPoint.y < 0 -> {
                3 * Math.PI / 2 + Math.asin(tempPoint.x / Cxy)
            }
            else -> {
                0.0
            }
        }
        val afterRotate = toRadians(toDegrees(originAngle) + degree)
        val newX = Math.cos(afterRotate) * Cxy
        val newY = Math.sin(afterRotate) * Cxy
        result.x = newX.roundToInt()
        result.y = newY.roundToInt()
        result.x += stable.x
        result.y += stable.y
        return result
    }

    private fun toRadians(angdeg: Double): Double {
        return angdeg * Math.PI / 180
    }

    /* Estimate control points location */
    private fun controlPointAt(at: Int): Point {
        // Returns the corner object itself, not a copy; values outside 0..3 fall back to the
        // top-left corner.
        return when (at) {
            3 -> {
                bottomLeft
            }
            0 -> {
                topLeft
            }
            1 -> {
                topRight
            }
            2 -> {
                bottomRight
            }
            else -> {
                topLeft
            }
        }
    }

    /**
     * A BitmapDrawable's own bitmap is returned as is; other drawables are rasterized at their
     * intrinsic size, using 50 px for a missing dimension. An OutOfMemoryError yields null,
     * leaving the image empty.
     */
    private fun drawableToBitmap(drawable: Drawable?): Bitmap? {
        if (drawable == null) return null
        return try {
            if (drawable is BitmapDrawable) {
                return drawable.bitmap
            }
            val intrinsicWidth = drawable.intrinsicWidth
            val intrinsicHeight = drawable.intrinsicHeight
            val bitmap = Bitmap.createBitmap(if (intrinsicWidth > 0) intrinsicWidth else 50, if (intrinsicHeight > 0) intrinsicHeight else 50, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            bitmap
        } catch (error: OutOfMemoryError) {
            null
        }
    }

    /**
     * Returns 2 inside the control circle (radius the smaller half of the control size), tested
     * first so it wins where it overlaps the frame; 1 inside frameRegion; 0 otherwise.
     */
    private fun hitArea(x: Float, y: Float): Int {
        val distance = distance(PointF(x, y), PointF(controlPoint))
        return if (distance < Math.min(controlWidth / 2, controlHeight / 2)) {
            2 // click in rotation & scale control
        } else {
            if (frameRegion.contains(x.toInt(), y.toInt())) 1 else 0
        }
    }

    /**
     * Sets up a read-only text watermark with no padding, control or touch editing; center is
     * stored by reference. updateTextMetrics must run first because updateMatrix sizes the frame
     * from textWidth and textHeight.
     */
    fun setTxt(str: String, txtColor: Int, txtSize: Float, txtAlpha: Float, degree: Float, scale: Float, center: PointF) {
        editType = EditType.TXT
        editable = false
        framePadding = 0
        controlWidth = 0
        controlHeight = 0
        textPaint.apply {
            color = txtColor
            textSize = txtSize
            alpha = (txtAlpha * 255).toInt()
        }
        // An empty string shows hintText instead.
        txtStr = if (TextUtils.isEmpty(str)) hintText else str
        mDegree = degree
        mScale = scale
        mCenterPoint = center
        updateTextMetrics()
        computeHalfDiagonal()
        updateMatrix()
    }

    /**
     * Read-only counterpart of setTxt; a null bitmap keeps the previous frame and layout because
     * updateMatrix returns early.
     */
    fun setImage(bitmap: Bitmap?, imgAlpha: Float, degree: Float, scale: Float, center: PointF) {
        editType = EditType.IMAGE
        editable = false
        framePadding = 0
        controlWidth = 0
        controlHeight = 0
        mBitmap = bitmap
        // Alpha is a 0..1 fraction mapped to 0..255, so 0.5 gives 127.
        imagePaint.alpha = (imgAlpha * 255).toInt()

        mDegree = degree
        mScale = scale
        mCenterPoint = center
        computeHalfDiagonal()
        updateMatrix()
    }

    /**
     * Shows the given bitmap as the watermark image.
     */
    fun setImageBitmap(bm: Bitmap?) {
        // Unlike setImage, keeps editable and the control size, so frame and icon stay active.
        editType = EditType.IMAGE
        mBitmap = bm
        framePadding = 0
        computeHalfDiagonal()
        updateMatrix()
        invalidate()
    }

    /**
     * Shows the given drawable as the watermark image.
     */
    fun setImageDrawable(drawable: Drawable?) {
        // Leaves framePadding unchanged, unlike setImageBitmap.
        editType = EditType.IMAGE
        mBitmap = drawableToBitmap(drawable)
        computeHalfDiagonal()
        updateMatrix()
        invalidate()
    }

    fun setImageResource(resId: Int) {
        setImageDrawable(context.resources.getDrawable(resId))
    }

    fun setImageAlpha(alphaReal: Float) {
        imagePaint.alpha = (alphaReal * 255).toInt()
        invalidate()
    }

    /**
     * Scales, rotates about the scaled content center and translates by offset plus half control,
     * the same width, height and angle used for the corners, so bitmap and frame coincide.
     * Example: a 60x80 bitmap at scale 2 rotates about (60,80).
     */
    private fun updateMatrix() {
        val width: Int
        val height: Int

        when (editType) {
            EditType.TXT -> {
                width = (textWidth * mScale).toInt()
                height = (textHeight * mScale).toInt()
            }
            EditType.IMAGE -> {
                if (mBitmap == null) return
                width = (mBitmap!!.width * mScale).toInt()
                height = (mBitmap!!.height * mScale).toInt()
            }
        }

        // A size that truncates to zero, such as empty text, keeps the previous frame, matrix and
        // layout.
        if (width == 0 || height == 0) return

        // update frame corners position
        updateFrameCorners(-framePadding, -framePadding, width + framePadding, height + framePadding, mDegree)
        //update matrix
        matrix.setScale(mScale, mScale)
        // Only drawing uses mDegree % 360; mDegree itself keeps accumulating from touch rotation.
        matrix.postRotate(mDegree % 360, (width / 2).toFloat(), (height / 2).toFloat())
        matrix.postTranslate((offsetX + controlWidth / 2).toFloat(), (offsetY + controlHeight / 2).toFloat())
        updateLayout()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // draw the Text or Image
        when (editType) {
            // Canvas operations act on later drawing in reverse order, so the text is scaled,
            // rotated about its scaled center, then shifted, the same sequence matrix gives
            // images.
            EditType.TXT -> {
                canvas.save()
                val width = textWidth * mScale
                val height = textHeight * mScale
                canvas.translate((offsetX + controlWidth / 2).toFloat(), (offsetY + controlHeight / 2).toFloat())
                val degreeReal = mDegree % 360
                canvas.rotate(degreeReal, width / 2, height / 2)
                canvas.scale(mScale, mScale)
                canvas.drawText(txtStr, 0f, textBaseline, textPaint)
                canvas.restore()
            }
            EditType.IMAGE -> {
                if (mBitmap == null) return
                canvas.save()
                canvas.drawBitmap(mBitmap!!, matrix, imagePaint)
                canvas.restore()
            }
        }

        // draw the frame and control icons
        canvas.save()
        // Drawn after the content so frame and icon sit on top.
        if (editable) {
            canvas.drawPath(framePath, framePaint)
            if (controlIcon != null) {
                controlIcon.setBounds(controlPoint.x - controlWidth / 2, controlPoint.y - controlHeight / 2, controlPoint.x + controlWidth / 2, controlPoint.y + controlHeight / 2)
                controlIcon.draw(canvas)
            }
        }
        canvas.restore()
        // Keeps the view's placement in step with mCenterPoint on each draw.
        updateLayout()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Read-only watermarks leave events to the base View.
        if (!editable) {
            return super.onTouchEvent(event)
        }
        val x = event.x
        val y = event.y
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Stored in parent space: local x plus layoutLeft, local y plus layoutTop.
                previousPoint[x + layoutLeft] = y + layoutTop
                touchMode = hitArea(x, y)
                touchDownTime = System.currentTimeMillis()
                touchDownPoint[x + layoutLeft] = y + layoutTop
            }

            MotionEvent.ACTION_MOVE -> {
                // Movement under 10 px on both axes from the down point is ignored, and
                // previousPoint is not advanced.
                if (Math.abs(x + layoutLeft - touchDownPoint.x) < 10 && Math.abs(y + layoutTop - touchDownPoint.y) < 10) {
                    return true // Ignore the moment of touch down.
                }
                currentPoint[x + layoutLeft] = y + layoutTop
                // Scale is the finger's distance from the center over the unscaled half diagonal,
                // so 100 / 50 gives 2. It may only shrink while the finger moves toward the center
                // and only grow while it moves away.
                if (touchMode == 2) {
                    // rotation & scale
                    var direct = false
                    val distance2Center = distance(mCenterPoint, currentPoint)
                    val oldDistObject2Center = distance(mCenterPoint, previousPoint)
                    if (oldDistObject2Center > distance2Center) direct = true
                    val scaleValue = distance2Center / drawToCenterDistance
                    if (direct) {
                        if (scaleValue < mScale) mScale = scaleValue // scale down
                    } else {
                        if (scaleValue > mScale) mScale = scaleValue // scale up
                    }
                    // compute rotation
                    val angA = distance(mCenterPoint, previousPoint).toDouble()
                    // The law of cosines on center, previous and current gives the swept angle,
                    // with cosa capped at 1 against rounding. The sign of dotMultiRet (x1*y2 -
                    // y1*x2) sets direction: positive is clockwise on a y-down screen, matching
                    // positive degrees.
                    val angB = distance(previousPoint, currentPoint).toDouble()
                    val angC = distance(mCenterPoint, currentPoint).toDouble()
                    var cosa = (angA * angA + angC * angC - angB * angB) / (2 * angA * angC)
                    cosa = if (cosa >= 1) 1.0 else cosa
                    val angelA = Math.acos(cosa)
                    val degree = toDegrees(angelA).toFloat()
                    val pCenter1 = PointF(previousPoint.x - mCenterPoint.x, previousPoint.y - mCenterPoint.y)
                    val pCenter2 = PointF(currentPoint.x - mCenterPoint.x, currentPoint.y - mCenterPoint.y)
                    val dotMultiRet = pCenter1.x * pCenter2.y - pCenter1.y * pCenter2.x
                    val rotateDegree = if (dotMultiRet < 0) -degree else degree

                    //update degree
                    mDegree += rotateDegree
                    // Resizes and relayouts around the unchanged center.
                    updateMatrix()
                } else if (touchMode == 1) {
                    // move
                    mCenterPoint.x += currentPoint.x - previousPoint.x
                    // Mutates mCenterPoint in place, so a PointF handed to setTxt, setImage or
                    // setCenter moves too.
                    mCenterPoint.y += currentPoint.y - previousPoint.y
                    // Moving changes only the placement; size and matrix stay as they are.
                    updateLayout()
                }
                // Advances the reference point only after a processed move.
                previousPoint.set(currentPoint)
            }

            MotionEvent.ACTION_UP -> {
                touchMode = 0
                // A tap means at most 100 ms between down and up and under 1 px of travel on both
                // axes.
                if (System.currentTimeMillis() - touchDownTime <= 100 && Math.abs(x + layoutLeft - touchDownPoint.x) < 1 && Math.abs(y + layoutTop - touchDownPoint.y) < 1) {
                    if (hitArea(x, y) == 1) {
                        clickDrawAreaCallback?.invoke()
                    }
                }
                upActionCallback?.invoke(mScale, mCenterPoint)
            }
        }
        return true
    }

    fun setEditable(editable: Boolean) {
        this.editable = editable
        invalidate()
    }

    fun setFramePadding(padding: Int) {
        // Converted from dp to px; an unchanged pixel value skips recomputation.
        val paddingPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding.toFloat(), displayMetrics).toInt()
        if (framePadding == paddingPx) return
        framePadding = paddingPx
        updateMatrix()
    }

    fun setFrameWidth(width: Int) {
        // Stroke width does not change geometry, so only a repaint is needed.
        val widthPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width.toFloat(), displayMetrics).toInt()
        if (frameWidth == widthPx) return
        frameWidth = widthPx
        framePaint.strokeWidth = frameWidth.toFloat()
        invalidate()
    }

    fun setFrameColor(color: Int) {
        if (frameColor == color) return
        frameColor = color
        framePaint.color = color
        invalidate()
    }

    fun setControlLocation(location: Int) {
        // 0 top left, 1 top right, 2 bottom right, 3 bottom left, other values top left;
        // controlPoint is picked inside updateFrameCorners, hence the recompute.
        if (controlLocation == location) return
        controlLocation = location
        updateMatrix()
    }

    fun setCenter(center: PointF) {
        // Stored by reference, so later drags move the caller's PointF too.
        mCenterPoint = center
        updateLayout()
    }

    fun setTxtStr(str: String) {
        // Unlike updateTxt, an empty string is kept instead of hintText, and editType is left as
        // it is.
        this.txtStr = str
        updateTextMetrics()
        computeHalfDiagonal()
        updateMatrix()
        invalidate()
    }

    fun setTxtColor(color: Int) {
        textPaint.color = color
        invalidate()
    }

    fun setTxtColorAndAlpha(color: Int, alpha: Float) {
        textPaint.color = color
        // Alpha is set after color because setting the color also sets the paint's alpha.
        textPaint.alpha = (alpha * 255).toInt()
        invalidate()
    }

    fun updateTxt(str: String, txtColor: Int, txtSize: Float, txtAlpha: Float) {
        // Keeps editable, padding, control size, degree, scale and center, unlike setTxt.
        editType = EditType.TXT
        textPaint.apply {
            color = txtColor
            textSize = txtSize
            alpha = (txtAlpha * 255).toInt()
        }
        txtStr = if (TextUtils.isEmpty(str)) hintText else str
        updateTextMetrics()
        computeHalfDiagonal()
        updateMatrix()
    }

    /**
     * mDegree in radians, not reduced modulo 360: 450 degrees gives about 7.85.
     */
    val radian: Float
        get() {
            val degree = mDegree
            return (degree * Math.PI / 180).toFloat()
        }

    /**
     * imageDegree and imageScale recompute the frame only when the value changes.
     */
    var imageDegree: Float
        get() {
            return mDegree
        }
        set(degree) {
            if (mDegree != degree) {
                mDegree = degree
                updateMatrix()
            }
        }

    var imageScale: Float
        get() {
            return mScale
        }
        set(scale) {
            if (mScale != scale) {
                mScale = scale
                updateMatrix()
            }
        }

    companion object {
        /**
         * Read once from application resources when the class is first used.
         */
        val hintText: String = ProApplication.context.resources.getString(R.string.text_watermark_hint)

        fun toDegrees(x: Double): Double {
            return x * 180.0 / Math.PI
        }
    }

    /**
     * Runs after every property initializer above, so the paints exist and framePadding and
     * frameWidth still hold their dp defaults for conversion. Styled attributes may then override
     * these, the control size, scale, degree, control location and editable.
     */
    init {
        displayMetrics = context?.resources?.displayMetrics
        framePadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, framePadding.toFloat(), displayMetrics).toInt()
        frameWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, frameWidth.toFloat(), displayMetrics).toInt()
        context?.resources?.let { res ->
            controlWidth = res.getDimension(R.dimen.sp18).toInt()
            controlHeight = res.getDimension(R.dimen.sp18).toInt()
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SingleTouchView)

            mBitmap = drawableToBitmap(typedArray.getDrawable(R.styleable.SingleTouchView_image_src))
            // getDimensionPixelSize falls back to the value already converted to pixels.
            framePadding = typedArray.getDimensionPixelSize(R.styleable.SingleTouchView_frame_padding, framePadding)
            frameWidth = typedArray.getDimensionPixelSize(R.styleable.SingleTouchView_frame_width, frameWidth)
            frameColor = typedArray.getColor(R.styleable.SingleTouchView_frame_color, Color.WHITE)
            mScale = typedArray.getFloat(R.styleable.SingleTouchView_scale_value, 1.0f)
            mDegree = typedArray.getFloat(R.styleable.SingleTouchView_degree_value, 0.0f)
            controlLocation = typedArray.getInt(R.styleable.SingleTouchView_control_location, 2)
            editable = typedArray.getBoolean(R.styleable.SingleTouchView_editable, true)
            controlWidth = typedArray.getDimension(R.styleable.SingleTouchView_control_width, controlWidth.toFloat()).toInt()
            controlHeight = typedArray.getDimension(R.styleable.SingleTouchView_control_height, controlHeight.toFloat()).toInt()
            // Must come after the last attribute read.
            typedArray.recycle()

            textPaint.isAntiAlias = true
            textPaint.textSize = res.getDimension(R.dimen.sp18)
            textPaint.color = context.getColorValue(R.color.c0f1215)
        }

        // frame
        framePaint.apply {
            // frameColor and frameWidth are applied here, after any attribute overrides.
            isAntiAlias = true
            color = frameColor
            strokeWidth = frameWidth.toFloat()
            style = Paint.Style.STROKE
        }
        // image
        imagePaint.apply {
            isAntiAlias = true
        }

    }
}
