package com.pelveno.reader.viewer.editor.free.utils.threadpools

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** App-wide scope for background work that outlives any screen. */
private val globalBgScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

/**
 * Runs the block on the IO dispatcher in the app-wide scope.
 */
fun launchGlobalBg(block: suspend CoroutineScope.() -> Unit): Job = globalBgScope.launch(block = block)

/** Cancels the job if it is still running. */
fun Job.cancelIfActive() {
    if (isActive) cancel()
}
