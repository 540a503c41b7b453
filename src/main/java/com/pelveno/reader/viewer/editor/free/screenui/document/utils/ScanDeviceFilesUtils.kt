/*
 * Finds non-empty PDF files under the external storage root, records them through LocalFileManager
 * and reports the stored list on the main thread. onLoadLocalFiles checks storage permission, then
 * launches one IO coroutine that runs up to three stages in order: reading the database, querying
 * MediaStore and walking the storage tree. Each stage reports the database contents after it,
 * tagged 0, 1 or 2. An optional loop coroutine re-reports the database with tag 3 every three
 * seconds until the scan ends. A companion flag keeps two tree walks from overlapping.
 */
package com.pelveno.reader.viewer.editor.free.screenui.document.utils

import android.Manifest
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import eventbus.EventBusUtils
import com.pelveno.reader.viewer.editor.free.base.ProApplication
import com.pelveno.reader.viewer.editor.free.screenui.document.bean.LocalFileBeanData
import com.pelveno.reader.viewer.editor.free.utils.AppDirectoryManager
import com.pelveno.reader.viewer.editor.free.utils.CloseUtils
import localfile.LocalFileManager
import java.io.File
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.litepal.LitePal
import pub.devrel.easypermissions.EasyPermissions

class ScanDeviceFilesUtils {

