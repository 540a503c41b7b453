/*
 * Renders a page of a PDF document that is already open, so unlike the file-based fetchers nothing
 * is opened or closed here. The page index, thumbnail width and annotation flag come from the
 * request parameters. The page is scaled to that width and drawn on white into a pooled RGB_565
 * bitmap. Any exception during rendering yields a dark grey drawable instead of a failed request.
 */
package app.coil.pdf

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import androidx.documentfile.provider.DocumentFile
import coil.bitmap.BitmapPool
import coil.decode.DataSource
import coil.decode.Options
import coil.fetch.DrawableResult
import coil.fetch.FetchResult
import coil.fetch.Fetcher
import coil.size.Size
import com.briribex.kmpdfkit.document.KMPDFDocument

class PdfDocumentFetcher(
    private val context: Context
) : Fetcher<KMPDFDocument> {


    override fun handles(data: KMPDFDocument) = true

    /**
     * Combines the document's path and URI with the URI's length, modification time and hash; when
     * fromSingleUri returns null, the text null is appended instead.
     */
    override fun key(data: KMPDFDocument): String? {
        val uri = DocumentFile.fromSingleUri(context, data.uri)
        return data.absolutePath + data.uri + uri?.let {
            "" + uri.length() + uri.lastModified() + uri.hashCode()
        }
    }

    override suspend fun fetch(
        pool: BitmapPool,
        data: KMPDFDocument,
        size: Size,
        options: Options
    ): FetchResult {


        val drawable = try {
            val pageIndex = options.parameters.getPage()
            val imageWidth = options.parameters.getThumbWidth()
            val imageHeight = options.parameters.getThumbHeight()
            val drawAnnot = options.parameters.getDrawAnnot()

            val pdfPage = data.pageAtIndex(pageIndex)

            val rect = pdfPage.size
            val ratio = rect.height() / rect.width()

            // The height comes from the page's aspect ratio, not from the requested thumbnail
            // height.
            val scaledHeight = (imageWidth * ratio).toInt()

            val bitmap = pool.get(imageWidth, scaledHeight, Bitmap.Config.RGB_565)
            val scale = imageWidth.toFloat() / rect.width()
            pdfPage.renderPage(
                bitmap, scale,
                imageWidth, scaledHeight,
                0, 0, imageWidth, scaledHeight,
                Color.WHITE, 0xFF, 0, drawAnnot, false
            )
            BitmapDrawable(context.resources, bitmap)
        } catch (e: Exception) {
            // Any failure while reading or drawing the page, including a bad page index, ends
            // here.
            ColorDrawable(Color.DKGRAY)
        }
        return DrawableResult(drawable, false, DataSource.DISK)
    }

}
