/*
 * HelpFileBean pairs a state string with a recent-record entry for the quick-start guide file in
 * the app directory, and its companion stores that pair as JSON in shared preferences. Building a
 * default bean derives the record from the guide's canonical path and, if the file is absent,
 * starts a background copy of the same-named asset through the top activity. loadHelpFile reads
 * the stored JSON and returns a fresh default when nothing usable is stored or the stored path no
 * longer matches. saveHelpFile writes a bean back and keeps it as the companion's instance.
 */
package com.pelveno.reader.viewer.editor.free.base.bean

import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.lifecycleScope
import com.pelveno.reader.viewer.editor.free.base.ActivityStack
import com.pelveno.reader.viewer.editor.free.screenui.document.bean.RecentRecordBean
import com.pelveno.reader.viewer.editor.free.utils.AppDirectoryManager
import com.pelveno.reader.viewer.editor.free.utils.CloseUtils
import com.pelveno.reader.viewer.editor.free.utils.FileUtilsExtension
import com.pelveno.reader.viewer.editor.free.utils.GsonUtil
import com.pelveno.reader.viewer.editor.free.utils.sputils.SharedPreferencesSava
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HelpFileBean(
    var state: String = "NORMAL",
    val recentRecord: RecentRecordBean = createRecord(),
) {
    companion object {
        private val helpFile =
            File(
                AppDirectoryManager.instance.appDirPath,
                AppDirectoryManager.instance.quickStartGuideName,
            )
        /**
         * Must stay declared after helpFile: building this default calls createRecord, which reads
         * helpFile, and companion properties initialize in textual order.
         */
        private var instance = HelpFileBean()

        fun loadHelpFile(): HelpFileBean {
            val helpFileJson =
                SharedPreferencesSava.getInstanceLazy()
                    .getString(key = "sp help file record", defaultValue = "")
            // Null, empty and whitespace-only values all fall through to a new default bean.
            return if (!helpFileJson.isNullOrEmpty() && helpFileJson.isNotBlank()) {
                val result = GsonUtil.jsonToBean(helpFileJson, HelpFileBean::class.java)
                val defaultHelpFileBean = HelpFileBean()
                // A stored record pointing at another path is replaced by the default one
                if (!TextUtils.equals(
                        result?.recentRecord?.canonicalPathLower,
                        defaultHelpFileBean.recentRecord.canonicalPathLower,
                    )
                ) {
                    defaultHelpFileBean
                } else {
                    // Only reached with a non-null result, because a null result yields a null
                    // path, which never equals the default's non-null path.
                    result!!
                }
            } else {
                HelpFileBean()
            }
        }

        private fun createRecord(): RecentRecordBean {
            val helpFile = HelpFileBean.helpFile
            // Lowercasing with Locale.US keeps path comparisons independent of the device locale.
            val canonicalPathLower = helpFile.canonicalPath.lowercase(Locale.US)
            val canonicalPath = helpFile.canonicalPath
            val documentFile = DocumentFile.fromFile(helpFile)
            val uri = documentFile.uri.toString()
            val document =
                RecentRecordBean(
                    canonicalPathLower = canonicalPathLower,
                    canonicalPath = canonicalPath,
                    uri = uri,
                    filesource = "LOCAL",
                )
            // The copy runs asynchronously, so the record is returned before the file is
            // guaranteed to exist.
            if (!helpFile.exists()) {
                copyHelpFile()
            }
            return document
        }

        /**
         * Returns false for null or empty input, otherwise compares lowercase canonical paths, so
         * a path that differs only in letter case or contains ".." segments still matches.
         */
        fun isSameFile(filePath: String?): Boolean {
            if (!TextUtils.isEmpty(filePath)) {
                val path1 = helpFile.canonicalPath.lowercase(Locale.US)
                val path2 = File(filePath ?: "").canonicalPath.lowercase(Locale.US)
                if (TextUtils.equals(path1, path2)) {
                    return true
                }
            }
            return false
        }

        private fun copyHelpFile() {
            val topActivity = ActivityStack.top()
            // With no live top activity, or one that is not an AppCompatActivity, nothing is
            // copied and the file stays missing until a later createRecord call.
            if (!ActivityStack.isAlive(topActivity)) {
                return
            }
            if (topActivity !is AppCompatActivity) {
                return
            }
            // Running in the activity's lifecycle scope means the copy is cancelled if that
            // activity is destroyed.
            topActivity.lifecycleScope
                .launch(Dispatchers.IO) {
                    var outputStream: FileOutputStream? = null
                    var inputStream: InputStream? = null
                    try {
                        val bean = helpFile
                        FileUtilsExtension.createPath(bean, true)
                        outputStream = FileOutputStream(bean)
                        val assetPath =
                            topActivity.assets.open(bean.name)
                        inputStream = assetPath
                        var temp: Int
                        val buffer = ByteArray(1024)
                        while (true) {
                            // read returns up to 1024 bytes per call and -1 at end of stream; only
                            // the bytes actually read are written.
                            temp = assetPath.read(buffer)
                            if (temp == -1) {
                                break
                            }
                            outputStream.write(buffer, 0, temp)
                        }
                        outputStream.flush()
                    } catch (e: Throwable) {
                        // Any failure is printed and swallowed, so callers get no signal that the
                        // copy failed.
                        e.printStackTrace()
                    } finally {
                        CloseUtils.closeQuietly(outputStream, inputStream)
                    }
                }
        }

        fun saveHelpFile(bean: HelpFileBean) {
            // The in-memory instance is replaced before the JSON is written.
            instance = bean
            val helpFileJson = GsonUtil.objectToJson(bean)
            SharedPreferencesSava.getInstanceLazy()
                .putString(key = "sp help file record", value = helpFileJson)
        }
    }

    override fun toString(): String {
        return "HelpFileBean(state=$state, bean=$recentRecord)"
    }

    /**
     * Equality covers both state and recentRecord, matching the fields combined in hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is HelpFileBean) {
            return false
        }
        if (state != other.state) {
            return false
        }
        if (recentRecord != other.recentRecord) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return state.hashCode() * 31 + recentRecord.hashCode()
    }
}
