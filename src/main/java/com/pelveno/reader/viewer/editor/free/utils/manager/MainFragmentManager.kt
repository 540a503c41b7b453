/*
 * Switches the main screen between its tab fragments inside R.id.main_frame_content, keeping each
 * one alive by hiding it instead of removing it. Each fragment is added under its class simple
 * name as its tag, and showFragment, getCurrentTag and removeAllFragments all depend on that
 * match. On construction the class registers itself as an observer of the owner's lifecycle. On
 * ON_DESTROY it unregisters and removes the known tab fragments.
 */
package com.pelveno.reader.viewer.editor.free.utils.manager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment.PdfToolsFragment
import com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment.ProDocTypeFragment
import com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment.ProDocumentFragment
import com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment.ProScanFragment
import com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment.ProSettingsFragment
import com.pelveno.reader.viewer.editor.free.utils.firebase.admob.IntersLoadingDialogFragment
import logging.AppLog

class MainFragmentManager(private val lifecycleOwner: LifecycleOwner, private val fragmentManager: FragmentManager) :
    LifecycleObserver {
    
    private val TAG = "MainFragmentManager"
    private val lifecycle = lifecycleOwner.lifecycle

    init {
        lifecycle.addObserver(this)
    }
    
    /**
     * Picks the first fragment, in the manager's list order, that is added, visible and not
     * hidden. With hide/show switching this is the current tab, or null before any tab has been
     * shown.
     */
    fun getVisibleFragment(): Fragment? {
        val manager: FragmentManager = fragmentManager
        return manager.fragments.filter { fragment -> fragment.isAdded && fragment.isVisible && !fragment.isHidden }.firstOrNull()
    }
    /* Removes the PdfToolsFragment if it has been added */
    fun removePdfToolsFragment(){
        (fragmentManager.findFragmentByTag(PdfToolsFragment::class.java.simpleName) as PdfToolsFragment?)
            ?.let { fragment ->
                fragmentManager.beginTransaction().let { manager->
                    manager.remove(fragment).commitNowAllowingStateLoss()
                    // This also runs any other transactions still queued on this manager.
                    fragmentManager.executePendingTransactions()
                }
            }
    }

    /**
     * Matches on class simple name rather than tag, so a fragment is found whatever tag it was
     * added under.
     */
    private fun findFragmentByClassName(className: String): Fragment? {
        return fragmentManager.fragments.filter { it.javaClass.simpleName == className }.firstOrNull()
    }

    /**
     * Reuses an instance already registered under the tag. Any tag that is not one of the four
     * listed names falls through to ProDocumentFragment: tag "Foo" adds a ProDocumentFragment
     * under "Foo".
     */
    private fun getOrCreateFragment(tag: String): Fragment {
        return when {
            tag == ProDocTypeFragment::class.java.simpleName -> {
                fragmentManager.findFragmentByTag(tag) as ProDocTypeFragment? ?: ProDocTypeFragment()
            }
            tag == ProScanFragment::class.java.simpleName -> {
                fragmentManager.findFragmentByTag(tag) as ProScanFragment? ?: ProScanFragment()
            }
            tag == ProSettingsFragment::class.java.simpleName -> {
                fragmentManager.findFragmentByTag(tag) as ProSettingsFragment? ?: ProSettingsFragment()
            }
            tag == PdfToolsFragment::class.java.simpleName -> {
                fragmentManager.findFragmentByTag(tag) as PdfToolsFragment? ?: PdfToolsFragment()
            }
            else -> {
                fragmentManager.findFragmentByTag(tag) as ProDocumentFragment? ?: ProDocumentFragment()
            }
        }
    }

    /**
     * 切换到指定的Fragment
     */
    @Synchronized
    fun showFragment(tag: String,  onComplete: (() -> Unit)? = null) {
        // Compares with the visible fragment's class simple name; on a match it returns without
        // running onComplete.
        if(tag == getCurrentTag()){
            return
        }
        fragmentManager.beginTransaction().let  { manager ->
            fragmentManager.fragments.forEach { fragment ->
                if (fragment !is IntersLoadingDialogFragment) {
                    // The interstitial loading dialog is not hidden, so it stays on screen during
                    // the switch.
                    manager.hide(fragment)
                }
            }
            try {
                // With tag "Foo" no fragment class is named Foo, so every call adds another
                // ProDocumentFragment. The next getCurrentTag returns "ProDocumentFragment", so
                // the early return above never fires for "Foo".
                findFragmentByClassName(tag)?.let {
                    manager.show(it)
                    AppLog.withTag(TAG).log(String.format("fragment show : %s",tag))
                }?: run {
                    manager.add(R.id.main_frame_content, getOrCreateFragment(tag), tag)
                    AppLog.withTag(TAG).log(String.format("fragment add : %s",tag))
                }
                manager.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                // Allowing state loss lets the switch go through after the activity has saved its
                // state. executePendingTransactions then applies it at once, so getCurrentTag
                // already reflects the new tab when onComplete runs.
                manager.commitAllowingStateLoss()
                fragmentManager.executePendingTransactions()
            } finally {
                // onComplete runs even when the transaction throws, and the exception still
                // propagates to the caller.
                onComplete?.invoke()
            }
        }
    }

    fun getCurrentTag(): String? {
        return getVisibleFragment()?.javaClass?.simpleName
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestory(){
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.DESTROYED)) {
            AppLog.withTag(TAG).log("onDestory")
            lifecycle.removeObserver(this)
            // Only fragments registered under the five tab tags are removed, and any failure is
            // swallowed by runCatching.
            removeAllFragments()
        }
    }

    private fun removeAllFragments() {
        run {
            runCatching {
                fragmentManager.beginTransaction().let { transaction ->
                    (fragmentManager.findFragmentByTag(ProDocumentFragment::class.java.simpleName) as ProDocumentFragment?)?.let {
                        transaction.remove(it)
                    }
                    (fragmentManager.findFragmentByTag(ProDocTypeFragment::class.java.simpleName) as ProDocTypeFragment?)?.let {
                        transaction.remove(it)
                    }
                    (fragmentManager.findFragmentByTag(ProScanFragment::class.java.simpleName) as ProScanFragment?)?.let {
                        transaction.remove(it)
                    }
                    (fragmentManager.findFragmentByTag(PdfToolsFragment::class.java.simpleName) as PdfToolsFragment?)?.let {
                        transaction.remove(it)
                    }
                    (fragmentManager.findFragmentByTag(ProSettingsFragment::class.java.simpleName) as ProSettingsFragment?)?.let {
                        transaction.remove(it)
                    }
                    // The commit is synchronous, so these fragments are gone before the destroy
                    // callback returns.
                    transaction.commitNowAllowingStateLoss()
                    fragmentManager.executePendingTransactions()

                }
            }
        }
    }
}
