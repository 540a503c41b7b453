/*
 * Seek bar that tells an optional listener whenever a touch begins, then leaves all touch handling
 * to the base seek bar.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatSeekBar

class PdfReaderSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatSeekBar(context, attrs, defStyle) {
    
    var touchCallback: (() -> Unit)? = null

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                // Fires only on ACTION_DOWN, once per gesture; moves and lifts are not reported.
                touchCallback?.invoke()
            }
        }
        return super.onTouchEvent(event)
    }
}
