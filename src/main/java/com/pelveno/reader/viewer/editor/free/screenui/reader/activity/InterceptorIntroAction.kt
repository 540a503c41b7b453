/*
 * Builds an action that hides the interceptor introduction only when its stored preference flag is
 * true.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.activity

import com.pelveno.reader.viewer.editor.free.utils.extension.getPrefBoolean

internal fun interceptorIntroAction(activity: PdfReaderActivity): () -> Unit = {
    if ("is show interceptor introduce".getPrefBoolean()) activity.hideInterceptorIntro()
}
