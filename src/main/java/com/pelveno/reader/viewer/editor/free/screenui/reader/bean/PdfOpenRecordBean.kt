/*
 * Keeps a LitePal table of opened PDFs, each found by its lowercased canonical path or by its
 * content URI, with the last open time and a saved page. saveRecord first calls findExisting, then
 * either updates the matching row or inserts a new one. findExisting and getAll also delete rows
 * whose file no longer exists, so a lookup can change the table. getAll returns the rows that
 * remain, newest open first.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.bean

import android.content.ContentValues
import android.net.Uri
import android.text.TextUtils
import androidx.documentfile.provider.DocumentFile
import com.pelveno.reader.viewer.editor.free.base.ProApplication
import java.io.File
import java.util.Locale
import org.litepal.LitePal
import org.litepal.crud.LitePalSupport

/**
 * canonicalPathLower is the column that lookups match on, and canonicalPath keeps the original
 * case for display and file checks; openTime defaults to the moment the bean is built.
 */
data class PdfOpenRecordBean(
        // 为了防止 某些情况下，canonicalPath不一致 忽略大小写
        val canonicalPathLower: String? = "",
        var canonicalPath: String? = "",
        var uri: String? = "",
        var openTime: Long = System.currentTimeMillis(),
        var pageRecord: Int = 0
) : LitePalSupport() {

    companion object {
        /**
         * Null or empty input gives "", so records without a path store empty strings; otherwise
         * the path is resolved through File.canonicalPath, so with lower set "/sdcard/Docs/A.pdf"
         * becomes "/sdcard/docs/a.pdf".
         */
        private fun normalizePath(path: String?, lower: Boolean): String {
            if (path.isNullOrEmpty()) return ""
            val canonical = File(path).canonicalPath
            return if (lower) canonical.lowercase(Locale.US) else canonical
        }

        /**
         * A non-empty path always wins: the URI is only queried when the path is empty, and with
         * both empty no query is run and null is returned.
         */
        fun findExisting(path: String?, uri: String?): PdfOpenRecordBean? {
            val canonicalPath = if (path.isNullOrEmpty()) "" else File(path).canonicalPath
            val query = when {
                canonicalPath.isNotEmpty() ->
                    LitePal.where("canonicalPathLower = ?", normalizePath(canonicalPath, true))

                !uri.isNullOrEmpty() ->
                    LitePal.where("uri = ?", uri)

                else -> null
            }

            if (query == null) return null

            // Stale records are deleted until the first one whose file still exists is found
            return query.find(PdfOpenRecordBean::class.java)
                    .firstNotNullOfOrNull { bean ->
                        val exists = bean.isExist()
                        if (!exists) bean.delete()
                        bean.takeIf { exists }
                    }
        }

        /**
         * A pageRecord of -1 keeps the stored page on update and becomes 0 on insert, so 5 stores
         * 5 while -1 leaves an earlier 12 in place.
         */
        fun saveRecord(uri: String?, path: String?, pageRecord: Int) {
            val canonicalPath = if (path.isNullOrEmpty()) {
                ""
            } else {
                File(path).canonicalPath
            }
            // The path is already canonical here, and resolving it again in findExisting gives the
            // same string.
            val existBean = findExisting(canonicalPath, uri)

            // Only a row that is already stored is updated in place; a null result from
            // findExisting leads to a fresh insert.
            if (existBean?.isSaved == true) {
                val values = ContentValues()

                if (-1 != pageRecord) {
                    values.put("pageRecord", pageRecord)
                }

                // A stored URI is never replaced; one is only filled in when the row was first
                // saved by path alone.
                if (uri != null && TextUtils.isEmpty(existBean.uri)) {
                    values.put("uri", uri)
                }

                // Path columns are filled only when the row has none, such as a row first saved by
                // URI that now also has a path.
                if (TextUtils.isEmpty(existBean.canonicalPath)) {
                    values.put("canonicalPathLower", normalizePath(canonicalPath, true))
                    values.put("canonicalPath", normalizePath(canonicalPath, false))
                }

                // openTime is refreshed on every update, which moves the record to the top of
                // getAll.
                values.put("openTime", System.currentTimeMillis())
                LitePal.update(PdfOpenRecordBean::class.java, values, existBean.id)
            } else {
                PdfOpenRecordBean(
                        normalizePath(canonicalPath, true),
                        normalizePath(canonicalPath, false),
                        uri,
                        System.currentTimeMillis(),
                        if (-1 == pageRecord) 0 else pageRecord
                ).save()
            }
        }

        /**
         * Returns true only if a row was actually removed; a null bean or one not yet saved gives
         * false.
         */
        fun delete(bean: PdfOpenRecordBean?): Boolean {
            return if (bean != null && bean.isSaved) {
                LitePal.delete(PdfOpenRecordBean::class.java, bean.id) > 0
            } else false
        }

        /**
         * A row with a path is judged by File.exists alone, even if it also has a URI; a row with
         * only a URI is judged through DocumentFile; a row with neither is deleted.
         */
        fun getAll(): List<PdfOpenRecordBean> = LitePal.order("openTime desc")
                .find(PdfOpenRecordBean::class.java)
                .mapNotNull { pdf ->
                    val path = pdf.canonicalPath
                    val uri = pdf.uri
                    when {
                        !path.isNullOrEmpty() -> {
                            val exist = File(path).exists()
                            if (!exist) {
                                pdf.delete()
                            }
                            pdf.takeIf { exist }
                        }

                        !uri.isNullOrEmpty() -> {
                            val exist =
                                    DocumentFile.fromSingleUri(ProApplication.context, Uri.parse(uri))?.exists()
                                            ?: false
                            if (!exist) {
                                pdf.delete()
                            }
                            pdf.takeIf { exist }
                        }

                        else -> {
                            pdf.delete()
                            null
                        }
                    }
                }
    }

    /**
     * The URI is preferred here whenever it is non-empty, while fileName prefers the path.
     */
    val documentFile
        get() = if (TextUtils.isEmpty(uri)) {
            DocumentFile.fromFile(File(canonicalPath))
        } else {
            DocumentFile.fromSingleUri(ProApplication.context, Uri.parse(uri))
        }

    val fileName
        get() = if (!canonicalPath.isNullOrEmpty()) {
            File(canonicalPath).name
        } else if (!uri.isNullOrEmpty()) {
            DocumentFile.fromSingleUri(ProApplication.context, Uri.parse(uri))?.name ?: ""
        } else {
            ""
        }

    /**
     * True when either the path file or the DocumentFile exists; `or` is an ordinary infix
     * function, so both sides are always evaluated.
     */
    fun isExist() =
            (!canonicalPath.isNullOrEmpty() && File(canonicalPath).exists())
                    .or(documentFile?.exists() ?: false)

    /**
     * LitePal's row id, which update and delete use to target the row.
     */
    val id
        get() = baseObjId
}
