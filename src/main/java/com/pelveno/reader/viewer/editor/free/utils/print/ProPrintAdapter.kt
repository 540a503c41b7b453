package com.pelveno.reader.viewer.editor.free.utils.print

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.pdf.PdfRenderer
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.pdf.PrintedPdfDocument
import java.io.File
import java.io.FileOutputStream

/**
 * Prints a PDF: each page is rendered through the callback and drawn, scaled to fit, onto the
 * printer's page. The document is written `copies` times; rotate turns each page and centerPdf
 * centres it on the sheet.
 */
class ProPrintAdapter(
    private val activity: Activity,
    private val copies: Int,
    private val documentPath: String,
    private val callback: IPrintCallback?
) : PrintDocumentAdapter() {

    /** Renders the pages to print and hears when the job is written. */
    interface IPrintCallback {
        fun onFinish()

        fun renderPageBitmap(pageIndex: Int, size: Int, isThumbnail: Boolean): Bitmap?
    }

    private var rotate = 0f
    private var centerPdf = true
    private var attributes: PrintAttributes? = null
    private var pageCount = 0

    fun setRotate(rotate: Float) {
        this.rotate = rotate
    }

    fun setCenterPdf(center: Boolean) {
        centerPdf = center
    }

    override fun onLayout(
        oldAttributes: PrintAttributes?,
        newAttributes: PrintAttributes,
        cancellationSignal: CancellationSignal?,
        layoutCallback: LayoutResultCallback,
        extras: Bundle?
    ) {
        if (cancellationSignal?.isCanceled == true) {
            layoutCallback.onLayoutCancelled()
            return
        }
        attributes = newAttributes
        pageCount = try {
            ParcelFileDescriptor.open(File(documentPath), ParcelFileDescriptor.MODE_READ_ONLY).use { fd ->
                PdfRenderer(fd).use { it.pageCount }
            }
        } catch (e: Exception) {
            layoutCallback.onLayoutFailed(e.message)
            return
        }
        val info = PrintDocumentInfo.Builder(File(documentPath).name)
            .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
            .setPageCount(pageCount * copies.coerceAtLeast(1))
            .build()
        layoutCallback.onLayoutFinished(info, oldAttributes != newAttributes)
    }

    override fun onWrite(
        pages: Array<out PageRange>,
        destination: ParcelFileDescriptor,
        cancellationSignal: CancellationSignal?,
        writeCallback: WriteResultCallback
    ) {
        val printAttributes = attributes ?: run {
            writeCallback.onWriteFailed("no layout")
            return
        }
        val document = PrintedPdfDocument(activity, printAttributes)
        val written = ArrayList<PageRange>()
        try {
            val total = pageCount * copies.coerceAtLeast(1)
            for (printIndex in 0 until total) {
                if (cancellationSignal?.isCanceled == true) {
                    writeCallback.onWriteCancelled()
                    return
                }
                if (pages.none { printIndex in it.start..it.end } && pages.none { it == PageRange.ALL_PAGES }) continue
                val page = document.startPage(printIndex)
                val canvas = page.canvas
                val width = canvas.width.toFloat()
                val height = canvas.height.toFloat()
                val bitmap = callback?.renderPageBitmap(printIndex % pageCount, (maxOf(width, height) * 2).toInt(), false)
                if (bitmap != null) {
                    val matrix = Matrix()
                    matrix.postRotate(rotate, bitmap.width / 2f, bitmap.height / 2f)
                    val rotated = android.graphics.RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
                    matrix.mapRect(rotated)
                    matrix.postTranslate(-rotated.left, -rotated.top)
                    val scale = minOf(width / rotated.width(), height / rotated.height())
                    matrix.postScale(scale, scale)
                    if (centerPdf) {
                        matrix.postTranslate((width - rotated.width() * scale) / 2, (height - rotated.height() * scale) / 2)
                    }
                    canvas.drawBitmap(bitmap, matrix, null)
                }
                document.finishPage(page)
                written.add(PageRange(printIndex, printIndex))
            }
            FileOutputStream(destination.fileDescriptor).use { document.writeTo(it) }
            writeCallback.onWriteFinished(written.toTypedArray())
        } catch (e: Exception) {
            writeCallback.onWriteFailed(e.message)
        } finally {
            document.close()
        }
    }

    override fun onFinish() {
        super.onFinish()
        callback?.onFinish()
    }
}
