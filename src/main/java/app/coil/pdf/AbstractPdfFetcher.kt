/*
 * Renders one page of a PDF into a drawable for Coil, and subclasses only supply a way to open
 * their data as a file descriptor. fetch hands off to renderPageDrawable. That method reads the
 * page index, thumbnail width and annotation flag from the request parameters, opens the document,
 * scales the page to that width and draws it into a pooled RGB_565 bitmap. A document that reports
 * a password error gets a fixed preview image, and any other open error gets a default one. The
 * descriptor and the document are closed after every attempt, whatever the outcome.
 */
package app.coil.pdf

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.ParcelFileDescriptor
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import coil.bitmap.BitmapPool
import coil.decode.DataSource
import coil.decode.Options
import coil.fetch.DrawableResult
import coil.fetch.FetchResult
import coil.fetch.Fetcher
import coil.size.Size
import com.briribex.kmpdfkit.document.KMPDFDocument
import com.pelveno.reader.viewer.editor.free.R

abstract class AbstractPdfFetcher<T : Any>(
    val context: Context
) : Fetcher<T> {

    @DrawableRes
    private val passwordDrawableRes = R.drawable.img_preview_bg_detail_popup

    @DrawableRes
    private val defaultDrawableRes = R.drawable.img_preview_bg

    override suspend fun fetch(pool: BitmapPool, data: T, size: Size, options: Options): FetchResult {
        val drawable = renderPageDrawable(pool, data, options)
        return DrawableResult(drawable!!, false, DataSource.DISK)
    }

    /**
     * Subclasses return the descriptor for their data, and renderPageDrawable closes it when it
     * finishes.
     */
    abstract fun openDescriptor(data: T): ParcelFileDescriptor?

    private fun renderPageDrawable(pool: BitmapPool, data: T, options: Options): Drawable? {
        var drawable: Drawable? = null
        val pageIndex = options.parameters.getPage()
        val imageWidth = options.parameters.getThumbWidth()
        val imageHeight = options.parameters.getThumbHeight()
        val drawAnnot = options.parameters.getDrawAnnot()
        var fd: ParcelFileDescriptor? = null
        val pdfDocument = KMPDFDocument(context)

        try {
            fd = openDescriptor(data)

            when (pdfDocument.openWithoutPreload(fd, null)) {
                KMPDFDocument.PSOPDFDocumentError.kPDFDocumentErrorSuccess -> {
                    val pdfPage = pdfDocument.pageAtIndex(pageIndex)

                    val rect = pdfPage.size
                    val ratio = rect.height() / rect.width()

                    // The bitmap height follows the page's own proportions rather than the
                    // requested thumbnail height, so the page is never stretched.
                    val scaledHeight = (imageWidth * ratio).toInt()

                    val bitmap = pool.get(imageWidth, scaledHeight, Bitmap.Config.RGB_565)

                    // The scale maps page units onto bitmap pixels: a page 612 units wide drawn at
                    // width 306 renders at 0.5.
                    val scale = imageWidth.toFloat() / rect.width().toFloat()
                    pdfPage.renderPage(
                        bitmap, scale,
                        imageWidth, scaledHeight,
                        0, 0, imageWidth, scaledHeight,
                        -1, 0xFF, 0, drawAnnot,
                        false
                    )
                    drawable = BitmapDrawable(context.resources, bitmap)
                }
                KMPDFDocument.PSOPDFDocumentError.kPDFDocumentErrorPassword -> {
                    drawable = ContextCompat.getDrawable(context, passwordDrawableRes)
                }
                else -> {
                    drawable = ContextCompat.getDrawable(context, defaultDrawableRes)
                }

            }

        } finally {
            // Failures while closing are ignored
            runCatching { fd?.close() }
            // The document still closes even when closing the descriptor threw, because each close
            // is wrapped on its own.
            runCatching { pdfDocument.close() }
        }

        return drawable
    }

    companion object {
        @JvmField
        val PDF_EXTENSIONS = arrayOf(".pdf")
    }
}
