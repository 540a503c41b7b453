/*
 * Lifecycle-observer base like the reader's common one, with an added onInit hook and a small
 * coroutine helper for background work. The observer registers itself from the activity's
 * lifecycleScope, checks the state before passing start and resume on to open hooks, and detaches
 * on destroy. Work started through onAsync runs in that same scope, so it is cancelled when the
 * activity is destroyed.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.logic.base

import android.content.Context
import androidx.annotation.CallSuper
import androidx.annotation.StringRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.lifecycleScope
import com.pelveno.reader.viewer.editor.free.base.BaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class CommonPdfLifecycleImp(val activity: BaseActivity) : LifecycleObserver {

    private val mLifecycle by lazy { activity.lifecycle }

    protected val lifeScope by lazy { activity.lifecycleScope }

    @Suppress("LeakingThis")
    val context: Context by lazy{ activity.applicationContext }

    init {
        // Register on the main thread once the activity's scope runs
        activity.lifecycleScope.launch(Dispatchers.Main) { mLifecycle.addObserver(this@CommonPdfLifecycleImp) }
    }

    @CallSuper
    open fun onInit() {

    }

    open fun onResume() {

    }

    open fun onStart() {

    }

    protected fun getString(@StringRes resId: Int): String {
        return context.getString(resId)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onResumeParent() {
        if (mLifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            onResume()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    open fun onPause() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun onStartParent() {
        if (mLifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            onStart()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    open fun onStop() {

    }

    /**
     * Runs onPreExecute and onPostExecute on the main thread and doInBackground on
     * Dispatchers.Default, all inside the activity's scope.
     */
    fun <T> onAsync(onPreExecute: (() -> Unit)?, doInBackground: () -> T, onPostExecute: ((T?) -> Unit)?) {

        lifeScope.launch(Dispatchers.Main) {
            onPreExecute?.invoke()

            val result = withContext(Dispatchers.Default) {
                try {
                    doInBackground()
                } catch (t: Throwable) {
                    null
                }
            }

            onPostExecute?.invoke(result)
        }

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun onDestroy() {
        // Passes for every state, since DESTROYED is the lowest.
        if (mLifecycle.currentState.isAtLeast(Lifecycle.State.DESTROYED)) {
            mLifecycle.removeObserver(this)
        }
    }
}
