/*
 * Resolves the app's working directories, and creates most of them. Each one goes either under
 * shared external storage or under the app's private files directory, depending on whether
 * external storage reports mounted. A single lazily built instance is reached through the
 * companion. Every path getter recomputes its string on each read, so a change in mount state
 * between calls can move the result. Most getters call mkdirs when the directory is missing,
 * discard any failure and return the path anyway. Volume discovery uses reflection on
 * StorageManager, and the quick start guide name is derived from a fixed string.
 */
package com.pelveno.reader.viewer.editor.free.utils

import android.content.Context
import android.os.Environment
import android.os.storage.StorageManager
import com.pelveno.reader.viewer.editor.free.base.ProApplication
import java.io.File
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.util.Locale

/**
 * 文件目录配置单例类
 */
class AppDirectoryManager {

    companion object {
        /**
         * Renames the JVM getter so this property and getInstance() below do not both compile to a
         * method named getInstance().
         */
        @get:JvmName("instanceValue")
        val instance: AppDirectoryManager
            get() = SingletonHolder.instance

        /** The same shared object under the name callers use. */
        @JvmStatic
        fun getInstance(): AppDirectoryManager = SingletonHolder.instance
    }

    /**
     * Evaluated once when the singleton is built, so ProApplication.context must be usable by
     * then. This field and mSecondaryScanDir resolve to the same filesDir/scanned files path.
     */
    private val mPrimaryScanDir: File = File(
        ProApplication.context.filesDir,
        "scanned files"
    )

    private val mSecondaryScanDir: File = File(
        ProApplication.context.filesDir,
        "scanned files"
    )


    /**
     * Unlike the other path getters, this one does not create the directory. With a mounted root
     * of /storage/emulated/0 it yields /storage/emulated/0/PDF Reader Plus/ScanPDFFiles.
     */
    val scanPdfFilesDirPath: String
        get() = if (isExternalStorageMounted) {
            String.format(
                Locale.US, "%s/%s/%s", externalStorageRoot,
                "PDF Reader Plus", "ScanPDFFiles"
            )
        } else {
            String.format(
                Locale.US, "%s/%s/%s",
                ProApplication.context.filesDir.canonicalPath,
                "PDF Reader Plus", "ScanPDFFiles"
            )
        }

    fun getPrimaryScanDir(): File {
        return mPrimaryScanDir
    }

    fun getSecondaryScanDir(): File {
        return mSecondaryScanDir
    }

    val photoDirPath: String
        get() {
            // Stays under internal filesDir whatever the mount state. filesDir is formatted
            // through its toString, not canonicalPath.
            val photoDirPath = String.format(
                Locale.US, "%s/%s/%s",
                ProApplication.context.filesDir,
                "PDF Reader Plus", "photo"
            )
            val photoDir = File(photoDirPath)
            if (!photoDir.exists()) {
                // Any exception from mkdirs is swallowed and its result is ignored, so the path is
                // returned even when the directory could not be made.
                kotlin.runCatching {
                    photoDir.mkdirs()
                }
            }
            return photoDirPath
        }


    val pdfExtractDirPath: String
        get() {
            val pdfExtractDirPath = if (isExternalStorageMounted) {
                String.format(
                    Locale.US,
                    "%s/%s/%s",
                    externalStorageRoot,
                    "PDF Reader Plus",
                    "PDFExtract"
                )
            } else {
                String.format(
                    Locale.US, "%s/%s/%s",
                    ProApplication.context.filesDir.canonicalPath,
                    "PDF Reader Plus", "PDFExtract"
                )
            }
            val pdfExtractDir = File(pdfExtractDirPath)
            if (!pdfExtractDir.exists()) {
                kotlin.runCatching {
                    pdfExtractDir.mkdirs()
                }
            }
            return pdfExtractDirPath
        }
    val flattenDirPath: String
        get() {
            val dirPath = if (isExternalStorageMounted) {
                String.format(Locale.US, "%s/%s/%s", externalStorageRoot, "PDF Reader Plus", "PDFFlatten")
            } else {
                String.format(
                    Locale.US,
                    "%s/%s/%s",
                    ProApplication.context.filesDir.canonicalPath,
                    "PDF Reader Plus",
                    "PDFFlatten"
                )
            }
            val file = File(dirPath)
            if (!file.exists()) {
                kotlin.runCatching {
                    file.mkdirs()
                }
            }
            return dirPath
        }

    /**
     * A new File is built on each read, and scannedFilesDirAlt below resolves identically in both
     * branches.
     */
    val scannedFilesDir: File
        get() = if (isExternalStorageMounted) {
            File(ProApplication.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "scanned files")
        } else {
            File(ProApplication.context.filesDir, "scanned files")
        }

    val scannedFilesDirAlt: File
        get() = if (isExternalStorageMounted) {
            File(ProApplication.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "scanned files")
        } else {
            File(ProApplication.context.filesDir, "scanned files")
        }

    val cacheDirectory: File
        get() = ProApplication.context.cacheDir
    val externalCacheDirectory: File?
        get() = ProApplication.context.externalCacheDir
    /**
     * Returns the canonical form, so symlinks in filesDir are resolved, unlike photoDirPath, which
     * uses the plain path.
     */
    val appDirPath: String
        get() {
            val appDir = File(ProApplication.context.filesDir, "PDF Reader Plus")
            if (!appDir.exists()) {
                kotlin.runCatching {
                    appDir.mkdirs()
                }
            }
            return appDir.canonicalPath
        }

