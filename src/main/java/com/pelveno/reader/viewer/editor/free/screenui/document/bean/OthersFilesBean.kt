/*
 * Keeps a LitePal table of local document and image files, keyed by a lowercased canonical path,
 * and supports comparing, looking up, inserting, updating and deleting those records.
 * insertFileIfAbsent adds new paths and builds every column from the canonical file. findByPath
 * normalises its argument in the same way, so lookups match the stored keys. applyPath changes a
 * record in memory only, so update must run afterwards to persist the change.
 */
package com.pelveno.reader.viewer.editor.free.screenui.document.bean

import android.content.ContentValues
import android.text.TextUtils
import com.pelveno.reader.viewer.editor.free.utils.FileUtilsExtension
import java.io.File
import java.io.IOException
import java.util.Locale
import org.litepal.LitePal
import org.litepal.annotation.Column
import org.litepal.crud.LitePalSupport
import org.litepal.extension.findAll

/**
 * canonicalPathLower is a unique column, so no two stored records can share the same lowercased
 * path.
 */
data class OthersFilesBean(
    @Column(unique = true)
    var canonicalPathLower: String? = "",
    var canonicalPath: String? = "",
    var parentAbsolutePath: String = "",
    var fileName: String? = "",
    val fileExtension: String? = "",
    val fileType: String
) : LitePalSupport() {

    /**
     * update and delete use this row id only after checking isSaved.
     */
    val id: Long
        get() = baseObjId

    // Same stored record and same file size and modification time on disk.
    fun isEquels(othersFilesBean: OthersFilesBean): Boolean {
        // An empty path never compares equal, even to another empty path.
        if (TextUtils.isEmpty(canonicalPath) || TextUtils.isEmpty(othersFilesBean.canonicalPath)) {
            return false
        }
        val file1 = File(canonicalPath!!)
        val file2 = File(othersFilesBean.canonicalPath!!)
        // File sizes and times are read from disk on each call, so the same record can compare
        // unequal once its file changes.
        return TextUtils.equals(canonicalPathLower, othersFilesBean.canonicalPathLower)
                && TextUtils.equals(canonicalPath, othersFilesBean.canonicalPath)
                && TextUtils.equals(fileName, othersFilesBean.fileName)
                && TextUtils.equals(fileExtension, othersFilesBean.fileExtension)
                && TextUtils.equals(fileType, othersFilesBean.fileType)
                && file1.length() == file2.length()
                && file1.lastModified() == file2.lastModified()
    }

    companion object {

        /**
         * canonicalPath resolves "." and "..", and can throw IOException. Locale.US keeps the
         * lowercased key the same whatever the device locale is.
         */
        private fun normalizePath(path: String?, lowerCase: Boolean): String {
            if (TextUtils.isEmpty(path)) return ""
            return if (lowerCase) {
                File(path!!).canonicalPath.lowercase(Locale.US)
            } else {
                File(path!!).canonicalPath
            }
        }

        fun resolveFileType(absolutePath: String): OthersFileType? {
            // Matching ignores case, so "Report.PDF" maps to PDF. A missing or unlisted extension
            // gives null.
            return when (FileUtilsExtension.getExtension(absolutePath)?.lowercase(Locale.US)) {
                "pdf" -> OthersFileType.PDF
                "ppt", "pptx", "doc", "docx", "xlsx", "xls" -> OthersFileType.Others
                "txt" -> OthersFileType.Txt
                "epub" -> OthersFileType.Epub
                "jpg", "png" -> OthersFileType.Images
                else -> null
            }
        }

        fun delete(bean: OthersFilesBean): Boolean {
            // The isSaved check comes first, so an unsaved bean is never deleted by its unset id.
            return bean.isSaved && LitePal.delete(OthersFilesBean::class.java, bean.id) > 0
        }

        fun findByPath(path: String?): OthersFilesBean? {
            return path?.let {
                // Paths that differ only in letter case find the same record.
                LitePal.where("canonicalPathLower = ?", normalizePath(it, true))
                    .findFirst(OthersFilesBean::class.java)
            }
        }

        // Stored records whose file still exists and is not empty.
        fun getAllExisting(): List<OthersFilesBean> {
            val list = LitePal.findAll<OthersFilesBean>()
            // Records whose files are missing or empty are only filtered out here; they stay in
            // the table.
            return list.filter { bean ->
                bean.canonicalPath?.let { File(it).exists() && File(it).length() > 0 } ?: false
            }
        }

        @Throws(IOException::class)
        fun insertFileIfAbsent(path: String?) {
            if (path == null) return
            // The duplicate check runs first, so an already stored path returns before its type is
            // resolved.
            if (findByPath(path) != null) return
            val type = resolveFileType(path) ?: return
            val file = File(path)
            OthersFilesBean(
                normalizePath(file.canonicalPath, true),
                file.canonicalPath,
                file.parentFile?.canonicalPath ?: "",
                file.name,
                FileUtilsExtension.getExtension(file.canonicalPath)?.lowercase(Locale.US),
                type.name
            ).save()
        }

        fun update(bean: OthersFilesBean): Boolean {
            if (!bean.isSaved) return false
            val values = ContentValues()
            values.put("canonicalPathLower", bean.canonicalPathLower)
            values.put("canonicalPath", bean.canonicalPath)
            values.put("parentAbsolutePath", bean.parentAbsolutePath)
            values.put("fileName", bean.fileName)
            values.put("fileExtension", bean.fileExtension)
            values.put("fileType", bean.fileType)
            // All six columns are overwritten. The result is true only if a row changed.
            return LitePal.update(OthersFilesBean::class.java, values, bean.id) > 0
        }

        fun applyPath(bean: OthersFilesBean, path: String?) {
            if (path == null) return
            bean.apply {
                // The path is not canonicalised here, so findByPath may not match a relative path.
                // parentAbsolutePath and fileExtension stay unchanged.
                canonicalPathLower = path.lowercase(Locale.US)
                canonicalPath = path
                fileName = File(path).name
            }
        }
    }
}
