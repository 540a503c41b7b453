/*
 * Drives ScanAllFragment's scan list by keeping the sort type, sort direction and list/grid
 * choice, loading scan records that have pages and handing them to LocalScanSorter. Sort changes
 * and matching scan_list_refresh events call back into the fragment's loadDatas. The EventBus
 * subscription lasts only from onStarted to onStop.
 */
package com.pelveno.reader.viewer.editor.free.screenui.scan.presenter

import com.pelveno.reader.viewer.editor.free.base.CommonFragmentLifecycleImp
import com.pelveno.reader.viewer.editor.free.screenui.scan.bean.LocalScanData
import com.pelveno.reader.viewer.editor.free.screenui.scan.model.LocalScanSorter
import com.pelveno.reader.viewer.editor.free.screenui.scan.view.adapter.ScanAllAdapter
import com.pelveno.reader.viewer.editor.free.screenui.scan.view.fragment.ScanAllFragment
import eventbus.EventBusUtils
import eventbus.MessageEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ScanAllPresenter(private val mFragment: ScanAllFragment) : CommonFragmentLifecycleImp(mFragment) {

    private var ascending: Boolean = false//是否是升序true:升序，false:降序
    val isAscending: Boolean
        get() = ascending

    private var selectMode: Boolean = true//选择模式：true:列表、false:网格
    val isSelectMode: Boolean
        get() = selectMode

    val localFileModel by lazy { LocalScanSorter() }

    val scanAdapter by lazy { ScanAllAdapter(mFragment, mFragment.childFragmentManager) }

    /**
     * Passed unchanged to LocalScanSorter.sortScans, together with ascending.
     */
    var sortType: Int = 4099//排序方式
        private set

    /**
     * 设置排序方式
     */
    fun setSortOrder(sortOrder: Int, ascending: Boolean) {
        this.sortType = sortOrder
        this.ascending = ascending
        // Both fields are set before loadDatas, so the reload uses the new order.
        mFragment.loadDatas(false)
    }

    /**
     * 设置视图类型
     */
    fun setSelectMode(isListMode: Boolean) {
        // Only stores the choice; applySelectMode must run to update the fragment and the adapter.
        this.selectMode = isListMode
    }

    /**
     * 切换视图模式
     */
    fun applySelectMode() {
        mFragment.switchListOrGridMode(selectMode)
        scanAdapter.setListMode(selectMode)
    }

    /**
     * 加载扫描文件
     */
    fun loadScanList() {
        val mLocalFileList = mutableListOf<LocalScanData>()
        //查询一共多少个文件数据
        val allScanData = LocalScanData.onQueryAll()
        // Null records and records with a null or empty picitems list are left out, so a null
        // query result gives the sorter an empty list.
        allScanData?.forEach {
            val picitems = it?.picitems
            if (it != null && picitems != null && picitems.size > 0) {
                mLocalFileList.add(it)
            }
        }
        localFileModel.sortScans(mLocalFileList, sortType, ascending)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMsgEvent(messageEvent: MessageEvent<*>) {
        if (messageEvent.tag == "scan_list_refresh") {
            // Only these four data values, compared ignoring case, trigger a reload; other values
            // under this tag do nothing.
            if ("scan_list_refresh_delete_collection".equals(messageEvent.data as String?, true) ||
                    "scan_list_refresh_add".equals(messageEvent.data as String?, true) ||
                    "scan_list_refresh_delete".equals(messageEvent.data as String?, true) ||
                    "scan_list_refresh_rename".equals(messageEvent.data as String?, true)) {
                mFragment.loadDatas(false)
            }
        }

    }

    override fun onStarted() {
        super.onStarted()
        EventBusUtils.register(this)
    }

    override fun onStop() {
        // Paired with registration in onStarted, so refresh events are handled only while the
        // fragment is started.
        EventBusUtils.unregister(this)
        super.onStop()
    }
}
