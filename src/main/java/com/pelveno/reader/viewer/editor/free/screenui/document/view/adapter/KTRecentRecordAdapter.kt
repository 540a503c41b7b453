/*
 * Feeds a RecyclerView with recently opened documents, inflating list or grid item layouts
 * according to the stored preference and binding each row's name, size, source label, open time
 * and thumbnail. submitList may pin a help-file record at position 0, depending on the saved
 * HelpFileBean state, and then diffs the old rows against the new ones before replacing them.
 * Clicks on a row or its more icon update the help-file state when that pinned row is hit, then
 * open the reader or call moreCallback. Pending thumbnail loads are cancelled when a holder is
 * recycled.
 */
package com.pelveno.reader.viewer.editor.free.screenui.document.view.adapter

import com.pelveno.reader.viewer.editor.free.utils.extension.getColorValue
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.coil.pdf.PdfImageLoader
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.base.bean.HelpFileBean
import com.pelveno.reader.viewer.editor.free.databinding.ItemDocumentGridModeBinding
import com.pelveno.reader.viewer.editor.free.databinding.ItemDocumentListModeBinding
import com.pelveno.reader.viewer.editor.free.screenui.document.bean.RecentRecordBean
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity
import com.pelveno.reader.viewer.editor.free.screenui.widget.KtThemeColorCheckBox
import com.pelveno.reader.viewer.editor.free.screenui.widget.SwipeMenuLayout
import com.pelveno.reader.viewer.editor.free.utils.DocUtils
import com.pelveno.reader.viewer.editor.free.utils.FileUtilsExtension
import com.pelveno.reader.viewer.editor.free.utils.extension.getViewColor
import com.pelveno.reader.viewer.editor.free.utils.extension.setViewsClickWithTrigger
import com.pelveno.reader.viewer.editor.free.utils.sputils.SpUtils
import formatter.FileSizeFormatter

/**
 * moreCallback receives the clicked position, the record and whether the row is the pinned help
 * file, so the caller can handle that row differently.
 */
