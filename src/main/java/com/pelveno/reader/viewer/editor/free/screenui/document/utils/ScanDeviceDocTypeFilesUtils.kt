/*
 * Finds documents of one type on the device and reports them as lists of OthersFilesBean records
 * to a caller's callback on the main thread. onLoadLocalFiles can run up to four sources at once:
 * the stored records (type 0), a MediaStore pass (type 1), a walk of the mounted volumes (type 2)
 * and a once-a-second poll of the store (type 3). The MediaStore pass and the walk only add
 * matching paths to the store and then report a fresh store read, so every list sent comes from
 * onQueryByDB. A process-wide timestamp and flag in the companion allow one walk at a time, no
 * sooner than an hour after the last completed one.
 */
package com.pelveno.reader.viewer.editor.free.screenui.document.utils

import android.Manifest
import android.database.Cursor
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import androidx.lifecycle.LifecycleCoroutineScope
import com.pelveno.reader.viewer.editor.free.base.ProApplication
import com.pelveno.reader.viewer.editor.free.screenui.document.bean.OthersFilesBean
import com.pelveno.reader.viewer.editor.free.utils.AppDirectoryManager
import com.pelveno.reader.viewer.editor.free.utils.CloseUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pub.devrel.easypermissions.EasyPermissions
import java.io.File

class ScanDeviceDocTypeFilesUtils {
    companion object {

        /**
         * Created on first access under a lock, so every caller shares one instance and the
         * companion state below.
         */
        private val instanceLazy by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ScanDeviceDocTypeFilesUtils() }

        val instance
            get() = instanceLazy

        /**
         * Finish time in milliseconds of the last completed volume walk; it starts at 0, so the
         * first walk in a process passes the one-hour check.
         */
        var lastScanTime: Long = 0

