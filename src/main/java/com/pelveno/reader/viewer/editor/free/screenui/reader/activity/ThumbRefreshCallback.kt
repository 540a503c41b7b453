package com.pelveno.reader.viewer.editor.free.screenui.reader.activity

import android.graphics.Bitmap
import com.pelveno.reader.viewer.editor.free.screenui.reader.widget.ProPDFSlideBar
import k.d_2

/**
 * Each argument is applied only when non-null, so either may arrive alone.
 */
internal fun thumbRefreshCallback(slideBar: ProPDFSlideBar): (d_2?, Bitmap?) -> Unit = { disposable, bitmap ->
    disposable?.let { slideBar.setDisposable(it) }
    bitmap?.let { slideBar.setImageBitmap(it) }
}
