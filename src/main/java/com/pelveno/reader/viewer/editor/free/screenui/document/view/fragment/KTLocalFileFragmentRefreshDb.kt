/*
 * Finishes a database refresh by stopping the refresh indicator only when source and media flag
 * match, then hands the files to submitSortedFiles. It cancels the given scope even if that step
 * throws.
 */
package com.pelveno.reader.viewer.editor.free.screenui.document.view.fragment

import com.pelveno.reader.viewer.editor.free.screenui.document.bean.LocalFileBeanData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/**
 * 数据库数据刷新的收尾流程。
 *
 * 按来源和 [isMedia] 结束刷新状态，提交文件列表，最后无论成败都取消 [scope]。
 */
internal suspend fun KTLocalFileFragment.refreshDbDatas(
    scope: CoroutineScope,
    fileSource: Int,
    isMedia: Boolean,
    files: List<LocalFileBeanData>,
) {
    try {
        // Source 0 stops refreshing only for non-media data and source 1 only for media; any other
        // source never stops it here.
        when (fileSource) {
            0 -> {
                if (!isMedia) {
                    switchRefresh(false)
                }
            }
            1 -> {
                if (isMedia) {
                    switchRefresh(false)
                }
            }
        }

        submitSortedFiles(files)
    } finally {
        // Cancelling in finally ends every job in the scope, including this coroutine if it runs
        // there.
        scope.cancel()
    }
}
