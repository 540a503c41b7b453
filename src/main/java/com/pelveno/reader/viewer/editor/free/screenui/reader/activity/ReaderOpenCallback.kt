/*
 * Builds a callback that reopens the document only when given true.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.activity

internal fun readerOpenCallback(activity: PdfReaderActivity): (Boolean) -> Unit = { password ->
    if (password) activity.openDocument(false, null) else Unit
}
