/*
 * Builds a thumbnail callback that stores any non-null request disposable on the slide bar and
 * shows any non-null bitmap.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.activity

import android.graphics.Bitmap
import com.pelveno.reader.viewer.editor.free.screenui.reader.widget.ProPDFSlideBar
import coil.request.Disposable

internal fun thumbRefreshCallback(slideBar: ProPDFSlideBar): (Disposable?, Bitmap?) -> Unit = { disposable, bitmap ->
    disposable?.let { slideBar.disposable = it }
    bitmap?.let { slideBar.setImageBitmap(it) }
}
