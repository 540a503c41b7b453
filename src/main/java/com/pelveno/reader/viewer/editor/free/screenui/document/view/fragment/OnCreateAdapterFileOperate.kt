/*
 * Adapts a single file into a callback that takes a FileOperateType, forwarding the chosen
 * operation to the fragment's handleFileOperate as a one-element list.
 */
package com.pelveno.reader.viewer.editor.free.screenui.document.view.fragment

import com.pelveno.reader.viewer.editor.free.screenui.document.bean.LocalFileBeanData
import com.pelveno.reader.viewer.editor.free.utils.extension.FileOperateType

class OnCreateAdapterFileOperate(
    private val fragment: KTLocalFileFragment,
    private val bean: LocalFileBeanData
): (FileOperateType) -> Unit{
    override fun invoke(it: FileOperateType) {
        fragment.handleFileOperate(it, listOf(bean))
    }
}
