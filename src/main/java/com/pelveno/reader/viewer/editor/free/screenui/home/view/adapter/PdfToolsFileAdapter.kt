/*
 * Shows a RecyclerView list of OthersFilesBean entries that mixes section headers with file rows:
 * a bean whose parentAbsolutePath equals HEADER_TAG becomes a header, and every other bean becomes
 * a file row. setFiles diffs the new list against files, dispatches the changes, and then replaces
 * the contents of files. File rows read the file on disk for its date and size and load a
 * thumbnail through PdfImageLoader, which is disposed when the row is recycled. Tapping a row
 * passes its canonicalPath to onFileClick.
 */
package com.pelveno.reader.viewer.editor.free.screenui.home.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.coil.pdf.PdfImageLoader
import com.pelveno.reader.viewer.editor.free.databinding.ItemMergeListBinding
import com.pelveno.reader.viewer.editor.free.databinding.ItemSettingMenuHeadBinding
import com.pelveno.reader.viewer.editor.free.screenui.document.bean.OthersFilesBean
import com.pelveno.reader.viewer.editor.free.utils.DocUtils
import com.pelveno.reader.viewer.editor.free.utils.extension.clickWithTrigger
import formatter.FileSizeFormatter
import java.io.File

class PdfToolsFileAdapter(private val onFileClick: ((path: String) -> Unit)? = null) : RecyclerView.Adapter<ViewHolder>() {

    /**
     * The ordinals of these values are the view type ids, and both getItemViewType and
     * onCreateViewHolder depend on them.
     */
    private enum class ItemType {
        Header,
        Content,
    }

    companion object {
        // Items whose parent path carries this marker are shown as section headers
        const val HEADER_TAG = "is_header"
    }

    /**
     * Every adapter callback reads this list; because it is public and mutable, any direct edit
     * skips the diff and sends no change notification.
     */
    val files = mutableListOf<OthersFilesBean>()

    /**
     * An old and a new item count as the same entry when their ids match, and as unchanged only
     * when isEquels also holds.
     */
    private fun updateWithDiff(newList: List<OthersFilesBean>) {
        DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize(): Int {
                return files.size
            }

            override fun getNewListSize(): Int {
                return newList.size
            }

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                // Identity is by id alone, so two beans with equal ids but different paths are
                // treated as one item that may have changed.
                return files[oldItemPosition].id == newList[newItemPosition].id
            }

            override fun areContentsTheSame(
                oldItemPosition: Int,
                newItemPosition: Int
            ): Boolean {
                // getOrNull turns an out-of-range index into false, so that item is reported as
                // changed instead of throwing.
                val oldItem = files.getOrNull(oldItemPosition)
                val newItem = newList.getOrNull(newItemPosition)
                return if (oldItem != null && newItem != null) oldItem.isEquels(newItem) else false
            }
        }).dispatchUpdatesTo(this)

        // The list is swapped only after the updates are dispatched, so the callbacks above read
        // the old contents through files.
        files.clear()
        files.addAll(newList)
    }

    override fun getItemViewType(position: Int): Int {
        // This is an exact, case-sensitive match; a missing bean or a null parentAbsolutePath is
        // treated as Content.
        return if(files.getOrNull(position)?.parentAbsolutePath?.equals(HEADER_TAG) == true) {
            ItemType.Header.ordinal
        } else {
            ItemType.Content.ordinal
        }
    }

    fun setFiles(value: List<OthersFilesBean>) {
        updateWithDiff(value)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Binding uses adapterPosition; when the holder has no position (-1), getOrNull returns
        // null and nothing is bound.
        files.getOrNull(holder.adapterPosition)?.also { bean ->
            if(holder is PdfToolsHeaderVH) {
                (holder.itemView as TextView).text = bean.canonicalPathLower
            } else {
                // A File is built only when canonicalPath is non-null; when it is null, none of
                // the row's views are set here.
                val file = bean.canonicalPath?.let { it1 -> File(it1) }
                (holder as PdfToolsVH).binding.apply {
                    file?.also {
                        PdfImageLoader.loadFileOrUri(ivThumbnail, bean.canonicalPath)
                        tvFileName.text = bean.fileName
                        // For a missing file, lastModified and length both return 0, so the row
                        // shows that zero time and a zero size.
                        tvDate.text = DocUtils.formatTime(it.lastModified(), "yyyy-MM-dd HH:mm:ss")
                        tvSize.text = FileSizeFormatter.format(it.length())
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Any view type other than the Content ordinal builds a header holder.
        return if (viewType == ItemType.Content.ordinal) {
            val binding = ItemMergeListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            PdfToolsVH(binding)
        } else {
            val binding = ItemSettingMenuHeadBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            PdfToolsHeaderVH(binding)
        }
    }

    override fun onViewRecycled(holder: ViewHolder) {
        if (holder is PdfToolsVH) {
            // Disposing the thumbnail request here keeps a recycled row from getting an image
            // meant for the file it showed before.
            PdfImageLoader.disposeImage(holder.binding.ivThumbnail)
        }
        super.onViewRecycled(holder)
    }

    override fun getItemCount(): Int {
        return files.size
    }

    /**
     * The binding is used only for its root, and onBindViewHolder casts that root to TextView, so
     * the header layout's root must be a TextView.
     */
    inner class PdfToolsHeaderVH(private val binding: ItemSettingMenuHeadBinding) : ViewHolder(binding.root)

    inner class PdfToolsVH(val binding: ItemMergeListBinding) : ViewHolder(binding.root) {

        /**
         * This runs once per created holder; the click handler reads adapterPosition when the
         * click happens, so it follows the row after moves.
         */
        init {
            binding.apply {
                selectNumber.visibility = View.GONE

                root
                    .clickWithTrigger {
                        files.getOrNull(adapterPosition)?.also {
                            it.canonicalPath?.also { path ->
                                onFileClick?.invoke(path)
                            }
                        }
                    }
            }
        }
    }
}
