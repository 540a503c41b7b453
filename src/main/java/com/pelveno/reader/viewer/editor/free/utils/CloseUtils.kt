/*
 * Closes each given resource in order, skipping null entries.
 */
package com.pelveno.reader.viewer.editor.free.utils

import java.io.Closeable

object CloseUtils {
    @JvmStatic
    fun closeQuietly(vararg closeables: Closeable?) {
        for (closeable in closeables) {
            // Catching Throwable lets the remaining resources still close after one fails.
            try {
                closeable?.close()
            } catch (e: Throwable) {
                //ignore
            }
        }
    }
}
