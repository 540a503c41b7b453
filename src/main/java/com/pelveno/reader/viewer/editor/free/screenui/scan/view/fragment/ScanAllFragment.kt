/*
 * Shows the scanned-document list of a parent ProScanFragment in a RecyclerView that switches
 * between a linear list and a grid. loadDatas runs presenter.loadScanList on the IO dispatcher,
 * then on the main thread hands presenter.localFileModel.sortedScans to presenter.scanAdapter and
 * toggles the empty view. The list or grid choice lives in an activity-scoped ScanListModel: the
 * toolbar toggle saves the inverse of presenter.isSelectMode, and the isListMode_ observer feeds
 * the value back through presenter.setSelectMode and applySelectMode. switchListOrGridMode treats
 * presenter.isSelectMode as its list flag, and it re-creates the options menu so the toggle item
 * matches.
 */
package com.pelveno.reader.viewer.editor.free.screenui.scan.view.fragment

import androidx.core.view.isVisible
import android.graphics.Rect
import android.content.res.Configuration
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.zawadz88.materialpopupmenu.MaterialPopupMenu
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.databinding.FragmentBaseBinding
import com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment.ProScanFragment
import com.pelveno.reader.viewer.editor.free.screenui.scan.model.ScanListModel
import com.pelveno.reader.viewer.editor.free.screenui.scan.presenter.ScanAllPresenter
import com.pelveno.reader.viewer.editor.free.utils.ScreenUtils
import com.pelveno.reader.viewer.editor.free.utils.extension.showSortMenu
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.BaseBindingFragment
import eventbus.EventBusUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.floor

