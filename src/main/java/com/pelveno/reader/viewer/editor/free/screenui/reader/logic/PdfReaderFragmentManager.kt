/*
 * Manages the fragments of the PDF reader activity: a right-side menu in its own container, and a
 * set of tool fragments that take turns in the main container under their class simple names as
 * tags. openFragment hides or removes the tool fragments already present, then either adds a new
 * instance built by createFragment or re-shows the one already held under the requested tag. It
 * commits and executes at once, so the callback sees the result. The instance registers itself as
 * a lifecycle observer and, on destroy, removes the tool fragments it knows by tag.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.logic

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.lifecycleScope
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.AOBFragment
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.EditPageFragment
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.PdfSearchFragment
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.ReaderRightMenuFragment
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.WaterMarkAddFragment
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.WaterMarkEditFragment
import logging.AppLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PdfReaderFragmentManager(private val activity: PdfReaderActivity) : LifecycleObserver {
    private val logTag = PdfReaderFragmentManager::class.java.simpleName
    private val lifecycle: Lifecycle = activity.lifecycle
    private val fragmentManager: FragmentManager = activity.supportFragmentManager

    /**
     * Registration runs inside a coroutine dispatched to the main thread, so it may happen after
     * the constructor has returned rather than during construction.
     */
    init {
        activity.lifecycleScope.launch(Dispatchers.Main) {
            lifecycle.addObserver(this@PdfReaderFragmentManager)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestory() {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.DESTROYED)) {
            AppLog.withTag(logTag).log("onDestory")
            // The observer is removed before the fragments are torn down, so this instance
            // receives no further lifecycle events.
            lifecycle.removeObserver(this)
            removeAllFragments()
        }
    }

    fun getFragmentManager(): FragmentManager {
        return activity.supportFragmentManager
    }

    /** Returns the first shown fragment other than the right-side menu. */
    fun findVisibleFragment(): Fragment? {
        // The result follows the order of FragmentManager.fragments. It is null when no fragment
        // other than the menu is added, visible and not hidden.
        return getFragmentManager().fragments.firstOrNull { fragment ->
            fragment.isAdded && fragment.isVisible && !fragment.isHidden && fragment !is ReaderRightMenuFragment
        }
    }

    /**
     * The tag is used only when a new menu fragment is added. If the container already holds a
     * fragment, that fragment is shown whatever its tag.
     */
    fun showRightMenu(simpleName: String) {
        val fragmentManager = getFragmentManager()
        val fragmentTransaction = fragmentManager.beginTransaction()
        val fragment = fragmentManager.findFragmentById(R.id.fragmentRightMenuContainer)
        if (fragment == null) {
            fragmentTransaction.add(R.id.fragmentRightMenuContainer, ReaderRightMenuFragment(), simpleName)
        } else fragmentTransaction.show(fragment)
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
        fragmentTransaction.commitAllowingStateLoss()
        // Executing pending transactions here means the menu is attached or shown before this
        // method returns.
        fragmentManager.executePendingTransactions()
    }

    /**
     * Calls on the same instance run one at a time, so two opens cannot interleave their hide, add
     * and commit steps.
     */
    @Synchronized
    fun openFragment(
        simpleName: String = "",
        fid: String? = null,
        filePath: String? = null,
        currentPage: Int = 0,
        password: String = "",
        tabsName: String = "",
        editType: Int = 0,
        onFragmentCreatedEnd: ((Fragment?) -> Unit)? = null,
    ) {
        // Returning here skips the finally block below, so onFragmentCreatedEnd is not invoked for
        // a finishing or destroyed activity.
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        val fragmentTransition = getFragmentManager().beginTransaction()
        val fragments = getFragmentManager().fragments
        // EditPageFragment instances are dropped entirely, while the four other tool types are
        // only hidden and keep their state. Fragments of any other type are left as they are.
        for (fragment in fragments) {
            if (fragment is EditPageFragment) {
                fragmentTransition.remove(fragment)
            }
            if (fragment is AOBFragment || fragment is PdfSearchFragment || fragment is WaterMarkAddFragment || fragment is WaterMarkEditFragment) {
                fragmentTransition.hide(fragment)
            }
        }

        try {
            var fragment = getFragmentManager().findFragmentByTag(simpleName)
            when (fragment) {
                // A tagged EditPageFragment is never reused. The old one was queued for removal
                // above, and a fresh one is added under the same tag in this transaction.
                null, is EditPageFragment -> {
                    fragment = createFragment(simpleName, fid, filePath, currentPage, password, tabsName, editType)
                    fragmentTransition.add(R.id.fragmentContainer, fragment, simpleName)
                }

                else -> fragmentTransition.show(fragment)
            }
            fragmentTransition.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            // Because the transaction is on the back stack, pressing back reverses it, re-showing
            // the fragments hidden here and dropping the one added.
            fragmentTransition.addToBackStack(null)
            fragmentTransition.commitAllowingStateLoss()
            getFragmentManager().executePendingTransactions()
        } finally {
            // This also runs if creation or commit throws. The callback receives whatever fragment
            // the tag now resolves to, which may be null.
            onFragmentCreatedEnd?.invoke(getFragmentManager().findFragmentByTag(simpleName))
        }

    }

    private fun removeAllFragments() {
        run {
            // Any exception during teardown is caught and discarded, so a failed removal does not
            // propagate out of the destroy callback.
            runCatching {
                val fragmentTransAction = getFragmentManager().beginTransaction()
                val fragmentEdit = getFragmentManager().findFragmentByTag(EditPageFragment::class.java.simpleName) as EditPageFragment?
                if (fragmentEdit != null) {
                    fragmentTransAction.remove(fragmentEdit)
                }
                val aobFragment = getFragmentManager().findFragmentByTag(AOBFragment::class.java.simpleName) as AOBFragment?
                if (aobFragment != null) {
                    fragmentTransAction.remove(aobFragment)
                }
                val pdfSearchFragment = getFragmentManager().findFragmentByTag(PdfSearchFragment::class.java.simpleName) as PdfSearchFragment?
                if (pdfSearchFragment != null) {
                    fragmentTransAction.remove(pdfSearchFragment)
                }
                val fragmentWaterMarkAdd = getFragmentManager().findFragmentByTag(WaterMarkAddFragment::class.java.simpleName) as WaterMarkAddFragment?
                if (fragmentWaterMarkAdd != null) {
                    fragmentTransAction.remove(fragmentWaterMarkAdd)
                }
                val fragmentWaterMarkEdit = getFragmentManager().findFragmentByTag(WaterMarkEditFragment::class.java.simpleName) as WaterMarkEditFragment?
                if (fragmentWaterMarkEdit != null) {
                    fragmentTransAction.remove(fragmentWaterMarkEdit)
                }
                // Only the five tool tags are removed. The right-menu fragment is left to the
                // activity's own teardown.
                fragmentTransAction.commitNowAllowingStateLoss()
                getFragmentManager().executePendingTransactions()
            }
        }
    }

    private fun createFragment(
        simpleName: String,
        fid: String? = null,
        filePath: String? = null,
        currentPage: Int = 0,
        password: String? = "",
        tabsName: String = "",
        editType: Int = 0,
    ): Fragment {
        // The fragment type is chosen by matching the tag against class simple names; for example,
        // "PdfSearchFragment" yields a new PdfSearchFragment. Any name that matches none of the
        // four listed falls through to WaterMarkEditFragment.
        return when (simpleName) {
            EditPageFragment::class.java.simpleName -> {
                // Only this branch uses the document arguments, and it always opens in Reader
                // mode.
                EditPageFragment(fid, filePath, EditPageFragment.OpenType.Reader, currentPage, password, tabsName, editType)
            }

            AOBFragment::class.java.simpleName -> {
                AOBFragment()
            }

            PdfSearchFragment::class.java.simpleName -> {
                PdfSearchFragment()
            }

            WaterMarkAddFragment::class.java.simpleName -> {
                WaterMarkAddFragment()
            }

            else -> {
                WaterMarkEditFragment()
            }
        }
    }
}
