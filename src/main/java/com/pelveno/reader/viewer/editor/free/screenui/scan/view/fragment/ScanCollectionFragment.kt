/*
 * Shows the user's collected scans in a RecyclerView that can be a vertical list or a grid, with
 * an empty-state view and pull-to-refresh. The mode comes from the activity-scoped ScanListModel's
 * isListMode_ LiveData. The menu toggle only calls saveListMode, and the observer here is what
 * applies a mode. Data loads on first resume, on swipe, and on EventBus "scan_list_refresh"
 * messages; loadDatas queries collections off the main thread and keeps only those with pictures.
 * Menu items live in the parent ProScanFragment's toolbar, and the EventBus registration made in
 * setupViews is undone in onDestroy.
 */
package com.pelveno.reader.viewer.editor.free.screenui.scan.view.fragment

import androidx.core.view.isVisible
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.ViewModelProvider
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.databinding.FragmentBaseBinding
import com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment.ProScanFragment
import com.pelveno.reader.viewer.editor.free.screenui.scan.bean.LocalScanData
import com.pelveno.reader.viewer.editor.free.screenui.scan.model.ScanListModel
import com.pelveno.reader.viewer.editor.free.screenui.scan.view.adapter.ScanCollectionAdapter
import com.pelveno.reader.viewer.editor.free.utils.ScreenUtils
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.BaseBindingFragment
import eventbus.EventBusUtils
import eventbus.MessageEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.floor