    /**
     * Declared to throw because canonicalPath in the unmounted branch can raise IOException, which
     * Java callers must then handle.
     */
    @Throws(IOException::class)
    fun getMergeDirPath(): String {
        val mergeDirPath = if (isExternalStorageMounted) {
            String.format(Locale.US, "%s/%s/%s", externalStorageRoot, "PDF Reader Plus", "PDFMerge")
        } else {
            String.format(
                Locale.US, "%s/%s/%s",
                ProApplication.context.filesDir.canonicalPath,
                "PDF Reader Plus", "PDFMerge"
            )
        }
        val mergeDir = File(mergeDirPath)
        if (!mergeDir.exists()) {
            kotlin.runCatching {
                mergeDir.mkdirs()
            }
        }
        return mergeDirPath
    }

    fun getPictureCatchDirPath(): String {
        // cacheDirectory is inserted through File.toString, giving cacheDir/pictureCatch.
        val pictureDirPath = String.format(Locale.US, "%s/%s", cacheDirectory, "pictureCatch")
        val pictureDir = File(pictureDirPath)
        if (!pictureDir.exists()) {
            kotlin.runCatching {
                pictureDir.mkdirs()
            }
        }
        return pictureDirPath
    }

    fun createPictureCatchFile(): File {
        // Does not create pictureCatch itself, so the directory must already exist, for example
        // through getPictureCatchDirPath. Otherwise createNewFile's exception is discarded and a
        // File for a nonexistent path is returned.
        val pictureDirPath = String.format(Locale.US, "%s/%s", cacheDirectory, "pictureCatch")
        // If two calls produce the same timestamp, the second finds the file existing and returns
        // that same file instead of a new one.
        val fileName: String = FileUtilsExtension.getTimeStamp() + ".jpeg"
        val file = File(pictureDirPath, fileName)
        if (!file.exists()) {
            kotlin.runCatching {
                file.createNewFile()
            }
        }
        return file
    }

    val signPictureDirPath: String
        get() {
            val pictureDirPath = String.format(
                Locale.US, "%s/%s/%s",
                ProApplication.context.filesDir,
                "PDF Reader Plus", "SignPicture"
            )
            val pictureDir = File(pictureDirPath)
            if (!pictureDir.exists()) {
                kotlin.runCatching {
                    pictureDir.mkdirs()
                }
            }
            return pictureDirPath
        }

    val pdfReaderDirPath: String
        /**
         * canonicalPath in the unmounted branch can throw IOException, hence the annotation on
         * this getter.
         */
        @Throws(IOException::class)
        get() {
            val pdfReaderDirPath = if (isExternalStorageMounted) {
                String.format(Locale.US, "%s/%s", externalStorageRoot, "PDF Reader Plus")
            } else {
                String.format(
                    Locale.US, "%s/%s",
                    ProApplication.context.filesDir.canonicalPath,
                    "PDF Reader Plus"
                )
            }
            val pdfReaderDir = File(pdfReaderDirPath)
            if (!pdfReaderDir.exists()) {
                kotlin.runCatching {
                    pdfReaderDir.mkdirs()
                }
            }
            return pdfReaderDirPath
        }

    /**
     * True only for the exact MEDIA_MOUNTED state. Read-only or other states send the path getters
     * to filesDir.
     */
    private val isExternalStorageMounted: Boolean
        get() = Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()

    /**
     * The path getters read this only after isExternalStorageMounted has reported mounted.
     */
    val externalStorageRoot: String
        get() = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            Environment.getExternalStorageDirectory().absolutePath
        } else {
            ""
        }

    fun listVolumePaths(): List<String> {
        val storageManager =
            ProApplication.context.getSystemService(Context.STORAGE_SERVICE) as StorageManager
        var paths: List<String> = ArrayList()
        try {
            // getVolumePaths is looked up by name through reflection. Any lookup or invoke failure
            // is printed and paths stays an empty list, which hasExternalVolumes reads as no
            // volumes.
            val getVolumePaths =
                StorageManager::class.java.getMethod("getVolumePaths")
            getVolumePaths.isAccessible = true
            // The returned array is spread into a list and cast to List<String> without checking
            // its elements.
            paths =
                listOf(*(getVolumePaths.invoke(storageManager) as Array<*>)) as List<String>
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return paths
    }


    val libraryVersion: String
        get() {
            // Splitting on the underscore gives [google, 1.4.3], so index 1 yields 1.4.3 and
            // quickStartGuideName becomes Quick Start Guide V1.4.3.pdf.
            val version = "google_1.4.3".split("_".toRegex()).toTypedArray()
            return version[1]
        }
    val quickStartGuideName: String
        get() = String.format(Locale.US, "Quick Start Guide V%s.pdf", libraryVersion)

    fun hasExternalVolumes(): Boolean {
        //外部分区无法确定是否可读，以列出的外部volume path是否为空作为判断标准
        return listVolumePaths().isNotEmpty()
    }


    /** Property forms of the directory getters, as callers read them. */
    val pictureCatchDirPath: String
        /**
         * Explicit JVM names keep these getters from clashing with getPictureCatchDirPath() and
         * getMergeDirPath(). Because they delegate to those methods, each read also creates the
         * directory if it is missing.
         */
        @JvmName("pictureCatchDirPathValue") get() = getPictureCatchDirPath()

    val mergeDirPath: String
        @JvmName("mergeDirPathValue") get() = getMergeDirPath()

    /**
     * Initialized on first access to SingletonHolder, which the JVM performs once under
     * class-initialization locking.
     */
    private object SingletonHolder {
        val instance = AppDirectoryManager()
    }

}
