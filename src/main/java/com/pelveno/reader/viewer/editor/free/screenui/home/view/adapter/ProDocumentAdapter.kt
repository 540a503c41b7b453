/*
 * Supplies three pages (recent, local and bookmark) to a ViewPager through
 * FragmentStatePagerAdapter, which resumes only the current fragment. Each page's fragment is
 * created lazily once and kept for the adapter's lifetime, so getItem returns the same instance on
 * every call. destroyItem also calls onDestroy on that cached instance. The titles array provides
 * the page names from string resources, and its size sets the page count.
 */
package com.pelveno.reader.viewer.editor.free.screenui.home.view.adapter

import android.content.Context
import android.os.Parcelable
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.screenui.document.view.fragment.CollectionFragment
import com.pelveno.reader.viewer.editor.free.screenui.document.view.fragment.KTLocalFileFragment
import com.pelveno.reader.viewer.editor.free.screenui.document.view.fragment.KTRecentRecordFragment

class ProDocumentAdapter(private val context: Context, private val fragmentManager: FragmentManager) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * The order matches the getItem positions: 0 is recent, 1 is local, 2 is bookmark.
     */
    private val titles = arrayOf(
        R.string.recent,
        R.string.local,
        R.string.bookmark
    )

    private val recentFragment by lazy { KTRecentRecordFragment() }
    private val localFragment by lazy { KTLocalFileFragment() }
    private val collectionFragment by lazy { CollectionFragment() }

    /**
     * After the base class removes the page, onDestroy is called directly on the cached instance;
     * position 0 and any unknown index go to recentFragment.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        super.destroyItem(container, position, `object`)
        when (position) {
            1 -> {
                localFragment.onDestroy()
            }

            2 -> {
                collectionFragment.onDestroy()
            }

            else -> {
                recentFragment.onDestroy()
            }
        }
    }

    /**
     * Any position other than 1 or 2 returns recentFragment.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            1 -> {
                localFragment
            }

            2 -> {
                collectionFragment
            }

            else -> {
                recentFragment
            }
        }
    }

    override fun getPageTitle(position: Int): CharSequence {
        try {
            // An out-of-range position throws inside this block, and the catch turns that into an
            // empty title.
            return context.getString(titles[position])
        } catch (e: Exception) {
            return ""
        }
    }

    /**
     * Any throwable from restoring saved fragment state is printed and swallowed, so the pager
     * continues without the restored state.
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

    /**
     * Returning POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
     * so all pages are removed and rebuilt.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }
}
