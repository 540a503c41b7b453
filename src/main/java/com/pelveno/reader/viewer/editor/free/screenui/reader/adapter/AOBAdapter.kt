/*
 * Supplies the three pages of a tabbed pager: the annotation list at position 0, the outline at 1
 * and bookmarks at 2. Page titles come from string resources in that same order. Each fragment is
 * created lazily on first use and kept by the adapter, so later calls return the same instance.
 * The bookmark and annotation fragments are public so callers can reach those pages directly.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.adapter

import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.base.ProApplication
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.AnnotationListFragment
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.BookmarkFragment
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.OutLineFragment

/**
 * PDF阅读器页面-左上角菜单
 * （目录，书签，注释）
 */
class AOBAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * Index order must match getItem (0 notes, 1 outline, 2 bookmarks), and getCount is this
     * array's size.
     */
    private val tabTitles = arrayOf(
        ProApplication.context.getString(R.string.tab_note),
        ProApplication.context.getString(R.string.tab_outline),
        ProApplication.context.getString(R.string.tab_bookmark)
    )
    private val outLineFragment by lazy {
        OutLineFragment()
    }
    val bookmarkFragment by lazy {
        BookmarkFragment()
    }
    val annotationListFragment by lazy {
        AnnotationListFragment()
    }

    override fun getCount(): Int {
        return tabTitles.size;
    }

    override fun getPageTitle(position: Int): CharSequence {
        return tabTitles[position]
    }

    override fun getItem(position: Int): Fragment {
        // Any position other than 1 or 2, including 0, falls through to the annotation list.
        return when (position) {
            1 -> {
                outLineFragment
            }

            2 -> {
                bookmarkFragment
            }

            else -> {
                annotationListFragment
            }
        }
    }

    //恢复状态时出现的异常直接忽略
    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
        // Any Throwable from restoring saved pager state is printed and swallowed rather than
        // propagated.
        try {
            super.restoreState(state, loader)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

}
