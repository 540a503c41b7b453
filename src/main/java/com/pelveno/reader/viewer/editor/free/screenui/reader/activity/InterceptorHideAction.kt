package com.pelveno.reader.viewer.editor.free.screenui.reader.activity

import com.pelveno.reader.viewer.editor.free.screenui.widget.TouchInterceptor

/**
 * The ink menu is hidden before the interceptor itself.
 */
internal fun interceptorHideAction(activity: PdfReaderActivity, interceptor: TouchInterceptor): () -> Unit = {
    activity.inkMenu.hide()
    interceptor.setShown(false)
}
