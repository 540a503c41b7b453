/*
 * Connects the app's page renderer to Android printing. The framework calls onLayout first, which
 * stores the chosen attributes and reports the page count. onWrite then uses those attributes to
 * build a PrintedPdfDocument, asks the callback for one bitmap per requested page and writes the
 * PDF to the destination. onFinish passes the end of the job on to the callback. setScale and
 * setIncludeAnnotations affect only writes that run after them.
 */
package com.pelveno.reader.viewer.editor.free.utils.print

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.pdf.PrintedPdfDocument
import java.io.FileOutputStream

/**
 * Prints a PDF: each of its pageCount pages is rendered through the callback at the given scale
 * (with or without its annotations) and drawn, scaled to fit and centred, onto the printer's page.
 */
class ProPrintAdapter(
    private val activity: Activity,
    private val pageCount: Int,
    private val title: String,
    private val callback: IPrintCallback?
) : PrintDocumentAdapter() {

    /** Renders the pages to print and hears when the job is written. */
    interface IPrintCallback {
        fun onFinish()

        /**
         * Receives the page index, a target width in pixels and, as its third argument, the
         * includeAnnotations setting; returning null leaves that page blank.
         */
        fun renderPageBitmap(pageIndex: Int, size: Int, isThumbnail: Boolean): Bitmap?
    }

    /**
     * Multiplier on the canvas width for the requested bitmap; for example, 2 on a 612-wide page
     * asks for 1224.
     */
    private var scale = 1f
    private var includeAnnotations = true
    private var attributes: PrintAttributes? = null

    fun setScale(scale: Float) {
        this.scale = scale
    }

    fun setIncludeAnnotations(include: Boolean) {
        includeAnnotations = include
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
        // Kept for onWrite, which fails without it.
        attributes = newAttributes
        val info = PrintDocumentInfo.Builder(title)
            .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
            .setPageCount(pageCount)
            .build()
        // Reports the layout as changed only when the attributes differ from the previous ones.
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
            // Cancellation is checked before each page; returning here still closes the document
            // in finally.
            for (printIndex in 0 until pageCount) {
                if (cancellationSignal?.isCanceled == true) {
                    writeCallback.onWriteCancelled()
                    return
                }
                // A page is skipped unless some requested range contains it or the ALL_PAGES range
                // was sent.
                if (pages.none { printIndex in it.start..it.end } && pages.none { it == PageRange.ALL_PAGES }) continue
                val page = document.startPage(printIndex)
                val canvas = page.canvas
                val width = canvas.width.toFloat()
                val height = canvas.height.toFloat()
                val bitmap = callback?.renderPageBitmap(printIndex, (width * scale).toInt(), includeAnnotations)
                if (bitmap != null) {
                    // Scales the bitmap to fit the page and centres it. For example, a 1000x2000
                    // bitmap on a 612x792 canvas gets fit 0.396 and is drawn 396 wide at x offset
                    // 108.
                    val fit = minOf(width / bitmap.width, height / bitmap.height)
                    val matrix = Matrix()
                    matrix.postScale(fit, fit)
                    matrix.postTranslate((width - bitmap.width * fit) / 2, (height - bitmap.height * fit) / 2)
                    canvas.drawBitmap(bitmap, matrix, null)
                }
                document.finishPage(page)
                // Each written page is reported back as its own one-page range.
                written.add(PageRange(printIndex, printIndex))
            }
            FileOutputStream(destination.fileDescriptor).use { document.writeTo(it) }
            writeCallback.onWriteFinished(written.toTypedArray())
        } catch (e: Exception) {
            // Any failure while rendering or writing is reported with the exception message, which
            // may be null.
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
