/*
 * Shows annotations as one flat list in which each header row (isHeader) stands for a page and is
 * followed by that page's annotation rows. Headers use view type 256, and other rows use the
 * item's type value, which also keys the icon map by Type ordinal. In edit mode each row shows a
 * checkbox, and selection lives in each item's checked flag, reported through the check-changed
 * listener. Bulk select, deselect and reset rebind only the checkboxes through a payload. addItem,
 * addItems and clearItems do not notify, so callers must refresh the view themselves.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.adapter

import com.pelveno.reader.viewer.editor.free.utils.extension.clickWithTrigger
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.briribex.kmpdfkit.annotation.KMPDFAnnotation.Type
import com.briribex.kmpdfkit.annotation.KMPDFAnnotation.Type.FREETEXT
import com.briribex.kmpdfkit.annotation.KMPDFAnnotation.Type.HIGHLIGHT
import com.briribex.kmpdfkit.annotation.KMPDFAnnotation.Type.INK
import com.briribex.kmpdfkit.annotation.KMPDFAnnotation.Type.LINK
import com.briribex.kmpdfkit.annotation.KMPDFAnnotation.Type.SQUIGGLY
import com.briribex.kmpdfkit.annotation.KMPDFAnnotation.Type.STAMP
import com.briribex.kmpdfkit.annotation.KMPDFAnnotation.Type.STRIKEOUT
import com.briribex.kmpdfkit.annotation.KMPDFAnnotation.Type.TEXT
import com.briribex.kmpdfkit.annotation.KMPDFAnnotation.Type.UNDERLINE
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.databinding.ItemAnnotListHeaderBinding
import com.pelveno.reader.viewer.editor.free.databinding.ItemAnnoteListCommonBinding
import document.AnnotationItem

class AnnotationListAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items = ArrayList<AnnotationItem>()
    /**
     * Keys are Type ordinals matched against AnnotationItem.type. LINE, SQUARE and CIRCLE share
     * the line icon, and every common row's type needs an entry here to bind.
     */
    private val iconResMap = HashMap<Int, Int>()
    private var onEmptyListener: (() -> Unit)? = null
    private var editMode = false
    private var allSelected = false

    private var onCheckChangedListener: ((pos: Int) -> Unit)? = null

    init {
        iconResMap[HIGHLIGHT.ordinal] = R.drawable.readerpro_ic_annot_highlight
        iconResMap[UNDERLINE.ordinal] = R.drawable.readerpro_ic_annot_underline
        iconResMap[STRIKEOUT.ordinal] = R.drawable.readerpro_ic_annot_strikeout
        iconResMap[SQUIGGLY.ordinal] = R.drawable.readerpro_ic_annot_squiggly
        iconResMap[INK.ordinal] = R.drawable.readerpro_ic_annot_ink
        iconResMap[Type.LINE.ordinal] = R.drawable.readerpro_ic_annot_line
        iconResMap[Type.SQUARE.ordinal] = R.drawable.readerpro_ic_annot_line
        iconResMap[Type.CIRCLE.ordinal] = R.drawable.readerpro_ic_annot_line
        iconResMap[FREETEXT.ordinal] = R.drawable.readerpro_ic_annot_freetext
        iconResMap[STAMP.ordinal] = R.drawable.readerpro_ic_annot_stamp
        iconResMap[LINK.ordinal] = R.drawable.readerpro_ic_annot_link
        iconResMap[TEXT.ordinal] = R.drawable.readerpro_ic_annot_note
    }

    fun addItem(item: AnnotationItem) {
        items.add(item)
    }

    /**
     * Header rows map to HEAD_VIEW_TYPE, and every other row returns its annotation type, which
     * onCreateViewHolder treats as a common row.
     */
    override fun getItemViewType(position: Int) =
        if (items.size > 0 && items[position].isHeader) HEAD_VIEW_TYPE else items[position].type

    /**
     * 按页重新分组：保留未选中的注释，并丢弃没有注释的页头
     */
    fun regroupItems() {
        // Regrouping always leaves edit mode and clears allSelected, so the rebind below hides
        // every checkbox.
        editMode = false
        allSelected = false
        // Headers are kept whatever their checked flag. Only non-header rows are filtered by
        // checked.
        val headItemList = ArrayList<AnnotationItem>()
        val commonItemList = ArrayList<AnnotationItem>()
        for (annotationItem in items) {
            if (annotationItem.isHeader) {
                headItemList.add(annotationItem)
            }
            if (!annotationItem.checked && !annotationItem.isHeader) {
                commonItemList.add(annotationItem)
            }
        }
        items.clear()
        // Example: headers for pages 0 and 3 with rows p0 (checked), p3 and p3 (checked) give
        // [header3 with childCount 1, p3]. Header 0 is dropped, and a row whose page has no header
        // is not re-added.
        for (annotationItem in headItemList) {
            var isEmptyCommentItem = true
            val commentItemList = ArrayList<AnnotationItem>()
            for (item in commonItemList) {
                if (annotationItem.pageIndex == item.pageIndex) {
                    commentItemList.add(item)
                    isEmptyCommentItem = false
                }
            }
            if (!isEmptyCommentItem) {
                // The count is rewritten so that the header shows the number of rows that remain.
                annotationItem.childCount = commentItemList.size
                items.add(annotationItem)
                items.addAll(commentItemList)
            }
        }

        // The empty listener runs before the list is redrawn.
        if (items.isEmpty()) {
            onEmptyListener?.invoke()
        }
        notifyDataSetChanged()
    }

    fun resetSelection() {
        items.forEach {
            it.checked = false
        }
        editMode = false
        allSelected = false
        notifyItemRangeChanged(0, itemCount, REFRESH_CHECKBOX)
    }

    /**
     * Header flags count here too, unlike getCheckedCount, so this is true right after selectAll
     * even with no annotation rows.
     */
    fun hasCheckedItems(): Boolean {
        return items.any {
            it.checked
        }
    }

    /**
     * With no payload this falls back to the full bind. With REFRESH_CHECKBOX only checkbox
     * visibility and state change, and header holders are skipped by the safe cast. getOrNull
     * means a stale position updates nothing.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            val annotationItem = items.getOrNull(holder.adapterPosition)
            annotationItem?.let {
                val isRefreshCheckbox = payloads.contains(REFRESH_CHECKBOX)
                if (isRefreshCheckbox) {
                    val viewHolder = holder as? AnnotItemCommonViewHolder
                    viewHolder?.binding?.run {
                        cb.apply {
                            visibility = if (!editMode) View.GONE else View.VISIBLE
                            setChecked(annotationItem.checked)
                        }
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Every view type other than 256 inflates a common annotation row.
        return if (viewType == HEAD_VIEW_TYPE) {
            val binding = ItemAnnotListHeaderBinding.inflate(inflater, parent, false)
            AnnotListHeaderHolder(binding)
        } else {
            val binding = ItemAnnoteListCommonBinding.inflate(inflater, parent, false)
            AnnotItemCommonViewHolder(binding)
        }
    }

    /**
     * Headers are excluded, so after selectAll this equals the number of annotation rows.
     */
    fun getCheckedCount(): Int {
        if (items.isEmpty()) {
            return 0
        }
        return items.filter {
            !it.isHeader && it.checked
        }.size
    }

    /**
     * This also marks header rows checked. Edit mode is not switched on here.
     */
    fun selectAll() {
        items.forEach {
            it.checked = true
        }
        allSelected = true
        notifyItemRangeChanged(0, itemCount, REFRESH_CHECKBOX)
    }

    fun deselectAll() {
        items.forEach {
            it.checked = false
        }
        allSelected = false
        notifyItemRangeChanged(0, itemCount, REFRESH_CHECKBOX)
    }

    /**
     * Full bind. Header holders show the page and row count, and common holders show icon, color,
     * text, date and checkbox.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val annotation = getItem(holder.absoluteAdapterPosition)
        val annotationHead = annotation.type
        val color = annotation.color
        val contentTxt = annotation.markedText
        val groupByPageCountTxt = annotation.creationDate
        if (items.size > 0) {
            if (holder is AnnotListHeaderHolder) {
                val binding = holder.binding
                binding.apply {
                    // pageIndex is zero-based, so page index 0 is shown as 1.
                    tvIndex.text = (annotation.pageIndex + 1).toString()
                    tvPageCount.text = annotation.childCount.toString()
                }
            } else {
                val binding = (holder as AnnotItemCommonViewHolder).binding
                binding.apply {
                    ivAnnotType.setImgResource(iconResMap[annotationHead]!!)
                    ivAnnotType.setImgBackgroundColor(color)
                    // Null or empty markedText hides the content line instead of showing a blank
                    // one.
                    if (TextUtils.isEmpty(contentTxt)) {
                        tvContent.visibility = View.GONE
                    } else {
                        tvContent.visibility = View.VISIBLE
                        tvContent.text = contentTxt
                    }
                    tvInfo.text = groupByPageCountTxt
                    cb.apply {
                        visibility = if (editMode) View.VISIBLE else View.GONE
                        setChecked(annotation.checked)
                    }
                }
            }

        }
    }

    private fun getItem(position: Int): AnnotationItem {
        return items[position]
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * A null list throws because of the non-null assertion.
     */
    fun addItems(list: List<AnnotationItem>?) {
        items.addAll(list!!)
    }

    fun clearItems() {
        items.clear()
    }

    /**
     * Returns the backing list itself, so changes made through it change the adapter's rows.
     */
    fun getItems(): List<AnnotationItem> {
        return items
    }

    fun getOnCheckChangedListener(): ((pos: Int) -> Unit)? {
        return onCheckChangedListener
    }

    fun isEditMode(): Boolean {
        return editMode
    }

    fun isAllSelected(): Boolean {
        return allSelected
    }

    /**
     * No rebind happens here, and the caller must refresh for the checkboxes to appear or hide.
     */
    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode;
    }

    fun setOnEmptyListener(onEmptyListener: (() -> Unit)?) {
        this.onEmptyListener = onEmptyListener
    }

    fun setOnCheckChangedListener(onCheckChangedListener: ((pos: Int) -> Unit)?) {
        this.onCheckChangedListener = onCheckChangedListener
    }

    inner class AnnotListHeaderHolder(val binding: ItemAnnotListHeaderBinding) :
        RecyclerView.ViewHolder(binding.root)

    companion object {
        /**
         * Must differ from every annotation type value, or headers and common rows would share a
         * view type.
         */
        private const val HEAD_VIEW_TYPE = 256
        /**
         * The payload marker for checkbox-only rebinds, found in the payload list with contains.
         */
        private const val REFRESH_CHECKBOX = "Incremental refresh"
    }

    inner class AnnotItemCommonViewHolder(val binding: ItemAnnoteListCommonBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            // A row click toggles the item and its checkbox and then notifies the listener even
            // outside edit mode.
            itemView.clickWithTrigger {
                getItems().getOrNull(adapterPosition)?.apply {
                    checked = !checked
                    binding.cb.setChecked(checked)
                }
                getOnCheckChangedListener()?.invoke(adapterPosition)
            }
            // The checkbox callback stores the new state, but the listener is told only in edit
            // mode.
            binding.cb.checkChangeCallback = {
                getItems().getOrNull(adapterPosition)?.apply {
                    checked = it
                }
                if(isEditMode()){
                    getOnCheckChangedListener()?.invoke(adapterPosition)
                }
            }
        }
    }

}
