/*
 * Shows a fragment's scan projects as list or grid rows, each with a menu to favorite, export to
 * PDF, delete, show info or rename. setItems replaces the backing list, and setListMode picks
 * which row binding onCreateViewHolder inflates; the view holder takes the same widgets from
 * either binding. Tapping a row opens the project screen by id, while the menu button opens a
 * bottom sheet whose choice onActionSelected sends to the matching action. Actions that change a
 * record save it through LocalScanData.onUpdate or onDelete, refresh the row and post a
 * "scan_list_refresh" event tagged with the change. The export runs on IO in the fragment's
 * lifecycle scope, then opens the new PDF in the reader.
 */
package com.pelveno.reader.viewer.editor.free.screenui.scan.view.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.coil.pdf.PdfImageLoader
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.databinding.ItemDocumentGridModeBinding
import com.pelveno.reader.viewer.editor.free.databinding.ItemDocumentListModeBinding
import com.pelveno.reader.viewer.editor.free.screenui.document.bean.RecentOpenType
import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.ProMainActivity
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.dialog.EnterDialog
import com.pelveno.reader.viewer.editor.free.screenui.scan.bean.LocalScanData
import com.pelveno.reader.viewer.editor.free.screenui.scan.view.activity.ScanProjectActivity
import com.pelveno.reader.viewer.editor.free.screenui.widget.BottomSheetNavigationFragment
import com.pelveno.reader.viewer.editor.free.screenui.widget.KtThemeColorCheckBox
import com.pelveno.reader.viewer.editor.free.screenui.widget.commondialog.CommonDialogHelper
import com.pelveno.reader.viewer.editor.free.utils.BitmapUtils
import com.pelveno.reader.viewer.editor.free.utils.DocUtils
import com.pelveno.reader.viewer.editor.free.utils.FileUtilsExtension
import com.pelveno.reader.viewer.editor.free.utils.AppDirectoryManager
import com.pelveno.reader.viewer.editor.free.utils.ScreenUtils
import com.pelveno.reader.viewer.editor.free.utils.ThemePrefs
import com.pelveno.reader.viewer.editor.free.utils.ToastUtils
import com.pelveno.reader.viewer.editor.free.utils.extension.setViewsClickWithTrigger
import com.pelveno.reader.viewer.editor.free.utils.extension.showDialogSafely
import com.pelveno.reader.viewer.editor.free.utils.extension.showProgress
import com.pelveno.reader.viewer.editor.free.utils.extension.stopProgress
import eventbus.EventBusUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The fragment supplies the activity, the context and the lifecycle scope used by the export,
 * while the given manager hosts the action sheet.
 */
