package com.pelveno.reader.viewer.editor.free.screenui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.ImageView
import kotlin.math.abs

/**
 * Floating handle over the reader while an annotation tool is active: it can be dragged around,
 * a tap reports [clickCallBack] and its close button reports [closeCallBack].
 */
class TouchInterceptor @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var clickCallBack: (() -> Unit)? = null
    var closeCallBack: (() -> Unit)? = null

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val handleSize = (48 * resources.displayMetrics.density).toInt()
    private val handle = ImageView(context).apply {
        setImageResource(android.R.drawable.ic_menu_edit)
    }
    private val closeButton = ImageView(context).apply {
        setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
    }
    private var downRawX = 0f
    private var downRawY = 0f
    private var startX = 0f
    private var startY = 0f
    private var moved = false

    init {
        addView(handle, LayoutParams(handleSize, handleSize, Gravity.TOP or Gravity.START))
        addView(closeButton, LayoutParams(handleSize / 2, handleSize / 2, Gravity.TOP or Gravity.START))
        closeButton.setOnClickListener { closeCallBack?.invoke() }
        handle.setOnTouchListener { _, event -> onHandleTouch(event) }
        post { resetPosition() }
    }

    /**
     * Shows or hides the handle.
     */
    fun setShown(shown: Boolean) {
        visibility = if (shown) View.VISIBLE else View.GONE
    }

    /**
     * Puts the handle back at the middle of the right edge.
     */
    fun resetPosition() {
        moveHandleTo((width - handleSize).toFloat(), (height - handleSize) / 2f)
    }

    private fun moveHandleTo(x: Float, y: Float) {
        val maxX = (width - handleSize).coerceAtLeast(0).toFloat()
        val maxY = (height - handleSize).coerceAtLeast(0).toFloat()
        handle.x = x.coerceIn(0f, maxX)
        handle.y = y.coerceIn(0f, maxY)
        closeButton.x = handle.x + handleSize - handleSize / 2f
        closeButton.y = handle.y - handleSize / 4f
    }

    private fun onHandleTouch(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downRawX = event.rawX; downRawY = event.rawY
                startX = handle.x; startY = handle.y
                moved = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - downRawX
                val dy = event.rawY - downRawY
                if (moved || abs(dx) > touchSlop || abs(dy) > touchSlop) {
                    moved = true
                    moveHandleTo(startX + dx, startY + dy)
                }
            }
            MotionEvent.ACTION_UP -> if (!moved) clickCallBack?.invoke()
        }
        return true
    }

    /**
     * Only the handle and its close button take touches; the page below gets the rest.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean = false
}
