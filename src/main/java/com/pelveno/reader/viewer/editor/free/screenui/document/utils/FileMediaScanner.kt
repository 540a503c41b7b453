/*
 * Connects to the media scanner as soon as it is built, asks it to scan one file once connected,
 * and on completion hands the scanned path to the callback and disconnects, so callers only need
 * to construct it.
 */
package com.pelveno.reader.viewer.editor.free.screenui.document.utils

import android.media.MediaScannerConnection
import android.net.Uri
import com.pelveno.reader.viewer.editor.free.base.ProApplication
import java.io.File

/**
 * Scans a single file into the media library and reports the scanned path to [callback].
 */
class FileMediaScanner(
    private val file: File,
    private val callback: (path: String) -> Unit
) : MediaScannerConnection.MediaScannerConnectionClient {

    private val connection: MediaScannerConnection =
        MediaScannerConnection(ProApplication.context, this)

    init {
        connection.connect()
    }

    override fun onMediaScannerConnected() {
        connection.scanFile(file.canonicalPath, null)
    }

    override fun onScanCompleted(path: String?, uri: Uri?) {
        try {
            callback(path ?: "")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Runs even when the callback throws, so the connection is released after every
            // completed scan.
            connection.disconnect()
        }
    }
}
