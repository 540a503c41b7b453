package com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import animation.AnimationListenerAdapter
import com.google.android.material.tabs.TabLayout
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.databinding.FragmentMainDocumentBinding
import com.pelveno.reader.viewer.editor.free.screenui.common.decoration.ProItemDecoration
import com.pelveno.reader.viewer.editor.free.screenui.document.bean.LocalFileBeanData
import com.pelveno.reader.viewer.editor.free.screenui.document.view.adapter.LocalFileSearchAdapter
import com.pelveno.reader.viewer.editor.free.screenui.home.view.adapter.ProDocumentAdapter
import com.pelveno.reader.viewer.editor.free.utils.KeyboardFocusUtils
import com.pelveno.reader.viewer.editor.free.utils.PromoWindowChecker
import com.pelveno.reader.viewer.editor.free.utils.ScreenUtils
import com.pelveno.reader.viewer.editor.free.utils.TabSelectionListener
import com.pelveno.reader.viewer.editor.free.utils.TextWatcherAdapter
import com.pelveno.reader.viewer.editor.free.utils.extension.clickWithTrigger
import com.pelveno.reader.viewer.editor.free.utils.pageTransformer.ZoomOutPageTransformer
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.BaseBindingFragment
import eventbus.EventBusUtils
import eventbus.MessageEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import localfile.LocalFileManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ProDocumentFragment : BaseBindingFragment<FragmentMainDocumentBinding>(FragmentMainDocumentBinding::inflate) {
    /**
     * This one adapter is shared by the open-search event and refreshFileList, so both write to
     * the same result list.
     */
    private val localFileSearchAdapter by lazy { LocalFileSearchAdapter() }

    init {
        // Enable options menu
        setHasOptionsMenu(true)
    }

    /**
     * Gets the toolbar from the document fragment for ActionBar setup.
     *
     * @return The toolbar, or null if the view hasn't been created yet
     */
    val toolbar: Toolbar?
        get() = binding?.toolbar

    /**
     * Updates the banner visibility based on the promo window.
     */
    private fun updateBannerVisibility() {
        val fragmentBinding = binding ?: return
        val isInPromoWindow = PromoWindowChecker.isInPromoWindow()

        if (isInPromoWindow) {
            val shouldHide = ScreenUtils.isLandscape(requireActivity())
            if (shouldHide) {
                fragmentBinding.schoolBannerView.setVisibility(View.GONE)
            } else {
                // Page 0 is the documents page. The banner shows only in portrait, inside the
                // promo window, on that page.
                val isDocTab = fragmentBinding.viewPager.currentItem == 0
                if (!shouldHide) {
                    if (isDocTab) {
                        // Show banner immediately when in Documents tab and promo window is active
                        fragmentBinding.schoolBannerView.showBanner(true)
                    } else {
                        // Hide banner immediately when not in Documents tab
                        fragmentBinding.schoolBannerView.setVisibility(View.GONE)
                    }
                }
            }
        } else {
            // Hide immediately when not in promo window
            fragmentBinding.schoolBannerView.setVisibility(View.GONE)
        }
    }

    override fun consumesBackPress(): Boolean {
        // If search is visible, close it instead of passing the back press on
        val binding = binding
        // While the search view is visible, back closes it first. Otherwise the base class
        // decides.
        if (binding?.searchView?.isShown == true) {
            closeSearch()
            return true // We handled the back press
        }
        return super.consumesBackPress()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Called when configuration changes (rotation, etc.)
        updateBannerVisibility()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        EventBusUtils.unregister(this)
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // Re-claims the activity's support action bar for this toolbar each time the fragment is
        // shown again.
        if (view != null && isAdded && !hidden) {
            // Fragment just became visible, update toolbar
            updateToolbar()
        }
        super.onHiddenChanged(hidden)
        // The banner is paused while the fragment is hidden and resumed when it is shown.
        binding?.bannerView?.handlePauseState(hidden)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMsgEvent(messageEvent: MessageEvent<*>) {
        // Events that arrive while no view exists are dropped.
        val binding = binding ?: return
        when (messageEvent.tag) {
            "document_open_search" -> {
                val type = messageEvent.data as String?
                if ("document_open_search_document".equals(type, true)) {
                    lifecycleScope.launch(Dispatchers.Main) {
                        // Trigger the search view for docs; its result list shows only while it is open
                        binding.searchView.openSearch()
                        binding.recyclerView.visibility = View.VISIBLE
                        
                        val searchBox = binding.searchView.editSearch
                        KeyboardFocusUtils.showKeyboardDelayed(searchBox)
                        
                        // Show all files before a query is entered
                        val fileDataList = withContext(Dispatchers.IO) {
                            // The full file query runs on the IO dispatcher. The adapter is
                            // updated only after returning to the main thread.
                            LocalFileManager.getInstance().onQueryAll()
                        }
                        if (TextUtils.isEmpty(trimmedSearchText())) {
                            localFileSearchAdapter.updateFiles(fileDataList)
                        }
                    }
                }
            }

            "Whether the menu bar at the bottom of the document is displayed" -> {
                val data = messageEvent.data
                // A Boolean payload toggles between the tab strip and the horizontal scroll bar.
                // Any other non-null payload is read as the current selection list.
                if (data is Boolean) {
                    val shouldHide = data
                    binding.tabLayout.setVisibility(if (shouldHide) View.GONE else View.VISIBLE)
                    binding.horizontalScrollView.setVisibility(if (shouldHide) View.VISIBLE else View.GONE)
                } else {
                    // A null payload leaves the toolbar untouched.
                    val list = data as List<LocalFileBeanData>?
                    if (list != null) {
                        binding.multiActionToolbar.setSelectedCount(list.size)
                        // True only when every selected file is a favorite; an empty list
                        // gives false.
                        val isAllFavorite = list.isNotEmpty() && list.all { obj: LocalFileBeanData -> obj.isIscollection }
                        val favoriteItem = binding.multiActionToolbar.findViewWithTag<View>(R.string.main_bottom_multi_select_favorite)
                        if (favoriteItem != null) {
                            favoriteItem.isActivated = isAllFavorite
                            val iconView = favoriteItem.findViewById<AppCompatImageView>(R.id.bottom_nav_item_icon)
                            iconView?.setImageResource(if (isAllFavorite) R.drawable.watch_bottom_multi_select_scollect_uncheck else R.drawable.watch_bottom_multi_select_scollect)
                        }
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBusUtils.register(this)
        // Update toolbar
        updateToolbar()
        // Initialize fragment
        val fragmentBinding = binding ?: return
        fragmentBinding.bannerView.setLifecycleOwner(this)

        fragmentBinding.tabLayout.addOnTabSelectedListener(object : TabSelectionListener() {
            override fun onTabSelected(tab: TabLayout.Tab) {
                fragmentBinding.viewPager.setCurrentItem(tab.position)
                // Update banner visibility when tab changes
                updateBannerVisibility()
            }
        })
        // Check if banner should be shown based on promo window and current tab
        if (fragmentBinding.viewPager.currentItem == 0) {
            updateBannerVisibility()
        }
        val viewPager = fragmentBinding.viewPager
        // Keeps up to two pages on each side of the current one alive, so switching tabs does not
        // recreate the child fragments.
        viewPager.setOffscreenPageLimit(2)
        viewPager.setAdapter(ProDocumentAdapter(viewPager.context, childFragmentManager))
        // Enable horizontal swipe to switch tabs
        viewPager.setNoScroll(false)
        // Sync ViewPager and TabLayout
        fragmentBinding.tabLayout.setupWithViewPager(fragmentBinding.viewPager)
        // Keeps the tab indicator moving while the pages are swiped.
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(fragmentBinding.tabLayout))
        // Passing true draws pages in reverse order while the transformer scales the pages around
        // the current one.
        viewPager.setPageTransformer(true, ZoomOutPageTransformer(0.97f))
        val searchView = fragmentBinding.searchView
        searchView.backButton.clickWithTrigger {
            // Collapse search and show title
            closeSearch()
        }
        // The clear button stays hidden until the text is non-empty; see afterTextChanged.
        searchView.searchButton.setVisibility(View.GONE)
        searchView.searchButton.clickWithTrigger {
            // Clear search text
            searchView.searchButton.post { searchView.editSearch.setText("") }
        }
        val editSearchText = searchView.editSearch
        editSearchText?.setOnEditorActionListener { v: TextView, actionId: Int, _: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Show searching state
                searchView.setSearching(true)
                // Perform search
                refreshFileList()
                // Reset searching state after a short delay
                editSearchText.postDelayed({ searchView.setSearching(false) }, 300)
                KeyboardFocusUtils.hideKeyboardForView(searchView.editSearch)
            }
            // Returning false leaves the action unconsumed, so the default editor handling still
            // runs.
            false
        }
        editSearchText?.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                // Show/hide clear button based on text length
                searchView.searchButton.setVisibility(if ((s?.length ?: 0) > 0) View.VISIBLE else View.GONE)
                // Refreshing is posted so it runs after the current text-change dispatch has
                // finished.
                editSearchText.post {
                    searchView.setSearching(false)
                    refreshFileList()
                }
            }
        })
        // Configure RecyclerView
        val collectionRecyclerView = fragmentBinding.recyclerView
        collectionRecyclerView.setLayoutManager(LinearLayoutManager(attachedContext))
        collectionRecyclerView.addItemDecoration(ProItemDecoration(false))
        collectionRecyclerView.setAdapter(localFileSearchAdapter)
    }

    fun inflateToolbarMenu(menuRes: Int) {
        val binding = binding ?: return
        val toolbar = binding.toolbar ?: return
        // Clearing first stops repeated calls from stacking duplicate menu items.
        toolbar.menu.clear()
        // Inflate toolbar menu and bind to specific actions
        toolbar.inflateMenu(menuRes)
    }

    /**
     * Updates the toolbar with title and navigation drawer icon.
     */
    fun updateToolbar() {
        val binding = binding ?: return
        val toolbar = binding.toolbar ?: return
        // Set toolbar as ActionBar to enable menu and other features
        val activity = getAttachedActivity() as AppCompatActivity?
        if (activity != null) {
            // The title below is set through the action bar, so the toolbar must already be
            // registered as the action bar.
            activity.setSupportActionBar(toolbar)
        }
        // Set navigation drawer icon
        toolbar.setNavigationIcon(R.drawable.ic_nav_profile)
        val appCompatActivity = getAttachedActivity() as AppCompatActivity?
        if (appCompatActivity != null) {
            val supportActionBar = appCompatActivity.getSupportActionBar()
            if (supportActionBar != null) {
                supportActionBar.setTitle(R.string.m2_document)
            }
        }
        // The drawer is opened by whoever handles the "navigation_drawer_doc" event, not by this
        // fragment.
        toolbar.setNavigationOnClickListener { v: View -> openNavigationDrawer() }
    }

    /**
     * Opens the navigation drawer by posting an event.
     */
    private fun openNavigationDrawer() {
        EventBusUtils.post("navigation_drawer_doc", null)
    }

    /**
     * Refreshes the file list with search results.
     */
    private fun refreshFileList() {
        // Runs on the caller's thread. The editor and text listeners below call it from the main
        // thread.
        val searchText = trimmedSearchText()
        val localFileBeanList: List<LocalFileBeanData> = if (TextUtils.isEmpty(searchText)) {
            LocalFileManager.getInstance().onQueryAll()
        } else {
            // Query files whose names match the search text
            LocalFileManager.getInstance().onQueryByNameFilter(searchText)
        }
        // Update adapter with filtered list
        localFileSearchAdapter.updateFiles(localFileBeanList)
    }

    /**
     * Gets the trimmed search text.
     *
     * @return The trimmed search text
     */
    private fun trimmedSearchText(): String {
        // Trims both ends the way String.trim does: any char at or below a space counts as blank.
        // Example: "  ab " gives start 2 and end 3, so the result is "ab". An empty or all-blank
        // text yields "". Any exception while reading the field is printed and also yields "".
        try {
            var binding = binding
            if (binding != null && binding.searchView != null && binding.searchView.editSearch != null) {
                val text = binding.searchView.editSearch.getText()
                if (text != null) {
                    val `val` = text.toString()
                    var start = 0
                    var end = `val`.length - 1
                    var startedTrim = false
                    while (start <= end) {
                        // Before the first non-blank char is found, this tests the char at start;
                        // after that, it tests the char at end.
                        val isStartBlank = `val`.get(if (startedTrim) end else start) <= ' '
                        if (!startedTrim) {
                            if (!isStartBlank) {
                                startedTrim = true
                            } else {
                                start++
                            }
                        } else {
                            if (!isStartBlank) {
                                break
                            }
                            end--
                        }
                    }
                    // For an all-blank text the loop leaves start at the length and end one below
                    // it, so this range is empty.
                    return `val`.subSequence(start, end + 1).toString()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Closes the search view and returns to normal state.
     */
    private fun closeSearch() {
        val binding = binding ?: return
        val searchEdit = binding.searchView.editSearch
        KeyboardFocusUtils.hideKeyboardForView(searchEdit)
        // Animate the search view closed
        binding.searchView.closeSearch(object : AnimationListenerAdapter.AnimationEndAdapter() {
            override fun onAnimationEnd() {
                binding.searchView.hideSearch()
                binding.recyclerView.visibility = View.GONE
                // Scroll the results back to the top
                binding.recyclerView.smoothScrollToPosition(0)
            }
        })
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setPagerScrollEnabled(enabled: Boolean) {
        val viewPager = binding?.viewPager ?: return
        // setNoScroll takes the inverse flag, so enabled true allows swiping.
        viewPager.setNoScroll(!enabled)
    }
}
