/*
 * Backs a RecyclerView grid of scanned pages with a mutable list of LocalScanItemData, a
 * selection-mode flag and a focused index. Binding loads each thumbnail through PdfImageLoader,
 * shows a 1-based page number and colors the card by focus. Selection lives in each item's
 * isSelecte flag and is redrawn with the UPDATE_ICON payload, which rebinds without reloading
 * images. Drag callbacks reorder the list, shift the focused index and persist new sort values.
 * setItems and setFocusedPosition do not notify, so callers must refresh afterwards.
 */
package com.pelveno.reader.viewer.editor.free.screenui.scan.view.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.coil.pdf.PdfImageLoader
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.databinding.ItemScanProjectReviewGalleryBinding
import com.pelveno.reader.viewer.editor.free.screenui.common.viewholder.BaseViewHolder
import com.pelveno.reader.viewer.editor.free.screenui.reader.listener.drag.DefaultItemTouchHelpCallback
import com.pelveno.reader.viewer.editor.free.screenui.scan.bean.LocalScanItemData
import com.pelveno.reader.viewer.editor.free.screenui.scan.view.activity.ScanProjectReviewActivity
import com.pelveno.reader.viewer.editor.free.utils.ThemePrefs
import com.pelveno.reader.viewer.editor.free.utils.extension.getPrimaryColor
import com.pelveno.reader.viewer.editor.free.utils.extension.clickWithTrigger
import eventbus.EventBusUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@SuppressLint("NotifyDataSetChanged")
class ScanProjectReviewAdapter(private val activity: ScanProjectReviewActivity?) :
    RecyclerView.Adapter<ScanProjectReviewAdapter.ScanProjectReviewAdapterViewHolder>(), DefaultItemTouchHelpCallback.ItemDragListener {
    /**
     * Single backing list; the inner view holder reads and writes it directly through its adapter
     * reference.
     */
    private val items: MutableList<LocalScanItemData> = mutableListOf()
    private var selectionMode = false
    /**
     * -1 means no card is highlighted; bindItem clamps it down when items are removed.
     */
    private var focusedPosition = -1
    /**
     * Starts as the theme color and is replaced by the activity's primary color in init when an
     * activity is given.
     */
    private var selectedColor: Int = ThemePrefs.themeColor

    init {
        activity?.let {
            selectedColor = activity.getPrimaryColor()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun removeSelected(){
        // A full refresh is needed because every later page number label shifts after removal.
        items.removeAll(getSelectedItems())
        notifyDataSetChanged()
    }

    fun getSelectedItems(): List<LocalScanItemData> {
        return items.filter {
            it.isSelecte
        }
    }

    /**
     * A null argument leaves the current list untouched.
     */
    fun setItems(newItems: List<LocalScanItemData>?) {
        newItems?.let {
            items.clear()  // Clear the existing items
            items.addAll(newItems)  // Add the new items
        }
    }

    /**
     * Reads holder.adapterPosition rather than a bind position; getOrNull returns early when it is
     * out of range, such as NO_POSITION (-1).
     */
    private fun bindItem(needLoadImage: Boolean? = true, holder: ScanProjectReviewAdapterViewHolder){
        val item: LocalScanItemData = items.getOrNull(holder.adapterPosition) ?: return
        val itemViewBinding = holder.itemViewBinding

        if(needLoadImage == true){
            PdfImageLoader.loadFile(item.absolutepath, itemViewBinding.thumbnailImage, holder.adapterPosition)
        }

        // The label is index plus one, so position 0 shows "1"; labels only change when rows are
        // rebound after moves or removals.
        itemViewBinding.pageNumberText.text = "${holder.adapterPosition + 1}"

        itemViewBinding.checkBox.visibility = if(selectionMode) View.VISIBLE else View.GONE
        itemViewBinding.checkBox.setChecked(item.isSelecte)

        // 处理选中状态
        if(focusedPosition > itemCount-1) focusedPosition = itemCount-1
        // The clamp above keeps focus inside the list, e.g. focus 5 with 3 items becomes 2; with
        // an empty list it becomes -1, matching no row.
        val isItemFocused = focusedPosition == holder.adapterPosition

        activity?.let { context ->
            val backgroundColor = when {
                isItemFocused -> selectedColor
                else -> ContextCompat.getColor(context, R.color.color_f2f2f2)
            }

            val textColor = when {
                isItemFocused -> selectedColor
                else -> ContextCompat.getColor(context, R.color.color_cecece)
            }

            // Focused cards use the same selectedColor for background and text; without an
            // activity neither color is changed.
            itemViewBinding.cardLayout.setBackgroundColor(backgroundColor)
            itemViewBinding.pageNumberText.setTextColor(textColor)
        }

    }

    /**
     * A non-empty payload rebinds only for UPDATE_ICON and skips the thumbnail reload; other
     * payloads do nothing, and an empty list falls through to a full bind.
     */
    override fun onBindViewHolder(holder: ScanProjectReviewAdapterViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            if (payloads.any { it == UPDATE_ICON }) {
                bindItem(needLoadImage = false, holder)
            }
        }
    }

    override fun onBindViewHolder(holder: ScanProjectReviewAdapterViewHolder, position: Int) {
        bindItem(holder = holder)
    }

    fun updateSort(){
        items.forEachIndexed { index, item ->
            item.sort = index
        }
        // Each item's sort becomes its current index before the whole list is saved with
        // onUpdateAll.
        LocalScanItemData.onUpdateAll(items)
    }

    fun selectAll(newSelectState: Boolean){
        items.forEach {
            it.isSelecte = newSelectState
        }
        // The payload lets every row refresh its checkbox without reloading its image.
        notifyItemRangeChanged(0, itemCount, UPDATE_ICON)
    }

    fun isAllSelected(): Boolean{
        // Returns true for an empty list, since 0 equals 0.
        return getSelectedItems().size == items.size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setSelectionMode(isSelectionModeActive: Boolean) {
        // Both entering and leaving selection mode clear every selection.
        selectionMode = isSelectionModeActive
        items.forEach {
            it.isSelecte = false
        }
        notifyItemRangeChanged(0, itemCount, UPDATE_ICON)
    }

    fun setFocusedPosition(newFocusedPosition: Int) {
        focusedPosition = newFocusedPosition
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScanProjectReviewAdapterViewHolder {
        val itemBinding = ItemScanProjectReviewGalleryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ScanProjectReviewAdapterViewHolder(this, itemBinding)
    }

    inner class ScanProjectReviewAdapterViewHolder(private val adapter: ScanProjectReviewAdapter, val itemViewBinding: ItemScanProjectReviewGalleryBinding) :
        BaseViewHolder(itemViewBinding.root) {

        init {
            // In selection mode a tap toggles the item and updates the count and menu; otherwise
            // it posts the tapped position as an event.
            itemViewBinding.selectLayout.clickWithTrigger {
                if (adapter.selectionMode) {
                    adapter.items.getOrNull(adapterPosition)?.let {
                        it.isSelecte = !it.isSelecte
                    }
                    adapter.activity?.updateSelectionCount(adapter.getSelectedItems().size)
                    adapter.activity?.runOnUiThread{
                        adapter.notifyItemChanged(adapterPosition, UPDATE_ICON)
                        adapter.activity.invalidateOptionsMenu()
                    }
                } else {
                    EventBusUtils.post("scan_back_scan_review", adapterPosition)
                }
            }

            // isChecked == true treats a null value as unchecked.
            itemViewBinding.checkBox.checkChangeCallback = { isChecked ->
                if(adapterPosition >= 0 && adapterPosition < adapter.items.size) {
                    adapter.items.getOrNull(adapterPosition)?.isSelecte = isChecked == true
                }
                adapter.activity?.updateSelectionCount(adapter.getSelectedItems().size)
                adapter.activity?.runOnUiThread{
                    adapter.notifyItemChanged(adapterPosition, UPDATE_ICON)
                    adapter.activity.invalidateOptionsMenu()
                }
            }
        }
    }

    override fun onItemDropped(fromHolde: RecyclerView.ViewHolder?, toHolder: RecyclerView.ViewHolder?) {

    }

    /**
     * Backward move example: moving 5 to 2 with focus 5 sets focus to 2; focus 3 becomes 4; then
     * rows 2 through 5 (4 rows) are rebound so their labels renumber.
     */
    override fun onItemPositionChanged(holder: RecyclerView.ViewHolder?, prePosition: Int, currentPosition: Int) {
        //更新高亮位置
        if(prePosition > currentPosition){
            if(prePosition == focusedPosition){
                focusedPosition = currentPosition
            }else if(currentPosition <= focusedPosition && focusedPosition < prePosition){
                focusedPosition++
            }

            notifyItemRangeChanged(currentPosition, prePosition-currentPosition+1)
        }

        // Forward move example: moving 1 to 4 with focus 3 sets focus to 2; the decrement is
        // floored at 0.
        if(prePosition < currentPosition){
            if(prePosition == focusedPosition){
                focusedPosition = currentPosition
            }else if(prePosition+1 <= focusedPosition && focusedPosition <= currentPosition){
                focusedPosition--
                if(focusedPosition < 0) focusedPosition = 0
            }

            notifyItemRangeChanged(prePosition, currentPosition-prePosition+1)
        }
    }

    override fun onItemSwiped(position: Int) {

    }

    override fun onItemMove(fromHolder: RecyclerView.ViewHolder?, toHolder: RecyclerView.ViewHolder?): Boolean {
        // A null holder yields -1, which equals NO_POSITION, so the move is skipped.
        val fromPosition = fromHolder?.adapterPosition ?: -1
        val toPosition = toHolder?.adapterPosition ?: -1

        if(fromPosition != RecyclerView.NO_POSITION && toPosition != RecyclerView.NO_POSITION) {
            // Removing then inserting at toPosition shifts the items between; e.g. moving 2 to 3
            // turns [a,b,c,d] into [a,b,d,c].
            val data: LocalScanItemData = items[fromPosition]

            items.removeAt(fromPosition)
            items.add(toPosition, data)

            // 确保 RecyclerView 进行刷新
            notifyItemMoved(fromPosition, toPosition) // 更新位置
            // The new order is saved on every move step, in a coroutine on the main dispatcher
            // tied to the activity's lifecycle.
            activity?.lifecycleScope?.launch(Dispatchers.Main) {
                updateSort()
            }
        }
        // Returns true even when the move was skipped.
        return true
    }

    companion object{
        /**
         * Payloads are matched to this value by equality in onBindViewHolder.
         */
        const val UPDATE_ICON = "Incremental refresh"
    }
}
