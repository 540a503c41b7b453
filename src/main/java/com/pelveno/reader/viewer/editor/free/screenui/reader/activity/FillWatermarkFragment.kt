/*
 * Gives a watermark-add fragment the current page's bitmap with its width, height and scale, then
 * closes the bottom bar's drawer on the main thread.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.activity

import androidx.fragment.app.Fragment
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.WaterMarkAddFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PdfReaderActivity.fillWatermarkFragment(fragment: Fragment?) {
    val toolsPresenter = toolsPresenter
    // The bitmap is fetched even when fragment is null; a non-null fragment of another type makes
    // the cast throw.
    toolsPresenter.getPageBitmap(readerView.pageNum).also { bitmap ->
        (fragment as WaterMarkAddFragment?)?.initData(
            bitmap,
            toolsPresenter.bitmapWidth,
            toolsPresenter.bitmapHeight,
            toolsPresenter.getScale()
        )
    }
    withContext(Dispatchers.Main) {
        bottombar.closeDrawer()
    }
}
