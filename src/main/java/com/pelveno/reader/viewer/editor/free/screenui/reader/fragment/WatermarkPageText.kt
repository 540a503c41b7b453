package com.pelveno.reader.viewer.editor.free.screenui.reader.fragment

import androidx.fragment.app.Fragment
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment.PageNumberChooseDialog

/**
 * Label of the pages a watermark applies to, as chosen in PageNumberChooseDialog: the named
 * choices show their name, a typed range shows the range as entered (or the 1-based page list
 * when nothing was typed).
 */
fun Fragment.buildPageInfoText(
    pageStr: String,
    type: PageNumberChooseDialog.PageNumberType,
    pages: List<Int>
): String = when (type) {
    PageNumberChooseDialog.PageNumberType.All -> getString(R.string.all_pages)
    PageNumberChooseDialog.PageNumberType.Current -> getString(R.string.current_page)
    PageNumberChooseDialog.PageNumberType.Single -> getString(R.string.single)
    PageNumberChooseDialog.PageNumberType.Double -> getString(R.string.Double)
    else -> pageStr.ifEmpty { pages.joinToString(",") { (it + 1).toString() } }
}
