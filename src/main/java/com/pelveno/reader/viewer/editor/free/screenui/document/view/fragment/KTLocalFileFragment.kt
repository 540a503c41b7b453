/*
 * Shows the device's documents in a KTLocalFileAdapter and drives the parent ProDocumentFragment's
 * toolbar. Files are loaded through ScanDeviceFilesUtils.onLoadLocalFiles with a different set of
 * source flags for the first load, for swipe refresh and for DB or media refreshes. Each result is
 * moved onto the main dispatcher and passed to a helper. The fragment observes
 * LocalFileModel.localFileBeans, and submitSortedFiles feeds that model using the sort settings
 * stored in SpUtils. Multi-file operations first collect the adapter's selection with
 * countSelectedDatas; copy, move and cancel then finish through EventBus events that
 * onMessageEvent routes.
 */
package com.pelveno.reader.viewer.editor.free.screenui.document.view.fragment

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.github.zawadz88.materialpopupmenu.MaterialPopupMenu
import com.github.zawadz88.materialpopupmenu.popupMenu
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.base.ProApplication
import com.pelveno.reader.viewer.editor.free.screenui.document.bean.LocalFileBeanData
import com.pelveno.reader.viewer.editor.free.screenui.document.bean.RecentOpenType
import com.pelveno.reader.viewer.editor.free.screenui.document.model.LocalFileModel
import com.pelveno.reader.viewer.editor.free.screenui.document.utils.ScanDeviceFilesUtils
import com.pelveno.reader.viewer.editor.free.screenui.document.view.activity.DocumentChooseFolderActivity
import com.pelveno.reader.viewer.editor.free.screenui.document.view.adapter.KTLocalFileAdapter
import com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment.ProDocumentFragment
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity
import com.pelveno.reader.viewer.editor.free.screenui.widget.commondialog.CommonDialogHelper
import com.pelveno.reader.viewer.editor.free.utils.DocUtils
import com.pelveno.reader.viewer.editor.free.utils.ScreenUtils
import com.pelveno.reader.viewer.editor.free.utils.extension.FileOperateType
import com.pelveno.reader.viewer.editor.free.utils.extension.ShowLocation
import com.pelveno.reader.viewer.editor.free.utils.extension.showSortMenu
import com.pelveno.reader.viewer.editor.free.utils.extension.showFileInfoDialog
import com.pelveno.reader.viewer.editor.free.utils.extension.showFileOperateSheet
import com.pelveno.reader.viewer.editor.free.utils.extension.showPasswordDialog
import com.pelveno.reader.viewer.editor.free.utils.sputils.SpUtils
import eventbus.EventBusUtils
import eventbus.MessageEvent
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class KTLocalFileFragment : DocParentFragment<KTLocalFileAdapter>() {
    companion object

    /**
     * Scoped to this fragment through ViewModelProvider(this) and created lazily on first access.
     * Its localFileBeans is observed in onViewCreated and set through submitSortedFiles.
     */
    val localFileModel: LocalFileModel by lazy {
        ViewModelProvider(this)[LocalFileModel::class.java]
    }

    /**
     * Written by setSortType, but submitSortedFiles and showSortMenu read the sort type from
     * SpUtils through persistedSortType instead.
     */
    private var sortType = 4099
    private var isSortAscending = false

    /**
     * Each popup is non-null only while it is shown, because its dismiss listener resets it;
     * onBackPressed treats non-null as an open menu to close.
     */
    private var moreMenu: MaterialPopupMenu? = null
    private var sortMenu: MaterialPopupMenu? = null

    /**
     * Four callbacks are wired here. A selection change recounts the selection into
     * OnCreateAdapterListChanged, an item's more action opens the file operation sheet, and the
     * trailing flag lambda runs OnCreateAdapterRefresh in lifecycleScope.
     */
    override fun createAdapter(): KTLocalFileAdapter {
        return KTLocalFileAdapter(
            this,
            { adapter_.countSelectedDatas(OnCreateAdapterListChanged(this)) },
            { position: Int, localFileBeanData: LocalFileBeanData ->
                activity?.run {
                    // Inside activity?.run the receiver is the Activity, so isPad checks it and
                    // the callback needs this@KTLocalFileFragment. Favorited items get
                    // DOCUMENT_NO_FAVORITE, and all others get DOCUMENT.
                    childFragmentManager.showFileOperateSheet(
                        location = if (localFileBeanData.isIscollection) ShowLocation.DOCUMENT_NO_FAVORITE else ShowLocation.DOCUMENT,
                        usePeekHeight = ScreenUtils.isPad(this),
                        callback = OnCreateAdapterFileOperate(this@KTLocalFileFragment, localFileBeanData)
                    )
                }
            }
        ) { flag: Boolean ->
            lifecycleScope.launch {
                // invoke is called with the launched coroutine's scope as receiver, so the refresh
                // work runs inside that coroutine.
                OnCreateAdapterRefresh(this@KTLocalFileFragment, flag).run { this@launch.invoke() }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val localFileBeans = localFileModel.localFileBeans
        // Observing with viewLifecycleOwner stops updates once the view is destroyed. Each emitted
        // list is handled in a new lifecycleScope coroutine on the main dispatcher.
        localFileBeans.observe(viewLifecycleOwner) {
            lifecycleScope.launch(Dispatchers.Main) {
                observeFiles(it)
            }
        }
    }

    /**
     * The model receives the raw list together with the current list or grid mode and the
     * persisted sort type and direction, so sorting follows the last saved choice.
     */
    internal suspend fun submitSortedFiles(list: List<LocalFileBeanData>) {
        localFileModel.onSetLocalFileBeanList(
            list,
            SpUtils.instance.isFileListListMode(),
            persistedSortType,
            sortAscending
        )
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // The toolbar belongs to the parent fragment, so nothing changes when this fragment is
        // hosted elsewhere.
        val toolbar = (parentFragment as? ProDocumentFragment)?.toolbar
        toolbar?.run {
            // In edit mode the select-all icon mirrors adapter_.selectAll and the close icon
            // leaves edit mode through onBackPressed. The title comes from the selected count
            // through KTLocalFileFragmentSelectedTitle. Outside edit mode the drawer icon posts
            // "navigation_drawer_doc" and the title is reset.
            if (adapter_.editMode) {
                this.menu?.findItem(R.id.local_doc_all)?.setIcon(if (adapter_.selectAll) R.drawable.ic_doc_select_on_new else R.drawable.ic_doc_select_off_new)
                setNavigationIcon(R.drawable.ic_top_bar_close)
                setNavigationOnClickListener { onBackPressed() }
                adapter_.countSelectedDatas(KTLocalFileFragmentSelectedTitle(this))
            } else {
                setNavigationIcon(R.drawable.ic_nav_menu_vector)
                setNavigationOnClickListener { EventBusUtils.post("navigation_drawer_doc", null) }
                title = getString(R.string.title_document)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        (parentFragment as? ProDocumentFragment)?.run {
            // The menu is inflated into the parent's toolbar, not into the passed menu, and the
            // resource depends on editMode.
            if (adapter_.editMode) inflateToolbarMenu(R.menu.menu_doc_fragment_select)
            else inflateToolbarMenu(R.menu.menu_doc_fragment)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_search_doc -> EventBusUtils.post("document_open_search", "document_open_search_document")
            R.id.local_doc_all -> adapter_.applySelectAll(!adapter_.selectAll)
            R.id.menu_document_select -> adapter_.editMode = true
            R.id.local_doc_more -> {
                SpUtils.instance.resetFirstDocMore()
                showMoreMenu()
            }
        }
        // The result of super is returned even for items handled above.
        return super.onOptionsItemSelected(item)
    }

    override fun loadDocuments() {
        ScanDeviceFilesUtils.log("KTLocalFileFragment initDatas ---> enter")
        // The first load enables the DB, media and SD sources and isOpenLoop, and calls
        // switchRefresh before loading. A null list becomes empty before it reaches
        // InitDatasRefresh together with the status.
        ScanDeviceFilesUtils.instance.onLoadLocalFiles(
            isOnlyDB = true,
            isOnlyMedia = true,
            isOnlySD = true,
            isSendBus = false,
            isOpenLoop = true, onPreFunc = { switchRefresh() }
        ) { status: Int, list: List<LocalFileBeanData>? ->
            lifecycleScope.launch(Dispatchers.Main){
                InitDatasRefresh(status, this@KTLocalFileFragment, list ?: emptyList()).run { this@launch.invoke() }
            }
        }
    }

    override suspend fun loadData() {
        ScanDeviceFilesUtils.log("KTLocalFileFragment onSwipeRefresh enter --->")
        // Unlike loadDocuments, the swipe refresh skips the DB-only mode, the loop and onPreFunc,
        // and it ignores the status.
        ScanDeviceFilesUtils.instance.onLoadLocalFiles(
            isOnlyDB = false,
            isOnlyMedia = true,
            isOnlySD = true,
            isSendBus = false,
            isOpenLoop = false
        ) { _, localFileBeans: List<LocalFileBeanData>? ->
            lifecycleScope.launch(Dispatchers.Main){
                SwipeRefreshSync(this@KTLocalFileFragment, localFileBeans ?: emptyList()).invoke(this)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rechecks list or grid layout after a configuration change such as rotation.
        onSwitchListOrGridMode()
    }

    /**
     * back press callback
     */
    override fun onBackPressed(): Boolean {
        // Back presses are consumed in this order: leave edit mode, then close the more menu, then
        // close the sort menu. Only when none of these applies does the parent handle the press.
        return when {
            adapter_.editMode -> {
                adapter_.editMode = false
                true
            }
            moreMenu != null -> {
                moreMenu?.dismiss()
                true
            }
            sortMenu != null -> {
                sortMenu?.dismiss()
                true
            }
            else -> {
                super.onBackPressed()
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1001 with RESULT_OK and a non-null Uri is handled. A persistable read
        // and write grant keeps the Uri usable after an app restart, and the document then opens
        // in PdfReaderActivity marked RecentOpenType.SYSTEM.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK && data != null) {
            val uri: Uri? = data.data
            if (uri != null) {
                val documentUri: Uri =
                    uri
                ProApplication.context.contentResolver.takePersistableUriPermission(
                    documentUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
                PdfReaderActivity.Launcher.startFromRecent(context!!, documentUri, RecentOpenType.SYSTEM)
            }
        }
    }

    override fun onRefreshStateChanged(isMediaRefresh: Boolean) {
        super.onRefreshStateChanged(isMediaRefresh)
        ScanDeviceFilesUtils.log("KTLocalFileFragment refreshDBDatas enter ---> isMedia: $isMediaRefresh")
        // The flag selects exactly one source and SD is always off. For example, "local document
        // refresh" passes true and reloads media only, while the sort menu and
        // "choose_folder_cancel" pass false and reload only the DB.
        ScanDeviceFilesUtils.instance.onLoadLocalFiles(
            isOnlyDB =  !isMediaRefresh,
            isOnlyMedia = isMediaRefresh,
            isOnlySD = false,
            isSendBus = false,
            isOpenLoop = false,
            onPreFunc = { switchRefresh() }
        ) { status: Int, list: List<LocalFileBeanData>? ->
            lifecycleScope.launch(Dispatchers.Main){
                refreshDbDatas(this, status, isMediaRefresh, list ?: emptyList())
            }
        }
    }

    override fun onMessageEvent(messageEvent: MessageEvent<*>) {
        when (messageEvent.tag) {
            "Refresh local file data" -> lifecycleScope.launch(Dispatchers.Main){
                handleMessageEvent(this@KTLocalFileFragment, messageEvent)
            }

            "choose_folder_copy"      ->
                adapter_.countSelectedDatas { list: List<LocalFileBeanData> ->
                    lifecycleScope.launch(Dispatchers.IO){
                        handleCollectionsChanged(this@KTLocalFileFragment, list, messageEvent)
                    }
                }

            "choose_folder_move"      ->
                adapter_.countSelectedDatas { list: List<LocalFileBeanData> ->
                    lifecycleScope.launch(Dispatchers.IO){
                        handleMoveFiles(this@KTLocalFileFragment, list, messageEvent)
                    }
                }

            "choose_folder_cancel"    -> {
                // Cancel clears the selection, leaves edit mode and then reloads from the DB.
                adapter_.applySelectAll(false)
                adapter_.editMode = false
                ScanDeviceFilesUtils.log("KTLocalFileFragment refreshDBDatas ---> enter3")
                onRefreshStateChanged(false)
            }

            "local document refresh"  -> onRefreshStateChanged(true)

            // The tag is the enum's simple class name, and the event is ignored unless its data
            // really is a FileOperateType.
            FileOperateType::class.java.simpleName -> if (messageEvent.data is FileOperateType) {
                adapter_.countSelectedDatas { list: List<LocalFileBeanData> ->
                    handleFileOperate(messageEvent.data as FileOperateType, list)
                }
            }
        }
    }

    /**
     * An empty selection does nothing. Every other type leaves edit mode afterwards except COPY
     * and MOVE, which keep the selection so the "choose_folder_copy" and "choose_folder_move"
     * events can read it.
     */
    fun handleFileOperate(type: FileOperateType, list: List<LocalFileBeanData>) {
        if (list.isEmpty()) {
            return
        }
        var toCancelEdit = true
        when (type) {
            FileOperateType.COPY          -> {
                toCancelEdit = false
                DocumentChooseFolderActivity.start(context, DocumentChooseFolderActivity.ChooseType.COPY)
            }
            FileOperateType.MOVE          -> {
                toCancelEdit = false
                DocumentChooseFolderActivity.start(context, DocumentChooseFolderActivity.ChooseType.MOVE)
            }
            // RENAME and INFO use only the first selected file, list[0].
            FileOperateType.RENAME        -> childFragmentManager.showPasswordDialog(list[0])
            FileOperateType.SHARE         -> context?.let {
                DocUtils.shareFileList(it, list)
            }
            FileOperateType.COLLECTION    ->
                lifecycleScope.launch {
                    // the coroutine cancels its own scope once it is done
                    try {
                        withContext(Dispatchers.IO) {
                            MenuFileOperateCollect(list, this@KTLocalFileFragment)()
                        }
                        // Runs on the main thread after the IO work, and the "Incremental refresh"
                        // payload over the whole range lets the adapter rebind items partially.
                        adapter_.notifyItemRangeChanged(0, adapter_.itemCount, "Incremental refresh")
                    } finally {
                        cancel()
                    }
                }

            // launchWhenResumed waits until the fragment is at least resumed before the un-collect
            // work starts.
            FileOperateType.NO_COLLECTION -> lifecycleScope.launchWhenResumed{
                try {
                    withContext(Dispatchers.IO){
                        MenuFileOperateUncollect(list, this@KTLocalFileFragment)()
                    }
                    adapter_.notifyItemRangeChanged(0, adapter_.itemCount, "Incremental refresh")
                } finally {
                    cancel()
                }
            }

            FileOperateType.INFO          -> context?.let {
                it.showFileInfoDialog(File(list[0].fileRealPath))
            }

            FileOperateType.DELETE        -> {
                // A single file gets its own message and several files get the plural one.
                // Deletion runs through MenuFileOperateRefresh only after confirmation, while edit
                // mode is already cleared below as the dialog opens.
                CommonDialogHelper.showConfirm(
                    childFragmentManager,
                    getString(if (list.size > 1) R.string.msg_delete_file_tip else R.string.msg_delete_file_single_tip),
                    R.string.action_delete,
                    {
                        lifecycleScope.launchWhenResumed {
                            MenuFileOperateRefresh(this@KTLocalFileFragment, list).run { this@launchWhenResumed.invoke() }
                        }
                    }, true, null
                )
            }
            else -> {}
        }
        if (toCancelEdit) {
            adapter_.editMode = false
        }
    }

    /**
     * Read from SpUtils on every access, so it always reflects the last stored sort type.
     */
    private val persistedSortType: Int
        get() = SpUtils.instance.getLocalFileSortType()

    /**
     * Returns the flag that setSortAscending stores through setIsLocalFileDesc, so the menu's
     * ascending choice is read back unchanged.
     */
    private val sortAscending: Boolean
        get() = SpUtils.instance.isLocalFileDesc()

    private fun showMoreMenu() {
        activity?.run {
            // The popup is built by MoreMenuPopupBuilder and anchored to the toolbar's
            // local_doc_more view. The stored reference is cleared on dismiss.
            val menu = popupMenu(MoreMenuPopupBuilder(this, this@KTLocalFileFragment))
            moreMenu = menu
            menu.setOnDismissListener {
                moreMenu = null
            }
            menu.show(this, requireViewById<View>(R.id.local_doc_more))
        }
    }

    fun showSortMenu() {
        activity?.run {
            // Picking a sort stores the type and direction, reloads from the DB so the new order
            // applies, and closes this menu.
            val menu = this.showSortMenu({ type: Int, ascending: Boolean ->
                setSortType(type)
                setSortAscending(ascending)
                ScanDeviceFilesUtils.log("KTLocalFileFragment refreshDBDatas ---> enter4")
                onRefreshStateChanged(false)
                sortMenu?.dismiss()
            }, persistedSortType, sortAscending)
            // An open more menu is closed first, so the two popups are not shown at the same time.
            moreMenu?.dismiss()
            sortMenu = menu
            menu.setOnDismissListener {
                sortMenu = null
            }
            findViewById<View>(R.id.local_doc_more)?.let {
                menu.show(this, it)
            }
        }
    }

    /**
     * The field and the SpUtils value are updated together.
     */
    private fun setSortType(sortType: Int) {
        this.sortType = sortType
        SpUtils.instance.setLocalFileSortType(sortType)
    }

    private fun setSortAscending(ascending: Boolean) {
        this.isSortAscending = ascending
        SpUtils.instance.setIsLocalFileDesc(ascending)
    }
}
