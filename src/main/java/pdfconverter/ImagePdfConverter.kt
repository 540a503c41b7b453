package pdfconverter

import android.content.Context
import com.briribex.kmpdfkit.document.KMPDFDocument
import com.briribex.kmpdfkit.page.KMPDFPage

/**
 * Writes images into a PDF through the PDF SDK, one image per page of the chosen paper size. Each
 * image is scaled to fit its page, keeping its proportions, and centred.
 */
object ImagePdfConverter {

    /** Returns true when the PDF was written with at least one page. */
    @JvmStatic
    fun imagesToPdf(context: Context, outPath: String, imagePaths: Array<String>, pageSize: KMPDFPage.PageSize): Boolean {
        val document = KMPDFDocument.createDocument(context)
        try {
            var pages = 0
            imagePaths.forEach { path ->
                // An image that cannot be read adds no page.
                document.insertPageWithImagePath(pages, pageSize.w, pageSize.h, path,
                    KMPDFDocument.PSOPDFDocumentImageMode.PSOPDFDocumentImageModeScaleAspectFit)?.let { pages++ }
            }
            return pages > 0 && document.saveAs(outPath, false)
        } finally {
            document.close()
        }
    }
}
