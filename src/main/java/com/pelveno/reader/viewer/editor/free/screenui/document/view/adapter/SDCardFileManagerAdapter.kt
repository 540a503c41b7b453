/*
 * Shows folders and files from a storage tree in a RecyclerView, as list rows or grid cells
 * depending on listMode. Assigning files redraws every row. Each bind starts a coroutine on the
 * given lifecycle scope that reads the entry's name, size and modification time off the main
 * thread and then fills the holder's views. LocalFileVH maps the views of either layout binding
 * onto shared fields. It routes row clicks to the directory callback or to the PDF reader, and
 * clicks on the more button to onMoreClick.
 */
package com.pelveno.reader.viewer.editor.free.screenui.document.view.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.coil.pdf.PdfImageLoader
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.databinding.ItemDocumentGridModeBinding
import com.pelveno.reader.viewer.editor.free.databinding.ItemDocumentListModeBinding
import com.pelveno.reader.viewer.editor.free.screenui.document.bean.RecentOpenType
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity
import com.pelveno.reader.viewer.editor.free.screenui.widget.KtThemeColorCheckBox
import com.pelveno.reader.viewer.editor.free.utils.DocUtils
import com.pelveno.reader.viewer.editor.free.utils.extension.setViewsClickWithTrigger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.commons.io.FileUtils

class SDCardFileManagerAdapter(
    val context: Context,
    private val scope: LifecycleCoroutineScope,
    val onDirectoryClick: ((DocumentFile) -> Unit)?,
    val onMoreClick: ((DocumentFile) -> Unit)?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read only in onCreateViewHolder, and every holder shares one view type, so changing it later
     * leaves already inflated holders in their old layout.
     */
    var listMode = true

    /**
     * Every assignment, even of the same list, triggers a full rebind of all visible rows.
     */
    var files: List<DocumentFile> = mutableListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Uses the holder's current adapter position. When that is out of range or has no position
        // (-1), getOrNull returns null and the bind is skipped.
        val file = files.getOrNull(holder.adapterPosition)
        if (file != null && holder is LocalFileVH) {
            loadItemDetails(file, holder)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = if (listMode) {
            ItemDocumentListModeBinding.inflate(inflater, parent, false)
        } else {
            ItemDocumentGridModeBinding.inflate(inflater, parent, false)
        }
        return LocalFileVH(binding)
    }

    private fun loadItemDetails(file: DocumentFile, vh: LocalFileVH) {
        // A recycled holder may still have a load running for its previous item. Cancelling it
        // stops stale text or thumbnails from overwriting the new item's views.
        vh.loadJob?.cancel()
        vh.loadJob = scope.launch(Dispatchers.Main) {
            var fileName: String = ""
            var size: String = ""
            var time: String = ""
            var isDir: Boolean = false
            var hashCode: Int = 0
            // Listing children and reading length and lastModified go through the document
            // provider, so they run on IO. The results are held in locals and applied on Main.
            withContext(Dispatchers.IO) {
                isDir = file.isDirectory
                hashCode = file.uri.hashCode()
                fileName = file.name ?: ""
                if (isDir) {
                    // For a folder with 2 subfolders, 3 PDFs and 4 images, the size reads "5"
                    // followed by the files string. Children with a null MIME type are not
                    // counted.
                    val children = file.listFiles()
                    val dataList = mutableListOf<DocumentFile>()
                    // Count sub-folders and PDF files only
                    children.forEach { item ->
                        if (item.isDirectory || TextUtils.equals(item.type, "application/pdf")) {
                            dataList.add(item)
                        }
                    }
                    size = "${dataList.size} ${context.getString(R.string.files)}"
                } else {
                    // Commons IO truncates to whole units, so 1,500,000 bytes shows as "1 MB".
                    size = FileUtils.byteCountToDisplaySize(file.length())
                }
                time = DocUtils.formatTime(
                    file.lastModified(),
                    "yyyy-MM-dd HH:mm:ss"
                )
            }
            vh.idItemRecentFileName.text = fileName
            vh.idItemRecentFileTime.text = time
            vh.idItemRecentFileSize.text = size
            // The mark and select views are always hidden in this adapter, whatever state a reused
            // holder left them in.
            vh.idItemRecentFileMore.setImageResource(R.drawable.ic_same_more)
            vh.idItemRecentFileMark.visibility = View.GONE
            vh.idItemRecentFileSelect.visibility = View.GONE
            if (isDir) {
                vh.idItemRecentFileThumb.setImageResource(R.drawable.ic_ssa_document_door)
            } else {
                PdfImageLoader.loadFileOrUri(vh.idItemRecentFileThumb, null, file.uri)
            }
        }
    }

    override fun getItemCount(): Int {
        return files.size
    }


    /**
     * Only the two binding types created in onCreateViewHolder assign the lateinit view fields.
     * Any other binding would leave them uninitialized when the click setup below reads
     * idItemRecentFileMore.
     */
    inner class LocalFileVH(private val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root) {
        var loadJob: Job? = null
        lateinit var idItemRecentFileThumb: AppCompatImageView

        lateinit var idItemRecentFileMark: AppCompatImageView

        lateinit var idItemRecentFileName: AppCompatTextView

        lateinit var idItemRecentFileTime: AppCompatTextView

        lateinit var idItemRecentFileSize: AppCompatTextView

        lateinit var idItemRecentFileMore: AppCompatImageView

        lateinit var idItemRecentFileSelect: KtThemeColorCheckBox

        init {
            if (binding is ItemDocumentListModeBinding) {
                idItemRecentFileThumb = binding.idItemRecentFileThumb
                idItemRecentFileMark = binding.idItemRecentFileMark
                idItemRecentFileName = binding.idItemRecentFileName
                idItemRecentFileTime = binding.idItemRecentFileTime
                idItemRecentFileSize = binding.idItemRecentFileSize
                // The layouts' delete view serves as the more button here.
                idItemRecentFileMore = binding.idItemRecentFileDelete
                idItemRecentFileSelect = binding.idItemRecentFileSelect
            } else if (binding is ItemDocumentGridModeBinding) {
                idItemRecentFileThumb = binding.idItemRecentFileThumb
                idItemRecentFileMark = binding.idItemRecentFileMark
                idItemRecentFileName = binding.idItemRecentFileName
                idItemRecentFileTime = binding.idItemRecentFileTime
                idItemRecentFileSize = binding.idItemRecentFileSize
                idItemRecentFileMore = binding.idItemRecentFileDelete
                idItemRecentFileSelect = binding.idItemRecentFileSelect
            }
            // The item is looked up when the click happens, not when the holder is bound, so it
            // follows the current list. A holder without a position (-1) makes getOrNull return
            // null, and the click is ignored.
            context.setViewsClickWithTrigger<View>({
                files.getOrNull(adapterPosition)?.let { item ->
                    if (it == itemView) {
                        if (item.isDirectory) {
                            onDirectoryClick?.invoke(item)
                        } else {
                            // Any entry that is not a directory is opened in the PDF reader by its
                            // URI, tagged as an SD card source.
                            PdfReaderActivity.startFromRecent(context, item.uri, RecentOpenType.SDCARD)
                        }
                    } else if (it == idItemRecentFileMore) {
                        onMoreClick?.invoke(item)
                    }
                }
            }, itemView, idItemRecentFileMore)
        }
    }

}
