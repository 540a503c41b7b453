/*
 * Shows a "done" button in a popup just above the soft keyboard while a free-text annotation is
 * being edited, and removes it when the keyboard closes. A global-layout listener on the window's
 * decor view is registered at construction. On every layout pass, onGlobalLayout estimates the
 * keyboard height. If the keyboard looks open, it schedules showPopupDelayed, which leads to
 * showPopup and then a posted showPopupAt; otherwise it calls dismissPopup. lastWidth, lastHeight,
 * lastShowTime and pendingShow are shared between these steps and stop the popup from being
 * rebuilt on repeated layouts. release() must be called to detach the listener, and tapping the
 * button also calls it.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.popu

import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.widget.PopupWindow
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.databinding.LayoutFreetextDoneBtnBinding
import com.pelveno.reader.viewer.editor.free.utils.ScreenUtils
import com.pelveno.reader.viewer.editor.free.utils.extension.getPrimaryColor
import com.pelveno.reader.viewer.editor.free.utils.extension.clickWithTrigger
import app.prefs.ReaderPreferences

class PopuFreeTextDone(context: Context, window: Window, private val dismissCallback: Runnable?) {
    private val appContext: Context = context.applicationContext
    private val decorView: View = window.decorView
    @Volatile
    private var popupWindow: PopupWindow? = null
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private var pendingShow: Runnable? = null
    private var lastWidth = 0
    private var lastHeight = 0
    private var lastShowTime = 0L
    /**
     * Minimum keyboard height in pixels before the popup is shown; onGlobalLayout compares against
     * 10 less than this, so 350.
     */
    private val threshold = 360


    init {
        val listener = createLayoutListener()
        layoutListener = listener
        decorView.viewTreeObserver.addOnGlobalLayoutListener(listener)
    }

    private fun onGlobalLayout() {
        val visibleFrame = Rect()
        decorView.getWindowVisibleDisplayFrame(visibleFrame)
        val screenHeight = decorView.height
        val navBarH = if (ReaderPreferences.isFullscreen()) ScreenUtils.navigationBarHeight(appContext) else 0
        // The keyboard height is the part of the decor view below the visible frame, plus the
        // navigation bar in fullscreen mode. For example, a height of 2400 with a visible bottom
        // of 1500, not fullscreen, gives 900, which passes the 350 check.
        val keyboardHeight = screenHeight - visibleFrame.bottom + navBarH

        if (keyboardHeight >= (threshold - 10)) {
            //debounce
            val current = System.currentTimeMillis()
            // lastShowTime is updated even when nothing is shown, so layout passes within 400 ms
            // of the last accepted one are ignored.
            if (current - lastShowTime > 400) {
                val screenWith = ScreenUtils.getScreenWidth(appContext)
                // The popup is only rebuilt when the width or keyboard height differs from the one
                // it was last shown for.
                if (screenWith != lastWidth || keyboardHeight != lastHeight) {
                    if (keyboardHeight > 0) {
                        showPopupDelayed(screenWith, keyboardHeight)
                    }
                }
                lastShowTime = current
            }

        } else {
            // Any frame below the threshold counts as keyboard closed. This clears the remembered
            // size, so the next opening shows the popup again.
            dismissPopup()
        }
    }

    /**
     * Cancels any scheduled show and drops the popup. It also zeroes the size and time state, so
     * the debounce and size checks restart.
     */
    private fun dismissPopup() {
        lastWidth = 0
        lastHeight = 0
        lastShowTime = 0L
        pendingShow?.let { decorView.removeCallbacks(it) }
        pendingShow = null
        if (isPopupShowing()) {
            popupWindow?.dismiss()
        }
        popupWindow = null
    }

    @Synchronized
    private fun showPopupDelayed(screenWidth: Int, keyboardHeight: Int) {
        // The show runs 200 ms later and posts once more in showPopup; dismissPopup() cancels a
        // pending show.
        pendingShow?.let { decorView.removeCallbacks(it) }
        // The runnable clears pendingShow itself, so dismissPopup will not try to remove a
        // callback that has already run.
        val show = Runnable {
            pendingShow = null
            showPopup(screenWidth, keyboardHeight)
        }
        pendingShow = show
        decorView.postDelayed(show, 200)
    }

    private fun showPopup(screenWidth: Int, keyboardHeight: Int) {
        // already released
        if (layoutListener == null) return
        // Removes any previous popup before building the new one. Because this also zeroes
        // lastWidth and lastHeight, they are set only after this call.
        dismissPopup()
        lastWidth = screenWidth
        lastHeight = keyboardHeight
        val binding = LayoutFreetextDoneBtnBinding.inflate(LayoutInflater.from(appContext))
        binding.doneButton.apply {
            setSolidColor(this.context.getPrimaryColor())
            setUseShape()
            clickWithTrigger {
                // Detaches the layout listener first, so the button does not come back before the
                // callback runs.
                this@PopuFreeTextDone.release()
                dismissCallback?.run()
            }
        }
        val popupWindow = PopupWindow(
            binding.root,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            appContext.resources.getDimension(R.dimen.dp_48).toInt(), true
        ).apply {
            isTouchable = true
            isOutsideTouchable = false
            // The popup does not take focus, so input stays with the field being edited, while
            // INPUT_METHOD_NEEDED lets it sit alongside the keyboard.
            isFocusable = false
            inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED

        }
        // Showing is posted again, and the field is assigned right after this call. showPopupAt
        // can therefore check that this popup is still the current one.
        decorView.post { showPopupAt(decorView, popupWindow, screenWidth, keyboardHeight) }
        this.popupWindow = popupWindow
    }

    private fun showPopupAt(rootView: View, popupWindow: PopupWindow, screenWidth: Int, keyboardHeight: Int) {
        // The check skips a popup that was replaced or dismissed before the post ran, or a decor
        // view that has left its window.
        if (rootView.isAttachedToWindow && this.popupWindow === popupWindow) {
            // With Gravity.BOTTOM, the y offset is measured up from the bottom, so the keyboard
            // height places the popup just above the keyboard.
            popupWindow.showAtLocation(rootView, Gravity.BOTTOM, screenWidth, keyboardHeight)
        }
    }

    /**
     * Clearing this state lets the next layout pass re-show the popup at once, even if the size
     * has not changed.
     */
    fun reset() {
        lastWidth = 0
        lastHeight = 0
        lastShowTime = 0
    }

    fun release() {
        lastWidth = 0
        lastHeight = 0
        lastShowTime = 0
        decorView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        layoutListener = null
        dismissPopup()
    }

    private fun createLayoutListener(): ViewTreeObserver.OnGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener { onGlobalLayout() }

    fun isPopupShowing(): Boolean = popupWindow != null && popupWindow?.isShowing == true
}
