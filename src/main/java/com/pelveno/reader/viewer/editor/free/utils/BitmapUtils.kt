package com.pelveno.reader.viewer.editor.free.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.ColorDrawable
import android.media.ExifInterface
import android.os.Bundle
import androidx.core.graphics.drawable.toBitmap
import coil.Coil
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.briribex.kmpdfkit.page.KMPDFPage
import com.pelveno.reader.viewer.editor.free.screenui.scan.bean.LocalScanData
import com.pelveno.reader.viewer.editor.free.screenui.scan.bean.LocalScanItemData
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pdfconverter.ImagePdfConverter

/**
 * Bitmap helpers. Methods that return a new bitmap usually recycle their input, so callers must
 * use only the returned bitmap afterwards.
 */
object BitmapUtils {

    /**
     * 缩放bitmap
     *
     * @param bitmap       bitmap
     * @param targetWidth  target width
     * @param targetHeight target height
     * @return bitmap
     */
    @JvmStatic
    fun scaleBitmap(
        bitmap: Bitmap?,
        targetWidth: Float,
        targetHeight: Float
    ): Bitmap? {
        if (bitmap == null || bitmap.isRecycled) return null
        if (targetWidth <= 0 || targetHeight <= 0) return null
        var bitmapRes: Bitmap? = bitmap
        try {
            //具体步骤为，拿到宽高，算出缩放值，然后创建bitmap
            val bitmapHeight: Int = bitmap.height
            val bitmapWidth: Int = bitmap.width
            val scale: Float
            // Takes the smaller scale so the result fits inside the target box with its aspect
            // ratio kept. For example, 2000x1000 into 500x500 compares 2 with 4, so the scale is
            // 500/2000 = 0.25 and the result is 500x250.
            scale = if (bitmapHeight / targetHeight > bitmapWidth / targetWidth) {
                targetHeight / bitmapHeight
            } else {
                targetWidth / bitmapWidth
            }
            //渲染图片，处理宽高
            val matrix = Matrix()
            matrix.preScale(scale, scale)
            bitmapRes = Bitmap.createBitmap(
                bitmap,
                0,
                0,
                bitmapWidth,
                bitmapHeight,
                matrix,
                true
            )
            // createBitmap can hand back the same instance when nothing changes, so the source is
            // recycled only when a distinct bitmap was produced. If createBitmap throws, the
            // untouched source is returned.
            if (!bitmap.isRecycled && bitmap !== bitmapRes) bitmap.recycle()
        } catch (e: Exception) {
        }
        return bitmapRes
    }

    /**
     * 缩放图片至目标宽度
     *
     * @param sourceImage   srcBitmap
     * @param targetWidth   target width
     * @param recycleSource true:recycle
     * @return bitmap
     */
    fun scaleBitmapToWidth(sourceImage: Bitmap?, targetWidth: Int, recycleSource: Boolean): Bitmap? {
        if (null == sourceImage) return null
        var bitmapRes: Bitmap? = sourceImage
        try {
            //生成matrix
            val matrix = Matrix()
            // Height scales by the same factor. For example, 1000x600 to width 500 gives scale 0.5
            // and a 500x300 result.
            val scale = targetWidth / sourceImage.width.toFloat()
            //设置缩放系数
            matrix.postScale(scale, scale)
            bitmapRes = Bitmap.createBitmap(
                sourceImage,
                0,
                0,
                sourceImage.width,
                sourceImage.height,
                matrix,
                true
            )
            // On exception bitmapRes is still the source and it is not recycled.
            if (recycleSource && !sourceImage.isRecycled && sourceImage !== bitmapRes) sourceImage.recycle()
        } catch (e: Exception) {
        }
        return bitmapRes
    }

