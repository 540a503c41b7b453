package com.pelveno.reader.viewer.editor.free.utils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import f3.a_2
import k.h_2

/**
 * Methods c and a build identical requests, and so do d and b. Every entry point posts its work to
 * the target view.
 */
class CoilImageLoader : a_2 {
    private fun loadImageSizedAlt(context: Context, uri: Uri?, width: Int, height: Int, imageView: ImageView) {
        val coilRequest = h_2.a_2(context)
            .f(uri)
            .n(ColorDrawable(Color.WHITE))
            .j(ColorDrawable(Color.WHITE))
            .e(true).b(true)
            .v(width, height)
            .y(imageView)
            .c()
        coil.a_2.a(context).a(coilRequest)
    }

    /**
     * Size is used for both dimensions, so the request is always square. The caller's drawable
     * takes the place of the white drawable that the width/height variants use in that slot.
     */
    private fun loadDrawableSized(context: Context, uri: Uri?, drawable: Drawable?, size: Int, imageView: ImageView) {
        val coilRequest = h_2.a_2(context)
            .f(uri)
            .n(drawable)
            .j(ColorDrawable(Color.WHITE))
            .e(true).b(true)
            .v(size, size)
            .y(imageView)
            .c()

        coil.a_2.a(context).a(coilRequest)
    }
    private fun loadImageSized(context: Context, uri: Uri?, width: Int, height: Int, imageView: ImageView) {
        val coilRequest = h_2.a_2(context)
            .f(uri)
            .n(ColorDrawable(Color.WHITE))
            .j(ColorDrawable(Color.WHITE))
            .e(true).b(true)
            .v(width, height)
            .y(imageView)
            .c()
        coil.a_2.a(context).a(coilRequest)
    }

    private fun loadDrawableSizedAlt(context: Context, uri: Uri?, drawable: Drawable?, size: Int, imageView: ImageView) {
        val coilRequest = h_2.a_2(context)
            .f(uri)
            .n(drawable)
            .j(ColorDrawable(Color.WHITE))
            .e(true).b(true)
            .v(size, size)
            .y(imageView)
            .c()

        coil.a_2.a(context).a(coilRequest)
    }


    /**
     * Load image with specific width and height
     */
    override fun c(context: Context?, width: Int, height: Int, imageView: ImageView?, uri: Uri?) {
        // A null context or view skips loading silently. Nothing is queued and no error is
        // reported.
        if (context != null && imageView != null) {
            // Posting runs the load later on the view's UI thread, not inside this call. Width,
            // height and uri are captured as passed.
            imageView.post {
                loadImageSized(context, uri, width, height, imageView)
            }
        }
    }

    /**
     * Load image with specific square size
     * The drawable is shown as placeholder while loading
     */
    override fun d(context: Context?, size: Int, drawable: Drawable?, imageView: ImageView?, uri: Uri?) {
        // The drawable may be null. It is passed to the request unchanged.
        if (context != null && imageView != null) {
            imageView.post {
                loadDrawableSized(context, uri, drawable, size, imageView)
            }
        }
    }

    override fun a(context: Context?, width: Int, height: Int, imageView: ImageView?, uri: Uri?) {
        if (context != null && imageView != null) {
            imageView.post {
                loadImageSizedAlt(context, uri, width, height, imageView)
            }
        }
    }


    override fun b(context: Context?, size: Int, drawable: Drawable?, imageView: ImageView?, uri: Uri?) {
        if (context != null && imageView != null) {
            imageView.post {
                loadDrawableSizedAlt(context, uri, drawable, size, imageView)
            }
        }
    }
}