class ScanAllFragment :
    BaseBindingFragment<FragmentBaseBinding>(FragmentBaseBinding::inflate) {

    companion object {
        fun createInstance() = ScanAllFragment()
    }

    /**
     * Scoped to the host activity, so the saved mode is shared with other fragments of that
     * activity; activity!! throws if this is read before the fragment is attached.
     */
    private val scanListModel by lazy {
        ViewModelProvider(activity!!).get(ScanListModel::class.java)
    }
    private val presenter by lazy { ScanAllPresenter(this) }
    private var popupMenu: MaterialPopupMenu? = null
    private var itemDecoration: RecyclerView.ItemDecoration? = null

    /**
     * The layout is rebuilt on configuration change because the grid span count depends on the
     * current screen width.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        switchListOrGridMode(presenter.isSelectMode)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked.
        setHasOptionsMenu(true)

        binding?.swipeRefreshLayout?.setOnRefreshListener { onRefresh() }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        val parentFragment = parentFragment
        // The menu lives on the parent's toolbar, so nothing is set up when the fragment is hosted
        // elsewhere.
        if (parentFragment !is ProScanFragment) {
            return
        }

        parentFragment.updateMenu(R.menu.menu_doc_all)
        val moreItem = parentFragment.toolbar?.menu?.findItem(R.id.scan_list_mode)
        moreItem?.title =
            parentFragment.getString(if (presenter.isSelectMode) R.string.grid_mode else R.string.list_mode)
        moreItem?.setIcon(if (presenter.isSelectMode) R.drawable.icon_list else R.drawable.icon_grid)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.scan_sort -> {
                showSortMenu()
            }

            R.id.scan_search -> {
                EventBusUtils.post("document_open_search", "document_open_search_scan")
            }

            R.id.scan_list_mode -> {
                lifecycleScope.launch {
                    // Only the stored value changes here; the layout is updated later by the
                    // isListMode_ observer registered in onActivityCreated.
                    scanListModel.saveListMode(!presenter.isSelectMode)
                }
            }

            else -> {}
        }
        // Super's result is returned even for the items handled above.
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        loadDatas()

        // Bound to the view lifecycle, so updates stop once the view is destroyed; both presenter
        // calls run in order on the main thread.
        scanListModel.isListMode_.observe(viewLifecycleOwner, Observer {
            lifecycleScope.launch(Dispatchers.Main) {
                presenter.setSelectMode(it)
                presenter.applySelectMode()
            }
        })
    }

    private fun showSortMenu() {
        val activity = attachedActivity
        // No popup is built for an activity that is finishing or already destroyed.
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            return
        }
        // The callback dismisses the popup kept in popupMenu before applying the order; the
        // presenter's current sort type and direction are passed in as the initial selection.
        popupMenu = activity.showSortMenu({ order: Int, isDes: Boolean ->
            popupMenu?.dismiss()
            presenter.setSortOrder(order, isDes)
        }, presenter.sortType, presenter.isAscending)
        // If the sort item has no view in the activity, the popup is created but never shown.
        val anchor = activity.findViewById<View>(R.id.scan_sort)
        anchor?.let {
            popupMenu?.let { menu -> menu.show(activity, anchor) }
        }
    }

    private fun onRefresh() {
        loadDatas()
    }

    private fun updateEmptyState(newItemsEmpty: Boolean) {
        binding?.let {
            it.idBaseFragmentEmpty.isVisible = newItemsEmpty
            it.idBaseFragmentList.isVisible = !newItemsEmpty
        }
    }

    fun switchListOrGridMode(isList: Boolean) {
        val binding = binding
        if (binding == null) {
            return
        }
        if (isList) {
            binding.idBaseFragmentList.run {
                layoutManager = LinearLayoutManager(context)
                // Removes any grid spacing left from an earlier grid layout.
                itemDecoration?.let {
                    removeItemDecoration(it)
                }
                setBackgroundResource(R.color.window_background_2)
            }
        } else {
            val dimension = resources.getDimension(R.dimen.card_file_size)
            val count = ScreenUtils.getScreenWidth(attachedContext!!) / dimension
            // Span count is screen width divided by card size, floored, with a minimum of 3. For
            // example, 1440 / 300 = 4.8 gives 4, 1080 / 300 = 3.6 gives 3, and 600 / 300 = 2 is
            // raised to 3.
            val spanCount = if (count <= 3) 3 else floor(count.toDouble()).toInt()

            binding.idBaseFragmentList.run {
                layoutManager = GridLayoutManager(context, spanCount)
                // The previous decoration is removed before a new one is added, so offsets do not
                // pile up when this runs again, for example on each rotation.
                itemDecoration?.let {
                    removeItemDecoration(it)
                }
                itemDecoration = object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(
                        outRect: Rect,
                        view: View,
                        parent: RecyclerView,
                        state: RecyclerView.State,
                    ) {
                        super.getItemOffsets(outRect, view, parent, state)
                        // Every side gets one line dimension, so neighbouring cells are two lines
                        // apart.
                        outRect.left = resources.getDimension(R.dimen.line).toInt()
                        outRect.top = resources.getDimension(R.dimen.line).toInt()
                        outRect.right = resources.getDimension(R.dimen.line).toInt()
                        outRect.bottom = resources.getDimension(R.dimen.line).toInt()
                    }
                }.also {
                    addItemDecoration(it)
                }
                setBackgroundResource(R.color.window_background)
            }
        }
        val adapter = presenter.scanAdapter
        // Setting the adapter again makes the RecyclerView bind its items with the new layout
        // manager.
        binding.idBaseFragmentList.adapter = adapter
        // Re-creating the menu refreshes the toggle item's title and icon for the new mode.
        attachedActivity?.invalidateOptionsMenu()
    }

    fun loadDatas(isRefresh: Boolean = true) {
        lifecycleScope.launch(Dispatchers.Main) {
            // The load is skipped if the view has already been destroyed.
            val binding = this@ScanAllFragment.binding ?: return@launch
            if (isRefresh) {
                binding.swipeRefreshLayout.isRefreshing = true
            }
            // Only the load runs off the main thread; the adapter and view updates below resume on
            // Main.
            withContext(Dispatchers.IO) {
                presenter.loadScanList()
            }
            val items = presenter.localFileModel.sortedScans
            presenter.scanAdapter.setItems(items)

            // A null or empty result shows the empty view and hides the list.
            val newItemsEmpty = items == null || items.size <= 0
            updateEmptyState(newItemsEmpty)
            if (isRefresh) {
                // delay refresh 1s
                delay(1000)
                binding.swipeRefreshLayout.isRefreshing = false
            }
        }
    }


}
