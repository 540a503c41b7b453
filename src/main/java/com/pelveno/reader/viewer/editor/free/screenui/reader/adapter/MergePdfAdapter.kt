/*
 * Backs a RecyclerView that lists PDF files for merging, mixing header rows with file rows and
 * letting the user pick files in a numbered order. Tapping a file row opens it through the
 * presenter, and only once verification calls back is it stored in selectedItems, keyed by adapter
 * position, with a 1-based pick number. Deselecting removes the entry and shifts later numbers
 * down so they stay contiguous. Rebinds with the "Incremental refresh" payload redraw only the
 * number badge, and buildTitle names the merged output from the most recent pick.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.adapter

import com.pelveno.reader.viewer.editor.free.utils.extension.clickWithTrigger
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.briribex.kmpdfkit.document.KMPDFDocument
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.databinding.ItemMergeListBinding
import com.pelveno.reader.viewer.editor.free.databinding.ItemSettingMenuHeadBinding
import com.pelveno.reader.viewer.editor.free.screenui.document.bean.OthersFilesBean
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.MergePdfActivity
import com.pelveno.reader.viewer.editor.free.screenui.reader.logic.PdfReaderLogicPresenter
import com.pelveno.reader.viewer.editor.free.utils.DocUtils
import com.pelveno.reader.viewer.editor.free.utils.FileUtilsExtension
import com.pelveno.reader.viewer.editor.free.utils.ToastUtils
import app.document.SearchResult
import formatter.FileSizeFormatter
import app.coil.pdf.PdfImageLoader
import java.io.File

class MergePdfAdapter(private val mActivity: MergePdfActivity, private val onChangedCallback: (() -> Unit)?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private enum class ItemType {
        Header,
        Content,
    }

    /**
     * Once this many files are selected, further selections are refused with a toast, so the map
     * never grows past 99 entries.
     */
    private val MAX_SELECT_COUNT = 99

    val files: MutableList<OthersFilesBean> = mutableListOf()
    /**
     * Keys are adapter positions into files and values carry the pick number; the linked map keeps
     * insertion order, which buildTitle relies on to find the latest pick.
     */
    val selectedItems = linkedMapOf<Int, SearchResult>()

    private val presenter: PdfReaderLogicPresenter by lazy { PdfReaderLogicPresenter(mActivity) }

    private fun updateItems(items: List<OthersFilesBean>) {

        // Rows match by id and count as unchanged when isEquels holds; move detection is enabled
        // by the true flag.
        DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize(): Int {
                return files.size
            }

            override fun getNewListSize(): Int {
                return items.size
            }

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val old = files.get(oldItemPosition)
                val new = items.get(newItemPosition)
                return old.id == new.id
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val old = files.getOrNull(oldItemPosition)
                val new = items.getOrNull(newItemPosition)
                return old != null && new != null && old.isEquels(new)
            }

        }, true).dispatchUpdatesTo(this)
        files.clear()
        files.addAll(items)
    }


    inner class MergePdfVH(val binding: ItemMergeListBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.root.clickWithTrigger {
                this@MergePdfAdapter.onItemClick(adapterPosition)
            }
        }

    }

    inner class MergePdfHeaderVH(val binding: ItemSettingMenuHeadBinding) : RecyclerView.ViewHolder(binding.root)

    fun setItems(value: List<OthersFilesBean>) {
        updateItems(value)
    }

    /**
     * Toggles selection for a file row, with adding completing asynchronously through the
     * verification callback.
     */
    fun onItemClick(position: Int) {
        if (selectedItems.contains(position)) {

            // Example: picks numbered 1, 2 and 3; removing number 2 turns 3 into 2. An entry
            // without a number gives 0, which skips renumbering.
            val removeIndex = selectedItems[position]?.getIndex() ?: 0
            selectedItems.remove(position)

            // Close the gap left in the selection order
            if (removeIndex > 0) {
                selectedItems.keys.forEach {
                    selectedItems[it]?.apply {
                        if (getIndex() > removeIndex) {
                            setIndex(getIndex() - 1)
                        }
                    }
                }
            }
            // Every row is refreshed because any remaining badge may have been renumbered.
            notifyItemRangeChanged(0, itemCount, "Incremental refresh")
            onChangedCallback?.invoke()
        } else {

            if (selectedItems.size == MAX_SELECT_COUNT) {
                ToastUtils.showToastFromResource(mActivity, R.string.merge_select_max_count_message)
                return
            }

            // A click on a stale or out-of-range position is ignored.
            val file = files.getOrNull(position) ?: return

            // The location must be set before verification, since onVerifyDocument is called with
            // a null argument and no path of its own.
            presenter.setFileLocation("", file.canonicalPath)

            presenter.onVerifyDocument(null,  false, false, callback = { document: KMPDFDocument, _: String? ->
                selectedItems[position] = SearchResult(selectedItems.size + 1, file.canonicalPathLower, document)
                notifyItemChanged(position, "Incremental refresh")
                onChangedCallback?.invoke()
            })
        }
    }

    /**
     * With showDetails false only the selection badge is updated; unselected rows get -1.
     */
    private fun bindContentView(file: OthersFilesBean, vh: MergePdfVH, showDetails: Boolean? = true) {
        val binding = vh.binding
        if (showDetails == true) {
            PdfImageLoader.loadFileOrUri(binding.ivThumbnail, file.canonicalPath)
            binding.tvFileName.text = file.fileName
            // Date and size come from the file on disk at bind time.
            binding.tvDate.text = DocUtils.formatTime(File(file.canonicalPath).lastModified(), "yyyy-MM-dd HH:mm:ss")
            binding.tvSize.text = FileSizeFormatter.format(File(file.canonicalPath).length())
        }
        if (selectedItems.contains(vh.adapterPosition)) {
            selectedItems[vh.adapterPosition]?.apply {
                binding.selectNumber.setNumber(getIndex())
            }
        } else {
            binding.selectNumber.setNumber(-1)
        }
    }

    override fun getItemViewType(position: Int): Int {
        val file = files.getOrNull(position)
        // A row whose parentAbsolutePath is the literal "is_header" is drawn as a section header;
        // any other row is a file row.
        return if (TextUtils.equals(file?.parentAbsolutePath, "is_header")) {
            ItemType.Header.ordinal
        } else {
            ItemType.Content.ordinal
        }
    }

    override fun getItemCount(): Int {
        return files.count()
    }

    /**
     * Returns the latest pick's base name plus the selection count formatted into the extension
     * string. Any exception, including the one from last() on an empty map, yields an empty
     * string.
     */
    fun buildTitle(): String {
        return try {
            val itemIndex = selectedItems.keys.last()
            val path = selectedItems[itemIndex]?.getText() ?: return ""
            val file = FileUtilsExtension.getFileBaseName(File(path))
            "$file ${String.format(mActivity.getString(R.string.pdf_file_name_extension), selectedItems.size)}"
        } catch (e: Throwable) {
            ""
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The holder's current position is used rather than the passed one, and rows with no
        // matching file are left unbound.
        val file = files.getOrNull(holder.adapterPosition)

        file?.apply {

            when (holder) {
                is MergePdfHeaderVH -> {
                    // Header rows reuse canonicalPathLower as their title text.
                    holder.binding.tvTitle.text = canonicalPathLower
                }

                is MergePdfVH -> {
                    bindContentView(file, holder)
                }

            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            // Without payloads, the base class forwards to the full bind above.
            super.onBindViewHolder(holder, position, payloads)
        } else {
            when (holder) {
                is MergePdfVH -> {
                    // Only file rows react to payloads; header holders ignore them.
                    val file = files.getOrNull(holder.adapterPosition)
                    file?.apply {
                        payloads.forEach {
                            when (it) {
                                "Incremental refresh" -> {
                                    bindContentView(file, holder, showDetails = false)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any view type other than Content inflates a header layout.
        val holder = if (viewType == ItemType.Content.ordinal) {
            val binding = ItemMergeListBinding.inflate(inflater, parent, false)
            MergePdfVH(binding)
        } else {
            val binding = ItemSettingMenuHeadBinding.inflate(inflater, parent, false)
            MergePdfHeaderVH(binding)
        }
        return holder
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {

        if (holder is MergePdfVH) {
            // Cancels the pending thumbnail load, so a recycled view does not receive another
            // file's image.
            PdfImageLoader.disposeImage(holder.binding.ivThumbnail)
        }

        super.onViewRecycled(holder)
    }
}
