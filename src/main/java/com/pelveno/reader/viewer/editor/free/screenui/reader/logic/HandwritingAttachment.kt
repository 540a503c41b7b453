package com.pelveno.reader.viewer.editor.free.screenui.reader.logic

import android.graphics.Bitmap
import android.graphics.Path
import android.graphics.RectF
import com.briribex.handwriting.KMHandwritingHelper
import com.briribex.kmpdfreader.proxy.attach.IInkDrawCallback
import com.briribex.kmpdfreader.proxy.attach.a_2

/**
 * Ink drawing attachment that forwards all drawing calls to a [KMHandwritingHelper].
 */
class HandwritingAttachment : a_2() {
    /**
     * Each attachment gets its own new KMHandwritingHelper.
     */
    init {
        j(HandwritingCallback(KMHandwritingHelper()))
    }

    /**
     * helper is nullable, so with null every call is a no-op and the fallbacks below are returned.
     */
    class HandwritingCallback(private val helper: KMHandwritingHelper?) : a_2.a_3 {

        override fun d(mode: IInkDrawCallback.Mode) {
            // Any mode other than DRAW maps to ERASE.
            if (mode == IInkDrawCallback.Mode.DRAW) {
                helper?.u(KMHandwritingHelper.DrawMode.DRAW)
            } else {
                helper?.u(KMHandwritingHelper.DrawMode.ERASE)
            }
        }

        override fun c(effect: IInkDrawCallback.Effect) {
            // Any effect other than NORMAL maps to PENSTROKE.
            if (effect == IInkDrawCallback.Effect.NORMAL) {
                helper?.t(KMHandwritingHelper.DrawEffect.NORMAL)
            } else {
                helper?.t(KMHandwritingHelper.DrawEffect.PENSTROKE)
            }
        }

        override fun r(): RectF {
            // Without a helper an empty RectF with all zero edges is returned.
            return if (helper != null) helper.c() else RectF()
        }

        override fun a(): Bitmap? {
            return helper?.d()
        }

        override fun b() {
            helper?.o()
        }

        override fun e() {
            helper?.n()
        }

        override fun f(x0: Float, y0: Float, x1: Float, y1: Float): Boolean {
            // Without a helper the coordinate calls f, q and i return true, while l returns false.
            return helper?.m(x0, y0, x1, y1) ?: true
        }

        override fun j(w: Float) {
            helper?.v(w)
        }

        override fun g(c: Int) {
            helper?.s(c)
        }

        override fun o(a: Int) {
            helper?.r(a)
        }

        override fun h(radius: Float) {
            helper?.w(radius)
        }

        override fun q(x0: Float, y0: Float, x1: Float, y1: Float): Boolean {
            return helper?.k(x0, y0, x1, y1) ?: true
        }

        override fun i(x0: Float, y0: Float, x1: Float, y1: Float): Boolean {
            return helper?.p(x0, y0, x1, y1) ?: true
        }

        override fun p() {
            helper?.l()
        }

        override fun n(width: Int, height: Int) {
            helper?.i(width, height)
        }

        override fun m(): Path? {
            return helper?.h()
        }

        override fun l(): Boolean {
            return helper?.j() ?: false
        }

        override fun k() {
            helper?.b()
        }
    }
}
