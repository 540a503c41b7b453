/*
 * Lets a caller stop drawer touch interception for the rest of the current gesture.
 * setCanSlide(false) makes onInterceptTouchEvent return false, and dispatchTouchEvent turns
 * sliding back on at ACTION_UP or ACTION_CANCEL.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.drawerlayout.widget.DrawerLayout

class PdfReaderDrawerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        DrawerLayout(context, attrs, defStyleAttr) {

    /** When false, touch events are not intercepted for drawer sliding until the gesture ends. */
    private var canSlide = true

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // The flag is reset before super.dispatchTouchEvent, so the final up or cancel event
        // already goes through normal interception.
        if (ev?.action == MotionEvent.ACTION_UP || ev?.action == MotionEvent.ACTION_CANCEL) {
            canSlide = true
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if (!canSlide) {
            false
        } else {
            super.onInterceptTouchEvent(ev)
        }
    }

    fun setCanSlide(canSlide: Boolean) {
        this.canSlide = canSlide
    }
}