class ScanCollectionFragment :
    BaseBindingFragment<FragmentBaseBinding>(FragmentBaseBinding::inflate) {

    companion object {
        fun newInstance(): ScanCollectionFragment {
            val fragment = ScanCollectionFragment()
            return fragment
        }
    }

    /**
     * Scoped to the activity, so other fragments of the same activity get the same model;
     * activity!! throws if this is first read while the fragment is detached.
     */
    private val scanListModel: ScanListModel by lazy {
        ViewModelProvider(activity!!).get(ScanListModel::class.java)
    }
    /**
     * Mirrors the last value delivered by isListMode_ and defaults to list until then;
     * onCreateOptionsMenu reads it to choose the toggle's icon and title.
     */
    var listMode: Boolean = true

    /**
     * Kept so the grid spacing can be removed before a new one is added, or when going back to
     * list mode; without removal, each grid switch would stack another set of offsets.
     */
    private var itemDecoration: RecyclerView.ItemDecoration? = null

    /**
     * Created in setupViews but attached to the RecyclerView only inside switchListOrGridMode.
     */
    var adapter: ScanCollectionAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews(view)
    }

    /**
     * Sets the layout manager for the current mode and tells the adapter to use grid items
     * whenever list mode is off.
     */
    private fun applyLayoutMode() {
        switchListOrGridMode(listMode)
        adapter?.setGridMode(!listMode)
    }

    /**
     * Sets the empty-state icon and text and wires swipe-to-refresh to loadDatas; the adapter is
     * created here without being attached.
     */
    private fun setupViews(view: View) {
        EventBusUtils.register(this)
        setHasOptionsMenu(true)

        binding?.run {
            idBaseFragmentEmpty.setIcon(R.drawable.ic_empty_scanresult)
            idBaseFragmentEmpty.setText(idBaseFragmentEmpty.context.getString(R.string.scan_no_collections))

            swipeRefreshLayout.setOnRefreshListener {
                loadDatas()
            }
        }

        adapter = ScanCollectionAdapter(attachedContext)
    }

    private fun switchListOrGridMode(isList: Boolean) {
        binding?.run {
            if (isList) {
                with(idBaseFragmentList) {
                    layoutManager = LinearLayoutManager(context)
                    itemDecoration?.let { removeItemDecoration(it) }
                    setBackgroundResource(R.color.bg)
                }
            } else {
                // Number of cards that fit the screen width, at least 3
                val width =
                    ScreenUtils.getScreenWidth(attachedContext!!) / resources.getDimension(R.dimen.card_file_size)
                var columnCount = 3
                // Worked cases: 1440 px / 300 px cards gives 4.8, floored to 4 columns; 800 / 300
                // gives 2.67, which is forced up to 3.
                if (width <= 3) {
                    columnCount = 3
                } else {
                    columnCount = floor(width.toDouble()).toInt()
                }
                with(idBaseFragmentList) {
                    layoutManager = GridLayoutManager(context, columnCount)
                    itemDecoration?.let { removeItemDecoration(it) }
                    // Every item gets px3dp on all four sides, so neighbouring cards end up two
                    // px3dp apart.
                    itemDecoration = object :
                        RecyclerView.ItemDecoration() {
                        override fun getItemOffsets(
                            outRect: Rect,
                            view: View,
                            parent: RecyclerView,
                            state: RecyclerView.State
                        ) {
                            super.getItemOffsets(outRect, view, parent, state)
                            outRect.left = resources.getDimension(R.dimen.px3dp).toInt()
                            outRect.top = resources.getDimension(R.dimen.px3dp).toInt()
                            outRect.right = resources.getDimension(R.dimen.px3dp).toInt()
                            outRect.bottom = resources.getDimension(R.dimen.px3dp).toInt()
                        }
                    }
                    itemDecoration?.let { addItemDecoration(it) }
                    setBackgroundResource(R.color.bg_grid)
                }
            }
            // Attached after the layout manager is set; the first mode switch is what first
            // attaches the adapter.
            adapter?.let { idBaseFragmentList.adapter = it }
            // Makes the menu be rebuilt, so the toggle icon and title follow the new mode.
            attachedActivity?.invalidateOptionsMenu()
        }
    }

    /**
     * The first load waits for the first resume rather than view creation.
     */
    override fun onFirstResume() {
        super.onFirstResume()
        loadDatas()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observed with the view lifecycle, so the current value is delivered once the view is
        // active, and that first delivery applies the initial mode; each update runs as a
        // main-thread coroutine in the fragment's scope.
        scanListModel.isListMode_.observe(viewLifecycleOwner) { value ->
            lifecycleScope.launch(Dispatchers.Main) {
                listMode = value
                applyLayoutMode()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Screen width can change here, for example on rotation, so the grid column count is
        // recomputed.
        switchListOrGridMode(listMode)
    }

    /**
     * Does nothing unless the parent is a ProScanFragment. The filter item shows the mode it
     * switches to: in list mode it shows the grid icon and grid title.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        ((parentFragment as? ProScanFragment)?.let { parent ->
            parent.updateMenu(R.menu.menu_scan_collection)
            parent.toolbar?.menu?.let {
                it.findItem(R.id.home_task).isVisible = false
                it.findItem(R.id.batch_manage).isVisible = false
                it.findItem(R.id.reset_collection).isVisible = true
                it.findItem(R.id.filter_list)?.run {
                    setIcon(if (listMode) R.drawable.ic_grid_mode else R.drawable.ic_list_mode)
                    setTitle(
                        parent.getString(
                            if (listMode) R.string.mode_grid else R.string.mode_list
                        )
                    )
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMsgEvent(messageEvent: MessageEvent<*>) {
        // Only "scan_list_refresh" tags are handled; the data string is compared ignoring case,
        // and null data matches no branch.
        if ("scan_list_refresh" == messageEvent.tag) {
            if ("scan_list_refresh_add_collection"
                    .equals(messageEvent.data as String?, ignoreCase = true)
                || "scan_list_refresh_rename_collection".equals(
                    messageEvent.data as String?,
                    true
                )
                || "scan_list_refresh_delete".equals(
                    messageEvent.data as String?,
                    ignoreCase = true
                )
                || "scan_list_refresh_rename".equals(
                    messageEvent.data as String?,
                    true
                )
            ) {
                loadDatas()
            } else if ("scan_list_refresh_delete_collection".equals(
                    messageEvent.data as String?,
                    true
                )
            ) {
                // Only reload when the list has become empty
                adapter?.takeIf { it.getItemCount() == 0 }?.run {
                    loadDatas()
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.reset_collection -> {
                // Clears the collection state on each collected record, resetting collectiontime
                // to 0 and iscollection to false, and saves each record through onUpdate on the
                // main thread.
                val list = LocalScanData.onQueryAllCollections()
                for (data in list) {
                    data.collectiontime = 0
                    data.setIscollection(false)
                    LocalScanData.onUpdate(data)
                }
                // This fragment is registered too, so it receives this event as well; that handler
                // reloads only if the adapter is already empty.
                EventBusUtils.post("scan_list_refresh", "scan_list_refresh_delete_collection")
                loadDatas()
            }
            R.id.filter_list -> {
                lifecycleScope.launch {
                    // Only the toggled value is saved; listMode and the layout change only when
                    // the isListMode_ observer delivers the new value.
                    scanListModel.saveListMode(!listMode)
                }
            }
        }
        // Returns the superclass result, so neither item is reported as consumed here.
        return super.onOptionsItemSelected(item)
    }

    private fun loadDatas() {
        lifecycleScope.launch(Dispatchers.Main) {
            // Stops if the view is already gone, because every later step touches the binding.
            val binding = this@ScanCollectionFragment.binding ?: return@launch
            binding.swipeRefreshLayout.isRefreshing = true
            val collectionList: List<LocalScanData> =
                withContext(Dispatchers.Default) {
                    val tempList: ArrayList<LocalScanData> =
                        arrayListOf()
                    val list = LocalScanData.onQueryAllCollections()
                    list?.forEach {
                        it?.let { it1 ->
                            if ((it1.picitems?.size ?: 0) > 0) {
                                tempList.add(it1)
                            }
                        }
                    }
                    tempList
                }
            adapter?.updateItems(collectionList)

            // After the update, an adapter count of 0, or a null adapter, shows the empty view and
            // hides the list.
            val isVisible = (adapter?.getItemCount() ?: 0) <= 0
            binding.idBaseFragmentEmpty.isVisible = isVisible
            binding.idBaseFragmentList.isVisible = !isVisible
            // Keeps the refresh spinner up for at least one second even when loading is fast.
            delay(1000)
            binding.swipeRefreshLayout.isRefreshing = false
        }
    }
}
