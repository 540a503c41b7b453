/*
 * Has a watermark-edit fragment load its data, then closes the drawer; a null fragment skips the
 * load.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.activity

import androidx.fragment.app.Fragment
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.WaterMarkEditFragment

internal suspend fun PdfReaderActivity.initWatermarkEditFragment(fragment: Fragment?) {
    (fragment as WaterMarkEditFragment?)?.onInitData()
    bottombar.closeDrawer()
}
