/*
 * Shows local files in a RecyclerView as list or grid rows, with header rows marked by a sentinel
 * parent path. dataList holds every row in display order; submitList diffs a new list against it,
 * dispatches the changes, then replaces it. Clicks and long presses toggle each row's isChecked in
 * edit mode, or open the file otherwise, and report through the constructor callbacks.
 * applySelectAll and countSelectedDatas defer their work to the lifecycle scope until it is
 * resumed, so their results arrive later than the call.
 */
package com.pelveno.reader.viewer.editor.free.screenui.document.view.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.coil.pdf.PdfImageLoader
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.base.ActivityStack
import com.pelveno.reader.viewer.editor.free.databinding.ItemDocumentGridModeBinding
import com.pelveno.reader.viewer.editor.free.databinding.ItemDocumentListModeBinding
import com.pelveno.reader.viewer.editor.free.databinding.ItemSettingMenuHeadBinding
import com.pelveno.reader.viewer.editor.free.screenui.document.bean.LocalFileBeanData
import com.pelveno.reader.viewer.editor.free.screenui.document.bean.RecentOpenType
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity
import com.pelveno.reader.viewer.editor.free.screenui.widget.KtThemeColorCheckBox
import com.pelveno.reader.viewer.editor.free.screenui.widget.SwipeMenuLayout
import com.pelveno.reader.viewer.editor.free.utils.DocUtils
import com.pelveno.reader.viewer.editor.free.utils.extension.clickWithTrigger
import com.pelveno.reader.viewer.editor.free.utils.sputils.SpUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import formatter.FileSizeFormatter

/**
 * Local file list
 */