        /**
         * True while a volume walk is in flight; cleared when the walk's deferred completes in any
         * way, including cancellation.
         */
        @Volatile
        var isScanning: Boolean = false

    }

    /**
     * 加载本地文件
     *
     * @param isOnlyDB 是否仅查询数据库文件
     * @param isOpenLoop 是否开启每秒一次的轮询查询数据库
     * @param isOnlyMedia 是否仅查询媒体中的文件
     * @param isOnlySD 是否仅查询挂载目录中的文件
     */
    @Synchronized
    fun onLoadLocalFiles(
        scope: LifecycleCoroutineScope,
        fileType: String,
        isOnlyDB: Boolean = true,
        isOpenLoop: Boolean = false,
        isOnlyMedia: Boolean = false,
        isOnlySD: Boolean = false,
        onPreFunc: (() -> Unit)? = null,
        onPostFunc: ((type: Int, list: List<OthersFilesBean>) -> Unit)? = null
    ) {
        // The lock from @Synchronized covers only these checks and the launch; the queries run
        // later in the coroutine, so two calls can still overlap. Without context or storage
        // access the call returns with no callback at all, not even onPreFunc.
        if (!ProApplication.hasContext()) return
        // From API 33 all-files access is required; below that both legacy read and write
        // permissions must be held.
        val hasPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Environment.isExternalStorageManager() else {
            EasyPermissions.hasPermissions(
                ProApplication.context,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }
        if (!hasPermission) return

        // Launched on Main so the isScanning check and set below happen on one thread; IO work
        // runs in async children of this coroutine.
        scope.launch(Dispatchers.Main) {
            var loopJob: Job? = null

            try {
                onPreFunc?.invoke()

                // Type 0: the stored records as they stand, sent as soon as they are read.
                val runnable0 = if (isOnlyDB) async(Dispatchers.IO) {
                    onQueryByDB(fileType).also {
                        onCallback(scope, it, 0, onPostFunc)
                    }
                } else null // 是否仅查询数据库中的文件

                // The poll is launched in the caller's scope, not as a child, so it is stopped
                // explicitly by awaitEarlierResults or the finally block; it therefore runs only
                // while other sources are pending, and with none chosen it is cancelled at once.
                loopJob = if (isOpenLoop) onStartLoopThread(
                    scope, fileType, onPostFunc
                ) else null // 是否开启轮询查询数据库中的文件

                // Type 1: matching MediaStore rows are added to the store first, then the store is
                // read and sent.
                val runnable1 = if (isOnlyMedia) async(Dispatchers.IO) {
                    onQueryByMediaStore(fileType).also {
                        onCallback(scope, it, 1, onPostFunc)
                    }
                } else null // 是否仅查询媒体中的文件

                // The store is read for the last result (type 2) once the other results are sent
                // and the poll has stopped, so no result read earlier comes after it.
                suspend fun awaitEarlierResults() {
                    runnable0?.await()
                    runnable1?.await()
                    loopJob?.cancelAndJoin()
                }

                var runnable2 = if (isOnlySD) {
                    // 检查距离上次扫描时间是否超过1小时
                    val currentTime = System.currentTimeMillis()
                    val timeDiff = currentTime - lastScanTime
                    // Whole hours by integer division: 5,400,000 ms gives 1 and 3,599,999 ms gives
                    // 0, so a walk needs at least 3,600,000 ms since lastScanTime.
                    val hoursDiff = timeDiff / (1000 * 60 * 60) // 转换为小时

                    // 如果超过1小时且当前未在扫描中，则扫描挂载目录
                    if (hoursDiff >= 1 && !isScanning) {
                        // Set on the main thread, where it is checked, so a second call cannot
                        // start a second walk before this one has begun.
                        isScanning = true
                        // Paths found on the volumes are added to the store during the walk; the
                        // store is read and sent only after the earlier results and the poll are
                        // done.
                        async(Dispatchers.IO) {
                            onQueryBySDLoop(fileType)
                            awaitEarlierResults()
                            onQueryByDB(fileType).also {
                                isScanning = false
                                lastScanTime = System.currentTimeMillis()
                                onCallback(scope, it, 2, onPostFunc)
                            }
                        }.apply {
                            // Clears the flag also when the walk fails or is cancelled;
                            // lastScanTime is then unchanged, so the next call may walk again at
                            // once.
                            invokeOnCompletion { isScanning = false }
                        }
                    } else {
                        // 如果未开启扫描，仅获取上次扫描到的扫描结果
                        awaitEarlierResults()
                        onQueryByDB(fileType).also {
                            onCallback(scope, it, 2, onPostFunc)
                        }
                        null
                    }
                } else null // 是否仅查询挂载目录中的文件

                // Keeps this coroutine open until every chosen source has finished, so the finally
                // block does not stop the poll early.
                runnable0?.await()
                runnable1?.await()
                runnable2?.await()
            } finally {
                loopJob?.apply {
                    if (isActive) cancel()
                }
                // Cancels this launched coroutine's own job, and with it any child still running
                // if an exception ended the try.
                cancel()
            }
        }
    }

    /**
     * A path counts only if its type resolves and it is an existing, visible regular file; any
     * exception, such as from resolving the canonical path, makes it invalid.
     */
    private fun isValidFile(file: File): Boolean {
        return try {
            OthersFilesBean.resolveFileType(file.canonicalPath) != null && file.exists()
                    && !file.isHidden && file.isFile
        } catch (ignored: Exception) {
            false
        }
    }

    /**
     * Posts the list to Main through the caller's scope, so the callback runs later, and not at
     * all once that scope is cancelled.
     */
    private fun onCallback(
        scope: LifecycleCoroutineScope,
        list: List<OthersFilesBean>,
        type: Int,
        onPostFunc: ((type: Int, list: List<OthersFilesBean>) -> Unit)?
    ) {
        scope.launch(Dispatchers.Main) {
            onPostFunc?.invoke(type, list)
        }
    }

    // 查询本地数据库中已扫描到的文件
    private suspend fun onQueryByDB(fileType: String) = withContext(Dispatchers.IO) {
        // Unlike the scans, fileType is compared case-sensitively here; entries whose files are
        // gone or hidden are left out of the result, not deleted. Sorting by path gives a stable
        // order.
        OthersFilesBean.getAllExisting().filter { it.fileType == fileType && isValidFile(File(it.canonicalPath!!)) }
            .sortedBy { it.canonicalPath }
    }

    // 查询MediaStore中的文件
    private suspend fun onQueryByMediaStore(fileType: String) = withContext(Dispatchers.IO) {
        var cursor: Cursor? = null
        try {
            // Queries every external file row, newest modification first; a null resolver or
            // cursor ends the loop at once.
            cursor = ProApplication.context.contentResolver?.query(
                MediaStore.Files.getContentUri("external"),
                FileTypeMatcher.DATA_COLUMN,
                null,
                null,
                "date_modified DESC"
            )
            // isActive lets cancellation stop the pass between rows.
            while (isActive && cursor?.moveToNext() == true) {
                try {
                    val columnIndex = cursor.getColumnIndexOrThrow("_data")
                    if (cursor.isNull(columnIndex)) continue
                    val file = File(cursor.getString(columnIndex) ?: continue)
                    if (isValidFile(file)) {
                        val fileTypeName = OthersFilesBean.resolveFileType(file.canonicalPath)?.name ?: ""
                        if (fileType.equals(fileTypeName, true)) removeFileRecord(file)
                    }
                } catch (e: Exception) {
                    // A failing row is logged and skipped so one unreadable path does not end the
                    // pass.
                    e.printStackTrace()
                }

            }
        } finally {
            CloseUtils.closeQuietly(cursor)
        }
        // The reported list is read back from the store, so it includes records from all earlier
        // scans, not only this pass.
        onQueryByDB(fileType)
    }

    // 查询文件目录中的文件
    private suspend fun onQueryBySDLoop(fileType: String) = withContext(Dispatchers.IO) {
        // Without mounted external volumes the walk does nothing and the caller still reads the
        // store.
        if (AppDirectoryManager.instance.hasExternalVolumes()) {
            // 逐层遍历挂载路径中的所有目录，处理其中指定类型的文件
            val traversedPaths = AppDirectoryManager.instance.listVolumePaths().toMutableList()

            // Breadth-first: the list is a queue, the head is listed and removed, and each visible
            // subdirectory found is appended.
            while (isActive && traversedPaths.isNotEmpty()) {
                val path = traversedPaths[0]
                val pathFile = File(path)
                // listFiles is used only for its filter callback; the filter returns false for
                // each entry, so the returned array is empty and all work happens inside it.
                pathFile.listFiles { dir, filepath ->
                    val file = File(dir, filepath)
                    if (!file.isHidden) {
                        if (file.isDirectory) {
                            if (!TextUtils.equals(".", filepath) && !TextUtils.equals("..", filepath)) {
                                try {
                                    traversedPaths.add(file.canonicalPath)
                                } catch (ignore: Exception) {
                                }
                            }
                        } else if (isValidFile(file)) {
                            val fileTypeName = OthersFilesBean.resolveFileType(file.canonicalPath)?.name ?: ""

                            if (fileType.equals(fileTypeName, true)) {
                                removeFileRecord(file)
                            }
                        }
                    }
                    false
                }
                // remove drops the first equal element, which is the head just listed.
                traversedPaths.remove(path)
            }
        }
    }

    // 每秒查询一次本地数据库是否又产生新的文件记录
    private fun onStartLoopThread(
        scope: LifecycleCoroutineScope,
        fileType: String,
        onPostFunc: ((type: Int, list: List<OthersFilesBean>) -> Unit)?
    ) = scope.launch(Dispatchers.IO) {
        // Skips the first read if the job was cancelled before it began.
        if (!isActive) return@launch

        var list = onQueryByDB(fileType)
        // Sends type 3 every second until cancelled; delay throws on cancellation, and the
        // isActive check stops a read after it.
        while (true) {
            onCallback(scope, list, 3, onPostFunc)
            delay(1000)
            if (!isActive) break
            list = onQueryByDB(fileType)
        }
    }

    /**
     * Adds the file's canonical path to the store when it is not already there; nothing is
     * removed.
     */
    private fun removeFileRecord(file: File) {
        OthersFilesBean.insertFileIfAbsent(file.canonicalPath)
    }

}
