/*
 * Slide bar built on PDFSlideBar that reports touch starts and ends to a listener, shows or hides
 * itself with a fade, and takes page thumbnails scaled to width 315. A Coil Disposable can be kept
 * in disposable and cancelled through releaseDisposable, and any Coil request tied to the view is
 * cleared when it leaves the window.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.widget

import com.pelveno.reader.viewer.editor.free.utils.extension.hideWithFade
import com.pelveno.reader.viewer.editor.free.utils.extension.showWithFade
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.MotionEvent
import coil.request.Disposable
import coil.util.CoilUtils
import com.briribex.kmpdfreader.widget.PDFSlideBar
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.utils.BitmapUtils

class ProPDFSlideBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : PDFSlideBar(context, attrs, defStyle) {

    var disposable: Disposable? = null

    init {
        n(315, 444)
        setSlideBarBitmap(R.drawable.ic_slide_bar)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        CoilUtils.clear(this)
    }

    var touchCallback: ((Boolean) -> Unit)? = null

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                // On a press the listener gets the base class's result for that event; on a lift
                // it always gets false.
                touchCallback?.invoke(super.onTouchEvent(event))
            }
            MotionEvent.ACTION_UP -> {
                touchCallback?.invoke(false)
            }
        }
        return super.onTouchEvent(event)
    }

    fun releaseDisposable() {
        // Skips a disposable that is already disposed; a null field does nothing.
        disposable?.takeIf { !it.isDisposed }?.dispose()
    }

    fun setVisibleWithFade(visible: Boolean) {
        if (visible) {
            showWithFade()
        } else {
            hideWithFade()
        }
    }

    fun setImageBitmap(bitmap: Bitmap) {
        // If scaling yields null or a recycled bitmap, the current thumbnail is left unchanged and
        // no redraw is requested.
        BitmapUtils.scaleBitmapToWidth(bitmap, 315, false)?.takeIf { !it.isRecycled }?.let {
            setThumbnailBitmap(it)
            invalidate()
        }
    }
}
