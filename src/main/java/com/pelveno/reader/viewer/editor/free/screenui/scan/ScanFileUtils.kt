/*
 * Stores scan page bitmaps in the primary scan directory and keeps each LocalScanItemData record's
 * absolutepath pointing at the stored file. Both functions run on Dispatchers.IO: saving writes a
 * bitmap, and updating decodes one after shrinking an oversized or empty file. When a file is
 * replaced, the record is saved with a where clause on its old path, and exceptions become false
 * or null.
 */
package com.pelveno.reader.viewer.editor.free.screenui.scan

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import com.pelveno.reader.viewer.editor.free.screenui.scan.bean.LocalScanItemData
import com.pelveno.reader.viewer.editor.free.utils.AppDirectoryManager
import com.pelveno.reader.viewer.editor.free.utils.BitmapUtils
import com.pelveno.reader.viewer.editor.free.utils.FileUtilsExtension
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ScanFileUtils {

    @JvmStatic
    suspend fun saveFileToScanPath(context: Context, bitmap: Bitmap?, item: LocalScanItemData): Boolean =
        withContext(Dispatchers.IO) {
            if (bitmap == null) return@withContext false
            try {
                val imageFile = File(item.absolutepath)
                val scanDir = AppDirectoryManager.instance.getPrimaryScanDir()
                // A file already directly inside the scan directory is overwritten in place, with
                // no new name and no record update. The check is a string comparison, so the
                // parent path must match the canonical form exactly.
                if (TextUtils.equals(scanDir.canonicalPath, imageFile.parent)) {
                    return@withContext BitmapUtils.compressBitmapToFile(bitmap, imageFile)
                }
                val extension = FileUtilsExtension.getFileExtension(imageFile)
                // The extension match ignores case, so PNG gives .png, while jpeg or a missing
                // extension falls back to .jpg.
                val fliebasexx = when {
                    "png".equals(extension, true) -> ".png"
                    "bmp".equals(extension, true) -> ".bmp"
                    else -> ".jpg"
                }
                var imageScanFile = File(scanDir, "proscan${System.currentTimeMillis()}$fliebasexx")
                if (!imageScanFile.exists()) {
                    FileUtilsExtension.createPath(imageScanFile, true)
                }
                if (!BitmapUtils.compressBitmapToFile(bitmap, imageScanFile) || !imageScanFile.exists()) {
                    return@withContext false
                }
                // Only an over-limit result is recompressed. The returned file may differ, so
                // imageScanFile is reassigned before the record takes its path.
                if (imageScanFile.length() > FileUtilsExtension.maxFileBytes) {
                    imageScanFile = FileUtilsExtension.lubanCompressFile(context, imageScanFile, true, scanDir)
                }
                val oldImagePath = item.absolutepath
                item.absolutepath = imageScanFile.canonicalPath
                // The where clause finds the row by its old path, and the Boolean result of this
                // call is what the function returns.
                item.saveOrUpdate("absolutepath = ? ", oldImagePath)
            } catch (e: Exception) {
                false
            }
        }

    @JvmStatic
    suspend fun updateScanFile(context: Context, item: LocalScanItemData?): Bitmap? =
        withContext(Dispatchers.IO) {
            if (item == null) return@withContext null
            val file = File(item.absolutepath)
            try {
                var bitmap: Bitmap? = null
                // A non-empty file within the limit is decoded directly. A zero-length file, like
                // an oversized one, is compressed first.
                if (file.length() <= FileUtilsExtension.maxFileBytes && file.length() != 0L) {
                    bitmap = BitmapUtils.getBitmapFromFile(context, file)
                } else {
                    val newFile = FileUtilsExtension.lubanCompressFile(
                        context, file, true,
                        AppDirectoryManager.instance.getPrimaryScanDir()
                    )
                    if (!newFile.exists()) return@withContext null
                    val oldImagePath = item.absolutepath
                    item.absolutepath = newFile.canonicalPath
                    item.saveOrUpdate("absolutepath = ? ", oldImagePath)
                    bitmap = BitmapUtils.getBitmapFromFile(context, newFile)
                }
                bitmap
            } catch (e: Exception) {
                null
            }
        }
}
