/*
 * Shows the reader activity's annotation list and bookmarks as two tabbed pages, with a banner ad
 * and a toolbar that closes the panel. The selected tab is loaded from ReaderPreferences when the
 * fragment is built, tracked through tab selection, restored into the pager after view creation
 * and saved back in onStop. Each resume rebinds the activity toolbar and reloads both lists from
 * the activity's reader view. Back presses go to the annotation page first when it is selected.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.fragment

import com.pelveno.reader.viewer.editor.free.utils.firebase.admob.IntersAds
import com.pelveno.reader.viewer.editor.free.utils.firebase.admob.AdmobType
import com.pelveno.reader.viewer.editor.free.utils.extension.clickWithTrigger
import com.pelveno.reader.viewer.editor.free.utils.extension.toggleVisibility
import android.os.Bundle
import android.view.View
import com.google.android.material.tabs.TabLayout
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.databinding.FragmentOutlineBookmarkBinding
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity
import com.pelveno.reader.viewer.editor.free.screenui.reader.adapter.AOBAdapter
import com.pelveno.reader.viewer.editor.free.utils.TabSelectionListener
import com.pelveno.reader.viewer.editor.free.utils.extension.getSecondaryColor
import com.pelveno.reader.viewer.editor.free.utils.pageTransformer.ZoomOutPageTransformer
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.BaseBindingFragment
import app.prefs.ReaderPreferences

class AOBFragment : BaseBindingFragment<FragmentOutlineBookmarkBinding>(FragmentOutlineBookmarkBinding::inflate) {

    /**
     * A nullable cast, so this is null when the fragment has no activity, but it throws if the
     * host is some other activity type.
     */
    private val readerActivity: PdfReaderActivity? by lazy {
        activity as PdfReaderActivity?
    }
    private val pagerAdapter by lazy { AOBAdapter(childFragmentManager) }
    /**
     * Index 0 is taken as the annotation page by handleBackPress.
     */
    private var selectedTab = ReaderPreferences.getAobTabIndex()

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Pauses the banner while the fragment is hidden and resumes it when it is shown again.
        binding?.bannerView?.handlePauseState(hidden)
    }

    override fun onResume() {
        super.onResume()
        binding?.run {
            readerActivity?.run {
                setSupportActionBar(toolbar)
                supportActionBar?.setTitle(R.string.annotation_list)
                toolbar.setNavigationIcon(R.drawable.ic_close_panel)
                toolbar.setNavigationOnClickListener { onBackPressed() }
            }
            // Keeps selectedTab in step with the user's tab choice, so onStop saves and
            // handleBackPress checks the current page.
            tabLayout.addOnTabSelectedListener(object : TabSelectionListener() {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    super.onTabSelected(tab)
                    selectedTab = tab.position
                }
            })
        }
        // Both lists reload on every resume, so edits made in the reader show up. A null
        // readerView is passed on when the activity is gone.
        pagerAdapter.run {
            annotationListFragment.refresh(readerActivity?.readerView)
            bookmarkFragment.loadBookmarks(readerActivity?.readerView)
        }
    }

    override fun onStop() {
        super.onStop()
        ReaderPreferences.setAobTabIndex(selectedTab)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.run {
            bannerView.setLifecycleOwner(this@AOBFragment)
            context?.getSecondaryColor()?.let { root.setBackgroundColor(it) }
            viewPager.run {
                // Keeps both pages created, so the adapter's two fragments stay ready for refresh.
                offscreenPageLimit = 2
                adapter = pagerAdapter
                // Restore the last selected tab once the pager is attached
                postDelayed({
                    currentItem = selectedTab
                }, 200)
                addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
                setPageTransformer(true, ZoomOutPageTransformer(0.97f))
            }
            tabLayout.setupWithViewPager(viewPager)
            // The delete button always acts on the annotation list, whichever tab is showing.
            btnDelete.clickWithTrigger {
                pagerAdapter.annotationListFragment.showDeleteConfirm()
            }
        }
    }

    fun handleBackPress() {
        if (selectedTab == 0) {
            // The panel closes only when the annotation list's onBackPressed returns true, so that
            // page can handle the press itself otherwise.
            if (pagerAdapter.annotationListFragment.onBackPressed()) {
                closePanel()
            }
        } else {
            closePanel()
        }
    }

    /**
     * Hides the content layout, unlocks the drawer, then shows an interstitial with an empty
     * callback; it does nothing without an activity.
     */
    private fun closePanel() {
        readerActivity?.run {
            contentLayout.toggleVisibility(false)
            setDrawerLocked(false)
            IntersAds.instance.showInterstitial(this, AdmobType.FILE) {}
        }
    }

}
