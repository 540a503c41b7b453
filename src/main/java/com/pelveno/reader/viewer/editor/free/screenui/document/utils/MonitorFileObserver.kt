/*
 * Walks the external storage tree in the background and puts a file observer on every visible
 * directory, then reacts to file events: a newly created directory gets its own observer, while
 * writes, moves and deletes of PDF-extension files trigger a media scan followed by a media-only
 * reload of local files. Observers are kept in one list shared by the walk coroutine and the event
 * callbacks, and the destroyed flag, checked under that list's lock, ends the walk and makes late
 * observers stop at once after the hosting activity is destroyed.
 */
package com.pelveno.reader.viewer.editor.free.screenui.document.utils

import android.os.FileObserver
import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.ProMainActivity
import com.pelveno.reader.viewer.editor.free.utils.AppDirectoryManager
import com.pelveno.reader.viewer.editor.free.utils.threadpools.launchGlobalBg
import java.io.File
import logging.AppLog

/**
 * Watches the external storage tree and asks the media library to rescan when matching files change.
 */
class MonitorFileObserver(activity: ProMainActivity) : LifecycleObserver {

    private val tag = "MonitorFileObserver"


    companion object {

        /**
         * Shared by every instance; set to true on any file event, whatever its type or path, and
         * changed otherwise only through updateEventPending.
         */
        private var eventPending = false

        fun updateEventPending(isPending: Boolean) {
            eventPending = isPending
        }
    }


    private val lifecycle: Lifecycle

    /**
     * Guarded by its own monitor because it is filled from the walk coroutine and from observer
     * callbacks.
     */
    private val observers = mutableListOf<FileObserverImp>()

    /**
     * Volatile so the walk loop sees the flag without taking the lock.
     */
    @Volatile
    private var destroyed = false

    // Keeps the observer only while the screen is alive; otherwise it is stopped at once.
    private fun addObserver(observer: FileObserverImp) {
        // Checking destroyed and adding under the same lock means an observer created after
        // onDestory took its copy is never left in a list nobody will stop.
        synchronized(observers) {
            if (!destroyed) {
                observers.add(observer)
                return
            }
        }
        // Stopped outside the lock, and runCatching keeps a failing stop from reaching the caller.
        runCatching { observer.stopWatching() }
    }

    init {
        lifecycle = activity.lifecycle
        // Registered before the walk starts so the ON_DESTROY event reaches onDestory.
        lifecycle.addObserver(this)
        watchDirectories()
    }

    // Breadth-first walk that registers an observer on every visible subdirectory.
    private fun watchDirectories() {
        launchGlobalBg {
            val dirs = mutableListOf<String>()
            val root = AppDirectoryManager.instance.externalStorageRoot
            if (root.isNotEmpty()) {
                dirs.add(File(root).canonicalPath)
                // dirs acts as a queue: the head is watched, its child directories are appended,
                // then it is removed, so [root] becomes [root, A, B] and then [A, B]. The loop
                // also ends early once destroyed is set.
                while (dirs.isNotEmpty() && !destroyed) {
                    val path = dirs[0]
                    if (File(path).exists()) {
                        // A failure to create or start one observer is printed and the walk still
                        // continues into that directory's children.
                        try {
                            val observer = FileObserverImp(path)
                            observer.startWatching()
                            addObserver(observer)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // The filter always returns false, so the returned array is empty and the
                        // call serves only to visit each entry and queue the qualifying
                        // subdirectories.
                        File(path).listFiles { dir, name ->
                            val file = File(dir, name)
                            if (file.exists() && file.isDirectory && !file.isHidden &&
                                !TextUtils.equals(".", name) && !TextUtils.equals("..", name)
                            ) {
                                dirs.add(file.canonicalPath)
                            }
                            return@listFiles false
                        }
                    }
                    dirs.remove(path)
                }
            }
        }
    }


    inner class FileObserverImp(private val path: String) : FileObserver(path) {
        override fun onEvent(event: Int, path: String?) {
            updateEventPending(true)
            path?.let {
                val file = File(this.path, path)
                // Masks off flag bits outside ALL_EVENTS, so a directory creation reported as
                // 0x40000100 still matches CREATE (0x100).
                val eventType = event and FileObserver.ALL_EVENTS
                when (eventType) {
                    FileObserver.CLOSE_WRITE,
                    FileObserver.MOVED_FROM,
                    FileObserver.MOVED_TO,
                    FileObserver.CREATE,
                    FileObserver.DELETE,
                    FileObserver.DELETE_SELF,
                    FileObserver.MOVE_SELF -> {
                        // For CREATE only directories are acted on; a newly created file is not
                        // scanned here, only the other listed events on a PDF-extension name lead
                        // to a scan.
                        when (eventType) {
                            FileObserver.CREATE -> {
                                // A new subdirectory gets its own observer.
                                if (file.isDirectory) {
                                    val newPath = file.canonicalPath
                                    val fileObserver = FileObserverImp(newPath)
                                    fileObserver.startWatching()
                                    addObserver(fileObserver)
                                }
                            }
                            else -> {
                                // Matching is by extension only and the file need not still exist,
                                // so deletes and moves away also trigger a scan and reload.
                                if (FileTypeMatcher.hasExtension(
                                        file.name,
                                        FileTypeMatcher.PDF_EXTENSIONS
                                    )
                                ) {

                                    AppLog.withTag(tag)
                                        .log("==> MonitorFileObserver检测到文件有变化,( Event = $eventType) ：\n${file.canonicalPath}")

                                    FileMediaScanner(file) {

                                        AppLog.withTag(tag)
                                            .log("==> MonitorFileObserver检测到文件有变化,通知媒体库刷新完成，执行媒体库数据加载: \n $it")

                                        ScanDeviceFilesUtils.log("MonitorFileObserver ---> enter")

                                        // Runs inside the scanner callback, after the scan
                                        // completes, reloading from the media library only and
                                        // sending the result over the bus.
                                        ScanDeviceFilesUtils.instance.onLoadLocalFiles(
                                            isOnlyDB = false,
                                            isOnlyMedia = true,
                                            isOnlySD = false,
                                            isSendBus = true,
                                            isOpenLoop = false
                                        )
                                    }
                                    // Returns from onEvent itself, not just from the let block.
                                    return
                                }

                            }
                        }
                    }


                }
            }
        }
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestory() {
        // Sets destroyed and copies the list under the lock, then stops the copies without holding
        // it, so the walk and callbacks are not blocked while stopWatching runs.
        val observerCopy = synchronized(observers) {
            destroyed = true
            ArrayList(observers)
        }
        for (observer in observerCopy) {
            runCatching {
                observer.stopWatching()
            }
        }
        observerCopy.clear()
        synchronized(observers) {
            observers.clear()
        }
        // Detaches from the lifecycle so the activity no longer holds this observer.
        lifecycle.removeObserver(this)
    }


}
