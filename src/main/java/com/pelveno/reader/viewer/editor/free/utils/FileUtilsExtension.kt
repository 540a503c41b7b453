/*
 * Collects the file helpers used by the document screens. They check whether a URI or path can be
 * read and create, delete, copy, move and rename files. Copy, move and rename also keep
 * LocalFileManager or OthersFilesBean records in step. Other helpers build unique and export file
 * names, shrink images, measure cache size and launch the system pickers. Copy and move pick a
 * free name with getUniqueFile, write with copyFile or moveFile, then update the record. Image
 * shrinking runs lubanCompressFile, then getBitmap (a Coil decode), then comPressBitmapToFile (a
 * PNG stream handed to Luban). getDirSize keeps its running total in the object-wide dirSize
 * field.
 */
package com.pelveno.reader.viewer.editor.free.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.text.TextUtils
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.Fragment
import coil.request.CachePolicy
import com.briribex.kmpdfkit.utils.KMFileUtils
import com.pelveno.reader.viewer.editor.free.screenui.document.bean.LocalFileBeanData
import com.pelveno.reader.viewer.editor.free.screenui.document.bean.OthersFilesBean
import localfile.LocalFileManager
import formatter.FileSizeFormatter
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.io.FileFilter
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.Stack
import coil.Coil
import coil.request.ImageRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.document.ImageItem
import top.zibin.luban.InputStreamProvider
import top.zibin.luban.Luban

object FileUtilsExtension : FileSizeFormatter() {
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes.
     */
    const val maxFileBytes: Int = 10 * 1024 * 1024 // 10MB
    /**
     * Running total for getDirSize. It is object-wide, reset at the start of each call and read at
     * the end.
     */
    private var dirSize: Long = 0L


    /**
     * This method returns whether it has read permission.
     */
    @JvmStatic
    fun canOpenUri(context: Context, uri: Uri): Boolean {
        // The content resolver is tried first, and a non-null descriptor makes the method return
        // true. On an exception the method falls back to the path from KMFileUtils.toPath, and a
        // blank path leaves the result false.
        var parFileDes: ParcelFileDescriptor? = null
        var canOpen = false
        try {
            parFileDes = context.contentResolver.openFileDescriptor(uri, "r", null)
            if (parFileDes != null) return true
        } catch (ex: Exception) {
            // 无法通过Uri打开时，改用文件路径判断
        } finally {
            // The finally block runs on both outcomes, so the path probe also runs after a
            // successful URI open. The earlier return true still stands because finally does not
            // return.
            closeDescriptor(parFileDes)
            val filePath = KMFileUtils.toPath(context, uri)
            if (!TextUtils.isEmpty(filePath)) {
                canOpen = canOpenFile(filePath)
            }
        }
        return canOpen
    }

    /**
     * This is a probe only. Opening read-only succeeds only for an existing, readable path, and
     * the descriptor is closed straight away in finally.
     */
    private fun canOpenFile(path: String): Boolean {
        var descriptor: ParcelFileDescriptor? = null
        try {
            descriptor = ParcelFileDescriptor.open(File(path), ParcelFileDescriptor.MODE_READ_ONLY)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        } finally {
            closeDescriptor(descriptor)
        }
    }

