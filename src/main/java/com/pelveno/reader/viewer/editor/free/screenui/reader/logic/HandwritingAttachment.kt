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
     * Each attachment gets its own new KMHandwritingHelper.
     */
    init {
        setInkHandler(HandwritingCallback(KMHandwritingHelper()))
    }

    /**
     * helper is nullable, so with null every call is a no-op and the fallbacks below are returned.
     */
    class HandwritingCallback(private val helper: KMHandwritingHelper?) : InkDrawOverlay.InkHandler {

        override fun setMode(mode: IInkDrawCallback.Mode) {
            // Any mode other than DRAW maps to ERASE.
            if (mode == IInkDrawCallback.Mode.DRAW) {
                helper?.u(KMHandwritingHelper.DrawMode.DRAW)
            } else {
                helper?.u(KMHandwritingHelper.DrawMode.ERASE)
            }
        }

        override fun setEffect(effect: IInkDrawCallback.Effect) {
            // Any effect other than NORMAL maps to PENSTROKE.
            if (effect == IInkDrawCallback.Effect.NORMAL) {
                helper?.t(KMHandwritingHelper.DrawEffect.NORMAL)
            } else {
                helper?.t(KMHandwritingHelper.DrawEffect.PENSTROKE)
            }
        }

        override fun getBounds(): RectF {
            // Without a helper an empty RectF with all zero edges is returned.
            return if (helper != null) helper.c() else RectF()
        }

        override fun getBitmap(): Bitmap? {
            return helper?.d()
        }

        override fun clear() {
            helper?.o()
        }

        override fun undo() {
            helper?.n()
        }

        override fun startStroke(x0: Float, y0: Float, x1: Float, y1: Float): Boolean {
            // Without a helper the coordinate calls f, q and i return true, while l returns false.
            return helper?.m(x0, y0, x1, y1) ?: true
        }

        override fun setStrokeWidth(w: Float) {
            helper?.v(w)
        }

        override fun setColor2(c: Int) {
            helper?.s(c)
        }

        override fun setAlpha(a: Int) {
            helper?.r(a)
        }

        override fun setRadius(radius: Float) {
            helper?.w(radius)
        }

        override fun moveStroke(x0: Float, y0: Float, x1: Float, y1: Float): Boolean {
            return helper?.k(x0, y0, x1, y1) ?: true
        }

        override fun endStroke(x0: Float, y0: Float, x1: Float, y1: Float): Boolean {
            return helper?.p(x0, y0, x1, y1) ?: true
        }

        override fun cancelStroke() {
            helper?.l()
        }

        override fun setSize(width: Int, height: Int) {
            helper?.i(width, height)
        }

        override fun getPath(): Path? {
            return helper?.h()
        }

        override fun isReady(): Boolean {
            return helper?.j() ?: false
        }

        override fun redo() {
            helper?.b()
        }
    }
}
