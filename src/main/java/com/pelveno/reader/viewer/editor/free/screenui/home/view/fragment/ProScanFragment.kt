/*
 * Shows scan projects in a tabbed pager with a floating scan button, plus a search overlay over
 * locally stored scans. An event-bus message with tag "document_open_search" and data
 * "document_open_search_scan" opens the overlay and lists every scan. Each edit or search-key
 * press then calls reloadScanList, which queries LocalScanData with the trimmed text. Closing, by
 * the back button or a back press, animates the overlay away and restores the button unless tab 1
 * is selected. Bus registration lasts from onCreate to onDestroy, so handlers may run while no
 * view exists, and binding access is null-guarded.
 */
package com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment

import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import animation.AnimationListenerAdapter
import com.google.android.material.tabs.TabLayout
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.base.PermissionActivity
import com.pelveno.reader.viewer.editor.free.databinding.FragmentMainScanBinding
import com.pelveno.reader.viewer.editor.free.screenui.common.decoration.ProItemDecoration
import com.pelveno.reader.viewer.editor.free.screenui.home.view.adapter.ProScanAdapter
import com.pelveno.reader.viewer.editor.free.screenui.scan.bean.LocalScanData
import com.pelveno.reader.viewer.editor.free.screenui.scan.view.activity.ScanActivity
import com.pelveno.reader.viewer.editor.free.screenui.scan.view.adapter.ScanSearchAdapter
import com.pelveno.reader.viewer.editor.free.utils.KeyboardFocusUtils
import com.pelveno.reader.viewer.editor.free.utils.ThemePrefs
import com.pelveno.reader.viewer.editor.free.utils.extension.getPrimaryColor
import com.pelveno.reader.viewer.editor.free.utils.extension.clickWithTrigger
import com.pelveno.reader.viewer.editor.free.utils.pageTransformer.ZoomOutPageTransformer
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.BaseBindingFragment
import eventbus.EventBusUtils
import eventbus.MessageEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * scan
 */
