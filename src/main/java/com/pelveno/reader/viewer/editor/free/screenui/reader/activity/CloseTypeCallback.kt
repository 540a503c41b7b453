/*
 * Builds the dialog close handler that resets the bottom bar's annotation mode, whatever close
 * type arrives.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.activity

import com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment.CustomizedCommonDialog

internal fun closeTypeCallback(activity: PdfReaderActivity): (CustomizedCommonDialog.CloseType) -> Unit = {
    activity.bottombar.resetAnnotMode(true)
}
