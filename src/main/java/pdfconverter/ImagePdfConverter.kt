package pdfconverter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.pdf.PdfDocument
import com.briribex.kmpdfkit.page.KMPDFPage
import java.io.File
import java.io.FileOutputStream

/**
 * Writes images into a PDF, one image per page of the chosen paper size. Each image is scaled to
 * fit its page, keeping its proportions, and centred on a white page.
 */
object ImagePdfConverter {

    /** Returns true when the PDF was written with at least one page. */
    @JvmStatic
    fun imagesToPdf(context: Context, outPath: String, imagePaths: Array<String>, pageSize: KMPDFPage.PageSize): Boolean {
        val document = PdfDocument()
        var pages = 0
        try {
            imagePaths.forEachIndexed { index, path ->
                val bitmap = decode(path, pageSize.w * 3, pageSize.h * 3) ?: return@forEachIndexed
                val info = PdfDocument.PageInfo.Builder(pageSize.w, pageSize.h, index + 1).create()
                val page = document.startPage(info)
                val canvas = page.canvas
                canvas.drawColor(Color.WHITE)
                val scale = minOf(pageSize.w.toFloat() / bitmap.width, pageSize.h.toFloat() / bitmap.height)
                val matrix = Matrix()
                matrix.postScale(scale, scale)
                matrix.postTranslate((pageSize.w - bitmap.width * scale) / 2f, (pageSize.h - bitmap.height * scale) / 2f)
                canvas.drawBitmap(bitmap, matrix, Paint(Paint.FILTER_BITMAP_FLAG))
                document.finishPage(page)
                bitmap.recycle()
                pages++
            }
            if (pages == 0) return false
            val out = File(outPath)
            out.parentFile?.mkdirs()
            FileOutputStream(out).use { document.writeTo(it) }
            return true
        } finally {
            document.close()
        }
    }

    /** Decodes the image, sampled down so it is not much larger than maxWidth x maxHeight. */
    private fun decode(path: String, maxWidth: Int, maxHeight: Int): Bitmap? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
        var sample = 1
        while (bounds.outWidth / (sample * 2) >= maxWidth && bounds.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2
        }
        return BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
    }
}
