/*
 * Supplies Matisse's ImageEngine with Coil-backed loading. Each public override drops the call
 * when context or imageView is null. Otherwise it hands off to a private helper that builds an
 * ImageRequest targeting the view and enqueues it on Coil's shared loader, which decodes
 * asynchronously. Full images are decoded at the given width and height, and thumbnails at a
 * size-by-size square with the caller's drawable as placeholder.
 */
package com.pelveno.reader.viewer.editor.free.utils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import coil.Coil
import coil.request.ImageRequest
import com.zhihu.matisse.engine.ImageEngine

/**
 * loadImage and loadGifImage build identical requests, and so do loadThumbnail and loadGifThumbnail.
 * Every entry point posts its work to
 * the target view.
 */
class CoilImageLoader : ImageEngine {
    /**
     * A white ColorDrawable covers both the loading and failure states. size bounds decoding to
     * the requested width and height, and target makes Coil set the result on imageView when done.
     */
    private fun loadImageSizedAlt(context: Context, uri: Uri?, width: Int, height: Int, imageView: ImageView) {
        val coilRequest = ImageRequest.Builder(context)
            .data(uri)
            .placeholder(ColorDrawable(Color.WHITE))
            .error(ColorDrawable(Color.WHITE))
            .crossfade(true).allowHardware(true)
            .size(width, height)
            .target(imageView)
            .build()
        // enqueue returns at once; loading and setting the drawable on the view happen later, off
        // this call.
        Coil.imageLoader(context).enqueue(coilRequest)
    }

    /**
     * Uses the caller's drawable only while loading; a failed load shows white, not that drawable.
     */
    private fun loadDrawableSized(context: Context, uri: Uri?, drawable: Drawable?, size: Int, imageView: ImageView) {
        val coilRequest = ImageRequest.Builder(context)
            .data(uri)
            .placeholder(drawable)
            .error(ColorDrawable(Color.WHITE))
            .crossfade(true).allowHardware(true)
            .size(size, size)
            .target(imageView)
            .build()

        Coil.imageLoader(context).enqueue(coilRequest)
    }
    private fun loadImageSized(context: Context, uri: Uri?, width: Int, height: Int, imageView: ImageView) {
        val coilRequest = ImageRequest.Builder(context)
            .data(uri)
            .placeholder(ColorDrawable(Color.WHITE))
            .error(ColorDrawable(Color.WHITE))
            .crossfade(true).allowHardware(true)
            .size(width, height)
            .target(imageView)
            .build()
        Coil.imageLoader(context).enqueue(coilRequest)
    }

    private fun loadDrawableSizedAlt(context: Context, uri: Uri?, drawable: Drawable?, size: Int, imageView: ImageView) {
        val coilRequest = ImageRequest.Builder(context)
            .data(uri)
            .placeholder(drawable)
            .error(ColorDrawable(Color.WHITE))
            .crossfade(true).allowHardware(true)
            .size(size, size)
            .target(imageView)
            .build()

        Coil.imageLoader(context).enqueue(coilRequest)
    }


    /**
     * Load image with specific width and height
     */
    override fun loadImage(context: Context?, width: Int, height: Int, imageView: ImageView?, uri: Uri?) {
        if (context != null && imageView != null) {
            // post puts the request on the view's UI-thread message queue, so it runs after
            // already-queued work rather than inside this call.
            imageView.post {
                loadImageSized(context, uri, width, height, imageView)
            }
        }
    }

    /**
     * Load image with specific square size
     * The drawable is shown as placeholder while loading
     */
    override fun loadThumbnail(context: Context?, size: Int, drawable: Drawable?, imageView: ImageView?, uri: Uri?) {
        if (context != null && imageView != null) {
            // Same deferral as loadImage, with size used for both dimensions.
            imageView.post {
                loadDrawableSized(context, uri, drawable, size, imageView)
            }
        }
    }

    override fun loadGifImage(context: Context?, width: Int, height: Int, imageView: ImageView?, uri: Uri?) {
        if (context != null && imageView != null) {
            // Animated images get no separate handling here, since the request matches
            // loadImage's.
            imageView.post {
                loadImageSizedAlt(context, uri, width, height, imageView)
            }
        }
    }


    override fun loadGifThumbnail(context: Context?, size: Int, drawable: Drawable?, imageView: ImageView?, uri: Uri?) {
        if (context != null && imageView != null) {
            imageView.post {
                loadDrawableSizedAlt(context, uri, drawable, size, imageView)
            }
        }
    }
}
