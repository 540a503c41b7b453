package com.pelveno.reader.viewer.editor.free.utils

import com.pelveno.reader.viewer.editor.free.base.ProApplication
import java.io.File

/**
 * Clears the app's cache folders (internal and external cache).
 */
object CacheCleaner {

    /** Deletes everything inside the cache folders, keeping the folders themselves. */
    @JvmStatic
    fun clean() {
        val context = ProApplication.context
        listOfNotNull(context.cacheDir, context.externalCacheDir).forEach { dir ->
            dir.listFiles()?.forEach { it.deleteRecursively() }
        }
    }

    /** Whether the cache folders hold no files any more. */
    @JvmStatic
    fun isCleaned(): Boolean {
        val context = ProApplication.context
        return listOfNotNull(context.cacheDir, context.externalCacheDir).all { dir -> hasNoFiles(dir) }
    }

    private fun hasNoFiles(dir: File): Boolean =
        dir.listFiles()?.all { it.isDirectory && hasNoFiles(it) } ?: true
}
