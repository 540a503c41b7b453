package com.pelveno.reader.viewer.editor.free.screenui.reader.adapter

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.coil.pdf.PdfImageLoader
import com.briribex.kmpdfkit.document.KMPDFDocument
import com.pelveno.reader.viewer.editor.free.databinding.ItemEditPageListBinding
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.EditPageFragment
import com.pelveno.reader.viewer.editor.free.screenui.reader.listener.drag.DefaultItemTouchHelpCallback
import com.pelveno.reader.viewer.editor.free.utils.extension.getPrimaryColor
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.BindingViewHolder

/**
 * Page grid of the page editor: one thumbnail per page with its page number. The current reader
 * page is framed in the theme colour; in edit mode each page shows a check mark and can be
 * selected. Dragging a page (when the fragment enables it) moves it in the document.
 */
class EditPageRecyclerViewAdapter(
    private val fragment: EditPageFragment,
    private val openType: EditPageFragment.OpenType
) : RecyclerView.Adapter<BindingViewHolder<ItemEditPageListBinding>>(),
    DefaultItemTouchHelpCallback.ItemDragListener {

    var document: KMPDFDocument? = null
    var currentPage = 0
    /** Shown before the document is verified; the document's own count wins afterwards. */
    var pageCount = 0

    /** Selected page indexes, in the order they were selected. */
    val selectedPages = LinkedHashMap<Int, Boolean>()
    val selectedItems: List<Int>
        get() = selectedPages.keys.toList()

    private var menuType = EditPageFragment.MenuType.VIEW_TYPE
    /** Display position -> page index; differs from identity only while a page is dragged. */
    private val order = ArrayList<Int>()

    fun setMenuType(type: EditPageFragment.MenuType) {
        menuType = type
        if (type == EditPageFragment.MenuType.VIEW_TYPE) {
            selectedPages.clear()
        }
        notifyItemRangeChanged(0, itemCount, PAYLOAD_SELECT)
    }

    fun toggleSelection(position: Int) {
        if (position < 0 || position >= itemCount) return
        if (selectedPages.remove(position) == null) {
            selectedPages[position] = true
        }
        notifyItemChanged(position, PAYLOAD_SELECT)
    }

    fun selectAll() {
        selectedPages.clear()
        for (i in 0 until itemCount) selectedPages[i] = true
        notifyItemRangeChanged(0, itemCount, PAYLOAD_SELECT)
    }

    fun deselectAll() {
        selectedPages.clear()
        notifyItemRangeChanged(0, itemCount, PAYLOAD_SELECT)
    }

    fun clearSelection() {
        selectedPages.clear()
    }

    /**
     * Re-reads the page count from the document and redraws every page.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun refreshList() {
        document?.let { pageCount = it.pageCount }
        resetOrder()
        notifyDataSetChanged()
    }

    /**
     * Redraws the thumbnails of the rotated pages.
     */
    fun setRotatedPages(pages: IntArray) {
        for (page in pages) {
            if (page in 0 until itemCount) notifyItemChanged(page)
        }
    }

    private fun resetOrder() {
        order.clear()
        for (i in 0 until itemCount) order.add(i)
    }

    override fun getItemCount(): Int = document?.pageCount ?: pageCount

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<ItemEditPageListBinding> {
        return BindingViewHolder(parent, ItemEditPageListBinding::inflate)
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<ItemEditPageListBinding>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.contains(PAYLOAD_SELECT)) {
            bindSelection(holder, position)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onBindViewHolder(holder: BindingViewHolder<ItemEditPageListBinding>, position: Int) {
        val pageIndex = order.getOrNull(position) ?: position
        with(holder.binding) {
            tvPageNumber.text = (position + 1).toString()
            val doc = document
            if (doc != null && pageIndex < doc.pageCount) {
                PdfImageLoader.loadPdfPage(ivPageThumb, doc, pageIndex, true)
            } else {
                ivPageThumb.setImageDrawable(null)
            }
            // The reader's current page is framed in the theme colour (reader mode only).
            val isCurrent = openType == EditPageFragment.OpenType.Reader && position == currentPage
            if (isCurrent) {
                ivPageThumb.setBackgroundColor(root.context.getPrimaryColor())
            } else {
                ivPageThumb.background = null
            }
        }
        bindSelection(holder, position)
    }

    private fun bindSelection(holder: BindingViewHolder<ItemEditPageListBinding>, position: Int) {
        with(holder.binding) {
            if (menuType == EditPageFragment.MenuType.EDIT_TYPE) {
                ivPageSelect.visibility = View.VISIBLE
                ivPageSelect.isSelected = selectedPages.containsKey(position)
            } else {
                ivPageSelect.visibility = View.GONE
            }
        }
    }

    override fun onItemMove(holder: RecyclerView.ViewHolder, source: RecyclerView.ViewHolder): Boolean {
        val from = holder.adapterPosition
        val to = source.adapterPosition
        if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION) return false
        if (order.size != itemCount) resetOrder()
        order.add(to, order.removeAt(from))
        notifyItemMoved(from, to)
        return true
    }

    override fun onItemSwiped(position: Int) {
    }

    override fun onItemDropped(droppedHolder: RecyclerView.ViewHolder, hoverTarget: RecyclerView.ViewHolder) {
    }

    /**
     * The net move of one drag is applied to the document once, on release; the selection and the
     * current page follow the moved page.
     */
    override fun onItemPositionChanged(droppedHolder: RecyclerView.ViewHolder, fromPosition: Int, toPosition: Int) {
        val doc = document ?: return
        if (fromPosition == toPosition || fromPosition < 0 || toPosition < 0) return
        if (doc.movePage(fromPosition, toPosition)) {
            fragment.savePending = true
            selectedPages.keys.toList().map { movedIndex(it, fromPosition, toPosition) }.let { moved ->
                selectedPages.clear()
                moved.forEach { selectedPages[it] = true }
            }
            currentPage = movedIndex(currentPage, fromPosition, toPosition)
        }
        resetOrder()
        notifyItemRangeChanged(minOf(fromPosition, toPosition), Math.abs(toPosition - fromPosition) + 1)
    }

    private fun movedIndex(index: Int, from: Int, to: Int): Int = when {
        index == from -> to
        from < to && index in (from + 1)..to -> index - 1
        from > to && index in to until from -> index + 1
        else -> index
    }

    companion object {
        private const val PAYLOAD_SELECT = "select"
    }
}