    /**
     * make bitmap rotation exif
     *
     * @param path path
     * @return int
     */
    @JvmStatic
    fun getExifRotation(path: String?): Int {
        if (path.isNullOrEmpty()) return 0
        try {
            val exifInterface = ExifInterface(path)
            // 获取图片的旋转角度
            val orientation = exifInterface.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )
            var rotation = 0
            // Mirrored and transposed orientations, a missing tag (read as NORMAL) and unreadable
            // files all give 0.
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> rotation = 90
                ExifInterface.ORIENTATION_ROTATE_180 -> rotation = 180
                ExifInterface.ORIENTATION_ROTATE_270 -> rotation = 270
            }
            return rotation
        } catch (e: Exception) {
            return 0
        }

    }

    /**
     * get bitmap with file
     *
     * @param context            context
     * @param file               file
     * @return bitmap of the file, or null
     */
    @JvmStatic
    suspend fun getBitmapFromFile(context: Context, file: File?): Bitmap? {
        if (file == null) return null
        if (!file.exists()) return null
        return withContext(Dispatchers.IO) {
            val request = ImageRequest.Builder(context)
                .data(file)
                .placeholder(ColorDrawable(Color.WHITE))
                .memoryCachePolicy(CachePolicy.DISABLED)
                .diskCachePolicy(CachePolicy.DISABLED)
                .error(ColorDrawable(Color.WHITE))
                .allowHardware(true)
                .allowRgb565(false)
                .allowConversionToBitmap(true)//KEEP BITMAP
                .build()
            val result = Coil.imageLoader(context).execute(request)
            // On failure Coil returns the error drawable rather than the image, so only a
            // successful result is converted.
            (result as? SuccessResult)?.drawable?.toBitmap()
        }
    }

    /**
     * 创建一个bundle
     * @param isSuccess 是否成功
     * @param file 存储位置
     *
     * @return Bundle
     */
    private fun buildResultBundle(isSuccess: Boolean, file: String?): Bundle {
        val bundle = Bundle()
        // Keys "isSuccess" and "file"; "file" is null on every failure path.
        bundle.putBoolean("isSuccess", isSuccess)
        bundle.putSerializable("file", file)
        return bundle
    }

    /**
     * 旋转bitmap
     *
     * @param sourceBitmap  源bitmap
     * @param drgree        角度
     * @return Rotated bitmap
     */
    @JvmStatic
    fun rotateBitmap(sourceBitmap: Bitmap?, drgree: Float): Bitmap? {
        if (sourceBitmap == null || sourceBitmap.isRecycled) return null
        // Returns the same instance for 0, so callers can skip the copy.
        if (drgree == 0f) return sourceBitmap
        var targetBitmap: Bitmap? = sourceBitmap
        try {
            //生成一个矩阵
            val matrix = Matrix()
            //设置旋转角度，生成图片
            matrix.setRotate(drgree)
            targetBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
                sourceBitmap.width, sourceBitmap.height, matrix, true)
            // A new bitmap replaces the source, which is recycled; on exception the source is
            // returned intact.
            if (!sourceBitmap.isRecycled && sourceBitmap !== targetBitmap)
                sourceBitmap.recycle()
        } catch (e: Exception) {
            //ignore
        }
        return targetBitmap
    }


    /**
     * 根据file纠正原图像的方向问题
     *
     * @param context            context
     * @param path               path
     * @return whether the corrected image was saved
     */
    @JvmStatic
    suspend fun rotatePictureForJpg(context: Context, path: String?): Boolean {
        if (path.isNullOrEmpty()) return false
        return withContext(Dispatchers.IO) {
            // Rewrites the file in place, even when the rotation is 0. The pixels are decoded as
            // stored: the image loader would already turn them by the EXIF orientation.
            var bitmap: Bitmap? = BitmapFactory.decodeFile(path) ?: return@withContext false
            try {
                // 定义需要旋转的角度
                val rotation = getExifRotation(path)
                bitmap = rotateBitmap(bitmap, rotation.toFloat())
                // Writes the format the extension names, PNG for .png and JPEG otherwise, at
                // quality 80. The finally block recycles whichever bitmap is current, so none
                // escapes this method.
                compressBitmapToFile(bitmap, File(path), 80, File(path).extension)
            } catch (e: Exception) {
                false
            } finally {
                val current = bitmap
                if (current != null && !current.isRecycled) current.recycle()
            }
        }
    }

    /**
     * 工具类存储bitmap
     *
     * @param createBitmap bitmap
     * @param dir      directory
     * @param type     image format, "png" or other
     * @return string
     */
    @JvmStatic
    fun saveBitmapToTempFile(createBitmap: Bitmap?, dir: String, type: String): String? {
        if (createBitmap == null || createBitmap.isRecycled) return null
        var imgName = ".jpeg"
        // Only the exact string "png" gives a .png name; any other type gives .jpeg.
        if (type == "png") imgName = ".png"
        val file = File(dir, "PRO" + FileUtilsExtension.getTimeStamp() + imgName)
        if (!file.exists()) FileUtilsExtension.createPath(file, true)
        if (!file.exists()) return null
        val compressImage = compressBitmapToFile(createBitmap, file, 80, type)
        // Returns null when the file cannot be created or encoding fails.
        return if (compressImage) file.canonicalPath else null
    }

    /**
     * bitmap转化为file并存储
     *
     * @param bitmap   bitmap
     * @param document document file
     * @param quality  quality
     * @param type     image format, "png" or other
     * @return boolean
     */
    @JvmStatic
    @Throws(FileNotFoundException::class)
    fun compressBitmapToFile(
        bitmap: Bitmap?,
        document: File?,
        quality: Int = 80,
        type: String = "png"
    ): Boolean {
        if (bitmap == null) return false
        if (document == null) return false
        if (bitmap.isRecycled) return false
        // The target must exist after createPath, otherwise false is returned.
        if (!document.exists()) FileUtilsExtension.createPath(document, true)
        if (!document.exists()) return false
        var f: Boolean = false
        // Opening truncates an existing file and can throw FileNotFoundException to the caller.
        val out = FileOutputStream(document)
        try {
            // Any type other than "png" (case-insensitive) is written as JPEG. PNG is lossless, so
            // quality only matters for JPEG.
            if (type.equals("png", true)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, quality, out)
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
            }
            out.flush()
            // True once compress and flush finish without throwing. Close errors are ignored.
            f = true
        } catch (e: Exception) {
            f = false
        } finally {
            runCatching { out.close() }
        }
        return f
    }

    /**
     * Converts scanned item images to a PDF at file and reports the outcome through
     * buildResultBundle. Converter exceptions become a failure bundle.
     */
    @JvmStatic
    fun exportScanToPdf(context: Context,scanDataFile: LocalScanData?, files: List<LocalScanItemData>?, file: File?): Bundle
    {
        if (file == null){
            return buildResultBundle(false, null)
        }

        val localArrayList = mutableListOf<String>()
        val size = files?.size ?: 0
        for (i in 0 until size) {
            // Null items are skipped, so page order follows the non-null items.
            files?.getOrNull(i)?.let {
                localArrayList.add(it.absolutepath)
            }
        }
        val pageSize = when(scanDataFile?.pagesize){
            KMPDFPage.PageSize.A3.name -> KMPDFPage.PageSize.A3
            KMPDFPage.PageSize.A4.name -> KMPDFPage.PageSize.A4
            KMPDFPage.PageSize.A5.name -> KMPDFPage.PageSize.A5
            KMPDFPage.PageSize.B5.name -> KMPDFPage.PageSize.B5
            LocalScanData.US_Legal -> KMPDFPage.PageSize.LEGAL
            else -> KMPDFPage.PageSize.ARCH_A
        }
        if (localArrayList.isNullOrEmpty()){
            return buildResultBundle(false, null)
        }

        return try {
            val result = ImagePdfConverter.imagesToPdf(context,file.canonicalPath, localArrayList.toTypedArray(), pageSize)
            if (result) {
                // The path is reported only if the file exists after conversion.
                buildResultBundle(true, if (file.exists()) file.canonicalPath else null)
            } else {
                buildResultBundle(false, null)
            }
        } catch (e: Exception) {
            buildResultBundle(false, null)
        }
    }

}
