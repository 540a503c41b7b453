/*
 * Hosts a document list in a RecyclerView with pull-to-refresh and switches it between list and
 * grid layouts; subclasses supply the adapter, data loading and event handling. onViewCreated
 * creates adapter_, wires the refresh listener, then builds the layout and calls loadDocuments.
 * Later changes to the shared list-mode value tell the adapter its mode and rebuild the layout.
 * EventBus messages arrive between onCreate and onDestroy and reach onMessageEvent only while the
 * fragment is resumed.
 */
package com.pelveno.reader.viewer.editor.free.screenui.document.view.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.databinding.FragmentBaseBinding
import com.pelveno.reader.viewer.editor.free.screenui.document.model.ProDocumentModel
import com.pelveno.reader.viewer.editor.free.screenui.document.utils.ScanDeviceFilesUtils
import com.pelveno.reader.viewer.editor.free.screenui.document.view.adapter.CollectionFileAdapter
import com.pelveno.reader.viewer.editor.free.screenui.document.view.adapter.KTLocalFileAdapter
import com.pelveno.reader.viewer.editor.free.screenui.document.view.adapter.KTRecentRecordAdapter
import com.pelveno.reader.viewer.editor.free.utils.ScreenUtils
import com.pelveno.reader.viewer.editor.free.utils.extension.getViewColor
import com.pelveno.reader.viewer.editor.free.utils.extension.removeItemDecorations
import com.pelveno.reader.viewer.editor.free.utils.sputils.SpUtils
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.BaseBindingFragment
import eventbus.EventBusUtils
import eventbus.MessageEvent
import kotlin.math.floor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class DocParentFragment<T : RecyclerView.Adapter<RecyclerView.ViewHolder>> :
    BaseBindingFragment<FragmentBaseBinding>(FragmentBaseBinding::inflate) {
    /**
     * Set by createAdapter in onViewCreated; as a lateinit, reading it before that throws.
     */
    lateinit var adapter_: T
    /**
     * Scoped to the host activity, so every fragment under that activity shares one instance and
     * its list-mode value; activity!! throws if read while detached.
     */
    val proDocumentModel: ProDocumentModel by lazy {
        ViewModelProvider(activity!!).get(ProDocumentModel::class.java)
    }
    /**
     * Kept so the next layout switch can remove the old grid spacing first; otherwise offsets
     * would stack on every switch.
     */
    private var itemDecoration: RecyclerView.ItemDecoration? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Bound to the view lifecycle, so it stops when the view is destroyed.
        proDocumentModel.isListMode_.observe(viewLifecycleOwner) { isList ->
            lifecycleScope.launch(Dispatchers.Main) {
                try {
                    // Adapters of any other type get no mode change and no relayout.
                    when (val adapter = adapter_) {
                        is KTRecentRecordAdapter -> {
                            adapter.setListMode(isList)
                            onSwitchListOrGridMode()
                        }

                        is CollectionFileAdapter -> {
                            // This adapter takes the inverse flag: gridMode is true when list mode
                            // is off.
                            adapter.gridMode = !isList
                            onSwitchListOrGridMode()
                        }

                        is KTLocalFileAdapter -> {
                            adapter.setListMode(isList)
                            // Runs after the relayout coroutine, so the fragment may have been
                            // detached meanwhile, hence the isAdded check.
                            onSwitchListOrGridMode {
                                if (isAdded) {
                                    ScanDeviceFilesUtils.log("${this@DocParentFragment.javaClass.simpleName} refreshDBDatas ---> enter7")
                                    onRefreshStateChanged(false)
                                }
                            }
                        }
                    }
                } finally {
                    // One-shot job: cancel its scope once the work is done
                    cancel()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super so the fragment joins the options menu from creation.
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
        EventBusUtils.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }

    override fun onDestroyView() {
        // Drops decorations while the binding still exists, before the base class releases the
        // view.
        binding?.recyclerView?.removeItemDecorations()
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent_(messageEvent: MessageEvent<*>) {
        // Waits until the fragment is resumed, so a message posted while paused is handled after
        // it resumes.
        lifecycleScope.launchWhenResumed {
            try {
                onMessageEvent(messageEvent)
            } finally {
                cancel()
            }
        }
    }

    protected abstract fun onMessageEvent(messageEvent: MessageEvent<*>)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter_ = createAdapter()
        binding?.apply {
            recyclerView.setHasFixedSize(true)
            // The spinner is turned off 300 ms later whether loadData finishes or throws.
            swipeRefreshLayout.setOnRefreshListener {
                lifecycleScope.launch(Dispatchers.Main) {
                    try {
                        loadData()
                    } finally {
                        switchRefresh(false, 300)
                        cancel()
                    }
                }
            }
        }
        // First layout build; loadDocuments runs only after the adapter is attached.
        onSwitchListOrGridMode {
            loadDocuments()
        }
    }

    protected abstract fun loadDocuments()

    protected fun onSwitchListOrGridMode(func: (() -> Unit)? = null) {
        // The mode comes from the stored preference, not from the observed value, so both paths
        // read the same setting.
        val isListMode = SpUtils.instance.isFileListListMode()
        binding?.recyclerView?.apply {
            if (isListMode) {
                setBackgroundColor(getViewColor(R.color.end_background1))
            } else {
                setBackgroundColor(getViewColor(R.color.end_background2))
            }
            // Read before the layout manager is replaced so the scroll position survives the
            // switch; GridLayoutManager extends LinearLayoutManager, so the first cast already
            // matches it, and 0 is used when there is no manager yet.
            val firstVisiblePosition = (layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: (layoutManager as? GridLayoutManager)?.findFirstVisibleItemPosition() ?: 0
            layoutManager = if (isListMode) {
                LinearLayoutManager(this.context)
            } else {
                // One grid cell: a 106dp item plus an 8dp margin.
                val itemWidth = resources.getDimension(R.dimen.size_106dp) + resources.getDimension(R.dimen.margin_8dp)
                val deviceWidth = if (ScreenUtils.hasNavigationBar(requireActivity())) {
                    ScreenUtils.getScreenWidth(context) - ScreenUtils.getNavigationBarWidth(context)
                } else {
                    ScreenUtils.getScreenWidth(context)
                }
                // As many columns as fit the usable width, at least three
                val spanCount = deviceWidth / itemWidth
                // Example: 1080 px of width and 342 px cells give 3.16, so 3 columns; 1440 px
                // gives 4.21, floored to 4; anything up to 3.0 stays at 3.
                val columnCount = if (spanCount > 3) floor(spanCount).toInt() else 3
                val t: GridLayoutManager = GridLayoutManager(this.context, columnCount)
                t
            }
            itemDecoration?.let { removeItemDecoration(it) }
            if (!isListMode) {
                itemDecoration = object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(
                        outRect: Rect,
                        view: View,
                        parent: RecyclerView,
                        state: RecyclerView.State
                    ) {
                        super.getItemOffsets(outRect, view, parent, state)
                        // Every grid cell gets 8dp on each side.
                        outRect.left = resources.getDimension(R.dimen.margin_8dp).toInt()
                        outRect.right = resources.getDimension(R.dimen.margin_8dp).toInt()
                        outRect.top = resources.getDimension(R.dimen.margin_8dp).toInt()
                        outRect.bottom = resources.getDimension(R.dimen.margin_8dp).toInt()
                    }
                }
                addItemDecoration(itemDecoration!!)
            }
            // Reattached after the layout manager changes so the list binds to the new layout.
            adapter = adapter_
            scrollToPosition(firstVisiblePosition)
            // A new main-thread coroutine, so the menu refresh and func run after this method has
            // returned.
            lifecycleScope.launch(Dispatchers.Main) {
                try {
                    activity?.invalidateOptionsMenu()
                    func?.invoke()
                } finally {
                    cancel()
                }
            }
        }
    }

    protected abstract fun createAdapter(): T

    /**
     * true shows the empty layout and hides the list; false does the reverse.
     */
    fun setEmptyVisible(visible: Boolean) {
        binding?.apply {
            recyclerView.setVisibility(if (visible) View.GONE else View.VISIBLE)
            emptyLayout.setVisibility(if (visible) View.VISIBLE else View.GONE)
        }
    }

    /**
     * No-op by default; only the local-file mode change calls it, always with false.
     */
    open fun onRefreshStateChanged(isRefreshing: Boolean) {}

    protected abstract suspend fun loadData()

    /**
     * With delay 0 the state applies at once; otherwise it is posted to the view after delay ms.
     * In both cases it is written only when it differs.
     */
    fun switchRefresh(isRefreshing: Boolean = true, delay: Long = 0) {
        binding?.swipeRefreshLayout?.run {
            if (delay == 0L) {
                if (isRefreshing != this.isRefreshing) this.isRefreshing = isRefreshing
            } else {
                this.postDelayed({
                    if (isRefreshing != this.isRefreshing) this.isRefreshing = isRefreshing
                }, delay)
            }
        }
    }
}