    @DelicateCoroutinesApi
    @Synchronized
    fun onLoadLocalFiles(
        isOnlyDB: Boolean = true,
        isOnlyMedia: Boolean = false,
        isOnlySD: Boolean = false,
        isSendBus: Boolean = false,
        isOpenLoop: Boolean = false,
        onPreFunc: (() -> Unit)? = null,
        onPostFunc: ((Int, List<LocalFileBeanData>?) -> Unit)? = null
    ) {
        // With no context it returns silently, so neither onPreFunc nor onPostFunc is ever called.
        if (!ProApplication.hasContext()) {
            return
        }
        // 权限无效 Or App没有App目录权限，则丢弃后续所有操作
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 on, all-files access is required; below that, both read and write
            // storage permissions are needed.
            if (!Environment.isExternalStorageManager()) return
        } else {
            if (!EasyPermissions.hasPermissions( ProApplication.context,
                    Manifest.permission.READ_EXTERNAL_STORAGE, // 读权限
                    Manifest.permission.WRITE_EXTERNAL_STORAGE // 写权限
                )) return
        }
        // This flag is set only when this call took the walk flag, so the completion handler never
        // clears a flag owned by another scan.
        var startedWalk = false
        val job = GlobalScope.launch(Dispatchers.IO) {
            var loopJob: Job? = null
            try {
                // onPreFunc runs on the main thread before any stage starts.
                withContext(Dispatchers.Main) {
                    onPreFunc?.invoke()
                    log("-------> start")
                }
                // 第一步：查询DB缓存
                if (isOnlyDB) {
                    val data = queryByDB()
                    log("DB scan is Completed")
                    onCallback(data, 0, onPostFunc, isSendBus)
                }
                // 第三步：开启循环线程
                if (isOpenLoop) {
                    // The loop starts after the database stage, so its tag-3 reports run alongside
                    // the MediaStore and tree-walk stages.
                    loopJob = onStartLoopThread(isSendBus, onPostFunc)
                } else {
                    loopJob = null
                }
                // 第四步：继续查询：通过媒体库查询&缓存
                if (isOnlyMedia) {
                    val data = queryByMediaStore()
                    log("media scan is Completed")
                    onCallback(data, 1, onPostFunc, isSendBus)
                }
                // 第五步：继续查询：通过访问手机文件&缓存
                if (isOnlySD) {
                    // If another walk holds the flag, stage 2 reports the current database
                    // contents instead of walking.
                    if (!tryStartRunning()) {
                        val data = queryByDB()
                        log("sd scan is running, so callback db datas.")
                        onCallback(data, 2, onPostFunc, isSendBus)
                    } else {
                        startedWalk = true
                        val data = queryBySdLoop()
                        log("sd scan is Completed")
                        onCallback(data, 2, onPostFunc, isSendBus)
                        setRunning(false)
                        startedWalk = false
                    }
                }
            } finally {
                // This runs on success, error or cancellation, so the loop never outlives the scan
                // that started it.
                loopJob?.let {
                    if (it.isActive) {
                        it.cancel()
                    }
                }
                // Cancelling its own job at the end makes the job complete as cancelled even after
                // a normal run.
                cancel()
            }
        }
        // The flag is cleared here as well when this scan set it, because queryBySdLoop can throw
        // or be cancelled before the running flag is reset after it.
        job.invokeOnCompletion {
            if (startedWalk) {
                setRunning(false)
            }
            log("<------- end. " +
                    "isActive: ${job.isActive}, " +
                    "isCancelled: ${job.isCancelled}, " +
                    "isCompleted: ${job.isCompleted};")
        }
    }

    @DelicateCoroutinesApi
    private fun onStartLoopThread(
        isSendBus: Boolean,
        onPostFunc: ((Int, List<LocalFileBeanData>?) -> Unit)?
    ): Job {
        // The first report happens at once; after that, one arrives every 3000 ms. delay throws
        // when the job is cancelled, which ends the loop.
        val job = GlobalScope.launch(Dispatchers.IO) {
            while (isActive) {
                log("onStartLoopThread is looping...")
                val data = queryByDB()
                onCallback(data, 3, onPostFunc, isSendBus)
                delay(3000)
            }
        }
        job.invokeOnCompletion {
            log("onStartLoopThread is completed, " +
                    "isActive: ${job.isActive}, " +
                    "isCancelled: ${job.isCancelled}, " +
                    "isCompleted: ${job.isCompleted}")
        }
        return job
    }

    private suspend fun onCallback(
        datas: List<LocalFileBeanData>,
        type: Int,
        onPostFunc: ((Int, List<LocalFileBeanData>?) -> Unit)?,
        isSendBus: Boolean
    ) {
        // When isSendBus is true the stage tag is dropped and onPostFunc is not called.
        withContext(Dispatchers.Main) {
            if (isSendBus) {
                EventBusUtils.post("Refresh local file data", datas)
            } else {
                onPostFunc?.invoke(type, datas)
            }
        }
    }

    /**
     * Reading also prunes the database: each record whose file no longer passes isFileInSdRoot is
     * deleted, and only the records that pass are returned.
     */
    private suspend fun queryByDB(): List<LocalFileBeanData> = withContext(Dispatchers.IO) {
        return@withContext LocalFileManager.getInstance().onQueryAll().filter {
            val file = File(it.fileRealPath)
            val isExist = isFileInSdRoot(file)
            if (!isExist) {
                LitePal.delete(LocalFileBeanData::class.java, it.id)
            }
            isExist
        }
    }

    private suspend fun queryByMediaStore(): List<LocalFileBeanData> = withContext(Dispatchers.IO) {
        // A failed query or a missing context gives a null cursor, and the stage falls through to
        // a plain database read.
        val cursor = try {
            if (ProApplication.hasContext()) {
                ProApplication.context.contentResolver?.query(
                    MediaStore.Files.getContentUri("external"), FileTypeMatcher.DATA_COLUMN,
                    null, null, MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC",
                )
            } else {
                null
            }
        } catch (e: Throwable) {
            null
        }
        cursor?.let {
            try {
                // The isActive check lets cancellation stop the scan between rows.
                while (isActive && it.moveToNext()) {
                    val pathIndex = it.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)
                    if (it.isNull(pathIndex)) {
                        continue
                    }
                    it.getString(pathIndex)?.let { path ->
                        val file = File(path)
                        if (isFileInSdRoot(file)) {
                            saveFileToDb(file)
                        }
                    }
                }
            } catch (e: Throwable) {
            }
            // Errors while reading rows are swallowed, so the cursor is still closed here.
            CloseUtils.closeQuietly(it)
        }
        return@withContext queryByDB()
    }

    /**
     * A breadth-first walk that uses the list as a queue of canonical directory paths, seeded with
     * the storage root. The listFiles filter always returns false, so all the work happens as side
     * effects inside it: subfolders are queued and matching files are saved.
     */
    private suspend fun queryBySdLoop(): List<LocalFileBeanData> = withContext(Dispatchers.IO) {
        try {
            if (AppDirectoryManager.instance.hasExternalVolumes()) {
                mutableListOf<String>().apply {
                    val sd = File(AppDirectoryManager.instance.externalStorageRoot)
                    add(sd.canonicalPath)
                }.run {
                    while (isActive && this.isNotEmpty()) {
                        val path = this[0]
                        File(path).listFiles { dir, name ->
                            val file = File(dir, name)
                            if (!file.isHidden) {
                                if (file.isDirectory) {
                                    // This excludes "." and ".." entries so a folder is never
                                    // queued as its own child or its parent.
                                    if (!TextUtils.equals(".", name) && !TextUtils.equals("..", name)) {
                                        this.add(file.canonicalPath)
                                    }
                                } else if (isFileInSdRoot(file)) {
                                    saveFileToDb(file)
                                }
                            }
                            return@listFiles false
                        }
                        // remove drops the first matching entry, which is the head just processed.
                        this.remove(path)
                    }
                }
            }
        } catch (e: Throwable) {
        }
        // An exception ends the walk early, but the stage still reports whatever the database
        // holds.
        return@withContext queryByDB()
    }

    private fun saveFileToDb(file: File) {
        LocalFileManager.getInstance().addFile(file.canonicalPath, false)
    }

    /**
     * A file counts only if it exists, is a regular non-hidden file, has a PDF extension, is
     * longer than zero bytes and its canonical path starts with the canonical storage root. For
     * example, a 10-byte /storage/emulated/0/Docs/a.pdf passes with root /storage/emulated/0,
     * while an empty one fails. Any exception, such as one from canonicalPath, yields false.
     */
    private fun isFileInSdRoot(file: File): Boolean {
        return try {
            file.exists() && file.isFile && !file.isHidden
                    && FileTypeMatcher.hasExtension(file.canonicalPath, FileTypeMatcher.PDF_EXTENSIONS)
                    && file.length() > 0L
                    && file.canonicalPath.startsWith(
                File(AppDirectoryManager.instance.externalStorageRoot).canonicalPath,
                false
            )
        } catch (e: Throwable) {
            false
        }
    }

    companion object {

        /**
         * A single lazily created instance is shared; the walk flag lives in the companion, so it
         * also applies across instances.
         */
        val instance: ScanDeviceFilesUtils by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ScanDeviceFilesUtils()
        }

        // Logging is disabled; messages are dropped.
        fun log(msg: String) {
        }

        @Volatile
        private var running = false

        /**
         * This reports the tree-walk flag, not whether the three-second loop is running.
         */
        fun isLooping(): Boolean = running

        fun setRunning(isRun: Boolean) {
            running = isRun
        }

        @Synchronized
        private fun tryStartRunning(): Boolean {
            if (running) return false
            running = true
            return true
        }

    }

}
