/*
 * Supplies two pages, all scans and the scan collection, to a ViewPager through
 * FragmentStatePagerAdapter, which resumes only the current fragment. Each fragment is created
 * lazily once and reused by getItem, and destroyItem calls onDestroy on that cached instance. The
 * titles are resolved once from ProApplication.context, and their count sets the number of pages.
 */
package com.pelveno.reader.viewer.editor.free.screenui.home.view.adapter

import android.os.Parcelable
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.base.ProApplication
import com.pelveno.reader.viewer.editor.free.screenui.scan.view.fragment.ScanAllFragment
import com.pelveno.reader.viewer.editor.free.screenui.scan.view.fragment.ScanCollectionFragment

class ProScanAdapter(fm: FragmentManager) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Titles are read when the adapter is constructed, so a later change of locale shows only in a
     * new adapter.
     */
    private val titles = arrayOf(
        ProApplication.context.getString(R.string.all),
        ProApplication.context.getString(R.string.collection)
    )

    private val scanAllFragment by lazy { ScanAllFragment.createInstance() }

    private val scanCollectionFragment by lazy { ScanCollectionFragment.newInstance() }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        super.destroyItem(container, position, `object`)
        // Position 1 maps to the collection fragment, and every other position maps to the
        // all-scans fragment, matching getItem.
        if (position == 1) {
            scanCollectionFragment.onDestroy()
        } else {
            scanAllFragment.onDestroy()
        }
    }

    override fun getItem(position: Int): Fragment {
        return if (position == 1) {
            scanCollectionFragment
        } else {
            scanAllFragment
        }
    }

    /**
     * Any failure while restoring saved state is printed and ignored rather than crashing the
     * pager.
     */
    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
        try {
            super.restoreState(state, loader)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    override fun getCount(): Int {
        return titles.size
    }

    override fun getItemPosition(`object`: Any): Int {
        // POSITION_NONE forces every page to be rebuilt on notifyDataSetChanged.
        return POSITION_NONE
    }

    override fun getPageTitle(position: Int): CharSequence {
        // This indexes titles directly, so a position outside 0..1 throws.
        return titles[position]
    }
}
