/*
 * Shows the device's documents of one OthersFileType, whose enum name arrives in the launch
 * intent, as a list. ScanDeviceDocTypeFilesUtils delivers lists through callbacks for several
 * triggers: start-up, pull-to-refresh, rename, delete and two event-bus tags. Each result goes to
 * notifyAdapter. notifyAdapter compares the result with the shown rows off the main thread and,
 * only when they differ, hands it to the adapter, which diffs it with DiffUtil and copies it in
 * place. Row taps open a screen chosen by file type, and the menu icon opens info, rename or
 * delete actions. othersFileType must be set in onCreate before any scan runs.
 */
package com.pelveno.reader.viewer.editor.free.screenui.document.view.activity

import androidx.core.view.isVisible
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.coil.pdf.PdfImageLoader
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.base.lifecycles.ApplicationObserver
import com.pelveno.reader.viewer.editor.free.databinding.ActivityDocTypeFileBinding
import com.pelveno.reader.viewer.editor.free.screenui.document.bean.OthersFileType
import com.pelveno.reader.viewer.editor.free.screenui.document.bean.OthersFilesBean
import com.pelveno.reader.viewer.editor.free.screenui.document.bean.RecentOpenType
import com.pelveno.reader.viewer.editor.free.screenui.document.utils.ScanDeviceDocTypeFilesUtils
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity
import com.pelveno.reader.viewer.editor.free.screenui.widget.KtThemeColorCheckBox
import com.pelveno.reader.viewer.editor.free.screenui.widget.commondialog.CommonDialogHelper
import com.pelveno.reader.viewer.editor.free.utils.DocUtils
import com.pelveno.reader.viewer.editor.free.utils.FileUtilsExtension
import com.pelveno.reader.viewer.editor.free.utils.ScreenUtils
import com.pelveno.reader.viewer.editor.free.utils.extension.FileOperateType
import com.pelveno.reader.viewer.editor.free.utils.extension.ShowLocation
import com.pelveno.reader.viewer.editor.free.utils.extension.clickWithTrigger
import com.pelveno.reader.viewer.editor.free.utils.extension.showFileInfoDialog
import com.pelveno.reader.viewer.editor.free.utils.extension.showFileOperateSheet
import com.pelveno.reader.viewer.editor.free.utils.extension.showNewNameDialog
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.BaseBindingActivity
import eventbus.EventBusUtils
import eventbus.MessageEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import formatter.FileSizeFormatter
import java.io.File
import java.util.Locale

/**
 * The binding's inflate function is handed to the base class, which supplies the binding used
 * throughout; every scan callback writes to the refresh layout and recycler it exposes.
 */
