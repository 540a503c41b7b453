/*
 * Keeps a table of recently opened documents in LitePal, keyed by a lowercased canonical path or
 * by a uri, each together with a source label, and deletes rows whose files can no longer be
 * opened. saveRecord calls findRecord and then either updates chosen columns of the matching row
 * or inserts a new row, and finally posts a refresh event. A path that HelpFileBean recognises is
 * stored through HelpFileBean instead of the table. Reading through findRecord, listRecords or
 * getFirstRecord can delete rows as it goes. The instance methods build a DocumentFile to report a
 * name and size, and fall back to the stored recentName and fileSize.
 */
package com.pelveno.reader.viewer.editor.free.screenui.document.bean

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import androidx.documentfile.provider.DocumentFile
import com.briribex.kmpdfkit.utils.KMFileUtils
import com.pelveno.reader.viewer.editor.free.base.ProApplication
import com.pelveno.reader.viewer.editor.free.base.bean.HelpFileBean
import com.pelveno.reader.viewer.editor.free.utils.FileUtilsExtension
import eventbus.EventBusUtils
import java.io.File
import java.util.Locale
import org.litepal.LitePal
import org.litepal.crud.LitePalSupport

/**
 * canonicalPathLower holds the value that path lookups compare against, so two paths that differ
 * only in letter case find the same row.
 */