class ProScanFragment :
    BaseBindingFragment<FragmentMainScanBinding>(FragmentMainScanBinding::inflate) {

    init {
        // Placed in the initializer so the fragment takes part in the options menu from
        // construction.
        setHasOptionsMenu(true)
    }

    /**
     * Built on first use, which is initViewPager; the child fragment manager keeps the pager's
     * pages nested inside this fragment.
     */
    private val proScanAdapter by lazy {
        ProScanAdapter(childFragmentManager)
    }

    /**
     * The context is read when the adapter is first used, not when the fragment is built.
     */
    private val scanSearchAdapter by lazy {
        ScanSearchAdapter(context)
    }

    private fun logNavigationDrawerScan() {
        // Posts a tag-only message with null data; the toolbar's navigation click is the only
        // caller.
        EventBusUtils.post("navigation_drawer_scan", null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here rather than in onViewCreated means events can arrive before the view
        // exists or while the fragment is hidden.
        EventBusUtils.register(this)
    }

    override fun onDestroy() {
        EventBusUtils.unregister(this)
        super.onDestroy()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // Only on becoming visible is the toolbar installed again as the activity's action bar,
        // restoring this fragment's title and icon.
        if (view != null && this.isAdded) {
            if (!hidden) {
                initToolbar()
            }
        }
        super.onHiddenChanged(hidden)
        // Pauses the banner while hidden and resumes it when shown.
        binding?.bannerView?.handlePauseState(hidden)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            bannerView.setLifecycleOwner(this@ProScanFragment)
            fabScan.clickWithTrigger {
                ThemePrefs.themeEnabled = true
                // The host must be a PermissionActivity, or the cast throws.
                ScanActivity.startScanActivity(attachedActivity as PermissionActivity)
            }
            // Starts from the stored theme colour and switches to the context's primary colour
            // when a context is present; the icon is tinted white.
            var usedColor = ThemePrefs.themeColor
            context?.let {
                usedColor = it.getPrimaryColor()
                val tvToCp = ContextCompat.getColor(it, R.color.white)
                fabScan.imageTintList = ColorStateList.valueOf(tvToCp)
            }
            fabScan.supportBackgroundTintList = ColorStateList.valueOf(usedColor)
        }
        initToolbar()
        initViewPager()
        initSearchView()
    }

    private fun getSearchText(): String {
        return try {
            // Trims every character at or below a space, so "  invoice\t" becomes "invoice"; on an
            // exception it returns an empty string, which reloadScanList treats as list-all.
            binding?.searchView?.editSearch?.text.toString().trim { it <= ' ' }
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    private fun initSearchView() {
        binding?.also { vb ->
            vb.searchView.also { searchView ->
                searchView.searchButton?.visibility = View.GONE
                searchView.searchButton?.clickWithTrigger {
                    // Clearing the text fires afterTextChanged, which hides this button and
                    // reloads the full list.
                    vb.searchView.post {
                        searchView.editSearch?.setText("")
                    }
                }
                // Shows the searching state for 300 ms around a reload, then hides the keyboard;
                // returning false leaves the action unconsumed.
                searchView.editSearch?.setOnEditorActionListener { _, actionId, _ ->
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        searchView.setSearching(true)
                        reloadScanList()
                        searchView.postDelayed({
                            searchView.setSearching(false)
                        }, 300)
                        searchView.editSearch?.apply { KeyboardFocusUtils.hideKeyboardForView(this) }
                    }
                    false
                }
                searchView.editSearch?.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }

                    override fun afterTextChanged(s: Editable) {
                        // Every edit reloads results on the next frame, so emptying the field
                        // lists all scans again.
                        searchView.searchButton?.visibility = if (s.isEmpty()) View.GONE else View.VISIBLE
                        searchView.post {
                            searchView.setSearching(false)
                            reloadScanList()
                        }
                    }
                })
                searchView.backButton?.clickWithTrigger {
                    closeSearch()
                }
                // Results use a vertical list with the shared item decoration.
                vb.rvSearch.also {
                    it.layoutManager = LinearLayoutManager(attachedContext)
                    it.addItemDecoration(ProItemDecoration(false))
                    it.adapter = scanSearchAdapter
                }
            }
        }
    }

    /**
     * Empty text lists every scan; text such as "invoice" is passed to onQueryAllWithProjectName,
     * and the adapter's items are replaced either way.
     */
    private fun reloadScanList() {
        val searchText = getSearchText()
        val items = if (TextUtils.isEmpty(searchText)) {
            LocalScanData.onQueryAll()
        } else {
            LocalScanData.onQueryAllWithProjectName(searchText)
        }
        scanSearchAdapter.setItems(items)
    }

    /**
     * Needs an AppCompatActivity host; it sets the menu icon and title and routes the navigation
     * click to the drawer event.
     */
    private fun initToolbar() {
        binding?.toolbar?.apply {
            (attachedActivity as AppCompatActivity).setSupportActionBar(this)
            this.setNavigationIcon(R.drawable.lr_ic_menu2)
            (attachedActivity as AppCompatActivity).supportActionBar?.setTitle(R.string.main_scan)
            this.setNavigationOnClickListener {
                logNavigationDrawerScan()
            }
        }
    }

    private fun initViewPager() {
        binding?.apply {
            // Tab changes move the pager and set the scan button: shown on tab 0, hidden on tab 1,
            // unchanged for any other position.
            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    viewPager.setCurrentItem(tab.position)
                    when (tab.position) {
                        0 -> {
                            fabScan.visibility = View.VISIBLE
                        }
                        1 -> {
                            fabScan.visibility = View.GONE
                        }
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                }
            })
            viewPager.also {
                it.offscreenPageLimit = 1
                it.adapter = proScanAdapter
                it.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
                it.setPageTransformer(true, ZoomOutPageTransformer(0.97f))
            }
            // Builds the tabs from the adapter's pages and keeps tab and page selection in step.
            tabLayout.setupWithViewPager(viewPager)
        }
    }

    /**
     * Clearing first keeps repeated calls from stacking items; nothing happens once the view is
     * gone.
     */
    fun updateMenu(menuResId: Int) {
        toolbar?.apply {
            menu.clear()
            inflateMenu(menuResId)
        }
    }

    val toolbar: Toolbar?
        get() = binding?.toolbar

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMsgEvent(event: MessageEvent<*>) {
        val eventKey = event.tag
        val data = event.data
        // Tag and data must both match, ignoring case; data that is not a String fails the cast.
        if ("document_open_search".equals(eventKey, ignoreCase = true)
            && "document_open_search_scan".equals(data as String?, ignoreCase = true)
        ) {
            binding?.also { vb ->
                vb.searchView.also {
                    it.openSearch()
                    KeyboardFocusUtils.showKeyboardDelayed(it.editSearch)
                    // The scan button is hidden while searching and comes back in closeSearch.
                    vb.fabScan.visibility = View.GONE
                    // The results cover the project list while the search is open.
                    vb.rvSearch.visibility = View.VISIBLE
                }
            }
            // The full list is shown whatever text is already in the field.
            scanSearchAdapter.setItems(LocalScanData.onQueryAll())
        }
    }

    private fun closeSearch() {
        binding?.also { vb ->
            vb.searchView.also { searchView ->
                searchView.editSearch.also { KeyboardFocusUtils.hideKeyboardForView(it) }
                // Clean-up waits for the close animation to end; the list is scrolled to the top
                // so the next search starts at the first item.
                searchView.closeSearch(object : AnimationListenerAdapter.AnimationEndAdapter() {
                    override fun onAnimationEnd() {
                        searchView.hideSearch()
                        vb.rvSearch.smoothScrollToPosition(0)
                        vb.rvSearch.visibility = View.GONE
                        // Matches the tab listener: the button stays hidden while tab 1 is
                        // selected.
                        if (vb.tabLayout.selectedTabPosition != 1) {
                            vb.fabScan.visibility = View.VISIBLE
                        }
                    }
                })
            }
        }
    }

    /**
     * A back press is consumed only while the search view is shown, closing it instead.
     */
    override fun consumesBackPress(): Boolean {
        return if (binding?.searchView?.isShown == true) {
            closeSearch()
            true
        } else super.consumesBackPress()
    }
}
