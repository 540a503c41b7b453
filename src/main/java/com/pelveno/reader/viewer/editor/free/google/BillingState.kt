package com.pelveno.reader.viewer.editor.free.google

/**
 * Progress of a pay or restore run, reported to the screen that started it.
 */
enum class BillingState {
    NONE, RUNNING, SUCCESS, FAILURE
}
