package com.pelveno.reader.viewer.editor.free.screenui.reader.widget.setcolor

import android.view.MotionEvent

/**
 * A simple thing to throttle updates from events without any consideration
 * to the purpose of the updating function.
 */
class MotionThrottler
    private constructor(
        private val intervalMillis: Int,
        private val updatable: MotionEventListener
    ) {
    private var lastDispatchMillis: Long = 0

    /** Creates a 16ms [MotionThrottler]. */
    constructor(updatable: MotionEventListener) : this(16, updatable)

    /**
     * Dispatches an event or ignores it depending on whether more than [intervalMillis]
     * has passed since the last dispatched event.
     *
     * @param event the user interaction data that has occurred
     */
    fun dispatchEvent(event: MotionEvent) {
        val currentTime = System.currentTimeMillis()
        // The check is strict, so with 16 ms an event exactly 16 ms later is dropped and one 17 ms
        // later passes. Dropped events are not queued. Because lastDispatchMillis starts at 0, the
        // first event always passes.
        if (currentTime - lastDispatchMillis > intervalMillis) {
            lastDispatchMillis = currentTime
            updatable.onMotionEvent(event)
        }
    }
}
