/*
 * Runs one refresh pass of the fragment's file list inside a throwaway coroutine scope,
 * resubmitting the list for sorting only when the model reports that it differs from what it
 * already holds.
 */
package com.pelveno.reader.viewer.editor.free.screenui.document.view.fragment

import com.pelveno.reader.viewer.editor.free.screenui.document.bean.LocalFileBeanData
import com.pelveno.reader.viewer.editor.free.screenui.document.utils.ScanDeviceFilesUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

class InitDatasRefresh(
    private val index: Int,
    private val fragment: KTLocalFileFragment,
    private val list: List<LocalFileBeanData>,
) {

    suspend operator fun CoroutineScope.invoke() {
        try {
            // Only the pass with index 0 calls switchRefresh, so later passes leave that state
            // alone.
            if (index == 0) {
                fragment.switchRefresh(false, 300L)
            }
            // When the model finds no difference, the resort is skipped and only a log line is
            // written.
            var hasChange = fragment.localFileModel.onDatasChanges(list)
            if(hasChange){
                ScanDeviceFilesUtils.log("KTLocalFileFragment initDatas ---> 数据源改变，执行刷新")
                fragment.submitSortedFiles(list)
            }else{
                ScanDeviceFilesUtils.log("KTLocalFileFragment initDatas ---> 数据源没有变化，掠过！******")
            }
        }finally {
            // the scope is cancelled once this one-shot work is done
            cancel()
        }
    }
}
