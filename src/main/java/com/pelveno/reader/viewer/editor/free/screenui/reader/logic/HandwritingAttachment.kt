/*
 * Adapts an ink-drawing overlay to a handwriting helper: the overlay installs one handler when it
 * is constructed, and that handler passes each call on to a single helper. The overlay's mode and
 * effect enums are translated into the helper's own enums on the way. Bounds, bitmap, path, undo,
 * redo and clear all act on that same helper instance, so they reflect whatever the stroke calls
 * put into it.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.logic

import android.graphics.Bitmap
import android.graphics.Path
import android.graphics.RectF
import com.briribex.handwriting.KMHandwritingHelper
import com.briribex.kmpdfreader.proxy.attach.IInkDrawCallback
import com.briribex.kmpdfreader.proxy.attach.InkDrawOverlay

/**
 * Ink drawing attachment that forwards all drawing calls to a [KMHandwritingHelper].
 */
class HandwritingAttachment : InkDrawOverlay() {
    /**
     * A new helper is created for each attachment, so two overlays never share a helper.
     */
    init {
        setInkHandler(HandwritingCallback(KMHandwritingHelper()))
    }

    /**
     * The helper is nullable, and each method handles null by doing nothing or returning a fixed
     * fallback, even though the overlay above always passes a non-null helper.
     */
    class HandwritingCallback(private val helper: KMHandwritingHelper?) : InkDrawOverlay.InkHandler {

        override fun setMode(mode: IInkDrawCallback.Mode) {
            // Only DRAW selects drawing; every other mode value switches the helper to ERASE.
            if (mode == IInkDrawCallback.Mode.DRAW) {
                helper?.setDrawMode(KMHandwritingHelper.DrawMode.DRAW)
            } else {
                helper?.setDrawMode(KMHandwritingHelper.DrawMode.ERASE)
            }
        }

        override fun setEffect(effect: IInkDrawCallback.Effect) {
            // In the same way, any effect other than NORMAL becomes PENSTROKE.
            if (effect == IInkDrawCallback.Effect.NORMAL) {
                helper?.setDrawEffect(KMHandwritingHelper.DrawEffect.NORMAL)
            } else {
                helper?.setDrawEffect(KMHandwritingHelper.DrawEffect.PENSTROKE)
            }
        }

        override fun getBounds(): RectF {
            // Without a helper this returns an empty RectF at (0,0,0,0) rather than null, so
            // callers always get a rectangle to read.
            return if (helper != null) helper.getStrokeBounds() else RectF()
        }

        override fun getBitmap(): Bitmap? {
            return helper?.getBitmap()
        }

        override fun undo() {
            helper?.undo()
        }

        override fun redo() {
            helper?.redo()
        }

        override fun startStroke(x0: Float, y0: Float, x1: Float, y1: Float): Boolean {
            // With no helper, the start, move and end stroke calls all report true.
            return helper?.startStroke(x0, y0, x1, y1) ?: true
        }

        override fun setStrokeWidth(w: Float) {
            helper?.setStrokeWidth(w)
        }

        override fun setColor2(c: Int) {
            helper?.setColor(c)
        }

        override fun setAlpha(a: Int) {
            helper?.setAlpha(a)
        }

        override fun setRadius(radius: Float) {
            helper?.setRadius(radius)
        }

        override fun moveStroke(x0: Float, y0: Float, x1: Float, y1: Float): Boolean {
            return helper?.moveStroke(x0, y0, x1, y1) ?: true
        }

        override fun endStroke(x0: Float, y0: Float, x1: Float, y1: Float): Boolean {
            return helper?.endStroke(x0, y0, x1, y1) ?: true
        }

        override fun cancelStroke() {
            helper?.cancelStroke()
        }

        override fun setSize(width: Int, height: Int) {
            helper?.setSize(width, height)
        }

        override fun getPath(): Path? {
            return helper?.getPath()
        }

        /**
         * A missing helper counts as not ready, unlike the stroke calls above, which report true.
         */
        override fun isReady(): Boolean {
            return helper?.isReady() ?: false
        }

        override fun clear() {
            helper?.clear()
        }
    }
}
