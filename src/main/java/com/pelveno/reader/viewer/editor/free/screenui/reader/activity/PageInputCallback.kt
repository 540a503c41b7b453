package com.pelveno.reader.viewer.editor.free.screenui.reader.activity

internal fun pageInputCallback(activity: PdfReaderActivity): (String) -> Unit = { str ->
    // Input with more digits than the page count is treated as out of range
    val maxLen = "${activity.readerView.getPageCount()}".length
    val inputPageNum = if (str.length > maxLen) -1 else str.toInt() - 1
    if (inputPageNum in 0..<activity.readerView.getPageCount()) {
        activity.readerView.setDisplayPageIndex(inputPageNum)
    } else Unit
}
