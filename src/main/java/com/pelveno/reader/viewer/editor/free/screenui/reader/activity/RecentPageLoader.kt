package com.pelveno.reader.viewer.editor.free.screenui.reader.activity

import com.pelveno.reader.viewer.editor.free.screenui.document.bean.RecentRecordBean

internal suspend fun PdfReaderActivity.loadRecentPageNumber(): Int {
    val path = logicPresenter.filePath
    val uri = logicPresenter.fileUri?.toString()
    val pwd = logicPresenter.fileSource
    // Falls back to page 0 when no record matches this path, uri and file source (findRecord's third
    // parameter).
    return RecentRecordBean.findRecord(path, uri, pwd)?.pageNum ?: 0
}
