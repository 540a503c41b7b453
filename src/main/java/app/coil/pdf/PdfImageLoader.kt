/*
 * Builds Coil image requests for PDF pages and image files and queues them on the app-wide image
 * loader. Public entry points post the work to the view's message queue, so it runs after the view
 * has had a chance to be laid out and measured, and then a private helper builds the request. PDF
 * page requests carry the page index, thumbnail size and annotation flag as request parameters for
 * the page fetchers to read. The variants differ in sizing, cache policy, cache key and target,
 * which can be an ImageView, a rotating target or a callback.
 */
package app.coil.pdf

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import coil.Coil
import coil.request.CachePolicy
import coil.request.Disposable
import coil.request.ImageRequest
import coil.size.ViewSizeResolver
import coil.util.CoilUtils
import com.briribex.kmpdfkit.document.KMPDFDocument
import com.pelveno.reader.viewer.editor.free.R
import java.io.File

object PdfImageLoader {
    private fun loadPdfPageNow(
        view: ImageView,
        document: KMPDFDocument,
        pageIndex: Int,
        drawAnnot: Boolean,
        imageView: ImageView
    ) {
        // A view that reports zero because it is not yet measured falls back to 400 pixels per
        // side for the thumbnail.
        val width = if (view.measuredWidth == 0) 400 else view.measuredWidth
        val height = if (view.measuredHeight == 0) 400 else view.measuredHeight
        val pdfPage = document.pageAtIndex(pageIndex)
        // The memory cache key is the page's hash code plus its rotation, so hash 1000 with
        // rotation 90 gives "1090"; a null page gives the text null.
        val cacheKey = pdfPage?.run { hashCode() + rotation }.toString()

        val request = ImageRequest.Builder(view.context)
            .data(document)
            .setPage(pageIndex)
            .setDrawAnnot(drawAnnot)
            .setThumbWidth(width)
            .setThumbHeight(height)
            .memoryCacheKey(cacheKey)
            .placeholder(ColorDrawable(Color.WHITE))
            .error(ColorDrawable(Color.WHITE))
            .allowHardware(true)
            .allowRgb565(true)
            .crossfade(true)
            .size(ViewSizeResolver(view))
            .target(imageView)
            .build()
        Coil.imageLoader(view.context).enqueue(request)
    }

    fun loadPdfPageAsync(
        view: View,
        document: KMPDFDocument,
        pageIndex: Int,
        width: Int,
        height: Int,
        drawAnnot: Boolean = false,
        callback: (Disposable?, Bitmap?) -> Unit
    ) {
        // Runs on the view's queue, so pageAtIndex and the request build happen on the UI thread.
        view.post {
            val pdfPage = document.pageAtIndex(pageIndex)
            val cacheKey = pdfPage?.run { hashCode() + rotation }.toString()

            val request = ImageRequest.Builder(view.context)
                .data(document)
                .setPage(pageIndex)
                .setDrawAnnot(drawAnnot)
                .setThumbWidth(width)
                .setThumbHeight(height)
                .memoryCachePolicy(CachePolicy.READ_ONLY)
                .diskCachePolicy(CachePolicy.READ_ONLY)
                .memoryCacheKey(cacheKey)
                .placeholder(ColorDrawable(Color.WHITE))
                .error(ColorDrawable(Color.WHITE))
                .allowHardware(true)
                .allowRgb565(true)
                .crossfade(true)
                .size(width, height)
                .target(CallbackTarget(callback))
                .build()
            val disposable = Coil.imageLoader(view.context).enqueue(request)
            // The callback fires at once with the disposable and no bitmap, so the caller can
            // cancel later; CallbackTarget delivers the bitmap afterwards.
            callback(disposable, null)
        }
    }

    /**
     * Load a PDF page to ImageView asynchronously
     */
    @JvmStatic
    fun loadPdfPage(imageView: ImageView, document: KMPDFDocument, pageIndex: Int, drawAnnot: Boolean) {
        imageView.post {
           loadPdfPageNow(imageView, document, pageIndex, drawAnnot, imageView)
        }
    }

    @JvmStatic
    fun loadFile(
        path: String?,
        view: ImageView?,
        rotation: Int
    ) {
        // A null view makes this a no-op; the rotation only feeds the memory cache key.
        view?.post {
            loadFileWithKey(path, view, rotation, view)
        }

    }

    @JvmStatic
    fun loadFileWithRotation(
        path: String?,
        view: ImageView?,
        rotation: Int
    ) {
        // The rotation actually applied comes from the file's EXIF data, which RotatedBitmapTarget
        // reads after decoding.
        if (path == null) return
        view?.post {
            loadRotatedFileNow(view, path)
        }
    }

    fun loadFileNoCache(
        path: String?,
        view: ImageView?
    ) {
        // The path is checked for null later, inside loadFileUncached.
        view?.post {
            loadFileUncached(path, view)
        }
    }

    @JvmStatic
    fun loadFileResized(
        path: String?,
        view: ImageView?,
        width: Int,
        height: Int
    ) {
        view?.post {
            loadFileResizedNow(path, view, width, height)
        }
    }