@SuppressLint("NotifyDataSetChanged")
class ScanAllAdapter(private val fragment: Fragment, private val fragmentManager: FragmentManager) :
    RecyclerView.Adapter<ScanAllAdapter.ScanAllViewHolder>() {

    /**
     * A null list is ignored and keeps the current rows; otherwise the list is replaced as a whole
     * and every row is rebound, and null entries are kept but skipped at bind time.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setItems(items: List<LocalScanData?>?) {
        if (items != null) {
            this.items.clear()
            this.items.addAll(items)
            notifyDataSetChanged()
        }
    }


    /**
     * Both values are read once, when the adapter is built, so they stay null if the fragment had
     * no host at that moment.
     */
    private val activity: Activity? = fragment.activity
    private val items = ArrayList<LocalScanData?>()
    private val context: Context? = fragment.context
    /**
     * Holds the last sheet shown so that onActionSelected can close it after handling a choice.
     */
    private var bottomSheet: BottomSheetNavigationFragment? = null

    /**
     * True picks the list row layout and false the grid one; the holder also reads it to size the
     * count text.
     */
    private var listMode: Boolean = true


    /**
     * Stores the flag that onCreateViewHolder and the holder's init read, then asks for all rows
     * to be rebound.
     */
    fun setListMode(listMode: Boolean) {
        this.listMode = listMode
        notifyDataSetChanged()
    }

    /**
     * Accepts either row binding; both layouts expose the same view ids, so the same fields are
     * filled from whichever binding was inflated.
     */
    class ScanAllViewHolder(binding: ViewBinding, allAdapter: ScanAllAdapter) :
        RecyclerView.ViewHolder(binding.root) {

        private val adapter: ScanAllAdapter = allAdapter

        private var container: ConstraintLayout? = null
        var thumbnail: AppCompatImageView? = null
            private set
        var badge: AppCompatImageView? = null
            private set
        var title: AppCompatTextView? = null
            private set
        var date: AppCompatTextView? = null
            private set
        var count: AppCompatTextView? = null
            private set
        private var menuButton: AppCompatImageView? = null

        private var checkBox: KtThemeColorCheckBox? = null

        init {
            if (binding is ItemDocumentListModeBinding) {
                container = binding.clItem
                thumbnail = binding.ivThumbnail
                badge = binding.ivCollect
                title = binding.tvName
                date = binding.tvDate
                count = binding.tvCount
                menuButton = binding.ivMore
                checkBox = binding.cbSelect
            } else {
                // Only the two bindings made in onCreateViewHolder reach here, so the other case
                // is the grid one.
                val binding = binding as ItemDocumentGridModeBinding
                container = binding.clItem
                thumbnail = binding.ivThumbnail
                badge = binding.ivCollect
                title = binding.tvName
                date = binding.tvDate
                count = binding.tvCount
                menuButton = binding.ivMore
                checkBox = binding.cbSelect
            }
            // The shared layouts' selection checkbox is hidden and not used by this adapter.
            checkBox?.visibility = View.GONE
            count?.let {
                it.setBackgroundResource(R.drawable.shape_number_red_background)
                // The size is fixed when the holder is created: 12 in list mode, 8 in grid mode.
                it.textSize = if (allAdapter.listMode) 12f else 8f
            }
            menuButton?.setImageResource(R.drawable.more_vector)

            val context = binding.root.context
            // Taps on the row and on the menu button both go to onClick, and both views must exist
            // in either layout.
            context.setViewsClickWithTrigger<View>(this::onClick, container!!, menuButton!!)
        }

        @SuppressLint("SetTextI18n")
        private fun onClick(view: View) {
            // The item is looked up by adapterPosition at tap time, and getOrNull yields null for
            // a stale position of -1, so a tap on a row being removed does nothing.
            if (view == this.container) {
                ThemePrefs.themeEnabled = true
                val items = adapter.items.getOrNull(adapterPosition)
                if (items != null) {
                    val id = items.id
                    val context = adapter.context
                    if (context != null) {
                        ScanProjectActivity.launch(context, id)
                    }
                }
            } else if (view == this.menuButton) {
                // Passes the current position, which showActionSheet resolves again and drops if
                // it is out of range.
                adapter.showActionSheet(adapterPosition)
            }
        }
    }

    /**
     * Returns null for an index outside 0 until size, such as -1, or for a null entry; the actions
     * below use it so that a stale position ends them early.
     */
    fun getItem(index: Int): LocalScanData? {
        if (index < 0 || index >= this.items.size) {
            return null
        }
        return items.getOrNull(index)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScanAllViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        val binding =
            if (this.listMode) ItemDocumentListModeBinding.inflate(inflater, parent, false) else ItemDocumentGridModeBinding.inflate(
                inflater,
                parent,
                false
            )
        return ScanAllViewHolder(binding, this)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ScanAllViewHolder, position: Int) {
        // Resolves the item by the holder's adapterPosition, and returns early on a null entry.
        val itemData = items.getOrNull(holder.adapterPosition) ?: return
        with(holder) {
            title?.text = itemData.projectname
            date?.text = DocUtils.formatTime(itemData.createtime, "yyyy-MM-dd HH:mm:ss")
            // The count badge shows the number of pictures in the project.
            count?.text = itemData.picitems.size.toString()
            badge?.visibility = if (itemData.isIscollection) View.VISIBLE else View.GONE
            if (itemData.picitems.size != 0) {
                // The first picture's file becomes the thumbnail, and the bind position is passed
                // to the loader as well.
                PdfImageLoader.loadFile(itemData.picitems[0].absolutepath, thumbnail, position)
            } else {
                // Clears the image so a recycled row does not keep another project's thumbnail.
                thumbnail?.setImageDrawable(null)
            }
        }
    }

    override fun getItemCount(): Int {
        return if (items.size > 0) items.size else 0
    }

    /**
     * Builds a plain AlertDialog from dialog_scan_info_footer with the name, picture count and
     * creation time, and returns without showing anything if the position no longer resolves.
     */
    private fun showProjectInfo(position: Int) {
        val builder = AlertDialog.Builder(context)
        val v = LayoutInflater.from(context).inflate(R.layout.dialog_scan_info_footer, null)
        val tvProjectName: TextView = v.requireViewById(R.id.tv_project_name)
        val tvProjectNum: TextView = v.requireViewById(R.id.tv_project_num)
        val tvProjectTime: TextView = v.requireViewById(R.id.tv_project_time)
        val file = getItem(position) ?: return
        tvProjectName.text = file.projectname
        tvProjectNum.text = file.picitems.size.toString()
        tvProjectTime.text =
            DocUtils.formatTime(file.createtime, "yyyy-MM-dd HH:mm:ss")
        builder.setView(v)
        builder.show()
    }

    /**
     * Flips the favorite flag and sets collectiontime to the current time when adding, or to 0L
     * when removing. The row is refreshed, the record saved, and the same add_collection tag is
     * posted in both directions.
     */
    private fun toggleCollection(position: Int) {
        val scandata = getItem(position) ?: return
        scandata.apply {
            isIscollection = !isIscollection
            collectiontime = if (isIscollection) System.currentTimeMillis() else 0L
        }
        notifyItemChanged(position)
        LocalScanData.onUpdate(scandata)
        EventBusUtils.post("scan_list_refresh", "scan_list_refresh_add_collection")
    }

    /**
     * Shows EnterDialog prefilled with the current name through the activity's
     * supportFragmentManager, which is a different manager from the constructor's. Any exception
     * thrown while setting it up is only printed.
     */
    private fun showRenameDialog(position: Int, name: String) {
        try {
            val fragmentManager: FragmentManager? =
                (context as AppCompatActivity?)?.supportFragmentManager
            val dialog = EnterDialog(name)
            dialog.setListener(object : EnterDialog.EnterListener {
                override fun onConfirm(content: String) {
                    // Empty input is ignored and leaves the name unchanged.
                    if (TextUtils.isEmpty(content)) return
                    // A name containing "/" is rejected with a toast, since onConverter later uses
                    // the project name as the PDF file name.
                    if (content.contains("/")) {
                        ToastUtils.showToastMessage(
                            context,
                            context?.getString(R.string.error_contain_symbol)
                        )
                        return
                    }

                    // The record is looked up again on confirm, by the position captured when the
                    // menu opened.
                    val scandata = getItem(position) ?: return
                    scandata.apply {
                        projectname = content
                    }
                    notifyItemChanged(position)
                    LocalScanData.onUpdate(scandata)
                    EventBusUtils.post("scan_list_refresh", "scan_list_refresh_rename_collection")

                }

                // Dismissing or cancelling the dialog changes nothing.
                override fun onNegative() {

                }

                override fun onCancel() {

                }

            })
            if (fragmentManager != null) {
                dialog.showDialogSafely(
                    fragmentManager,
                    "NewNameFragmentDialog:insert"
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun onConverter(adapterPosition: Int) {
        if (context == null) return
        fragment.lifecycleScope.launch(Dispatchers.Main) {
            (context as AppCompatActivity?)?.showProgress(R.string.common_loading)
            // 在 IO 线程中将扫描图片导出为 PDF
            val str: String? = withContext(Dispatchers.IO) {
                val scandata = getItem(adapterPosition)
                // The file is named after the project in the secondary scan dir, for example a
                // project "Receipts" gives Receipts.pdf, and is then passed through getUniqueFile.
                var outputFile = File(
                    AppDirectoryManager.instance.getSecondaryScanDir(),
                    scandata?.projectname + ".pdf"
                )
                outputFile = FileUtilsExtension.getUniqueFile(outputFile)

                // The result's "file" string is taken as the saved path.
                BitmapUtils.exportScanToPdf(
                    context!!,
                    scandata,
                    scandata?.picitems,
                    outputFile
                ).getString("file")
            }
            (context as FragmentActivity?)!!.stopProgress()
            // A null or empty path counts as a failed export.
            if (TextUtils.isEmpty(str)) {
                ToastUtils.showToastFromResource(context, R.string.common_failure)
            } else {
                ToastUtils.showToastFromResource(
                    context,
                    R.string.common_save_success
                )
                PdfReaderActivity.startFromPath(
                    context!!,
                    str!!,
                    RecentOpenType.LOCAL
                )
            }
        }
    }

    /**
     * Asks for confirmation first, and hands onDeleteConfirmed the record captured here rather
     * than just the position.
     */
    private fun deleteItem(position: Int) {
        val localScanData = getItem(position) ?: return
        try {
            CommonDialogHelper.showConfirmDefault(
                (context as ProMainActivity?)?.supportFragmentManager,
                (context as ProMainActivity).getString(R.string.home_menu_delete),
                { onDeleteConfirmed(localScanData, this, position, it)  },  // 匿名回调函数
                true,
                null
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Loads one of two menu resources according to the favorite flag; for example, a favorited
     * project gets selector_favorite_checked. The sheet is kept in bottomSheet and shown with the
     * constructor's fragmentManager.
     */
    private fun showActionSheet(position: Int) {
        val localScanData = getItem(position) ?: return
        val iconId =
            if (localScanData.isIscollection) R.menu.selector_favorite_checked else R.menu.selector_favorite
        val sheet = BottomSheetNavigationFragment(
            { item ->
                onActionSelected(this, position, localScanData, item)  // 分发选项点击事件
            },
            iconId,
            ScreenUtils.getSheetStyle(activity!!)
        )
        bottomSheet = sheet

        sheet.showDialogSafely(
            fragmentManager,
            BottomSheetNavigationFragment::class.java.simpleName
        )
    }

    private fun onDeleteConfirmed(
        localScanData: LocalScanData,
        adapter: ScanAllAdapter,
        position: Int,
        integer: Int?
    ) {
        LocalScanData.onDelete(localScanData)
        // The row is found again by the record's id, since the list may have changed since the
        // sheet opened. The stored record is deleted before the row is removed.
        val index = adapter.items.indexOfFirst { it?.id == localScanData.id }
        if (index >= 0) {
            adapter.items.removeAt(index)
            adapter.notifyItemRemoved(index)
        }
        EventBusUtils.post("scan_list_refresh", "scan_list_refresh_delete")
    }

    /**
     * Every choice, unknown ids included, closes the sheet after the action starts and returns
     * true to mark the click as handled.
     */
    private fun onActionSelected(
        adapter: ScanAllAdapter, // 传递 adapter
        position: Int,
        localScanData: LocalScanData,
        item: MenuItem
    ): Boolean {
        when (item.getItemId()) {
            R.id.menu_favorite -> adapter.toggleCollection(position)  // 切换收藏状态
            R.id.menu_export -> adapter.onConverter(position)          // 开始导出pdf
            R.id.menu_delete -> adapter.deleteItem(position)          // 删除
            R.id.menu_info -> adapter.showProjectInfo(position)      // info显示，格式化展示
            R.id.menu_rename -> adapter.showRenameDialog(position, localScanData.projectname ?: "") // 名称修改
            else -> { }
        }
        adapter.bottomSheet?.dismissAllowingStateLoss()
        return true
    }
}
