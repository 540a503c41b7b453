/*
 * Moves the given local files to the path in the event data while a progress dialog is shown.
 * Afterwards it clears the selection and edit mode, hides the dialog, shows a success or failure
 * toast, and asks the fragment to refresh. Only the UI steps are switched to the main dispatcher;
 * the move itself runs on the caller's context. Collection-flagged files cause the full list to be
 * given to the document model first, and the scope is cancelled at the end.
 */
package com.pelveno.reader.viewer.editor.free.screenui.document.view.fragment

import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.screenui.document.bean.LocalFileBeanData
import com.pelveno.reader.viewer.editor.free.screenui.document.utils.ScanDeviceFilesUtils
import com.pelveno.reader.viewer.editor.free.utils.FileUtilsExtension
import com.pelveno.reader.viewer.editor.free.utils.ToastUtils
import com.pelveno.reader.viewer.editor.free.utils.extension.showProgress
import com.pelveno.reader.viewer.editor.free.utils.extension.stopProgress
import eventbus.MessageEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.handleMoveFiles(
    fragment: KTLocalFileFragment,
    localfiles: List<LocalFileBeanData>,
    messageEvent: MessageEvent<*>,
) {
    // 显示转菊花对话框
    withContext(Dispatchers.Main) {
        // The activity is null when the fragment is detached, and then no dialog is shown.
        fragment.activity?.showProgress(R.string.txt_moving_files)
    }
    try {
        // 筛选之前收藏过的数据
        val selectedData = ArrayList<LocalFileBeanData>()
        for (data in localfiles) {
            if (data.isIscollection) selectedData.add(data)
        }
        // 缓存数据
        if (selectedData.isNotEmpty()) {
            fragment.proDocumentModel.updateCollections(localfiles)
        }
        // 开始执行移动
        val result = FileUtilsExtension.moveLocalFiles(localfiles, messageEvent.data as String)
        // 隐藏转菊花对话框
        withContext(Dispatchers.Main) {
            // Unlike the copy path, selection and edit mode are reset whatever the move result,
            // before the toast.
            fragment.adapter_.applySelectAll(false)
            fragment.adapter_.editMode = false
            fragment.activity?.stopProgress()
        }
        if (result) {
            ToastUtils.showToastMessage(fragment.context, fragment.getString(R.string.txt_move_local_files_success))
        } else {
            ToastUtils.showToastMessage(fragment.context, fragment.getString(R.string.txt_move_local_files_fail))
        }
        ScanDeviceFilesUtils.log("KTLocalFileFragment refreshDBDatas ---> enter2")
        // 刷新数据
        fragment.onRefreshStateChanged(true)
    } finally {
        // 处理结束后取消当前作用域
        cancel()
    }
}