    /**
     * Close errors are swallowed so they cannot replace the probe result.
     */
    private fun closeDescriptor(descriptor: ParcelFileDescriptor?) {
        if (descriptor != null) {
            try {
                descriptor.close()
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Null entries are skipped. Each close has its own catch, so one failure does not stop the
     * rest.
     */
    private fun closeQuietly(vararg closeable: Closeable?) {
        closeable.forEach {
            try {
                it?.close()
            } catch (_: Throwable) {
            }
        }
    }

    /**
     * 创建路径
     *
     * @param isFile true-路径包含文件名，创建该文件；false-仅路径，没有文件名，创建到最后的目录
     */
    @JvmStatic
    fun createPath(file: File, isFile: Boolean) {
        // Works recursively upward: a missing parent is built first through createPath(dir,
        // false), so each missing level is made from the top down. For /a/b/c.txt with only /a
        // present, it makes /a/b, then c.txt. All errors are swallowed, so callers must check
        // exists() themselves.
        try {
            // An existing entry is left as it is, even if it is of the other kind from what isFile
            // asks for.
            if (file.exists()) {
                return
            }
            val dir = file.parentFile
            if (dir != null) {
                if (!dir.exists()) {
                    createPath(dir, false)
                }
            }
            if (isFile) {
                file.createNewFile()
            } else {
                file.mkdir()
            }
        } catch (_: Throwable) {
        }
    }

    /**
     * 删除目录
     *
     * @param dir 将要删除的目录路径
     */
    @JvmStatic
    fun deleteDirectory(dir: String): Boolean {
        // The added separator only shows in the log text. File drops a trailing separator, so
        // dirFile still names the directory.
        var dir = dir
        if (!dir.endsWith(File.separator)) dir = dir + File.separator

        //如果dir对应的文件不存在，或者不是目录，则退出
        val dirFile = File(dir)
        if (!dirFile.exists() || !dirFile.isDirectory) {
            println("删除目录失败：" + dir + "不存在！")
            return false
        }
        var flag = true
        //删除文件夹下的所有文件及文件夹(包括子目录)
        val files = dirFile.listFiles()
        var i = 0
        // Depth-first: files go through deleteFile and subdirectories recurse. The first failure
        // stops the loop, and entries not yet reached stay on disk.
        while (i < files!!.size) {
            //删除子文件
            if (files[i].isFile) {
                flag = deleteFile(files[i].absolutePath)
                if (!flag) break
            } else if (files[i].isDirectory) {
                flag = deleteDirectory(files[i].absolutePath)
                if (!flag) break
            }
            i++
        }
        if (!flag) {
            println("删除目录失败！")
            return false
        }
        //删除当前目录
        if (dirFile.delete()) {
            println("删除目录" + dir + "成功！")
            return true
        } else {
            return false
        }
    }

    /**
     * 删除文件
     *
     * @param filePathName 要删除的文件路径名
     */
    @JvmStatic
    fun deleteFile(filePathName: String?): Boolean {
        // Returns true only when the path names an existing regular file that was deleted.
        // Directories, missing paths and exceptions all give false.
        try {
            val file = File(filePathName.orEmpty())
            return file.exists() && file.isFile && file.delete()
        } catch (_: Throwable) {
            return false
        }
    }

    /**
     * Decodes the uri when one is given, else the file, with a 360x480 target size. Memory and
     * disk caching are off, so every call decodes afresh.
     */
    private suspend fun getBitmap(content: Context, file: File? = null, uri: Uri? = null): Bitmap? {
        val rq = ImageRequest.Builder(content)
        when {
            uri == null -> rq.data(file)
            else -> rq.data(uri)
        }

        val imageLoader = Coil.imageLoader(content)
        val request = rq.placeholder(ColorDrawable(Color.WHITE))
            .error(ColorDrawable(Color.WHITE))
            .memoryCachePolicy(CachePolicy.DISABLED).diskCachePolicy(CachePolicy.DISABLED)
            .crossfade(true)
            .allowHardware(true)
            .size(360, 480)
            .build()
        val result = imageLoader.execute(request)


        // A result with no drawable gives null. Otherwise the drawable is rendered to a Bitmap
        // owned by the caller.
        val bitmap = result.drawable?.toBitmap()
        return bitmap
    }

    /**
     * 文件后缀名
     */
    @JvmStatic
    fun getExtension(filename: String?): String? {
        // Null or whitespace-only input is returned unchanged. The extension is the text after the
        // last dot, but only if that dot comes after the last separator. So "a/b.pdf" gives "pdf",
        // "dir.v1/readme" gives "" and "x.tar.gz" gives "gz".
        return if (isBlank(filename)) filename
        else {
            val index = filename!!.lastIndexOf('.')
            val fileIndex = filename.lastIndexOf(File.separator)
            val ext = if (index == -1 || fileIndex >= index) ""
            else filename.substring(index + 1)
            ext
        }
    }


    /**
     * How many page numbers are spelled out before the name switches to the ",etc" form.
     */
    private const val maxPageNamesShown = 3

    @JvmStatic
    fun buildExportFileName(export_page: List<Int>, filePath: String?): String {
        // Keeps everything before the first ".pdf", directory included. Pages are zero-based and
        // shown one-based. "/x/doc.pdf" with [0,2] gives "/x/doc_Page1,3.pdf", and [0,1,4,7] gives
        // "/x/doc_Page1,2,5,etc.pdf". A path without ".pdf" gives a name that starts with "_Page".
        var fileName = ""

        if (filePath?.contains(".pdf") == true) {
            fileName = filePath.substring(0, filePath.indexOf(".pdf"))
        }

        val builder = StringBuilder(fileName)


        // An empty list also takes this branch and yields "_Page.pdf" after the stem.
        if (export_page.size <= maxPageNamesShown) {
            builder.append("_Page")
            for (i in export_page.indices) {
                if (i != 0) {
                    builder.append(",").append(export_page[i] + 1)
                } else {
                    builder.append(export_page[i] + 1)
                }
            }
            builder.append(".pdf")
        } else {

            // Reached only with more than three pages, so indices 0 to 2 exist.
            builder.append("_Page").append(export_page[0] + 1)
                .append(",").append(export_page[1] + 1)
                .append(",").append(export_page[2] + 1)
                .append(",etc.pdf")
        }
        return builder.toString()
    }


    /**
     * Determines if a String is blank.
     *
     * @param filename the string to check, may be null
     * @return true if the string is null, empty, or contains only whitespace, false otherwise
     */
    private fun isBlank(filename: String?): Boolean {
        // Checks each character with Character.isWhitespace, so an empty string counts as blank.
        if (filename == null) return true
        for (i in 0 until filename.length) {
            if (!Character.isWhitespace(filename[i])) return false
        }
        return true
    }

    /**
     * 复制多个文件到本地
     *
     * @param srcPaths 原文件路径
     * @param dir      目标路径
     * @return 成功 boolean
     */
    @JvmStatic
    fun copyImagesToDir(srcPaths: List<ImageItem>, dir: String?): Boolean {
        // Only items whose path contains the external storage root are moved. Others keep their
        // path. If a file of the same name is already in dir, the source is copied to a numbered
        // name; otherwise it is moved.
        try {
            for (i in srcPaths.indices) {
                val imageItem = srcPaths[i]
                if (imageItem.filePath.contains(AppDirectoryManager.instance.externalStorageRoot)) {
                    val file = File(imageItem.filePath)
                    val dirFile = File(dir)
                    var destFile = File(dirFile, file.name)
                    if (destFile.exists()) {
                        val dstFile = getUniqueFile(File(dirFile, file.name))
                        copyFile(file, dstFile)
                        destFile = dstFile
                    } else {
                        moveFileToDir(file, dirFile)
                    }
                    // After a move the source is already gone, so this delete simply returns
                    // false. After a copy it removes the original.
                    deleteFile(file.path)
                    // The item now points at the resolved destination. An IOException ends the
                    // loop with false, and items already handled keep their new paths.
                    imageItem.filePath = destFile.canonicalPath
                }
            }
            return true
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * 获取文件名-包含后缀
     *
     * @param filePath 文件绝对路径
     * @return 文件名-包含后缀 如test.pdf
     */
    fun getFileName(filePath: String): String {
        // Returns the text after the last separator, or the whole input when there is none.
        // "/sdcard/a/test.pdf" gives "test.pdf", and blank input comes back unchanged.
        var result = filePath
        if (isBlank(filePath)) {
            result = filePath
        } else {
            val fileIndex = filePath.lastIndexOf(File.separator)
            if (fileIndex != -1) {
                result = filePath.substring(fileIndex + 1)
            }
        }
        return result
    }

    /**
     * Returns the basename of a file or pathname.
     *
     * @param filePathName the filePathName/filename to get the basename of, may be null
     * @return the basename of the file or an empty string if the input is null or empty
     */
    fun getBaseName(filePathName: String?): String {
        // Examples: "report.pdf" gives "report", "/d/report.pdf" gives "report", "/d.v2/readme"
        // gives "readme" (the dot is in the directory part) and "/d/.hidden" gives "".
        if (filePathName == null) {
            return ""
        }
        if (TextUtils.isEmpty(filePathName)) {
            return ""
        }

        if (isBlank(filePathName)) {
            return filePathName
        }

        val index = filePathName.lastIndexOf('.')
        val fileIndex = filePathName.lastIndexOf(File.separator)
        return if (fileIndex == -1) {
            if (index == -1) {
                filePathName
            } else {
                filePathName.substring(0, index)
            }
        } else if (index == -1 || fileIndex > index) {
            filePathName.substring(fileIndex + 1)
        } else {
            filePathName.substring(fileIndex + 1, index)
        }
    }

    /**
     * 获取文件大小
     */
    fun getFileSize(filePathName: String?): Long {
        // File.length() gives 0 for a missing file, so blank and missing paths both count as zero
        // bytes.
        var result = 0L
        if (isBlank(filePathName)) {
            return result
        } else {
            val file = File(filePathName!!)
            result = file.length()
        }
        return result
    }

    /**
     * luban压缩图片.
     *
     * @param destDir 压缩后图片的存放目录
     * @return 压缩后的文件，失败返回null
     */
    suspend fun lubanCompressFile(
        context: Context,
        uri: Uri?,
        destDir: File = File(AppDirectoryManager.instance.externalCacheDirectory, "Luban")
    ): File? {
        // Returns null for a null URI, a null URI path, a directory that cannot be made, or any
        // decode or compression failure. The work runs on Dispatchers.IO.
        if (uri == null) return null
        return try {
            if (uri.path == null) return null
            withContext(Dispatchers.IO) {
                // mkdirs also returns false when the directory already exists, so the exists()
                // recheck is the real test.
                if (!destDir.exists()) destDir.mkdirs()
                if (!destDir.exists()) return@withContext null
                var bitmap: Bitmap? = null
                try {
                    bitmap = getBitmap(context, uri = uri)
                    // The value of this try block becomes the result of withContext.
                    comPressBitmapToFile(context, bitmap, destDir)
                } catch (_: Exception) {
                    null
                } finally {
                    try {
                        // Runs on success and on failure, so the decoded bitmap is always freed
                        // once Luban has written its file. takeIf keeps a bitmap from being
                        // recycled twice.
                        bitmap?.takeIf { !it.isRecycled }?.recycle()
                    } catch (_: Throwable) {
                    }
                }
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * luban压缩图片.
     *
     * @param isCacheDir true-压缩到缓存目录；false-压缩到原文件所在目录
     * @param destDir    缓存目录，为空时使用默认的Luban缓存目录
     * @return 压缩后的文件，失败返回原文件
     */
    suspend fun lubanCompressFile(
        context: Context,
        file: File,
        isCacheDir: Boolean = true,
        destDir: File? = null
    ): File {
        // Every failure path returns the original file, so callers always get a usable File back.
        // With isCacheDir false, the output goes next to the original.
        return try {
            if (!file.exists()) return file
            withContext(Dispatchers.IO) {
                val targetDir = if (!isCacheDir) {
                    file.parentFile!!
                } else
                    destDir
                        ?: File("${AppDirectoryManager.instance.externalCacheDirectory}/Luban/")
                if (!targetDir.exists()) targetDir.mkdirs()
                if (!targetDir.exists()) return@withContext file
                var bitmap: Bitmap? = null
                try {
                    bitmap = getBitmap(context, file)
                    // A null from the compressor maps back to the original file.
                    comPressBitmapToFile(context, bitmap, targetDir) ?: file
                } catch (_: Exception) {
                    file
                } finally {
                    try {
                        bitmap?.takeIf { !it.isRecycled }?.recycle()
                    } catch (_: Throwable) {
                    }
                }
            }
        } catch (e: Exception) {
            file
        }
    }

    /**
     * The bitmap is exposed to Luban through an InputStreamProvider. When Luban opens it, the
     * bitmap is encoded as PNG into memory and served as a stream. Luban writes its result into
     * targetDir, and the first file it returns is the result.
     */
    private suspend fun comPressBitmapToFile(context: Context, bitmap: Bitmap?, targetDir: File): File? {
        var inputStream: InputStream? = null
        return withContext(Dispatchers.IO) {
            try {
                // A null bitmap ends the work with a null result.
                bitmap ?: return@withContext null

                val source = object : InputStreamProvider {
                    override fun open(): InputStream {
                        // The opened stream is kept in inputStream so that finally can close it.
                        // Only the most recent one is tracked.
                        val bin = compressToStream(bitmap)
                        inputStream = bin
                        return bin
                    }

                    override fun getPath(): String? = null

                    // Bitmap.compress ignores the quality argument for lossless PNG, so the
                    // default of 60 here does not limit the output size.
                    fun compressToStream(bm: Bitmap, limitKB: Int = 60): InputStream {
                        val os = ByteArrayOutputStream()
                        bm.compress(Bitmap.CompressFormat.PNG, limitKB, os)
                        os.flush()
                        // The input stream holds its own byte array, so closing os afterwards is
                        // harmless.
                        val isBm = ByteArrayInputStream(os.toByteArray())
                        os.close()
                        return isBm
                    }
                }

                // ignoreBy(-1) puts the skip threshold below any file size, so every input is
                // compressed. setFocusAlpha(true) keeps the alpha channel. get() runs
                // synchronously, which is fine here on the IO dispatcher.
                val files = Luban.with(context)
                    .load(source)
                    .ignoreBy(-1)
                    .setTargetDir(targetDir.canonicalPath)
                    .setFocusAlpha(true)
                    .get()
                files?.getOrNull(0)
            } catch (_: Exception) {
                null
            } finally {
                try {
                    inputStream?.close()
                    inputStream = null
                } catch (_: Throwable) {
                }
            }
        }
    }

    /**
     * 获取缓存文件大小
     */
    @JvmStatic
    fun getTotalCacheSize(): Long {
        // Adds the internal cache size to the external cache size. A null external cache directory
        // counts as 0.
        val rootManager = AppDirectoryManager.getInstance()
        val internalSize = getDirSize(rootManager.cacheDirectory)
        val externalCacheSize = rootManager.externalCacheDirectory?.let {
            getDirSize(it)
        } ?: 0L
        return internalSize + externalCacheSize
    }

    fun getDirSize(file: File): Long {
        // The walk is iterative, using a stack. The listFiles filter does the work: it pushes
        // directories and adds file sizes to dirSize. It always answers false, so listFiles is
        // used only for its visits. An unreadable directory returns null from listFiles and is
        // skipped.
        dirSize = 0L
        val fileStack = Stack<File>().apply {
            push(file)
        }
        while (fileStack.isNotEmpty()) {
            fileStack.pop().listFiles(FileFilter { child ->
                if (child.isDirectory) {
                    fileStack.push(child)
                } else {
                    dirSize += getFileSize(child.path)
                }
                false
            })
        }
        return dirSize
    }


    /**
     * 复制多个文件到本地
     *
     * @param srcPaths 原文件路径
     * @param dir      目标路径
     * @return 成功 boolean
     */
    fun copyLocalFiles(srcPaths: List<LocalFileBeanData>, dir: String?): Boolean {
        // A null dir or an empty list gives false. Each entry is copied under a unique name in dir
        // and registered with LocalFileManager by its canonical path. A failing entry is printed
        // and skipped, so the result is still true.
        if (srcPaths.isEmpty()) return false
        if (dir == null) return false
        val stack = Stack<LocalFileBeanData>()
        for (it in srcPaths) stack.push(it)
        while (!stack.isEmpty()) {
            try {
                // The entry is popped before copyFile runs, so entries are handled from the
                // end of the list backwards.
                val data = stack.pop()
                val file = File(data.fileRealPath)

                val destFile = getUniqueFileInDir(dir, data.filename)
                copyFile(file, destFile)

                LocalFileManager.getInstance().addFile(destFile.canonicalPath, false)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return true
    }


    /**
     * Files are deleted from disk first. The records for the whole list are then removed, whatever
     * each single delete returned.
     */
    fun deleteLocalFiles(localFileBeanDataList: List<LocalFileBeanData>) {
        if (localFileBeanDataList.isEmpty()) return
        for (element in localFileBeanDataList) {
            deleteFile(element.fileRealPath)
        }
        LocalFileManager.getInstance().deleteFiles(localFileBeanDataList)
    }


    /**
     * 获取唯一的文件
     *
     * @param dir      目标路径
     * @param fileName 文件名
     * @return 唯一文件
     */
    fun getUniqueFileInDir(dir: String?, fileName: String): File =
        getUniqueFile(File(dir, fileName))

    /**
     * 获取唯一文件
     *
     * @param filePath 文件绝对路径
     * @return 唯一文件
     */
    fun getUniqueFileForPath(filePath: String): File =
        getUniqueFile(File(filePath))

    /**
     * 获取唯一文件
     *
     * @param file 原文件
     * @return 唯一文件
     */
    /**
     * Copies the file to dest, creating dest's folder. Throws IOException on failure.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun copyFile(src: File, dest: File) {
        // The mkdirs result is ignored. If the folder is still missing, FileOutputStream throws,
        // which is an IOException. An existing dest is overwritten, and use closes both streams
        // even on error.
        dest.parentFile?.mkdirs()
        src.inputStream().use { input -> FileOutputStream(dest).use { output -> input.copyTo(output) } }
    }

    /**
     * Moves the file to dest: renamed when possible, else copied and the source deleted.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun moveFile(src: File, dest: File) {
        // renameTo can fail, for example across file systems. The fallback copies the file and
        // then deletes the source, and a failed delete throws with both copies left on disk.
        dest.parentFile?.mkdirs()
        if (!src.renameTo(dest)) {
            copyFile(src, dest)
            if (!src.delete()) throw IOException("cannot delete " + src.path)
        }
    }

    /**
     * Moves the file into the folder, keeping its name.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun moveFileToDir(src: File, dir: File) {
        // The name is not made unique, so callers must pick a free destination first.
        moveFile(src, File(dir, src.name))
    }

    @JvmStatic
    fun getUniqueFile(file: File): File {
        // A path that does not exist is returned as it is. Otherwise the method tries name(1).ext,
        // name(2).ext and so on until one is free. With scan.pdf and scan(1).pdf present, it
        // returns scan(2).pdf. A name without an extension gets just "name(1)".
        if (file.exists()) {
            val dir = file.parentFile
            val nameWithoutExt = getFileBaseName(file)
            val ext = getFileExtension(file)
            var index = 1
            // 在同一目录下查找未被占用的文件名
            while (true) {
                val uniqueName = if (ext.isNullOrEmpty()) "$nameWithoutExt($index)" else "$nameWithoutExt($index).$ext"
                val uniqueFile = File(dir, uniqueName)
                if (!uniqueFile.exists()) {
                    return uniqueFile
                }
                index++
            }
        } else {
            return file
        }
    }

    /**
     * 获取唯一的文件或目录
     *
     * @param file   原文件或目录
     * @param isFile true-文件，序号加在文件名与后缀之间；false-目录，序号加在完整路径之后
     * @return 唯一文件或目录
     */
    @JvmStatic
    @Throws(IOException::class)
    fun getUniquePath(file: File, isFile: Boolean): File {
        // For a file, the number goes between the base name and the extension. For a directory, it
        // goes after the canonical path, so /x/Docs becomes /x/Docs(1). canonicalPath can throw
        // the declared IOException.
        if (!file.exists()) return file
        val baseName = if (isFile) getFileBaseName(file) else file.canonicalPath
        val ext = getFileExtension(file)
        var index = 1
        var uniqueFile: File
        do {
            uniqueFile = if (isFile) {
                File(file.parentFile, "$baseName($index).$ext")
            } else {
                File("$baseName($index)")
            }
            index++
        } while (uniqueFile.exists())
        return uniqueFile
    }


    /**
     * Works like copyLocalFiles, but moves each file, then points the bean at the new location and
     * saves it with updateFile. Failed entries are skipped, and the result is true once any work
     * starts.
     */
    fun moveLocalFiles(srcPaths: List<LocalFileBeanData>, dir: String?): Boolean {
        if (srcPaths.isEmpty()) return false
        if (dir == null) return false
        val stack = Stack<LocalFileBeanData>()
        for (it in srcPaths) stack.push(it)
        while (!stack.isEmpty()) {
            try {
                // The entry is popped before the move, and record updates follow the move so
                // they describe the new location.
                val data = stack.pop()
                val file = File(data.fileRealPath)
                val destFile = getUniqueFileInDir(dir, data.filename)
                moveFile(file, destFile)
                // 更新文件信息
                data.onSetFileInfos(destFile)
                LocalFileManager.getInstance().updateFile(data, false)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return true
    }

    /**
     * A null file passes a null path, which getExtension returns unchanged as null.
     */
    fun getFileExtension(file: File?): String? = getExtension(file?.path)

    /**
     * A null file gives null without calling getBaseName.
     */
    fun getFileBaseName(file: File?): String? = file?.let { getBaseName(it.path) }


    /**
     * Starts the system folder picker. The chosen tree comes back to the activity's
     * onActivityResult under requestCode. The extras ask for local storage only and set whether
     * advanced storage is shown, and a launch failure is only printed.
     */
    fun openDocumentTree(activity: Activity, requestCode: Int, isAdvanced: Boolean) {
        try {
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE).apply {
                putExtra("android.content.extra.SHOW_ADVANCED", isAdvanced)
                putExtra("android.intent.extra.LOCAL_ONLY", true)
            }
            activity.startActivityForResult(
                intent,
                requestCode
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * The picker is limited to openable PDF documents. The extras set multi-select and local-only,
     * and the result is delivered to the fragment's onActivityResult under requestCode.
     */
    fun openDocumentPicker(
        fragment: Fragment,
        requestCode: Int,
        multiple: Boolean,
        localOnly: Boolean
    ) {
        try {
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = "application/pdf"
                putExtra("android.intent.extra.LOCAL_ONLY", localOnly)
                putExtra("android.intent.extra.ALLOW_MULTIPLE", multiple)
                putExtra("android.content.extra.SHOW_ADVANCED", true)
            }
            fragment.startActivityForResult(
                intent,
                requestCode
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Works from the stored record, not the passed bean. The new name is name plus "." plus the
     * record's mimetype value, in the record's parent folder. It returns false if the record is
     * missing, the target exists or renameTo fails. Otherwise it returns the result of renameFile
     * after the record is refreshed.
     */
    fun renameLocalFile(file: LocalFileBeanData?, name: String): Boolean {
        val localFile = LocalFileManager.getInstance().findByPath(file!!.fileRealPath)
        localFile ?: return false
        val oldFile = File(localFile.fileRealPath)
        val newFile = File(localFile.parentabsolutepath, "$name.${localFile.mimetype}")
        if (newFile.exists()) return false
        if (oldFile.renameTo(newFile)) {
            localFile.onSetFileInfos(newFile)
            return LocalFileManager.getInstance().renameFile(localFile)
        }
        return false
    }

    /**
     * The current extension is kept, so renaming "a.docx" to "b" gives "b.docx". It returns false
     * for a missing record, a taken name, a failed renameTo or an IOException from applyPath.
     * Otherwise it returns the result of update.
     */
    fun renameOtherFile(file: OthersFilesBean?, name: String): Boolean {
        val findByPath =
            OthersFilesBean.findByPath(file!!.canonicalPathLower)
                ?: return false
        val oldFile = File(findByPath.canonicalPath)
        val newFile =
            File(oldFile.parent, "$name.${getExtension(findByPath.canonicalPath)}")
        return when {
            newFile.exists() -> {
                false
            }

            oldFile.renameTo(newFile) -> {
                try {
                    OthersFilesBean.applyPath(findByPath, newFile.canonicalPath)
                } catch (e: IOException) {
                    e.printStackTrace()
                    return false
                }
                OthersFilesBean.update(findByPath)
            }

            else -> {
                false
            }
        }
    }

    // 保存Bitmap到文件
    fun saveBitmapToFile(bitmap: Bitmap?): String? {
        // Null or recycled input gives null. The bitmap is written as PNG under the signature
        // picture folder, named by getTimeStamp, and createPath makes the folders and an empty
        // file first. Two saves within the same second share a name, and the later one overwrites
        // the earlier. Exceptions are not caught, but the stream is still closed.
        if (bitmap == null) return null
        if (bitmap.isRecycled) return null
        var outputStream: FileOutputStream? = null
        val signatureFile: File
        try {
            val signsPicPath = AppDirectoryManager.getInstance()
                .signPictureDirPath + "/" + getTimeStamp() + ".png"
            signatureFile = File(signsPicPath)
            createPath(signatureFile, true)
            outputStream = FileOutputStream(signatureFile)
            bitmap.compress(
                Bitmap.CompressFormat.PNG,
                100,
                outputStream
            )
            outputStream.flush()
        } finally {
            closeQuietly(outputStream)
        }
        return signatureFile.absolutePath
    }

    @JvmStatic
    fun getTimeStamp(): String {
        //format of the date
        val formatDate = "yyyyMMddHHmmss"
        // The pattern gives fourteen digits, year down to second. It uses the default locale and
        // time zone.
        val jdf = SimpleDateFormat(formatDate)
        val timeNow = System.currentTimeMillis()
        val date = Date(timeNow)
        return jdf.format(date)
    }

    // 生成带时间戳的PDF文件名
    fun getTimeStampPdfName(): String {
        // The same fourteen-digit local timestamp as getTimeStamp, with ".pdf" added.
        val formatDate = "yyyyMMddHHmmss"
        val jdf = SimpleDateFormat(formatDate)
        val timeNow = System.currentTimeMillis()
        val date = Date(timeNow)
        return jdf.format(date) + ".pdf"
    }

    fun sortFilesByKeyword(keyWord: String, fileList: MutableList<String>) {
        // Splits the list, ignoring case, into entries that contain the keyword and entries that
        // do not, keeping each group's order. A match whose last path segment equals the fixed
        // folder name is moved to the front. With keyword "key", ["/a/x", "/b/Key", "/c/y"]
        // becomes ["/b/Key", "/a/x", "/c/y"].
        val keywordFiles = ArrayList<String>()
        val nonKeywordFiles = ArrayList<String>()
        for (file in fileList) {
            if (file.lowercase(Locale.getDefault())
                    .contains(keyWord.lowercase(Locale.getDefault()))
            ) {
                keywordFiles.add(file)
            } else {
                nonKeywordFiles.add(file)
            }
        }

        var pdfReaderPlusFile: String? = null
        for (file in keywordFiles) {
            val f = File(file)
            if (f.name.equals("PDF Reader Plus", ignoreCase = true)) {
                pdfReaderPlusFile = file
                break
            }
        }

        if (pdfReaderPlusFile != null) {
            keywordFiles.remove(pdfReaderPlusFile)
            keywordFiles.add(0, pdfReaderPlusFile)
        }

        // The list is rewritten only when both groups are non-empty. If every entry matches, or
        // none does, fileList is left as it was, so the front move is not applied either.
        if (keywordFiles.isNotEmpty() && nonKeywordFiles.isNotEmpty()) {
            fileList.clear()
            fileList.addAll(keywordFiles)
            fileList.addAll(nonKeywordFiles)
        }
    }

}
