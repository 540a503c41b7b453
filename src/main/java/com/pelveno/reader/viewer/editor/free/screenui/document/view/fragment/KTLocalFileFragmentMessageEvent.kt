/*
 * Takes the event data as the fragment's new file list. The list is submitted for sorted display
 * only when the local file model reports a change; otherwise it is only logged. The scope is
 * cancelled in every case.
 */
package com.pelveno.reader.viewer.editor.free.screenui.document.view.fragment

import com.pelveno.reader.viewer.editor.free.screenui.document.bean.LocalFileBeanData
import com.pelveno.reader.viewer.editor.free.screenui.document.utils.ScanDeviceFilesUtils
import eventbus.MessageEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

internal suspend fun CoroutineScope.handleMessageEvent(
    fragment: KTLocalFileFragment,
    messageEvent: MessageEvent<*>,
) {
    try {
        // Data that is not a List becomes an empty list, which still goes through the change
        // check.
        val latestData = (messageEvent.data as? List<LocalFileBeanData>) ?: arrayListOf()
        val model = fragment.localFileModel
        if (model.onDatasChanges(latestData)) {
            ScanDeviceFilesUtils.log("KTLocalFileFragment onMessageEvent enter ---> 数据源改变，执行刷新")
            fragment.submitSortedFiles(latestData)
        } else {
            ScanDeviceFilesUtils.log("KTLocalFileFragment onMessageEvent enter ---> 数据源没有变化，掠过！")
        }
    } finally {
        // 处理结束后取消当前作用域
        cancel()
    }
}
