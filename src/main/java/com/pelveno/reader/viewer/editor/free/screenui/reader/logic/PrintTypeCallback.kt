package com.pelveno.reader.viewer.editor.free.screenui.reader.logic

import com.briribex.kmpdfkit.document.KMPDFDocument
import com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment.PrintSettingDialog.PrintType
import com.pelveno.reader.viewer.editor.free.utils.print.PdfPrintHelper

/**
 * Maps print quality type to render scale and prints the document.
 */
internal class PrintTypeCallback(
    private val presenter: PdfReaderToolsPresenter,
    private val document: KMPDFDocument,
) : (PrintType, Boolean) -> Unit {
    override fun invoke(printType: PrintType, includeAnnotations: Boolean) {
        // Higher quality renders larger: SD 1.5x, HD 2.3x, any other type 3.0x.
        val printScale = when (printType) {
            PrintType.PRINT_SD -> 1.5f
            PrintType.PRINT_HD -> 2.3f
            else -> 3.0f
        }
        // Title and page count are read at invoke time; pages render through the presenter.
        // Java method: arguments by position (activity, title, page count, scale, annotations,
        // page renderer).
        PdfPrintHelper.printDocument(
            presenter.activity,
            document.getFileName(),
            document.getPageCount(),
            printScale,
            includeAnnotations,
            PrintPageRenderer(presenter),
        )
    }
}
