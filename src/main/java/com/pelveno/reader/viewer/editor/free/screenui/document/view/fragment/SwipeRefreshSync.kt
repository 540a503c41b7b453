/*
 * Suspending refresh step for the local-file list, run in a caller-supplied scope. It asks the
 * model whether the freshly scanned list differs from the current data and resubmits it sorted
 * only on a change, logging either outcome. The scope passed in is always cancelled afterwards,
 * even if the check or submit throws.
 */
package com.pelveno.reader.viewer.editor.free.screenui.document.view.fragment

import com.pelveno.reader.viewer.editor.free.screenui.document.bean.LocalFileBeanData
import com.pelveno.reader.viewer.editor.free.screenui.document.utils.ScanDeviceFilesUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

class SwipeRefreshSync(
    private val fragment: KTLocalFileFragment,
    private val list: List<LocalFileBeanData>
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(mainScope: CoroutineScope) {
        try {
            // A false result skips resubmitting the list, so the adapter is left unchanged when
            // nothing differs.
            if (KTLocalFileFragment@ fragment.localFileModel.onDatasChanges(list)) {
                ScanDeviceFilesUtils.log("KTLocalFileFragment onSwipeRefresh enter ---> 数据源改变，执行刷新")
                KTLocalFileFragment@ fragment.submitSortedFiles(list)
            } else {
                ScanDeviceFilesUtils.log("KTLocalFileFragment onSwipeRefresh enter ---> 数据源没有变化，掠过！")
            }
        } finally {
            // the coroutine cancels its own scope once done
            mainScope.cancel()
        }
    }
}
