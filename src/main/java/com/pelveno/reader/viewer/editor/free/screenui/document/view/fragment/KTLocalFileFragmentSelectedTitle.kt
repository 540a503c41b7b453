/*
 * Function object that writes the selected-file count into the toolbar title, choosing a plural
 * string when more than one file is selected.
 */
package com.pelveno.reader.viewer.editor.free.screenui.document.view.fragment

import androidx.appcompat.widget.Toolbar
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.screenui.document.bean.LocalFileBeanData
import java.util.Locale

internal class KTLocalFileFragmentSelectedTitle(
    private val toolbar: Toolbar,
) : (List<LocalFileBeanData>) -> Unit {
    override fun invoke(selected: List<LocalFileBeanData>) {
        // 设置选择数量
        val size = selected.size
        // A size of 0 or 1 uses the singular string and 3 uses the plural. Locale.US fixes the
        // number format.
        toolbar.title = String.format(
            Locale.US,
            toolbar.context.getString(if (size > 1) R.string.txt_multi_file_selected else R.string.doc_taked_count),
            size
        )
    }
}
