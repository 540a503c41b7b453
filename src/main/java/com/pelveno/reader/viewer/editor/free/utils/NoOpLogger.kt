package com.pelveno.reader.viewer.editor.free.utils

/**
 * Logger whose log call does nothing
 */
object NoOpLogger {
    /**
     * log accepts any string and returns without writing it anywhere.
     */
    private val tag = "dev"
    
    // Intentionally does nothing
    @JvmStatic
    fun log(content: String) {
    }
}
