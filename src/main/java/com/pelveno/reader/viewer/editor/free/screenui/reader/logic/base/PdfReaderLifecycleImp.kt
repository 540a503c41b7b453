/*
 * Lifecycle base for the PDF reader screen that attaches only when ActivityStack.isAlive reports
 * the activity, and remembers the lifecycle it joined. The stored lifecycle also marks whether the
 * observer is registered: while it is null, the start and resume hooks are skipped and onDestroy
 * removes nothing. Each instance also builds its own KMPDFDocument from the activity when it is
 * constructed.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.logic.base

import android.content.Context
import androidx.annotation.CallSuper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.lifecycleScope
import com.briribex.kmpdfkit.document.KMPDFDocument
import com.pelveno.reader.viewer.editor.free.base.ActivityStack
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class PdfReaderLifecycleImp(protected val activity: PdfReaderActivity) : LifecycleObserver {

    /**
     * Null until the registration coroutine has run, and never cleared after that.
     */
    private var lifecycle: Lifecycle? = null

    private val document = KMPDFDocument(activity)

    init {
        activity.lifecycleScope.launch(Dispatchers.Main) {
            if (ActivityStack.isAlive(activity)) {
                activity.lifecycle.addObserver(this@PdfReaderLifecycleImp)
                // Set only after addObserver returns, so the catch-up ON_START and ON_RESUME that
                // addObserver delivers to a late observer find this field null and skip onStart
                // and onResume.
                this@PdfReaderLifecycleImp.lifecycle = activity.lifecycle
            }
        }
    }

    @Suppress("LeakingThis")
    protected val context: Context by lazy{ activity.applicationContext }

    @CallSuper
    open fun onInit() {

    }

    open fun onResume() {

    }

    open fun onStart() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onResumeParent() {
        // Copied to a local so the null check and the state read use one value.
        val tempLifecycle = lifecycle
        if (tempLifecycle != null && tempLifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            onResume()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    open fun onPause() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun onStartParent() {
        val tempLifecycle = lifecycle
        if (tempLifecycle != null && tempLifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            onStart()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    open fun onStop() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun onDestroy() {
        val tempLifecycle = lifecycle
        if (tempLifecycle != null && tempLifecycle.currentState.isAtLeast(Lifecycle.State.DESTROYED)) {
            tempLifecycle.removeObserver(this)
        }
    }
}