class ProDocTypeFileActivity : BaseBindingActivity<ActivityDocTypeFileBinding>
    (ActivityDocTypeFileBinding::inflate) {

    /**
     * One adapter instance, created on first access in initView and reattached after configuration
     * changes, so its rows survive those changes.
     */
    private val proAdapter by lazy { ProDocTypeFileAdapter() }
    /**
     * Set from the intent extra in onCreate before initView; every scan call passes its name, so
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var othersFileType: OthersFileType

    /** Serialises the list updates of notifyAdapter. */
    private val notifyLock = Mutex()

    // 初始化控件
    private fun initView() {

        // 初始化actionbar
        supportActionBar?.let {

            // Each of the five types gets its own title string; Others uses the screen's generic
            // title.
            when (othersFileType) {
                OthersFileType.PDF -> it.title = getString(R.string.main_other_pdf)
                OthersFileType.Txt -> it.title = getString(R.string.main_other_txt)
                OthersFileType.Epub -> it.title = getString(R.string.main_other_epub)
                OthersFileType.Images -> it.title = getString(R.string.main_other_images)
                OthersFileType.Others -> it.title = getString(R.string.activity_doc_type_file_title)
            }
        }

        // 配置RecyclerView
        binding.idDocTypeFileRecycler.apply {
            // isForceDarkAllowed only exists from Android 10 (Q), hence the version check; it
            // keeps the system from auto-darkening this list.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                isForceDarkAllowed = false
            }
            // Tells RecyclerView that item changes never change its own size, so diff updates need
            // no full relayout of the parent.
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context).apply {
                orientation = RecyclerView.VERTICAL
            }
            adapter = proAdapter
        }

        // 刷新文件
        binding.idDocTypeFileRefresh.setOnRefreshListener {
            // The pull gesture only starts a new scan; the spinner is stopped later by that scan's
            // callback.
            refreshFiles(binding)
        }

        // 获取设备所有文档
        ScanDeviceDocTypeFilesUtils.instance.onLoadLocalFiles(
            lifecycleScope, othersFileType.name, true, true, true, true,
            onPreFunc = {
                binding.idDocTypeFileRefresh.isRefreshing = true
            },
        ) { state, list ->
            // 扫描完成后延迟关闭刷新动画
            if (state == 1) {
                // Only state 1 stops the spinner, and only after 2000 ms; callbacks with other
                // states still update the list while it keeps spinning.
                binding.idDocTypeFileRefresh.postDelayed({ binding.idDocTypeFileRefresh.isRefreshing = false }, 2000L)
            }
            // Every callback goes through notifyAdapter whatever its state, so intermediate and
            // final lists are both shown.
            notifyAdapter(list)
        }
    }

    /**
     * Only queues a coroutine and returns at once, so scan callbacks never wait on the comparison.
     */
    private fun notifyAdapter(
        list: List<OthersFilesBean>
    ) {
        // Updates are applied on Main one at a time, in the order the results arrive, so an older
        // result compared late cannot replace a newer one.
        lifecycleScope.launch(Dispatchers.Main) { notifyLock.withLock {

            // The shown list is compared against the new one before the adapter is written.
            val dataList = proAdapter.items.toList()

            // 判断是否可以更新
            if (isChanges(dataList, list)) {

                // The adapter write and the empty-view/list visibility swap happen together in
                // this block.
                withContext(Dispatchers.Main) {

                    // Goes through the items setter, which diffs against the current rows,
                    // dispatches notifications and refills the adapter's own list; the toList
                    // snapshot taken above matters because that list object is mutated in place
                    // rather than replaced.
                    proAdapter.items = list.toMutableList()

                    // 列表为空时显示空布局
                    val isEmpty = proAdapter.itemCount <= 0
                    // itemCount reads the refilled list, so an empty result shows the empty view
                    // and hides the list; a non-empty one does the reverse.
                    binding.idDocTypeFileEmpty.isVisible = isEmpty
                    binding.idDocTypeFileRecycler.isVisible = !isEmpty
                }

            }
        } }
    }

    /**
     * True when sizes differ, a lowercase canonical path is in only one list, or isEquels rejects
     * the two beans at one path. Order is ignored: old [a, b] and new [b, a] with equal beans give
     * false, so a pure reorder is never pushed to the adapter.
     */
    private suspend fun isChanges(
        oldList: List<OthersFilesBean>, newList: List<OthersFilesBean>,
    ): Boolean {
        // Map building and comparison run on Default; the caller suspends here while still holding
        // notifyLock.
        return withContext(Dispatchers.Default) {
            // 判断数组长度
            var isChanges = oldList.size != newList.size
            // Only equal sizes reach the map check; 3 old rows against 4 new rows returns true
            // straight away.
            if (!isChanges) {

                // 旧集合转成map
                val map1 = mutableMapOf<String?, OthersFilesBean>()
                // Keys are lowercase canonical paths and may be null; two beans with the same key
                // collapse into one entry, the later one winning.
                oldList.forEach { bean ->
                    map1[bean.canonicalPathLower] = bean
                }


                // 新集合转成map
                val map2 = mutableMapOf<String?, OthersFilesBean>()
                newList.forEach { newBean ->
                    map2[newBean.canonicalPathLower] = newBean
                }

                // 看看新集合是否都存在于旧集合
                var condition: OthersFilesBean? = null
                // A new path missing from the old map, or present with a bean isEquels rejects,
                // marks a change; old [a, b] and new [a, c] sets condition to c.
                map2.keys.forEach { key ->
                    val bean = map2[key]
                    if (bean != null) {
                        if (map1.containsKey(key)) {
                            if (!(map1[bean.canonicalPathLower] ?: error("")).isEquels(bean)) {
                                condition = bean
                            }
                        } else {
                            condition = bean
                        }
                    }
                }

                // 如果都存在，再看看旧集合是否都存在于新集合
                if (condition == null) {
                    // The reverse pass catches what the size check hides: old [a, b] and new [a,
                    // a] have equal sizes, map2 holds only a, so b is not found and the result is
                    // true.
                    map1.keys.forEach { key ->
                        val bean = map1[key]
                        if (bean != null) {
                            if (map2.containsKey(bean.canonicalPathLower)) {
                                if (!(map2[bean.canonicalPathLower] ?: error("")).isEquels(bean)) {
                                    condition = bean
                                }
                            } else {
                                condition = bean
                            }
                        }
                    }
                    // condition keeps the last differing bean seen, but only whether it is null is
                    // used.
                    isChanges = condition != null// 有一个不存在或不一致，则有变化
                } else {
                    isChanges = true
                }
            }
            // This value becomes the result of withContext and so of isChanges.
            isChanges
        }
    }

    /**
     * 刷新文件
     */
    private fun refreshFiles(
        binding: ActivityDocTypeFileBinding
    ) {
        // 获取设备所有文档
        ScanDeviceDocTypeFilesUtils.instance.onLoadLocalFiles(
            lifecycleScope, othersFileType.name, false, true, true
        ) { state, list ->
            // 扫描完成后延迟2秒关闭刷新动画
            if (state == 1) {
                // As at start-up, only state 1 stops the spinner after 2000 ms; this scan passes
                // no onPreFunc, so this method never sets isRefreshing to true itself.
                binding.idDocTypeFileRefresh.postDelayed({ binding.idDocTypeFileRefresh.isRefreshing = false }, 2000L)
            }
            // 更新列表界面
            notifyAdapter(list)
        }
    }

    // 配置变化后重新设置RecyclerView
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // A fresh LinearLayoutManager is built and the same adapter reattached, so rows are laid
        // out again for the new configuration while the adapter keeps its items.
        binding.idDocTypeFileRecycler.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context).apply {
                orientation = RecyclerView.VERTICAL
            }
            adapter = proAdapter
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration comes before the extra is checked, so it also happens when the activity
        // finishes at once; onDestroy unregisters in either case.
        EventBusUtils.register(this)
        // The key is the enum class's simple name and the value a constant name, as written by
        // start; valueOf throws IllegalArgumentException if the value names no constant.
        if (intent?.getStringExtra(OthersFileType::class.java.simpleName) != null) {
            othersFileType =
                OthersFileType.valueOf(intent.getStringExtra(OthersFileType::class.java.simpleName)!!)
            initView()
        } else {
            // Without the extra, initView never runs and othersFileType stays unset.
            finish()
        }
    }

    override fun onDestroy() {
        EventBusUtils.unregister(this)
        super.onDestroy()
    }

    /**
     * Delivered on the main thread; only the two tags below are handled and every other tag is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(mesageEvent: MessageEvent<*>) {
        when (mesageEvent.tag) {
            "edit page refresh", "set pdf password success" -> {
                // launchWhenResumed holds the reload until the activity is resumed, so an event
                // arriving while another screen is on top runs when this one returns.
                lifecycleScope.launchWhenResumed {
                    // The first fully visible row is saved before the list is emptied; without a
                    // LinearLayoutManager it falls back to 0.
                    val findFirst =
                        (binding.idDocTypeFileRecycler.layoutManager as LinearLayoutManager?)?.findFirstCompletelyVisibleItemPosition()
                            ?: 0
                    // Assigning an empty list goes through the setter and dispatches removal of
                    // every row, so the rescan's result is compared against an empty list and is
                    // shown whenever it is non-empty.
                    proAdapter.items = mutableListOf()
                    ScanDeviceDocTypeFilesUtils.instance.onLoadLocalFiles(
                        lifecycleScope, othersFileType.name, true, true, false,
                        onPreFunc = {
                            binding.idDocTypeFileRefresh.isRefreshing = true
                        }
                    ) { state, list ->
                        if (state == 1) {
                            // Here the spinner stops at once on state 1, without the 2000 ms delay
                            // used by the other scans.
                            binding.idDocTypeFileRefresh.isRefreshing = false
                        }
                        notifyAdapter(list)
                        // Launched after notifyAdapter's coroutine, so it waits behind that update
                        // on notifyLock and scrolls back to the saved row only once the new rows
                        // are in place.
                        lifecycleScope.launch(Dispatchers.Main) {
                            notifyLock.withLock { binding.idDocTypeFileRecycler.scrollToPosition(findFirst) }
                        }
                    }
                }
            }
        }
    }

    /**
     * Declared inner so its holders can reach the activity's fragment manager, lifecycleScope,
     * othersFileType and notifyAdapter.
     */
    inner class ProDocTypeFileAdapter :
        RecyclerView.Adapter<ProDocTypeFileAdapter.ProDocTypeFileVH>() {

        /**
         * The setter never reassigns the backing field: it passes the value to updateList, which
         * refills this same list object.
         */
        var items: MutableList<OthersFilesBean> = mutableListOf()
            set(value) {
                updateList(value)
            }

        /**
         * Rows are matched by id and compared with isEquels; the refill comes after calculateDiff
         * because its callbacks read the old rows through items.
         */
        private fun updateList(b: List<OthersFilesBean>) {
            // true turns on move detection, so a row whose position changes is reported as a move
            // rather than a removal plus insertion.
            DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                override fun getOldListSize(): Int {
                    return items.size
                }

                override fun getNewListSize(): Int {
                    return b.size
                }

                override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    return items[oldItemPosition].id == b[newItemPosition].id
                }

                override fun areContentsTheSame(
                    oldItemPosition: Int,
                    newItemPosition: Int
                ): Boolean {
                    // getOrNull guards both sides; a missing bean on either side counts as changed
                    // content.
                    val bean = items.getOrNull(oldItemPosition)
                    val newBean = b.getOrNull(newItemPosition)
                    return if (bean != null && newBean != null) {
                        bean.isEquels(newBean)
                    } else {
                        false
                    }
                }

            }, true).dispatchUpdatesTo(this)
            // Clearing and refilling keeps the same MutableList instance, which is what
            // notifyAdapter snapshots before each comparison.
            items.clear()
            items.addAll(b)
        }

        override fun onBindViewHolder(holder: ProDocTypeFileVH, position: Int) {
            // The bean is looked up by holder.adapterPosition; when that lookup returns null the
            // row's views are left as they were.
            val bean = items.getOrNull(holder.adapterPosition)
            if (bean != null) {
                holder.apply {

                    markView.visibility = View.GONE// 是否显示标签小点

                    selectView.visibility = View.GONE// 是否显示选择框

                    nameView.text = bean.fileName

                    // Both lastModified and length are read from disk on every bind; java.io.File
                    // reports 0 for a file that no longer exists.
                    timeView.text = DocUtils.formatTime(
                        File(bean.canonicalPath).lastModified(), "yyyy-MM-dd HH:mm:ss"
                    )

                    sizeView.text = FileSizeFormatter.format(File(bean.canonicalPath).length())

                    deleteView.setImageResource(R.drawable.icon_doc_item_menu)

                    // valueOf throws IllegalArgumentException if bean.fileType names no
                    // OthersFileType constant.
                    when (OthersFileType.valueOf(bean.fileType)) {
                        OthersFileType.PDF -> {
                            // PDF and image rows get a thumbnail loaded from the file itself,
                            // while Txt and Epub rows get fixed icons.
                            PdfImageLoader.loadFileOrUri(
                                thumbView, bean.canonicalPath, null
                            )
                        }
                        OthersFileType.Txt -> {
                            thumbView.setImageResource(R.drawable.icon_doc_item_txt)
                        }
                        OthersFileType.Epub -> {
                            thumbView.setImageResource(R.drawable.icon_doc_item_epub)
                        }
                        OthersFileType.Images -> {
                            PdfImageLoader.loadFile(
                                bean.canonicalPath, thumbView, holder.adapterPosition
                            )
                        }
                        OthersFileType.Others -> {
                            // The extension is lowercased with Locale.US, so "Budget.XLSX" gives
                            // "xlsx" and the xlsx icon; extensions outside the six listed set no
                            // icon in this branch.
                            when (FileUtilsExtension.getExtension(bean.canonicalPath)
                                ?.lowercase(Locale.US)) {
                                "doc" -> {
                                    thumbView.setImageResource(R.drawable.icon_doc_item_doc)
                                }
                                "ppt" -> {
                                    thumbView.setImageResource(R.drawable.icon_doc_item_ppt)
                                }
                                "xls" -> {
                                    thumbView.setImageResource(R.drawable.icon_doc_item_xls)
                                }
                                "docx" -> {
                                    thumbView.setImageResource(R.drawable.icon_doc_item_docx)
                                }
                                "pptx" -> {
                                    thumbView.setImageResource(R.drawable.icon_doc_item_pptx)
                                }
                                "xlsx" -> {
                                    thumbView.setImageResource(R.drawable.icon_doc_item_xlsx)
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Every row inflates the same layout; the adapter has a single view type.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProDocTypeFileVH {
            return ProDocTypeFileVH(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_main_doc_list_mode, parent, false)
            )
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onViewRecycled(holder: ProDocTypeFileVH) {
            PdfImageLoader.disposeImage(holder.thumbView)
            super.onViewRecycled(holder)
        }

        inner class ProDocTypeFileVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

            /**
             * requireViewById throws if an id is missing from the row layout, so a mismatch fails
             * when the holder is created rather than during binding.
             */
            val thumbView: AppCompatImageView = itemView.requireViewById(R.id.id_item_recent_file_thumb)
            val markView: AppCompatImageView = itemView.requireViewById(R.id.id_item_recent_file_mark)
            val nameView: AppCompatTextView = itemView.requireViewById(R.id.id_item_recent_file_name)
            val timeView: AppCompatTextView = itemView.requireViewById(R.id.id_item_recent_file_time)
            val sizeView: AppCompatTextView = itemView.requireViewById(R.id.id_item_recent_file_size)
            val deleteView: AppCompatImageView = itemView.requireViewById(R.id.id_item_recent_file_delete)
            val selectView: KtThemeColorCheckBox = itemView.requireViewById(R.id.id_item_recent_file_select)

            /**
             * Handlers are attached once per holder and read adapterPosition at click time, so
             * after recycling they act on whichever file the row now shows.
             */
            init {

                // 删除、修改等操作
                deleteView.clickWithTrigger {
                    val bean = items.getOrNull(adapterPosition)
                    if (bean != null) {
                        // The sheet reports the chosen operation; INFO, RENAME and DELETE are
                        // handled and any other type does nothing.
                        supportFragmentManager.showFileOperateSheet(
                            ShowLocation.OTHERS_DOC,
                            ScreenUtils.isLandscape(this@ProDocTypeFileActivity)
                        ) { fileOp ->

                            when (fileOp) {
                                FileOperateType.INFO -> {
                                    this@ProDocTypeFileActivity.showFileInfoDialog(File(bean.canonicalPath))
                                }
                                FileOperateType.RENAME -> {
                                    // The `!!` throws if canonicalPath is null; once the rename
                                    // dialog's callback fires, the list is rescanned and pushed
                                    // through notifyAdapter.
                                    val fileName =
                                        FileUtilsExtension.getBaseName(bean.canonicalPath!!)
                                    supportFragmentManager.showNewNameDialog(
                                        fileName, bean
                                    ) {
                                        ScanDeviceDocTypeFilesUtils.instance.onLoadLocalFiles(
                                            lifecycleScope,
                                            othersFileType.name, true, true, false
                                        ) { _, list ->
                                            notifyAdapter(list)
                                        }
                                    }
                                }
                                FileOperateType.DELETE -> {
                                    // Nothing is deleted until the confirm action runs; it removes
                                    // the bean's stored record, then the file, then rescans.
                                    CommonDialogHelper.showConfirm(
                                        supportFragmentManager,
                                        getString(R.string.inform_delete_file_content),
                                        R.string.delete,
                                        {

                                            // 删除数据表记录
                                            OthersFilesBean.delete(bean)

                                            // 删除文件
                                            FileUtilsExtension.deleteFile(bean.canonicalPath)

                                            // 删除后需要刷新
                                            ScanDeviceDocTypeFilesUtils.instance.onLoadLocalFiles(
                                                lifecycleScope,
                                                othersFileType.name, true, true, false
                                            ) { _, list ->
                                                notifyAdapter(list)
                                            }
                                        },
                                        true,
                                        null
                                    )
                                }
                                else -> {

                                }
                            }
                        }
                    }
                }

                // A row tap opens the file by type: PDF, text and image rows start in-app screens
                // directly, while Epub and Others first go through
                // ApplicationObserver.showFileAds.
                itemView.clickWithTrigger {
                    val bean = items.getOrNull(adapterPosition)
                    if (bean != null) {
                        when (OthersFileType.valueOf(bean.fileType)) {
                            OthersFileType.PDF -> {
                                PdfReaderActivity.startFromPath(
                                    this@ProDocTypeFileActivity, bean.canonicalPath,
                                    RecentOpenType.OTHERS
                                )
                            }
                            OthersFileType.Txt -> {
                                TxtReaderActivity.start(this@ProDocTypeFileActivity, bean.canonicalPath)
                            }
                            OthersFileType.Epub -> {
                                ApplicationObserver.showFileAds(
                                    this@ProDocTypeFileActivity, supportFragmentManager
                                ) {
                                    // The file is opened 200 ms after the showFileAds callback
                                    // fires, posted on the value that callback passes in.
                                    it.postDelayed({
                                        DocUtils.openFile(this@ProDocTypeFileActivity, bean.canonicalPath!!)
                                    }, 200L)
                                }
                            }
                            OthersFileType.Images -> {
                                ImageActivity.start(this@ProDocTypeFileActivity, bean.canonicalPath)
                            }
                            OthersFileType.Others -> {
                                ApplicationObserver.showFileAds(
                                    this@ProDocTypeFileActivity, supportFragmentManager
                                ) {
                                    it.postDelayed({
                                        DocUtils.openFile(
                                            this@ProDocTypeFileActivity, bean.canonicalPath!!
                                        )
                                    }, 200L)
                                }
                            }
                        }
                    }
                }

            }
        }

    }

    companion object {
        // 启动器
        fun start(context: Context?, othersFileType: OthersFileType) {
            if (context != null) {
                val intent = Intent(context, ProDocTypeFileActivity::class.java)
                // A null context does nothing; FLAG_ACTIVITY_NEW_TASK lets a non-activity context,
                // such as the application context, start this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra(OthersFileType::class.java.simpleName, othersFileType.name)
                context.startActivity(intent)
            }
        }
    }
}
