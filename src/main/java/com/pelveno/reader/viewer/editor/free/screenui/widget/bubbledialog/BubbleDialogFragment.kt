/*
 * Shows a bubble layout in a frameless dialog window, placed next to an anchor view. onCreateView
 * returns the held bubble layout; once resumed, it adds the content view and points the bubble's
 * look toward the anchor. onResume and configuration changes call updateLayoutPosition, which
 * waits for a measured layout, then writes the window's x and y and the look's offset inside the
 * bubble. The bubble starts invisible and fades in with a dim only after it has been placed.
 */
package com.pelveno.reader.viewer.editor.free.screenui.widget.bubbledialog

import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.utils.ScreenUtils
import com.pelveno.reader.viewer.editor.free.utils.extension.showWithFade

@Suppress("unused")
class BubbleDialogFragment : AppCompatDialogFragment() {
    /**
     * Returned as the dialog's view; when null, onCreateView returns null and positioning returns
     * early.
     */
    private var bubbleLayout: BubbleLayout? = null

    var contentView: View? = null
        private set

    private var anchorView: View? = null

    var offsetX = 0
        private set

    var offsetY = 0
        private set

    var lookOffset = 0f
        private set

    var position = Position.TOP
        private set

    var lookPosition = LookPosition.END
        private set

    var statusBarAware = true
        private set
    private var dismissCallback: (() -> Unit)? = null
    /**
     * Set in onAttach, and cleared in onDestroy and onDismiss.
     */
    private var attached = false

