/*
 * Merges a freshly observed file list with the checked state already shown in the adapter, then
 * submits it and toggles the empty view. The merge runs on the IO dispatcher: syncCheckedState
 * reads adapter.dataList and writes isChecked directly onto the incoming beans. Control then
 * resumes in the calling context to submit the list and set visibility.
 */
package com.pelveno.reader.viewer.editor.free.screenui.document.view.fragment

import com.pelveno.reader.viewer.editor.free.screenui.document.bean.LocalFileBeanData
import com.pelveno.reader.viewer.editor.free.screenui.document.utils.ScanDeviceFilesUtils
import com.pelveno.reader.viewer.editor.free.screenui.document.view.adapter.KTLocalFileAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 处理观察到的最新文件列表，同时把旧列表上的勾选状态继承到新列表。
 *
 * 说明：这里只负责“同步勾选状态 + 更新列表 + 空态显隐”。
 */
internal suspend fun KTLocalFileFragment.observeFiles(
    files: List<LocalFileBeanData>,
) {
    // The cast throws ClassCastException if adapter_ holds any other adapter type.
    val currentAdapter = adapter_ as KTLocalFileAdapter
    ScanDeviceFilesUtils.log("KTLocalFileFragment observer datas。")

    val mergedFiles = withContext(Dispatchers.IO) {
        syncCheckedState(currentAdapter, files)
    }
    // A new mutable copy is submitted, so the adapter does not hold the caller's list object.
    currentAdapter.submitList(mergedFiles.toMutableList())
    setEmptyVisible(mergedFiles.isEmpty())
}

/**
 * 把老列表里的勾选状态同步到新列表。
 *
 * 这里按 `absolutepath` 建表。
 */
private fun syncCheckedState(
    adapter: KTLocalFileAdapter,
    files: List<LocalFileBeanData>,
): List<LocalFileBeanData> {
    val oldList = ArrayList<LocalFileBeanData?>().apply {
        addAll(adapter.dataList)
    }
    // Null entries map to an empty key, and with duplicate paths associate keeps the last one,
    // e.g. two "/a.pdf" entries checked then unchecked give false.
    val checkedMap = oldList.associate { file ->
        file?.absolutepath.orEmpty() to (file?.isChecked ?: false)
    }
    // Files absent from the old list end up unchecked, and the returned list is the same files
    // instance, now mutated.
    files.forEach { file ->
        file.isChecked = checkedMap[file.absolutepath] ?: false
    }
    return files
}
