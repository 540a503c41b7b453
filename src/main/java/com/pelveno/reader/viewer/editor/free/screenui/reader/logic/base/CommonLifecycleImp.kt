/*
 * Base observer that attaches itself to the owning activity's lifecycle and passes start and
 * resume on to open hooks. Registration runs in a coroutine, and an observer added late is
 * replayed the events it missed, so onStart and onResume still fire once the activity is up.
 * Pause, stop and destroy reach the open methods directly, so a subclass that overrides onDestroy
 * must call super or the observer stays registered.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.logic.base

import android.content.Context
import androidx.annotation.StringRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.lifecycleScope
import com.pelveno.reader.viewer.editor.free.base.BaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class CommonLifecycleImp(protected val activity: BaseActivity) : LifecycleObserver {

    private val mLifecycle by lazy { activity.lifecycle }

    @Suppress("LeakingThis")
    protected val context: Context by lazy{ activity.applicationContext }

    init {
        // Register on the main thread once the activity's scope runs
        activity.lifecycleScope.launch(Dispatchers.Main) { mLifecycle.addObserver(this@CommonLifecycleImp) }
    }

    open fun onResume() {

    }

    open fun onStart() {

    }

    /**
     * Resolves the string through the application context, not through the activity.
     */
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

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun onDestroy() {
        // DESTROYED is the lowest state, so this check passes on every ON_DESTROY and the observer
        // always detaches.
        if (mLifecycle.currentState.isAtLeast(Lifecycle.State.DESTROYED)) {
            mLifecycle.removeObserver(this)
        }
    }
}
