/*
 * Stores SD card directory tree URIs and their canonical file paths in LitePal, and answers
 * lookups over the saved rows. Every query loads all rows with findAll and compares each stored
 * URI only after rewrapping it with DocumentFile.fromTreeUri. Callers should therefore pass URIs
 * in that rewrapped form. saveOrUpdate uses findByUriOrPath to choose between inserting a new row
 * and rewriting the path of an existing one.
 */
package com.pelveno.reader.viewer.editor.free.screenui.document.bean

import android.net.Uri
import android.text.TextUtils
import androidx.documentfile.provider.DocumentFile
import com.briribex.kmpdfkit.utils.KMFileUtils
import com.pelveno.reader.viewer.editor.free.base.ProApplication
import java.io.File
import org.litepal.LitePal
import org.litepal.annotation.Column
import org.litepal.crud.LitePalSupport

/**
 * SD卡目录
 */
data class SDCardDirsBean constructor(
    @Column(nullable = false, unique = true) var uri: String? = "", //SD卡目录的Uri，不能为空且唯一
    @Column(nullable = true) var canonicalPath: String? = "" //SD卡目录的规范路径，可为空
) : LitePalSupport() {

    companion object {
        /**
         * 根据Uri/规范路径查找,默认使用Uri
         */
        fun findByUriOrPath(uriOrCanonicalPath: String, byUri: Boolean = true): SDCardDirsBean? {
            val dirsBeanArray = LitePal.findAll(SDCardDirsBean::class.java)
            return dirsBeanArray.find {
                if (byUri) {
                    // The stored string is parsed and rewrapped on every comparison, so each
                    // lookup costs one DocumentFile creation per saved row.
                    val docFile: DocumentFile? = DocumentFile.fromTreeUri(ProApplication.context, Uri.parse(it.uri))
                    TextUtils.equals(docFile?.uri?.toString() ?: "", uriOrCanonicalPath)
                } else {
                    TextUtils.equals(it.canonicalPath, uriOrCanonicalPath)
                }
            }
        }

        /**
         * 判断已保存的目录中是否包含uri
         */
        fun containsUri(uri: String): Boolean {
            val dirsBeanArray = LitePal.findAll(SDCardDirsBean::class.java)
            return dirsBeanArray.any {
                val docFile: DocumentFile? = DocumentFile.fromTreeUri(ProApplication.context, Uri.parse(it.uri))
                TextUtils.equals(docFile?.uri?.toString() ?: "", uri)
            }
        }

        /**
         * 获取已保存且仍存在的所有目录
         */
        fun getDocumentFiles(): List<DocumentFile> {
            val dirsBeanArray = LitePal.findAll(SDCardDirsBean::class.java)
            val docFiles = arrayListOf<DocumentFile>()
            dirsBeanArray.forEach {
                val treeUri = Uri.parse(it.uri)
                val treeFile = DocumentFile.fromTreeUri(ProApplication.context, treeUri)
                // Rows whose directory no longer exists are left out of the result but stay in the
                // database.
                if (treeFile?.exists() == true) docFiles.add(treeFile)
            }
            return docFiles
        }

        /**
         * 保存或更新uri对应的记录，规范路径取不到时保存为""
         * @return true表示保存或更新成功
         */
        fun saveOrUpdate(uri: String): Boolean {
            val decodePath = KMFileUtils.toPath(ProApplication.context, Uri.parse(uri))
            val path = decodePath?.run {
                // getCanonicalPath resolves symbolic links and relative segments, and can throw
                // IOException, which is not caught here.
                File(this).canonicalPath
            }
            val safePath = path ?: ""

            var isSuccess = false
            // The input is normalized the same way findByUriOrPath normalizes stored URIs, and the
            // raw string is used if wrapping fails.
            val lookupUri = DocumentFile.fromTreeUri(ProApplication.context, Uri.parse(uri))?.uri?.toString() ?: uri
            val bean = findByUriOrPath(lookupUri, true)
            if (bean == null) {
                isSuccess = SDCardDirsBean(uri, safePath).save()
            } else {
                if (bean.isSaved) {
                    bean.canonicalPath = safePath
                    // update returns the number of affected rows, so a result of zero is reported
                    // as failure.
                    isSuccess = (bean.update(bean.getId()) > 0)
                } else {
                    //记录尚未保存到数据库时，重新保存一条
                    isSuccess = SDCardDirsBean(uri, safePath).save()
                }
            }
            return isSuccess
        }
    }

    /**
     * 返回该记录在数据库中的id
     */
    fun getId(): Long = baseObjId

}
