/*
 * Lists recently opened documents, reading the stored records with LitePal on the IO dispatcher
 * and handing them to the adapter. Every reload goes through loadDocuments, which wraps loadData
 * in the refresh indicator. Deleting one record, clearing all records, or finding missing targets
 * on resume posts the same event string. onMessageEvent matches that string and reloads. The
 * adapter callback either reloads or opens an operations sheet whose INFO and DELETE results are
 * handled here, and menu items toggle list or grid layout and clear the records.
 */
package com.pelveno.reader.viewer.editor.free.screenui.document.view.fragment

import android.content.res.Configuration
import android.net.Uri
import android.text.TextUtils
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.lifecycleScope
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.screenui.document.bean.RecentRecordBean
import com.pelveno.reader.viewer.editor.free.screenui.document.view.adapter.KTRecentRecordAdapter
import com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment.ProDocumentFragment
import com.pelveno.reader.viewer.editor.free.utils.AppUtils
import com.pelveno.reader.viewer.editor.free.utils.extension.FileOperateType
import com.pelveno.reader.viewer.editor.free.utils.extension.ShowLocation
import com.pelveno.reader.viewer.editor.free.utils.extension.showDocumentInfoDialog
import com.pelveno.reader.viewer.editor.free.utils.extension.showFileInfoDialog
import com.pelveno.reader.viewer.editor.free.utils.extension.showFileOperateSheet
import com.pelveno.reader.viewer.editor.free.utils.sputils.SpUtils
import eventbus.EventBusUtils
import eventbus.MessageEvent
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.litepal.LitePal

class KTRecentRecordFragment : DocParentFragment<KTRecentRecordAdapter>() {
    override fun onResume() {
        super.onResume()
        // The block runs only while the fragment is resumed and is suspended otherwise, so the
        // storage checks do not run in the background.
        lifecycleScope.launchWhenResumed {
            // Counts records whose file or document no longer exists
            val validSize = withContext(Dispatchers.IO) {
                var countNeedToDelete = 0
                val allRecentRecords = LitePal.findAll(RecentRecordBean::class.java)
                allRecentRecords?.run {
                    val isNeedToDeletes = ArrayList<RecentRecordBean>()
                    for (recentRecordBean in this) {
                        val path = recentRecordBean.canonicalPath
                        val uri = recentRecordBean.uri
                        // Defaults to true, so a record with neither a path nor a uri is counted
                        // as missing.
                        var isNeedToDelete = true
                        if (!TextUtils.isEmpty(path)) {
                            // A non-empty canonicalPath takes precedence; the uri is checked only
                            // when the path is empty.
                            isNeedToDelete = !File(path).exists()
                        } else if (!TextUtils.isEmpty(uri)) {
                            val fromSingleUri =
                                DocumentFile.fromSingleUri(context!!, Uri.parse(uri))
                            // fromSingleUri can return null, and comparing with true counts both
                            // null and a false exists() as missing.
                            isNeedToDelete = fromSingleUri?.exists() != true
                        }
                        if (isNeedToDelete) {
                            isNeedToDeletes.add(recentRecordBean)
                        }
                    }
                    countNeedToDelete = isNeedToDeletes.size
                }
                // This count is the block's result; if findAll returns null it stays 0 and no
                // event is posted.
                countNeedToDelete
            }

            // Example: with three records, one of whose files was removed, the count is 1, so the
            // event is posted and onMessageEvent reloads the list.
            if (validSize > 0) {
                EventBusUtils.post(
                    "ui refresh by recent Record changes", "ui refresh by recent Record changes"
                )
            }
        }
    }

    override suspend fun loadData() {
        val recentBeans = withContext(Dispatchers.IO) {
            RecentRecordBean.listRecords()
        }
        // Wraps the records in a new ArrayList, so the adapter gets a new list instance on every
        // load.
        adapter_.submitList(ArrayList(recentBeans))
        setEmptyVisible(adapter_.itemCount == 0)
    }

    override fun createAdapter(): KTRecentRecordAdapter {
        // The callback's isOpen flag picks the branch: true reloads the list, and false shows the
        // operations sheet for that item.
        return KTRecentRecordAdapter(context!!) { position: Int, item: RecentRecordBean, isOpen: Boolean ->
            if (isOpen) {
                loadDocuments()
            } else childFragmentManager.showFileOperateSheet(
                ShowLocation.SDCARD_ROOT,
                AppUtils.getSafeActivity(activity)?.let { AppUtils.isTablet(it) } ?: false, callback = { result ->
                    when (result) {
                        FileOperateType.INFO -> context?.run {
                            when {
                                // Same precedence as the resume check: path first, then uri; with
                                // neither, no dialog is shown.
                                !TextUtils.isEmpty(item.canonicalPath) -> {
                                    showFileInfoDialog(File(item.canonicalPath))
                                }
                                !TextUtils.isEmpty(item.uri) -> {
                                    DocumentFile.fromSingleUri(
                                        this, Uri.parse(item.uri)
                                    )?.let {
                                        showDocumentInfoDialog(it)
                                    }
                                }
                            }
                        }
                        // Deletes by id on IO, then reloads directly and also posts the refresh
                        // event that onMessageEvent answers with another reload.
                        FileOperateType.DELETE -> lifecycleScope.launch {
                            withContext(Dispatchers.IO) {
                                LitePal.delete(RecentRecordBean::class.java, item.getId())
                            }
                            loadDocuments()
                            EventBusUtils.post(
                                "ui refresh by recent Record changes",
                                "ui refresh by recent Record changes"
                            )
                        }
                        else -> {}
                    }
                })
        }
    }

    override fun loadDocuments() {
        lifecycleScope.launch(Dispatchers.Main) {
            // The finally block turns the refresh indicator off even if loadData throws or the
            // coroutine is cancelled.
            try {
                switchRefresh()
                loadData()
            } finally {
                switchRefresh(false, 300)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reapplies the current list or grid mode so the layout suits the new configuration.
        onSwitchListOrGridMode()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        (parentFragment as? ProDocumentFragment)?.inflateToolbarMenu(R.menu.menu_file)
    }

    override fun onMessageEvent(messageEvent: MessageEvent<*>) {
        if (messageEvent.data == "ui refresh by recent Record changes") {
            loadDocuments()
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        (parentFragment as? ProDocumentFragment)?.run {
            toolbar?.menu?.run {
                // Title and icon follow the stored list-mode flag, which is read separately for
                // each.
                findItem(R.id.bookmark_menu_switch_layout_mode)?.run {
                    title = this@KTRecentRecordFragment.getString(
                        if (SpUtils.instance.isFileListListMode()) R.string.flexible_list_mode
                        else R.string.grid_mode
                    )
                    setIcon(
                        if (SpUtils.instance.isFileListListMode()) R.drawable.ic_grid_mode
                        else R.drawable.ic_list_mode
                    )
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.bookmark_menu_switch_layout_mode -> {
                lifecycleScope.launch {
                    // Toggles the mode by storing the negation of the current flag.
                    proDocumentModel.setListMode(!SpUtils.instance.isFileListListMode())
                }
            }
            R.id.bookmark_menu_clear -> {
                lifecycleScope.launch {
                    withContext(Dispatchers.IO) {
                        // Removes every recent record, not only those whose files are missing.
                        LitePal.deleteAll(RecentRecordBean::class.java)
                    }
                    EventBusUtils.post(
                        "ui refresh by recent Record changes",
                        "ui refresh by recent Record changes"
                    )
                    loadDocuments()
                }
            }
        }
        // Always returns the superclass result, even for the two items handled above.
        return super.onOptionsItemSelected(item)
    }
}