class KTRecentRecordAdapter(private val context: Context, private val moreCallback: (Int, RecentRecordBean, Boolean) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Outside code can read the list but cannot reassign it; submitList is the path that replaces
     * its contents.
     */
    var records = mutableListOf<RecentRecordBean>()
        private set
    /**
     * setListMode writes this and persists it, but layout selection reads the stored preference
     * through isListMode.
     */
    private var listMode = true

    /**
     * Copies the views of either binding into shared fields, so binding code never checks which
     * layout is in use; onCreateViewHolder only creates these two binding types.
     */
    inner class RecentRecordVH(private val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root) {
        lateinit var idItemRecentFileThumb : AppCompatImageView
        lateinit var idItemRecentFileMark : AppCompatImageView
        lateinit var idItemRecentFileName : AppCompatTextView
        lateinit var idItemRecentFileTime : AppCompatTextView
        lateinit var idItemRecentFileSize : AppCompatTextView
        /**
         * In both layouts this points at the view with the idItemRecentFileDelete id.
         */
        lateinit var idItemRecentFileMore : AppCompatImageView
        lateinit var idItemRecentFileSelect : KtThemeColorCheckBox

        init {
            if (binding is ItemDocumentListModeBinding) {
                idItemRecentFileThumb = binding.idItemRecentFileThumb
                idItemRecentFileMark = binding.idItemRecentFileMark
                idItemRecentFileName = binding.idItemRecentFileName
                idItemRecentFileTime = binding.idItemRecentFileTime
                idItemRecentFileSize = binding.idItemRecentFileSize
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

            // One listener is registered for both the row and the more icon, and the clicked view
            // selects the branch.
            context.setViewsClickWithTrigger<View>({
                // adapterPosition is read at click time; getOrNull ignores clicks while it is
                // NO_POSITION (-1) or past the list, for example during a removal animation.
                records.getOrNull(adapterPosition)?.let { bean ->
                    val shouldDeleteWarning = adapterPosition == 0 && HelpFileBean.isSameFile(bean.canonicalPath)
                    when(it) {
                        itemView -> {
                            if (shouldDeleteWarning) {
                                // Saving OPENED before launching keeps the row pinned on the next
                                // submitList and makes bindMoreIcon show the read icon.
                                val help = HelpFileBean.loadHelpFile()
                                help.state = "OPENED"
                                HelpFileBean.saveHelpFile(help)

                                PdfReaderActivity.startWithoutFlags(context, uri = null, path = bean.canonicalPath, fileSource = bean.filesource)
                            } else {
                                // A null or empty uri string becomes a null Uri, leaving
                                // canonicalPath to locate the file.
                                PdfReaderActivity.startWithUri(context, if (bean.uri.isNullOrEmpty()) null else Uri.parse(bean.uri), bean.canonicalPath, bean.filesource)
                            }
                        }
                        idItemRecentFileMore -> {
                            if (shouldDeleteWarning) {
                                val help = HelpFileBean.loadHelpFile()
                                // A DELETED state means the next submitList inserts no help
                                // record, because it only inserts for NORMAL and OPENED.
                                help.state = "DELETED"
                                HelpFileBean.saveHelpFile(help)
                            }

                            // Runs for every record, after any state save, so the caller already
                            // sees the updated help state.
                            moreCallback.invoke(adapterPosition, bean, shouldDeleteWarning)
                        }
                    }
                }
            }, *arrayOf(itemView, idItemRecentFileMore))
        }

        /**
         * The help file gets an empty label; an unrecognised filesource also yields an empty
         * string.
         */
        fun getSourceLabel(bean: RecentRecordBean) : String {
            return if (HelpFileBean.isSameFile(bean.canonicalPath)) {
                ""
            } else {
                when(bean.filesource) {
                    "LOCAL" -> context.getString(2131820782)
                    "SDCARD" -> context.getString(R.string.unspecified_location)
                    "EXTERNAL" -> context.getString(R.string.shared_files)
                    "SYSTEM" -> context.getString(R.string.myanwser_folder)
                    "OTHERS" -> context.getString(R.string.unspecified_location)
                    else -> ""
                }
            }
        }

        /**
         * Both branches set visibility because holders are reused; it runs after bindItem has
         * reset the name color, so the NORMAL/DELETED color overrides it.
         */
        fun bindMoreIcon(bean: RecentRecordBean) {
            if (adapterPosition == 0 && HelpFileBean.isSameFile(bean.canonicalPath)) {
                val state = HelpFileBean.loadHelpFile().state
                when(state) {
                    //help file
                    "NORMAL", "DELETED" -> {
                        idItemRecentFileMore.visibility = View.INVISIBLE
                        idItemRecentFileName.setTextColor(idItemRecentFileMore.getViewColor(R.color.general_text_google3))
                    }
                    //opened file
                    else -> {
                        idItemRecentFileMore.visibility = View.VISIBLE
                        idItemRecentFileMore.setImageResource(R.drawable.vector_ic_read_red)
                    }
                }
            } else {
                idItemRecentFileMore.visibility = View.VISIBLE
                idItemRecentFileMore.setImageResource(R.drawable.vector_ic_document_more_opts)
            }
        }
    }

    /**
     * The callback compares records, still holding the old rows, against newList, so records is
     * replaced only after dispatchUpdatesTo; the true flag turns on move detection.
     */
    private fun applyDiff(newList: MutableList<RecentRecordBean>) {
        val diffResult = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize(): Int {
                return records.size
            }

            override fun getNewListSize(): Int {
                return newList.size
            }

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                // Matching ids mean the same row; areContentsTheSame then decides whether it needs
                // rebinding.
                return records[oldItemPosition].getId() == newList[newItemPosition].getId()
            }

            // A difference in any of these six fields rebinds the row; rows equal in all six are
            // left as they are.
            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return with(records[oldItemPosition]) {
                    TextUtils.equals(uri, newList[newItemPosition].uri)
                            &&  TextUtils.equals(this.canonicalPath, newList[newItemPosition].canonicalPath)
                            &&  TextUtils.equals(this.filesource, newList[newItemPosition].filesource)
                            &&  this.recentOpenTime == newList[newItemPosition].recentOpenTime
                            &&  this.pageNum == newList[newItemPosition].pageNum
                            &&  this.lastmodifytime == newList[newItemPosition].lastmodifytime
                }
            }

        }, true)

        diffResult.dispatchUpdatesTo(this@KTRecentRecordAdapter)
        records.clear()
        records.addAll(newList)
    }

    /**
     * Inserts into the caller's list at index 0. Example: state NORMAL, shown rows [H, X], new
     * list [Y, Z] gives [H, Y, Z]; with no rows shown, help.recentRecord is inserted instead. Any
     * state other than NORMAL or OPENED inserts nothing.
     */
    fun submitList(value : MutableList<RecentRecordBean>) {
        val help = HelpFileBean.loadHelpFile()
        when(help.state) {
            "NORMAL" -> {
                if (records.getOrNull(0) != null) {
                    // Reuses the row already at position 0, so its id matches and DiffUtil treats
                    // it as unchanged.
                    value.add(0, records[0])
                } else {
                    value.add(0, help.recentRecord)
                }
            }

            "OPENED" -> {
                // OPENED inserts the help record whatever is currently shown.
                value.add(0, help.recentRecord)
            }
        }
        applyDiff(value)
    }

    /**
     * Reads the persisted value, so it reflects setListMode calls made earlier.
     */
    fun isListMode() : Boolean {
        return SpUtils.instance.isFileListListMode()
    }

    fun setListMode(value : Boolean) {
        listMode = value
        SpUtils.instance.setFileListListMode(listMode)
    }

    /**
     * Resets every view on each bind because holders are recycled across different records.
     */
    private fun bindItem(bean: RecentRecordBean, vh: RecentRecordVH) {
        with(vh) {
            (itemView as? SwipeMenuLayout)?.setSwipeEnable(false)

            idItemRecentFileMark.visibility = View.GONE
            idItemRecentFileSelect.visibility = View.GONE

            // Shows the name without its extension part as computed by getBaseName.
            idItemRecentFileName.text = FileUtilsExtension.getBaseName(bean.getFileName(context))
            idItemRecentFileName.setTextColor(context.getColorValue(R.color.general_text_google1))

            idItemRecentFileSize.text = FileSizeFormatter.format(bean.getSize(context))

            // Source label and open time are joined by a space; with an empty label the text
            // starts with that space.
            idItemRecentFileTime.text = "${getSourceLabel(bean)} ${DocUtils.formatTime(bean.recentOpenTime, "yyyy-MM-dd HH:mm:ss")}"

            // No thumbnail load is started when getDocumentFile returns null.
            bean.getDocumentFile(context)?.let { df ->
                PdfImageLoader.loadFileOrUri(idItemRecentFileThumb, uri = df.uri)
            }

            bindMoreIcon(bean)
        }
    }

    /**
     * Uses holder.adapterPosition rather than the position argument; getOrNull skips binding when
     * it is NO_POSITION.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        records.getOrNull(holder.adapterPosition)?.let {
            bindItem(it, holder as RecentRecordVH)
        }
    }

    /**
     * Empty payloads defer to super, which calls the two-argument overload; non-empty payloads
     * still trigger a full rebind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }

        records.getOrNull(holder.adapterPosition)?.let {
            bindItem(it, holder as RecentRecordVH)
        }
    }


    /**
     * viewType is ignored, so the layout is fixed when a holder is created, and existing holders
     * keep their layout after the preference changes.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return RecentRecordVH(
            if (isListMode()) {
                ItemDocumentListModeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            } else {
                ItemDocumentGridModeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            }
        )
    }

    /**
     * Includes the pinned help row when submitList inserted one.
     */
    override fun getItemCount(): Int {
        return records.size
    }

    /**
     * Disposing the load keeps a late thumbnail from landing in a view now bound to another
     * record.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is RecentRecordVH) {
            PdfImageLoader.disposeImage(holder.idItemRecentFileThumb)
        }
        super.onViewRecycled(holder)
    }
}
