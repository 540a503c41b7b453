/*
 * Copies the given local files to the destination path carried in the event data. On success it
 * leaves edit mode and clears the adapter's selection, shows a success or failure toast, and asks
 * the fragment to refresh. When any file is flagged as a collection, the whole list goes to the
 * document model before the copy. The finally block cancels the receiving scope, so each call ends
 * that scope whether it returns or throws.
 */
package com.pelveno.reader.viewer.editor.free.screenui.document.view.fragment

import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.screenui.document.bean.LocalFileBeanData
import com.pelveno.reader.viewer.editor.free.screenui.document.utils.ScanDeviceFilesUtils
import com.pelveno.reader.viewer.editor.free.utils.FileUtilsExtension
import com.pelveno.reader.viewer.editor.free.utils.ToastUtils
import eventbus.MessageEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

internal suspend fun CoroutineScope.handleCollectionsChanged(
    fragment: KTLocalFileFragment,
    localfiles: List<LocalFileBeanData>,
    messageEvent: MessageEvent<*>,
) {
    try {
        // 筛选之前收藏过的数据
        val selectedData = ArrayList<LocalFileBeanData>()
        for (data in localfiles) {
            if (data.isIscollection) selectedData.add(data)
        }
        // 缓存数据
        if (selectedData.isNotEmpty()) {
            // The full list is passed, not only the flagged files. If no file is flagged, the
            // model is not called.
            fragment.proDocumentModel.updateCollections(localfiles)
        }
        // 开始执行复制
        val result = FileUtilsExtension.copyLocalFiles(localfiles, messageEvent.data as String)
        if (result) {
            fragment.adapter_.editMode = false
            fragment.adapter_.applySelectAll(false)
            ToastUtils.showToastMessage(fragment.context, fragment.getString(R.string.txt_copy_local_files_success))
        } else {
            ToastUtils.showToastMessage(fragment.context, fragment.getString(R.string.txt_copy_local_files_fail))
        }
        ScanDeviceFilesUtils.log("KTLocalFileFragment refreshDBDatas ---> enter1")
        // 刷新数据
        fragment.onRefreshStateChanged(true)
    } finally {
        // 处理结束后取消当前作用域
        cancel()
    }
}
