/*
 * Observes a BaseFragment's lifecycle and offers overridable hooks for start, resume, pause, stop
 * and destroy. The constructor registers the observer through a coroutine on the fragment's
 * lifecycleScope, so registration happens after construction rather than inside it. The start and
 * resume hooks run only when the lifecycle state confirms the event. The destroy handler
 * unregisters the observer.
 */
package com.pelveno.reader.viewer.editor.free.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class CommonFragmentLifecycleImp(
    private val fragment: BaseFragment
) : LifecycleObserver {

    /**
     * Lazy, so the fragment's lifecycle, scope and context are read on first use rather than at
     * construction.
     */
    private val lifecycle = lazy { getFragment().lifecycle }
    private val lifecycleScope = lazy { getFragment().lifecycleScope }
    private val context = lazy { getFragment().context }

    init {
        // Observers have to be registered on the main thread.
        getLifecycleScope().launch(Dispatchers.Main) {
            getFragmentLifecycle().addObserver(this@CommonFragmentLifecycleImp)
        }
    }

    private fun getFragmentLifecycle() = lifecycle.value
    protected fun getFragment(): BaseFragment = fragment
    protected fun getLifecycleScope() = lifecycleScope.value

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onResumeParent() {
        if (getFragmentLifecycle().currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            onResumed()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun onStartParent() {
        if (getFragmentLifecycle().currentState.isAtLeast(Lifecycle.State.STARTED)) {
            onStarted()
        }
    }

    open fun onResumed() {

    }

    open fun onStarted() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    open fun onStop() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    open fun onPause() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun onDestroy() {
        // DESTROYED is the lowest state, so this check always passes and removal happens on every
        // destroy event. A subclass override that skips super keeps the observer registered.
        if (getFragmentLifecycle().currentState.isAtLeast(Lifecycle.State.DESTROYED)) {
            getFragmentLifecycle().removeObserver(this)
        }
    }

}
