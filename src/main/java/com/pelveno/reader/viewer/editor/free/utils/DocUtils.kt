package com.pelveno.reader.viewer.editor.free.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.screenui.document.bean.LocalFileBeanData
import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.ProUpgradeActivity
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Document helpers: dates, page ranges, opening and sharing files, links, mail and store pages.
 */
object DocUtils {

    /** Formats a time in milliseconds with the pattern, e.g. "yyyy-MM-dd HH:mm:ss". */
    @JvmStatic
    fun formatTime(time: Long, pattern: String): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))

    /**
     * Turns a PDF date ("D:YYYYMMDDHHmmSS" with an optional zone such as "+08'00'") into
     * "yyyy-MM-dd HH:mm:ss" local time; null when it is not a PDF date.
     */
    @JvmStatic
    fun formatPdfDate(pdfDate: String?): String? {
        if (pdfDate.isNullOrEmpty()) return null
        val match = Regex("""^(?:D:)?(\d{4})(\d{2})?(\d{2})?(\d{2})?(\d{2})?(\d{2})?([Zz+\-])?(\d{2})?'?(\d{2})?'?""")
            .find(pdfDate.trim()) ?: return null
        val g = match.groupValues
        val text = g[1] + g[2].ifEmpty { "01" } + g[3].ifEmpty { "01" } + g[4].ifEmpty { "00" } +
            g[5].ifEmpty { "00" } + g[6].ifEmpty { "00" }
        val parser = SimpleDateFormat("yyyyMMddHHmmss", Locale.US)
        parser.timeZone = when (g[7]) {
            "+", "-" -> TimeZone.getTimeZone("GMT" + g[7] + g[8].ifEmpty { "00" } + ":" + g[9].ifEmpty { "00" })
            "Z", "z" -> TimeZone.getTimeZone("GMT")
            else -> TimeZone.getDefault()
        }
        val date = runCatching { parser.parse(text) }.getOrNull() ?: return null
        return formatTime(date.time, "yyyy-MM-dd HH:mm:ss")
    }

    /**
     * Reads a page range such as "1,3,5-8" (1-based pages up to total) into 0-based indices in
     * pages. With sorted the indices are sorted and unique. Returns false for empty or invalid text.
     */
    @JvmStatic
    fun parsePageRange(text: String?, pages: MutableList<Int>, total: Int, sorted: Boolean): Boolean {
        val parts = splitRange(text) ?: return false
        val result = ArrayList<Int>()
        for (part in parts) {
            val bounds = part.split("-")
            val start = bounds[0].toIntOrNull() ?: return false
            val end = if (bounds.size == 2) bounds[1].toIntOrNull() ?: return false else start
            if (bounds.size > 2 || start < 1 || end < 1 || start > total || end > total) return false
            val range = if (start <= end) start..end else start downTo end
            range.forEach { result.add(it - 1) }
        }
        pages.clear()
        pages.addAll(if (sorted) result.distinct().sorted() else result)
        return true
    }

    /**
     * Normalises a page range text: full-width commas and spaces are dropped. With sorted the pages
     * are merged into ascending ranges, e.g. "5,1-3,2" becomes "1-3,5".
     */
    @JvmStatic
    fun convertPageRange(text: String?, sorted: Boolean): String {
        val parts = splitRange(text) ?: return text ?: ""
        if (!sorted) return parts.joinToString(",")
        val pages = ArrayList<Int>()
        if (!parsePageRange(parts.joinToString(","), pages, Int.MAX_VALUE, true)) return parts.joinToString(",")
        val out = ArrayList<String>()
        var i = 0
        while (i < pages.size) {
            var j = i
            while (j + 1 < pages.size && pages[j + 1] == pages[j] + 1) j++
            out.add(if (j > i) "${pages[i] + 1}-${pages[j] + 1}" else "${pages[i] + 1}")
            i = j + 1
        }
        return out.joinToString(",")
    }

    private fun splitRange(text: String?): List<String>? {
        if (text.isNullOrBlank()) return null
        val parts = text.replace('，', ',').replace('－', '-').replace(" ", "")
            .split(",").filter { it.isNotEmpty() }
        return parts.takeIf { it.isNotEmpty() }
    }

    /** A content Uri for the file, through the app's FileProvider. */
    @JvmStatic
    fun getFileUri(context: Context, file: File): Uri =
        FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)

    private fun mimeTypeOf(file: File): String =
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase(Locale.US)) ?: "*/*"

    /** Opens the file in an app that can view it. */
    @JvmStatic
    fun openFile(context: Context, path: String) {
        val file = File(path)
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(getFileUri(context, file), mimeTypeOf(file))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startSafely(context, Intent.createChooser(intent, file.name))
    }

    /** Shares one file. */
    @JvmStatic
    fun shareFile(context: Context, uri: Uri, mimeType: String) {
        val intent = Intent(Intent.ACTION_SEND)
            .setType(mimeType)
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startSafely(context, Intent.createChooser(intent, null))
    }

    /** Shares the chosen local files. */
    @JvmStatic
    fun shareFileList(context: Context, list: List<LocalFileBeanData>) {
        shareFilePaths(context, list.mapNotNull { it.fileRealPath }, "*/*")
    }

    /** Shares the files at these paths (those that exist) with the given MIME type. */
    @JvmStatic
    fun shareFilePaths(context: Context, paths: List<String>, mimeType: String) {
        val uris = ArrayList<Uri>()
        paths.map { File(it) }.filter { it.exists() }.forEach { uris.add(getFileUri(context, it)) }
        if (uris.isEmpty()) return
        val intent = if (uris.size == 1) {
            Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, uris[0])
        } else {
            Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
        }
        intent.type = mimeType
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startSafely(context, Intent.createChooser(intent, null))
    }

    /** Opens a web address in the browser. */
    @JvmStatic
    fun openUrl(context: Context, url: String) {
        startSafely(context, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /**
     * Opens the app's store page: in the Play Store app when onlyPlayStore is set, else in any
     * market app, falling back to the web page.
     */
    @JvmStatic
    fun openMarket(context: Context, packageName: String, onlyPlayStore: Boolean) {
        val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        if (onlyPlayStore) market.setPackage("com.android.vending")
        market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(market)
        } catch (e: ActivityNotFoundException) {
            openUrl(context, "https://play.google.com/store/apps/details?id=$packageName")
        }
    }

    /** Opens a mail app with a feedback message to the app's feedback address, naming the app, its version and the device. */
    @JvmStatic
    fun sendFeedbackEmail(context: Context) {
        val version = runCatching {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        }.getOrNull() ?: ""
        val appName = context.applicationInfo.loadLabel(context.packageManager).toString()
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.feedback_mail_address)))
            .putExtra(Intent.EXTRA_SUBJECT, "$appName $version feedback")
            .putExtra(
                Intent.EXTRA_TEXT,
                "\n\n${android.os.Build.MANUFACTURER} ${android.os.Build.MODEL}, Android ${android.os.Build.VERSION.RELEASE}"
            )
        startSafely(context, intent)
    }

    /** Opens the upgrade screen at the feature page with this index. */
    @JvmStatic
    fun openUpgradePage(context: Context, page: Int) {
        val intent = Intent(context, ProUpgradeActivity::class.java).putExtra("current_page", page)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /** The activity behind a (wrapped) context, or null. */
    @JvmStatic
    fun unwrapActivity(context: Context?): Activity? {
        var current = context
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }

    /** Starts the camera app, which writes the photo to path; the result arrives with requestCode. */
    @JvmStatic
    fun startTakePicture(activity: Activity, path: String, requestCode: Int) {
        val file = File(path)
        file.parentFile?.mkdirs()
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, getFileUri(activity, file))
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            activity.startActivityForResult(intent, requestCode)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    private fun startSafely(context: Context, intent: Intent) {
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }
}