class KTLocalFileAdapter(
    lifecycleOwner: LifecycleOwner,
    private val menuRefreshCallback: () -> Unit,
    private val moreCallback: (Int, LocalFileBeanData) -> Unit,
    private val editModeCallback: (Boolean) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {

        /**
         * Payload that applySelectAll passes to notifyItemRangeChanged; the three-argument
         * onBindViewHolder rebinds only when a payload equals this value.
         */
        private const val INCREMENTAL_REFRESH = "Incremental refresh"

        // parent path marking a header row
        private const val SPECIAL_HEAD = "is_header"

    }

    /**
     * The ordinals serve as the view type ints, so Header is 0 and Content is 1.
     */
    private enum class ItemType {
        Header,
        Content
    }

    private val lifecycleScope = lifecycleOwner.lifecycleScope
    /**
     * Rows in display order, headers included; holder positions from adapterPosition index it
     * directly, and submitList replaces its contents.
     */
    val dataList = mutableListOf<LocalFileBeanData>()
    /**
     * The setter acts only on a real change: it clears every non-header check through
     * applySelectAll(false), then reports the new mode. Assigning the current value does nothing.
     */
    var editMode: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                applySelectAll(false)
                editModeCallback(field)
            }
        }
    /**
     * Holds the last value given to applySelectAll, so any editMode change resets it to false.
     */
    var selectAll = false
        private set
    /**
     * Written and persisted by setListMode, but layout choice reads isListMode from preferences
     * rather than this field.
     */
    private var listMode = true


    inner class LocalFileHeaderVH(val binding: ItemSettingMenuHeadBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * onCreateViewHolder passes either a list or a grid binding; both expose the same view ids, so
     * init copies them into these shared fields.
     */
    inner class LocalFileVH(private val binding: ViewBinding) :
        RecyclerView.ViewHolder(binding.root) {

        lateinit var idItemRecentFileThumb: AppCompatImageView
        lateinit var idItemRecentFileMark: AppCompatImageView
        lateinit var idItemRecentFileName: AppCompatTextView
        lateinit var idItemRecentFileTime: AppCompatTextView
        lateinit var idItemRecentFileSize: AppCompatTextView
        lateinit var idItemRecentFileDelete: AppCompatImageView
        lateinit var idItemRecentFileSelect: KtThemeColorCheckBox

        init {
            if (binding is ItemDocumentListModeBinding) {
                idItemRecentFileThumb = binding.idItemRecentFileThumb
                idItemRecentFileMark = binding.idItemRecentFileMark
                idItemRecentFileName = binding.idItemRecentFileName
                idItemRecentFileTime = binding.idItemRecentFileTime
                idItemRecentFileSize = binding.idItemRecentFileSize
                idItemRecentFileDelete = binding.idItemRecentFileDelete
                idItemRecentFileSelect = binding.idItemRecentFileSelect
            } else if (binding is ItemDocumentGridModeBinding) {
                idItemRecentFileThumb = binding.idItemRecentFileThumb
                idItemRecentFileMark = binding.idItemRecentFileMark
                idItemRecentFileName = binding.idItemRecentFileName
                idItemRecentFileTime = binding.idItemRecentFileTime
                idItemRecentFileSize = binding.idItemRecentFileSize
                idItemRecentFileDelete = binding.idItemRecentFileDelete
                idItemRecentFileSelect = binding.idItemRecentFileSelect
            }

            // getOrNull skips the update when adapterPosition is out of range, such as NO_POSITION
            // (-1) during a layout change.
            idItemRecentFileSelect.checkChangeCallback = { isChecked ->
                dataList.getOrNull(adapterPosition)?.let {
                    it.isChecked = isChecked
                    menuRefreshCallback()
                }
            }

            // Leaving edit mode first unchecks every row through the editMode setter, then this
            // row alone is checked, so moreCallback receives a selection of exactly this row.
            idItemRecentFileDelete.clickWithTrigger {
                dataList.getOrNull(adapterPosition)?.let {
                    editMode = false
                    it.isChecked = true
                    moreCallback(adapterPosition, it)
                }
            }

            // A first long press enters edit mode, which clears all checks, then toggles this row
            // on, leaving it the only selected row. Returning true consumes the press so no click
            // follows.
            itemView.setOnLongClickListener {
                dataList.getOrNull(adapterPosition)?.let {
                    if (!editMode) {
                        editMode = true
                    }
                    it.isChecked = !it.isChecked
                    idItemRecentFileSelect.setChecked(it.isChecked)
                    menuRefreshCallback()
                }
                true
            }

            // In edit mode a click toggles the row; otherwise the file opens in the reader from
            // the top activity, and nothing happens if there is none.
            itemView.clickWithTrigger {
                dataList.getOrNull(adapterPosition)?.let {
                    if (editMode) {
                        it.isChecked = !it.isChecked
                        idItemRecentFileSelect.setChecked(it.isChecked)
                        menuRefreshCallback()
                    } else {
                        ActivityStack.top()?.let { activity ->
                            PdfReaderActivity.startFromPath(
                                activity,
                                it.fileRealPath,
                                RecentOpenType.LOCAL
                            )
                        }
                    }
                }
            }
        }

    }

    override fun getItemCount(): Int = dataList.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Content holders take the list or grid layout stored at creation time, so existing
        // holders keep their layout after the mode changes.
        return if (viewType == ItemType.Header.ordinal) {
            val binding = ItemSettingMenuHeadBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            LocalFileHeaderVH(binding)
        } else {
            val binding = if (isListMode) {
                ItemDocumentListModeBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            } else {
                ItemDocumentGridModeBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            }
            LocalFileVH(binding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Reads by holder.adapterPosition rather than position and skips binding when that index
        // is outside dataList.
        val current = dataList.getOrNull(holder.adapterPosition) ?: return

        if (holder is LocalFileVH) {
            bindContent(true, current, holder)
        } else {
            // The cast relies on onCreateViewHolder creating only these two holder types.
            bindHeader(current, holder as LocalFileHeaderVH)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // With no payloads, super falls through to the two-argument onBindViewHolder for a full
        // bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            dataList.getOrNull(holder.adapterPosition)?.let {
                // Any other payload is ignored and leaves the view as it was.
                if (payloads.any { en -> en == INCREMENTAL_REFRESH }) {
                    if (holder is LocalFileVH) {
                        bindContent(false, it, holder)
                    } else {
                        bindHeader(it, holder as LocalFileHeaderVH)
                    }
                }

            }
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)

        if (holder is LocalFileVH) {
            // Releases the thumbnail from the recycled image view through PdfImageLoader before
            // the holder is reused for another file.
            PdfImageLoader.disposeImage(holder.idItemRecentFileThumb)
        }
    }

    /**
     * Every field is written on each call, including visibility that depends on editMode, so a
     * payload rebind after a mode change updates the row completely.
     */
    private fun bindContent(
        isWhole: Boolean,
        data: LocalFileBeanData,
        viewHolder: LocalFileVH
    ) {
        // disable swiping in edit mode
        (viewHolder.itemView as? SwipeMenuLayout)?.setSwipeEnable(!editMode)
        viewHolder.idItemRecentFileName.text = data.filenamenotextension

        // Size is formatted from length, and time from lastmodifytime with a pattern down to
        // seconds.
        viewHolder.idItemRecentFileSize.text = FileSizeFormatter.format(data.length)
        viewHolder.idItemRecentFileTime.text = DocUtils.formatTime(data.lastmodifytime.toLong(), "yyyy-MM-dd HH:mm:ss")
        viewHolder.idItemRecentFileMark.isVisible = data.isIscollection

        viewHolder.idItemRecentFileDelete.apply {
            // In edit mode the more button hides and the checkbox shows; outside it the reverse
            // holds.
            isVisible = !editMode
            setImageResource(R.drawable.item_more)
        }

        viewHolder.idItemRecentFileSelect.apply {
            isVisible = editMode
            setChecked(data.isChecked)
        }

        // bind thumb
        PdfImageLoader.loadFileOrUri(viewHolder.idItemRecentFileThumb, data.fileRealPath)
    }

    /**
     * Read from SpUtils on each access, so it reflects the last setListMode call.
     */
    val isListMode: Boolean
        get() = SpUtils.instance.isFileListListMode()

    /**
     * A row is a header only when parentabsolutepath equals SPECIAL_HEAD; an out-of-range position
     * yields null and counts as Content.
     */
    override fun getItemViewType(position: Int): Int {
        return if (TextUtils.equals(dataList.getOrNull(position)?.parentabsolutepath, SPECIAL_HEAD)) ItemType.Header.ordinal else ItemType.Content.ordinal
    }

    private fun bindHeader(current: LocalFileBeanData, viewHolder: LocalFileHeaderVH) {
        // Headers are hidden in grid mode, and the header text comes from the row's fileRealPath.
        viewHolder.binding.root.isVisible = isListMode
        (viewHolder.binding.root as TextView).text = current.fileRealPath
    }

    ///////////////////////////////////////////////////////////////////////////
    // for checkbox
    ///////////////////////////////////////////////////////////////////////////

    @Synchronized
    fun countSelectedDatas(callback: (List<LocalFileBeanData>) -> Unit) {
        // Nothing runs until the lifecycle is resumed; the filtering then runs on
        // Dispatchers.Default and the callback runs on Main.
        lifecycleScope.launchWhenResumed {
            try {
                // Copies the list but not its items, so later submitList calls cannot change which
                // rows are filtered, though isChecked on shared items still can.
                val snapshot = dataList.toList()
                val result = withContext(Dispatchers.Default) {
                    snapshot.filter { item -> (item.parentabsolutepath != SPECIAL_HEAD) && item.isChecked }
                }

                withContext(Dispatchers.Main) {
                    callback(result)
                }
            } finally {
                cancel()
            }
        }
    }

    /**
     * The diff reads the old dataList, so the list is replaced only after the updates are
     * dispatched; the diff runs with move detection on the calling thread.
     */
    fun submitList(value: MutableList<LocalFileBeanData>) {
        DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize(): Int = dataList.size

            override fun getNewListSize(): Int = value.size

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val currentOld = dataList.getOrNull(oldItemPosition)
                val currentNew = value.getOrNull(newItemPosition)
                // Identity needs both id and parent path to match, so a header and a file sharing
                // an id stay distinct items.
                val sameId = (currentOld != null && currentNew != null) && currentOld.id == currentNew.id && TextUtils.equals(currentOld.parentabsolutepath, currentNew.parentabsolutepath)

                return sameId
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val currentOld = dataList.getOrNull(oldItemPosition)
                val currentNew = value.getOrNull(newItemPosition)
                // Rows whose isEquels comparison fails are reported as changed and rebound.
                val sameId = (currentOld != null && currentNew != null) && currentOld.isEquels(currentNew)

                return sameId
            }
        }, true).dispatchUpdatesTo(this)
        dataList.clear()
        dataList.addAll(value)
    }

    fun applySelectAll(isSelectAll: Boolean) {
        // selectAll and the per-item flags are updated immediately, while the refresh happens
        // only once the coroutine runs.
        selectAll = isSelectAll
        // Header rows are skipped so they never count as selected.
        dataList.forEach {
            if (it.parentabsolutepath != SPECIAL_HEAD) {
                it.isChecked = selectAll
            }
        }
        // The refresh waits until resumed. The menu callback fires only in edit mode, then every
        // row is rebound with the INCREMENTAL_REFRESH payload.
        lifecycleScope.launchWhenResumed {
            try {
                withContext(Dispatchers.Main) {
                    if (editMode) {
                        menuRefreshCallback()
                    }

                    notifyItemRangeChanged(0, dataList.size, INCREMENTAL_REFRESH)
                }
            } finally {
                cancel()
            }
        }
    }

    /**
     * Persists the mode and leaves edit mode, but neither notifies the adapter nor recreates
     * holders, so existing rows keep their layout.
     */
    fun setListMode(value: Boolean) {
        listMode = value

        SpUtils.instance.setFileListListMode(listMode)

        editMode = false
    }
}