data class RecentRecordBean(
    val canonicalPathLower: String? = "",
    var canonicalPath: String? = null,
    var uri: String? = null,
    /**
     * app打开这个文件的时间戳
     */
    var recentOpenTime: Long = System.currentTimeMillis(),
    var filesource: String = "NONE",
    var pageNum: Int = 0,
    var lastmodifytime: Long = 0,
    var fileSize: Long = 0,
    var recentName: String = ""

) : LitePalSupport() {

    fun getId(): Long {
        // This is the LitePal row id, which deleteRecord and the update in saveRecord use to pick
        // the row.
        return baseObjId;
    }

    companion object {
        /**
         * saveRecord posts this string both as the event key and as the payload.
         */
        const val CHANGESREFRESH = "ui refresh by recent Record changes"

        /**
         * Null or empty input gives null, so the column stays null rather than holding an empty
         * path. Locale.US makes the lowercasing independent of the device language, so
         * "/Docs/A.pdf" always becomes "/docs/a.pdf".
         */
        private fun normalizePath(path: String?, lowercase: Boolean): String? {
            return when {
                path.isNullOrEmpty() -> null
                lowercase -> File(path).canonicalPath.lowercase(Locale.US)
                else -> File(path).canonicalPath
            }
        }

        /**
         * 查询最近打开的文件信息
         */
        fun findRecord(
            originalPath: String?,
            uri: String?,
            filesource: String
        ): RecentRecordBean? {
            // The path is made canonical before the help-file check, so different spellings of one
            // file compare equal.
            val path = originalPath?.takeIf { it.isNotEmpty() }?.let { File(it).canonicalPath }
            val sameFile = HelpFileBean.isSameFile(path)
            if (sameFile) {
                return HelpFileBean.loadHelpFile().recentRecord
            }
            // A non-empty path takes priority, and the uri is then left out of the query. When the
            // path is empty, the uri is matched exactly, with no change of letter case.
            val recordPath = when {
                !TextUtils.isEmpty(path) -> LitePal.where(
                    "canonicalPathLower = ? and filesource = ?",
                    normalizePath(path, true),
                    filesource
                )

                !TextUtils.isEmpty(uri) -> LitePal.where(
                    "uri = ? and filesource = ?",
                    uri,
                    filesource
                )

                else -> {
                    /**
                     * 文件起码有uri和path给，否则不知道是哪个文件呀
                     */
                    null
                }
            }


            if (recordPath == null)
                return null

            val queryRecordPaths = recordPath.find(RecentRecordBean::class.java)

            // Rows are checked in query order. Each row whose file is gone is deleted until the
            // first one that still exists is returned. If none is left, the result is null.
            queryRecordPaths.forEach {
                val fileExist = it.isExist()
                if (!fileExist) {
                    deleteRecord(it)
                } else {
                    return it
                }
            }
            return null

        }

        /**
         * 列出所有recent files，不论他们来自哪里
         */
        fun listRecords(): List<RecentRecordBean> {
            //最近打开的文件记录按打开时间的倒叙
            val queryRecord = LitePal.order("recentOpenTime desc")
            val queryRecordPaths =
                queryRecord.find(RecentRecordBean::class.java)
            /**
             * 先查询出所有记录path，然后卡出物理路径(本地文件)不存在的，
             * 在logic list里面排除和删除

             */
            return queryRecordPaths.filter { v ->
                val filePath = v.canonicalPath
                val fileUri = v.uri
                // A row that has a path is judged only by that path, and its uri is checked only
                // when the path is empty. A file of zero length counts as missing, and its row is
                // deleted while the list is filtered.
                val canOpen = when {
                    !filePath.isNullOrEmpty() -> {
                        val file = File(filePath)
                        val canOpen = file.exists() && file.length() > 0L
                        if (!canOpen)
                            deleteRecord(v)
                        canOpen
                    }

                    !fileUri.isNullOrEmpty() -> {
                        val canOpen =
                            FileUtilsExtension.canOpenUri(ProApplication.context, Uri.parse(fileUri))
                        if (!canOpen)
                            deleteRecord(v)
                        canOpen
                    }

                    else -> {
                        // A row with neither a path nor a uri cannot be opened, so it is always
                        // removed.
                        deleteRecord(v)
                        false
                    }
                }
                canOpen
            }
        }

        fun deleteRecord(v: RecentRecordBean) {
            LitePal.delete(RecentRecordBean::class.java, v.getId())

        }

        /**
         * A pageNum of -1 means leave the saved page as it is. New rows store 0 for it instead.
         */
        fun saveRecord(
            uri: String? = null,
            path: String? = null,
            filesource_: String,
            pageNum: Int = -1,
            changeRecentOpenTime: Boolean = true,
            fileSize: Long = 0,
            recentName_: String = ""
        ) {
            val newPath = path?.takeIf { it.isNotEmpty() }?.let { File(it).canonicalPath }
            val sameFile = HelpFileBean.isSameFile(newPath)
            if (sameFile) {
                if (-1 != pageNum) {
                    val helpFile = HelpFileBean.loadHelpFile()
                    helpFile.recentRecord.pageNum = pageNum
                    HelpFileBean.saveHelpFile(helpFile)
                }
            } else {
                val recentRecord = findRecord(newPath, uri, filesource_)

                // Only a row that is already in the database can be updated by id. Any other
                // result leads to an insert.
                if (recentRecord != null && recentRecord.isSaved) {

                    //已有记录则更新浏览页码、浏览时间等字段
                    val values = ContentValues()
                    if (-1 != pageNum)
                        values.put("pageNum", pageNum)

                    // A stored uri is replaced only when it is empty or when the row's source is
                    // "LOCAL". For other sources the first uri that was saved is kept.
                    if (uri != null) {
                        if (TextUtils.isEmpty(recentRecord.uri)) {
                            values.put("uri", uri)
                        } else {
                            if (TextUtils.equals(
                                    recentRecord.filesource,
                                    "LOCAL"
                                )
                            ) {
                                //每次更新uri
                                values.put("uri", uri)
                            }
                        }
                    }
                    // A missing path is filled in only once. If newPath is also null, both columns
                    // are set to null.
                    if (TextUtils.isEmpty(recentRecord.canonicalPath)) {
                        values.put("canonicalPathLower", normalizePath(newPath, true))
                        values.put("canonicalPath", normalizePath(newPath, false))
                    }

                    if (changeRecentOpenTime)
                        values.put("recentOpenTime", System.currentTimeMillis())
                    // These three columns are always written, so a caller that leaves out fileSize
                    // or recentName_ overwrites the stored values with 0 and an empty string.
                    values.put("lastmodifytime", System.currentTimeMillis())
                    values.put("fileSize", fileSize)
                    values.put("recentName", recentName_)
                    LitePal.update(
                        RecentRecordBean::class.java,
                        values,
                        recentRecord.getId()
                    )
                } else {
                    /**
                     * 没有保存记录文件,直接保存
                     */
                    RecentRecordBean(
                        canonicalPathLower = normalizePath(newPath, true),
                        canonicalPath = normalizePath(newPath, false),
                        recentOpenTime = System.currentTimeMillis(),
                        pageNum = if (-1 == pageNum) 0 else pageNum,
                        uri = uri,
                        filesource = filesource_,
                        lastmodifytime = System.currentTimeMillis(),
                        fileSize = fileSize,
                        recentName = recentName_
                    ).save()
                }
            }

            // 通知界面刷新最近记录
            EventBusUtils.post(CHANGESREFRESH, CHANGESREFRESH)
        }

        /**
         * The result is the most recently opened record that can still be opened. Calling this
         * also prunes the whole table through listRecords.
         */
        suspend fun getFirstRecord(): RecentRecordBean? {
            val list = listRecords()
            return list.getOrNull(0)
        }
    }

    /**
     * 获取df，包含"LOCAL","OTHERS"
     */
    fun getDocumentFile(context: Context): DocumentFile? {
        // For "LOCAL" and "OTHERS" only canonicalPath is used. For every other source only uri is
        // used, and Uri.parse then needs a non-null uri.
        val file: DocumentFile?

        if (filesource == "LOCAL" || filesource == "OTHERS") {
            file = if (canonicalPath.isNullOrEmpty())
                null
            else
                DocumentFile.fromFile(File(canonicalPath.orEmpty()))
        } else {
            // uri拿不到path，就用uri去取file
            val localPath = KMFileUtils.toPath(context, Uri.parse(uri))
            // When KMFileUtils cannot give a local path, the file is read through the content uri
            // instead.
            file = if (TextUtils.isEmpty(localPath)) {
                DocumentFile.fromSingleUri(ProApplication.context, Uri.parse(uri))
            } else {
                DocumentFile.fromFile(File(localPath))
            }
        }
        return file
    }

    fun getFileName(context: Context): String {
        val name = getDocumentFile(context)?.name
        // The stored recentName is used when no DocumentFile can be built or when it has no name.
        return if (name.isNullOrEmpty()) recentName else name
    }

    fun getSize(context: Context): Long {
        val size = getDocumentFile(context)?.length() ?: 0L
        // A length of 0, including the case where there is no DocumentFile, falls back to the
        // stored fileSize.
        return (if (size == 0L) fileSize else size)
    }

    /**
     * A record exists if either its path points to a non-empty file or its uri can be opened. The
     * uri is checked even when the path check has already passed.
     */
    fun isExist(): Boolean {
        var existPath = false
        if (!canonicalPath.isNullOrEmpty() && File(canonicalPath!!).exists()) {
            if (File(canonicalPath!!).length() > 0)
                existPath = true
        }

        var existUri = false
        if (uri != null) {
            existUri = FileUtilsExtension.canOpenUri(ProApplication.context, Uri.parse(uri))
        }

        return (existPath || existUri)
    }


}
