/*
 * Lists transferred files in the document list row layout and opens a file when its row is tapped.
 * The items list is replaced from outside and read in two places: when a row is bound, and in the
 * click handler, which looks up the row's item by adapterPosition at tap time. Binding hides the
 * mark, checkbox and delete views and fills in the name, time and size. It then picks a thumbnail
 * by the item's type string: loaded from the file for pdf and images, a fixed icon for txt, epub
 * and the office types, and nothing for any other type. A tap on a pdf, txt or image opens the
 * matching viewer; any other type first goes through ApplicationObserver.showFileAds and then
 * DocUtils.openFile.
 */
package com.pelveno.reader.viewer.editor.free.screenui.document.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.base.ActivityStack
import com.pelveno.reader.viewer.editor.free.base.BaseActivity
import com.pelveno.reader.viewer.editor.free.base.lifecycles.ApplicationObserver
import com.pelveno.reader.viewer.editor.free.databinding.ItemDocumentListModeBinding
import com.pelveno.reader.viewer.editor.free.screenui.document.bean.RecentOpenType
import com.pelveno.reader.viewer.editor.free.screenui.document.view.activity.ImageActivity
import com.pelveno.reader.viewer.editor.free.screenui.document.view.activity.TxtReaderActivity
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity
import com.pelveno.reader.viewer.editor.free.screenui.widget.KtThemeColorCheckBox
import com.pelveno.reader.viewer.editor.free.utils.DocUtils
import com.pelveno.reader.viewer.editor.free.utils.extension.clickWithTrigger
import app.coil.pdf.PdfImageLoader
import transfer.TransferFile

class WifiTransFileAdapter : RecyclerView.Adapter<WifiTransFileAdapter.WifiTransFileVH>() {

    /**
     * Assigning a new list calls no notify method, so callers must refresh the adapter themselves.
     */
    var items: List<TransferFile> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): WifiTransFileVH {
        return WifiTransFileVH(ItemDocumentListModeBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: WifiTransFileVH, position: Int) {
        // Returns without binding when the position is NO_POSITION or no longer maps to an item.
        val item = items.getOrNull(holder.adapterPosition) ?: return
        // These controls of the shared row layout are hidden on every bind in this list.
        holder.markView.isVisible = false
        holder.selectBox.isVisible = false
        holder.deleteView.isVisible = false
        holder.nameView.text = item.name
        holder.timeView.text = item.time
        holder.sizeView.text = item.size

        // The match is exact and case-sensitive, so "PDF" or an unlisted type sets no image and
        // the row keeps whatever image it showed before.
        when (item.type) {
            "pdf" -> PdfImageLoader.loadFileOrUri(holder.thumbView, item.path)
            "png", "jpeg", "jpg" -> PdfImageLoader.loadFile(item.path, holder.thumbView, holder.adapterPosition)
            "txt" -> holder.thumbView.setImageResource(R.drawable.icon_document_file_txt)
            "doc" -> holder.thumbView.setImageResource(R.drawable.icon_document_file_doc)
            "docx" -> holder.thumbView.setImageResource(R.drawable.icon_document_file_docx)
            "ppt" -> holder.thumbView.setImageResource(R.drawable.icon_document_file_ppt)
            "pptx" -> holder.thumbView.setImageResource(R.drawable.icon_document_file_pptx)
            "xls" -> holder.thumbView.setImageResource(R.drawable.icon_document_file_xls)
            "xlsx" -> holder.thumbView.setImageResource(R.drawable.icon_document_file_xlsx)
            "epub" -> holder.thumbView.setImageResource(R.drawable.icon_document_file_epub)
        }
    }

    override fun getItemCount() = items.size

    /**
     * The class is inner so the click handler can read the adapter's current items.
     */
    inner class WifiTransFileVH(private val binding: ItemDocumentListModeBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val thumbView: AppCompatImageView = binding.idItemRecentFileThumb
        val markView: AppCompatImageView = binding.idItemRecentFileMark
        val nameView: AppCompatTextView = binding.idItemRecentFileName
        val timeView: AppCompatTextView = binding.idItemRecentFileTime
        val sizeView: AppCompatTextView = binding.idItemRecentFileSize
        val deleteView: AppCompatImageView = binding.idItemRecentFileDelete
        val selectBox: KtThemeColorCheckBox = binding.idItemRecentFileSelect

        init {
            // The handler is registered once per holder and reads adapterPosition when tapped, so
            // it follows whatever item the row is bound to.
            itemView.clickWithTrigger { view ->
                ActivityStack.top()?.let { activity ->
                    items.getOrNull(adapterPosition)?.let { item ->
                        when (item.type) {
                            "pdf" -> {
                                PdfReaderActivity.startFromPath(activity, item.path, RecentOpenType.LOCAL)
                            }

                            "txt" -> {
                                TxtReaderActivity.start(activity, item.path)
                            }

                            "png", "jpg", "jpeg" -> {
                                ImageActivity.start(activity, item.path)
                            }

                            else -> {
                                // This branch handles doc, docx, ppt, pptx, xls, xlsx, epub and
                                // every other type. The cast throws ClassCastException if the top
                                // activity is not a BaseActivity.
                                ApplicationObserver.showFileAds(
                                    activity,
                                    (activity as BaseActivity).supportFragmentManager
                                ) {
                                    // Once the showFileAds callback runs, opening waits 200 ms on
                                    // the view's handler, and a null path skips the open.
                                    view.postDelayed({
                                        item.path?.let { file -> DocUtils.openFile(activity, file) }
                                    }, 200)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
