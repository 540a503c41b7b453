/*
 * Stores each search menu event type on the activity, then steps to the previous or next match or
 * clears the search on Done. Other types are only stored.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.activity

import com.pelveno.reader.viewer.editor.free.screenui.reader.widget.ReaderSearchMenuView

internal fun searchMenuCallback(activity: PdfReaderActivity): (ReaderSearchMenuView.SearchMenuType) -> Unit = { type ->
    activity.searchMenuType = type; val readerView = activity.readerView
    when (type) {
        ReaderSearchMenuView.SearchMenuType.Before -> readerView.textSearcher.previous()
        ReaderSearchMenuView.SearchMenuType.After -> readerView.textSearcher.next()
        ReaderSearchMenuView.SearchMenuType.Done -> activity.clearSearch()
        else -> Unit
    }
}
