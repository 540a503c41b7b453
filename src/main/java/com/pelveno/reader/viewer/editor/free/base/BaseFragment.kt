/*
 * Keeps the context and activity passed to onAttach, plus a main-thread handler made in onCreate;
 * onDestroy clears all three. It calls onFirstResume once per resumed-flag cycle and logs a screen
 * view on each start and stop. For back presses, the subclass's consumesBackPress hook decides
 * first, and BackPressUtils.dispatch handles everything else.
 */
package com.pelveno.reader.viewer.editor.free.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import b3.BackPressUtils
import b3.BackPressable
import com.pelveno.reader.viewer.editor.free.utils.firebase.event.FirebaseEventUtils
import n.ActivityHelper

/**
 * Base fragment that reports screen events and forwards back presses to child fragments.
 */
open class BaseFragment : Fragment(), BackPressable {

    private var handler: Handler? = null

    private var context: Context? = null

    private var activity: Activity? = null

    /**
     * Set on the first resume that happens while the fragment is not hidden. Only onDestroy resets
     * it.
     */
    private var resumed: Boolean = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context
        // The cast throws ClassCastException if the fragment is attached with a context that is
        // not an Activity.
        activity = context as Activity
        StringBuilder().append(javaClass.simpleName)
            .append("onAttach")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handler = Handler(Looper.getMainLooper())
        StringBuilder().append(javaClass.simpleName)
            .append("onCreate")
    }

    override fun onDestroy() {
        super.onDestroy()
        handler?.removeCallbacksAndMessages(null)
        handler = null
        context = null
        activity = null
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        StringBuilder().append(javaClass.simpleName)
            .append("onResume: ").append(resumed)
        // The check and the set happen under one lock, so onFirstResume cannot run twice for one
        // flag cycle. A fragment resumed while hidden does not count. It fires on a later onResume
        // that finds it shown, not when it is merely unhidden.
        synchronized(this, {
            if (!resumed && !isHidden) {
                resumed = true
                this.onFirstResume()
            }
        })
    }

    override fun onStart() {
        super.onStart()
        StringBuilder().append(javaClass.simpleName)
            .append("onStart")
        // The event name is the concrete class name plus "_onStart", for example
        // "ReaderFragment_onStart".
        FirebaseEventUtils.instance
            .trackEvent(
                javaClass.simpleName + "_onStart",
                "screenview",
                "fragment",
                "onStart"
            )
    }

    override fun onStop() {
        super.onStop()
        FirebaseEventUtils.instance
            .trackEvent(
                javaClass.simpleName + "_onStop",
                "screenview",
                "fragment",
                "onStop"
            )

    }

    /**
     * Hook that is empty by default. It runs at most once until onDestroy resets the flag.
     */
    protected open fun onFirstResume() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ActivityHelper.bindFragment(this)
        StringBuilder().append(javaClass.simpleName)
            .append("onViewCreated")
    }

    fun getAttachedActivity(): Activity? {
        return activity
    }

    fun getAttachedContext(): Context? {
        return context
    }

    protected fun hasResumedOnce(): Boolean {
        return resumed
    }

    /**
     * Subclasses return true to claim the back press themselves, which skips dispatching it
     * further.
     */
    open fun consumesBackPress(): Boolean {
        return false
    }

    override fun onBackPressed(): Boolean {
        // Short-circuits, so dispatch runs only when the subclass did not consume the press. The
        // result is true if either one handled it.
        return consumesBackPress() || BackPressUtils.dispatch(this)
    }


}