    /**
     * Uses imageView as the target and sizeView for measurement; the public caller passes the same
     * view for both.
     */
    private fun loadFileWithKey(
        path: String?,
        imageView: ImageView,
        rotation: Int,
        sizeView: ImageView
    ) {
        if (path != null) {

            val file = File(path)

            val imageLoader = Coil.imageLoader(imageView.context)
            val request = ImageRequest.Builder(imageView.context)
                .data(file)
                .target(imageView)
                .memoryCacheKey(
                    "$path$rotation${File(path).let {
                        it.length() + it.lastModified()
                    }}"
                )
                .placeholder(ColorDrawable(Color.WHITE))
                .error(ColorDrawable(Color.WHITE))
                .size(ViewSizeResolver(sizeView))
                .allowHardware(true)
                .build()
            imageLoader.enqueue(request)
        }
    }

    private fun loadRotatedFileNow(
        imageView: ImageView,
        path: String?
    ) {
        val imageLoader = Coil.imageLoader(imageView.context)
        // No size is set here, and the rotation is applied afterwards to the decoded bitmap.
        val request = ImageRequest.Builder(imageView.context)
            .data(File(path))
            .memoryCacheKey(
                "$path${File(path).let {
                    it.length() + it.lastModified()
                }}")
            .placeholder(ColorDrawable(Color.WHITE))
            .error(ColorDrawable(Color.WHITE))
            .allowHardware(true)
            .allowRgb565(true)
            .crossfade(true)
            .target(
                RotatedBitmapTarget(
                path,
                imageView
                )
            ).build()
        imageLoader.enqueue(request)
    }

    private fun loadFileUncached(path: String?, imageView: ImageView) {
        if (path != null) {
            val file = File(path)

            val imageLoader = Coil.imageLoader(imageView.context)
            val request = ImageRequest.Builder(imageView.context)
                .data(file)
                .target(imageView)
                .memoryCachePolicy(CachePolicy.DISABLED)
                .diskCachePolicy(CachePolicy.DISABLED)
                .placeholder(ColorDrawable(Color.WHITE))
                .error(ColorDrawable(Color.WHITE))
                .allowHardware(true)
                .build()
            imageLoader.enqueue(request)
        }
    }

    private fun loadFileResizedNow(
        path: String?,
        imageView: ImageView,
        width: Int,
        height: Int
    ) {
        if (path != null) {
            val file = File(path)

            val imageLoader = Coil.imageLoader(imageView.context)
            val request = ImageRequest.Builder(imageView.context)
                .data(file)
                .target(imageView)
                .memoryCacheKey(
                    "$path${File(path).let {
                        it.length() + it.lastModified()
                    }}"
                )
                .placeholder(ColorDrawable(Color.TRANSPARENT))
                .error(ColorDrawable(Color.WHITE))
                .size(width, height)
                .allowHardware(true)
                .build()
            imageLoader.enqueue(request)
        }
    }

    @JvmStatic
    fun loadFileOrUri(
        view: ImageView?,
        path: String? = null,
        uri: Uri? = null,
        pageIndex: Int = 0,
        drawAnnot: Boolean = true
    ) {
        // With neither a path nor a URI there is nothing to load, so nothing is posted.
        if (path == null && uri == null) return
        view?.post {
            loadImageOrUri(view, pageIndex, drawAnnot, uri, path)
        }
    }

    @JvmStatic
    fun loadUriOrFile(
        view: ImageView?,
        path: String?,
        uri: Uri?,
        pageIndex: Int
    ) {
        // Annotations are always drawn on this path.
        loadFileOrUri(view, path, uri, pageIndex, true)

    }

    private fun loadImageOrUri(view: ImageView, pageIndex: Int, drawAnnot: Boolean, uri: Uri?, path: String?) {
        // An unmeasured view falls back to 200 pixels, half the default used for document pages.
        val width = if (view.measuredWidth == 0) 200 else view.measuredWidth
        val height = if (view.measuredHeight == 0) 200 else view.measuredHeight
        val requestBuilder = ImageRequest.Builder(view.context)
        // The URI wins when both are given; the path is used only when uri is null, and the guard
        // in loadFileOrUri makes it non-null then.
        if (uri == null) requestBuilder.data(File(path!!))
        else requestBuilder.data(uri)
        val request = requestBuilder
            .setPage(pageIndex)
            .setDrawAnnot(drawAnnot)
            .setThumbWidth(width)
            .setThumbHeight(height)
            .placeholder(ColorDrawable(Color.WHITE))
            .error(R.drawable.img_preview_bg)
            .allowHardware(true)
            .allowRgb565(true)
            .crossfade(true)
            .size(ViewSizeResolver(view))
            .target(view)
            .build()
        Coil.imageLoader(view.context).enqueue(request)
    }

    fun disposeImage(view: ImageView?) {
        // Cancels any Coil request bound to the view and clears its result.
        view?.let(CoilUtils::clear)
    }

}
