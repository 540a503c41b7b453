/*
 * Builds the action that animates the ink menu out and then marks the touch interceptor as not
 * shown.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.activity

import com.pelveno.reader.viewer.editor.free.screenui.widget.TouchInterceptor
import com.pelveno.reader.viewer.editor.free.utils.extension.animateHide

internal fun interceptorHideAction(activity: PdfReaderActivity, interceptor: TouchInterceptor): () -> Unit = {
    activity.inkMenu.animateHide()
    interceptor.setShown(false)
}
