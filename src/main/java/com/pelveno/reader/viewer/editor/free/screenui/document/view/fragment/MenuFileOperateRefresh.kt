/*
 * Deletes the given files on the IO dispatcher and updates the model's collections when any of
 * them was collected. It then signals a refresh to the fragment and cancels its own scope.
 */
package com.pelveno.reader.viewer.editor.free.screenui.document.view.fragment

import com.pelveno.reader.viewer.editor.free.screenui.document.bean.LocalFileBeanData
import com.pelveno.reader.viewer.editor.free.screenui.document.utils.ScanDeviceFilesUtils
import com.pelveno.reader.viewer.editor.free.utils.FileUtilsExtension
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext

class MenuFileOperateRefresh(
    val fragment: KTLocalFileFragment,
    private val list: List<LocalFileBeanData>
) {
    suspend operator fun CoroutineScope.invoke() {
        try {
            // Deletion and the collection update run on the IO dispatcher. The log and
            // onRefreshStateChanged run after withContext returns, back on the caller's context.
            withContext(Dispatchers.IO) {
                FileUtilsExtension.deleteLocalFiles(list)
                val collFiles = ArrayList<LocalFileBeanData>()
                for (localFileBean in list) {
                    if (localFileBean.isIscollection) collFiles.add(localFileBean)
                }
                // collections only need updating when a collected file was among them
                if (collFiles.size > 0) {
                    fragment.proDocumentModel.updateCollections(list)
                }
            }
            ScanDeviceFilesUtils.log("KTLocalFileFragment refreshDBDatas ---> enter5")
            fragment.onRefreshStateChanged(true)
        } finally {
            // Because cancel sits in finally, the scope is ended even when deletion throws.
            cancel()
        }
    }
}