    /**
     * Each step has its own try, so a failed dismissal still lets the fragment be removed from the
     * activity's manager. Any error is swallowed.
     */
    fun dismissSafely() {
        try {
            dismissAllowingStateLoss()
        } catch (th: Throwable) {
        }
        try {
            activity?.supportFragmentManager?.beginTransaction()?.remove(this@BubbleDialogFragment)
                ?.commitAllowingStateLoss()
        } catch (th: Throwable) {
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attached = true
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        anchorView?.run {
            // The anchor may be laid out again after the change. The listener waits for a nonzero
            // size and removes itself, so it repositions once per change.
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (measuredWidth > 0 && measuredHeight > 0) {
                        viewTreeObserver.removeOnGlobalLayoutListener(this)
                        updateLayoutPosition()
                    }
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.BubbleDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return bubbleLayout?.apply {
            // The content is added only once the fragment is resumed. The layout is hidden first
            // so it does not flash at the default window position before updateLayoutPosition
            // places it.
            lifecycleScope.launchWhenResumed {
                visibility = View.INVISIBLE
                addView(contentView)
                // The look faces the anchor. For example, a bubble placed below the anchor
                // (BOTTOM) draws its look on top.
                mLook = when (position) {
                    Position.BOTTOM -> BubbleLayout.Look.TOP
                    Position.TOP -> BubbleLayout.Look.BOTTOM
                    Position.RIGHT -> BubbleLayout.Look.LEFT
                    Position.LEFT -> BubbleLayout.Look.RIGHT
                }
            }
        }
    }

    override fun onDestroy() {
        attached = false
        super.onDestroy()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        attached = false
        try {
            dismissCallback?.invoke()
        } catch (th: Throwable) {
        }

        // Removing the views lets contentView be added again on a later show, because a view can
        // only have one parent.
        bubbleLayout?.removeAllViews()
    }

    override fun onResume() {
        super.onResume()
        updateLayoutPosition()
    }

    override fun onStart() {
        super.onStart()
        // Outside touches and cancel are disabled. The back key still closes the dialog through
        // dismissSafely, and the listener returns false so the event is not consumed.
        setCancelable(false)
        dialog?.run {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            setOnKeyListener { _, keyCode, _ ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissSafely()
                }
                false
            }
            window?.run {
                setGravity(Gravity.TOP or Gravity.LEFT)
                // The dim is applied here only if the bubble is already visible. Otherwise
                // updateLayoutPosition applies it when the bubble fades in.
                setDimAmount(if (bubbleLayout?.isVisible == true) 0.2f else 0f)
            }
        }
    }

    /** Positions the bubble next to the anchor view once the bubble layout has been measured. */
    private fun updateLayoutPosition() {
        // If any of these is missing, the method returns and the window keeps its current
        // position.
        val anchor = anchorView ?: return
        val dialog = dialog ?: return
        val window = dialog.window ?: return
        val dialogLayoutParams = window.attributes ?: return
        val targetObj = bubbleLayout ?: return
        targetObj.run {
            val location = IntArray(2)
            // Screen coordinates are captured now, before the layout pass that supplies the
            // bubble's measured size.
            anchor.getLocationOnScreen(location)
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (measuredWidth > 0 && measuredHeight > 0) {
                        viewTreeObserver.removeOnGlobalLayoutListener(this)
                        when (position) {
                            Position.BOTTOM, Position.TOP -> {
                                dialogLayoutParams.x = when (lookPosition) {
                                    // Example with the anchor at x=100, width 40, bubble width 200
                                    // and offsetX 0: START gives 80, END gives 100+40-200=-60, and
                                    // CENTER gives 120-100=20. The lookOffset in dp is then added.
                                    LookPosition.START -> location[0] + -(anchor.width / 2) + offsetX
                                    LookPosition.END -> location[0] + anchor.width - measuredWidth + offsetX
                                    LookPosition.CENTER -> location[0] + anchor.width / 2 - (measuredWidth / 2) + offsetX
                                } + ScreenUtils.dpToPx(context, lookOffset).toInt()
                                // BOTTOM puts the bubble's top at the anchor's bottom edge. TOP
                                // puts the bubble's bottom at the anchor's top. The status bar
                                // height is subtracted when statusBarAware is set.
                                dialogLayoutParams.y = if (position == Position.BOTTOM) {
                                    location[1] - (if (statusBarAware) ScreenUtils.getStatusBarHeight(context) else 0) + offsetY + anchor.height
                                } else {
                                    location[1] - (if (statusBarAware) ScreenUtils.getStatusBarHeight(context) else 0) + offsetY - measuredHeight
                                }
                                // The look is placed at an x inside the bubble. For END with
                                // bubble width 200 and anchor width 40, it sits at 180. The dp
                                // offset is subtracted to cancel the window shift added above.
                                mLookPosition = if (lookOffset == 0f) {
                                    when (lookPosition) {
                                        LookPosition.START -> anchor.width
                                        LookPosition.END -> measuredWidth - anchor.width / 2
                                        LookPosition.CENTER -> measuredWidth / 2
                                    }.toFloat()
                                } else {
                                    when (lookPosition) {
                                        LookPosition.START -> anchor.width
                                        LookPosition.END -> measuredWidth - anchor.width / 2
                                        LookPosition.CENTER -> measuredWidth / 2
                                    }.toFloat() - ScreenUtils.dpToPx(context, lookOffset)
                                }
                            }
                            Position.LEFT, Position.RIGHT -> {
                            }
                        }
                        val window2 = this@BubbleDialogFragment.dialog?.window

                        if (window2 != null) {
                            invalidate()
                            // Only the first placement fades the bubble in, after 500 ms together
                            // with the 0.2 dim. Later calls find it visible and skip this step.
                            if (!targetObj.isVisible) {
                                targetObj.postDelayed({
                                    window2.setDimAmount(0.2f)
                                    targetObj.showWithFade()
                                }, 500)
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * The side of the anchor the bubble is placed on.
     */
    enum class Position {
        LEFT, TOP, RIGHT, BOTTOM
    }

    /**
     * The horizontal alignment of the bubble to the anchor, used for TOP and BOTTOM placement.
     */
    enum class LookPosition {
        START, CENTER, END
    }
}
