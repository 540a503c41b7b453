/*
 * Shows a PDF document's outline as a collapsible tree flattened into one RecyclerView list, and
 * opens the first levels needed to reach the page the reader is on. loadData stores the full
 * outline, seeds the visible list with level-1 entries, and walks down to the entry covering
 * currentPage. Each outline entry's tag records whether it is open, and expand and collapse splice
 * child rows into or out of currentDataList right after their parent. Tapping a leaf reports its
 * page through clickCallback, while tapping a parent toggles it and redraws the whole list.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.adapter

import com.pelveno.reader.viewer.editor.free.utils.extension.clickWithTrigger
import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import com.briribex.kmpdfkit.document.KMPDFDocument
import com.briribex.kmpdfkit.document.KMPDFOutline
import com.briribex.kmpdfkit.document.action.KMPDFAction
import com.briribex.kmpdfkit.document.action.KMPDFGoToAction
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.databinding.ItemOutlineListBinding
import com.pelveno.reader.viewer.editor.free.utils.extension.getPrimaryColor
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.BindingViewHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.abs

class OutLineListAdapter(
    private val context: Context,
    private val mKMpdfDocument: KMPDFDocument,
    private val currentPage: Int,
    private val clickCallback: (pageIndex: Int) -> Unit
) : RecyclerView.Adapter<BindingViewHolder<ItemOutlineListBinding>>() {

    /**
     * The complete outline as handed to loadData; only its level-1 entries are read directly, and
     * deeper rows are reached through childList.
     */
    private var outlines: List<KMPDFOutline>? = null

    /**
     * Written into an entry's tag to mark it open; any other tag value, including unexposedTag, is
     * treated as closed.
     */
    private val exposedTag = "isExposed"
    private val unexposedTag = "unExposed"

    private val selectDrawable by lazy {
        ContextCompat.getDrawable(context, R.drawable.svg_file_opened)
    }
    private val normalDrawable by lazy {
        ContextCompat.getDrawable(context, R.drawable.svg_file_closed)
    }
    private val levelIndentRes = R.dimen.dp_6

    /**
     * The visible rows in display order: each open entry is followed directly by its children, so
     * adapter positions index this list.
     */
    private val currentDataList = ArrayList<KMPDFOutline>()
    private val themeColor by lazy {
        context.getPrimaryColor()
    }

    @Synchronized
    private fun collapseChildren(outline: KMPDFOutline) {
        val childList = outline.childList
        for (item in childList) {
            if (TextUtils.equals(exposedTag, item.tag)) {
                item.tag = unexposedTag
                collapseChildren(item)
            }
            currentDataList.remove(item)
        }
    }

    /**
     * Opens this entry, then looks for the child whose page range holds currentPage using the same
     * range test as expandInitially, and keeps opening downward until the matching child has no
     * children.
     */
    private fun expandToPage(outline: KMPDFOutline) {
        expand(outline)
        val length: Int = outline.childList.size
        for (index in 0 until length) {
            val first: KMPDFOutline = outline.childList.get(index)
            val second: KMPDFOutline = if (index + 1 == outline.childList.size) {
                outline.childList.get(index)
            } else {
                outline.childList.get(index + 1)
            }
            var isRightPage = false
            if (first.destination != null) {
                if (currentPage != first.destination.pageIndex && second !== first) {
                    isRightPage =
                        currentPage > first.destination.pageIndex && currentPage < (second.destination?.pageIndex ?: Int.MAX_VALUE) ||
                            index == outline.childList.size
                } else if (currentPage >= first.destination.pageIndex) {
                    isRightPage = true
                }
                if (isRightPage) {
                    if (first.childList.isEmpty()) {
                        // A matching leaf is the deepest row needed, so the scan stops there.
                        break
                    }
                    expandToPage(first)
                }
            }
        }
    }

    private fun expandInitially(): Boolean {
        for (io in this.outlines!!) {
            if (1 == io.level) {
                currentDataList.add(io)
            }
        }
        // Finds the top-level entry whose range, from its own page up to the next sibling's page,
        // holds currentPage. The last entry has no next sibling, so it matches whenever
        // currentPage is at or past its page.
        for (i in 0 until currentDataList.size) {
            val first : KMPDFOutline = currentDataList[i]
            val second : KMPDFOutline = if (i + 1 == currentDataList.size) currentDataList[i] else currentDataList[i + 1]
            var isCurrentPage = false
            if (first.destination != null) {
                if ((currentPage != first.destination.pageIndex && second !== first)) {
                    isCurrentPage =
                        currentPage > first.destination.pageIndex && currentPage < (second.destination?.pageIndex ?: Int.MAX_VALUE) ||
                            i == currentDataList.size
                } else if (currentPage >= first.destination.pageIndex) {
                    isCurrentPage = true
                }
                if (isCurrentPage) {
                    expandToPage(first)
                    break
                }
            }
        }
        return true
    }

    /**
     * Returns the first row whose page equals currentPage; otherwise it returns the row with the
     * nearest page, keeping the earlier row on a tie. For example, with currentPage 7 and row
     * pages 0, 5 and 10, the distances are 7, 2 and 3, so it returns index 1. Rows with no
     * destination count as page 0, and an empty list gives 0.
     */
    fun findCurrentPagePosition(): Int {
        var minIndex = currentDataList.size
        var minDistance = Int.MAX_VALUE
        val size = currentDataList.size
        for (i in 0 until size) {
            val item = currentDataList[i]
            if (currentDataList[i].destination != null) {
                if (currentPage == currentDataList[i].destination!!.pageIndex) {
                    minIndex = i
                    break
                }
            }
            // The smallest distance so far is kept apart from the row index it belongs to
            if (minDistance > abs(currentPage - (item.destination?.pageIndex ?: 0))) {
                minDistance = abs(currentPage - (item.destination?.pageIndex ?: 0))
                minIndex = i
            }
        }
        return minIndex
    }

    @Synchronized
    fun collapseItem(item: KMPDFOutline): Boolean {
        var isCollapsed = false
        val childList = item.childList
        val length = childList.size
        if (length != 0) {
            item.tag = unexposedTag
            collapseChildren(item)
            isCollapsed = true
        }
        return isCollapsed
    }

    @SuppressLint("StaticFieldLeak")
    suspend fun loadData(list: List<KMPDFOutline>, scope: LifecycleCoroutineScope) {
        scope.launch {
            this@OutLineListAdapter.outlines = list
            withContext(Dispatchers.Main) {
                // Builds currentDataList on the main thread, where the list is also read. expand
                // and collapse are @Synchronized on the adapter instance.
                currentDataList.clear()
                this@OutLineListAdapter.expandInitially()
            }
            // Runs after the rebuild, so the RecyclerView only ever sees the finished list.
            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(holder: BindingViewHolder<ItemOutlineListBinding>, position: Int) {
        // Reads adapterPosition rather than position, and getOrNull skips binding when that index
        // is outside the list.
        currentDataList.getOrNull(holder.adapterPosition)?.let { item ->
            with(holder.binding) {
                val title = holder.itemView.context.getString(R.string.null_str)
                var text = ""
                // Builds the prefix from 2 × level + 1 copies of the string, so a level-2 entry
                // gets five.
                for (i in 1..item.level) {
                    text += title + title
                }
                tvFormat.text = text + title

                // The indent grows linearly with depth: a level-3 row is three times the
                // levelIndentRes dimension wide.
                viewIndent.layoutParams.width =
                    context.resources.getDimension(levelIndentRes).toInt() * item.level

                imageView.run {
                    if (TextUtils.equals(exposedTag, item.tag)) {
                        setImageDrawable(selectDrawable)
                    } else {
                        setImageDrawable(normalDrawable)
                    }
                    // INVISIBLE rather than GONE keeps the space, so titles stay aligned whether
                    // or not a row has children.
                    visibility = if (item.childList.isEmpty()) {
                        View.INVISIBLE
                    } else {
                        View.VISIBLE
                    }
                }
                tvTitle.text = item.title
                val pageIndex = item.destination?.pageIndex
                tvPage.run {
                    if (pageIndex != null && pageIndex >= 0) {
                        isVisible = true
                        // pageIndex is zero-based, so the label shows it plus one.
                        this.text = (pageIndex + 1).toString()
                        setTextColor(themeColor)
                    } else {
                        isVisible = false
                    }
                }
                root.clickWithTrigger {
                    // Leaves navigate: the stored destination is used first, and a GoTo action is
                    // resolved against the document only when there is none.
                    if (item.childList.isEmpty()) {
                        item.destination?.let { destination ->
                            clickCallback.invoke(destination.pageIndex)
                        } ?: run {
                            if (item.action != null && item.action!!.actionType == KMPDFAction.ActionType.PSO_PDFActionType_GoTo) {
                                (item.action as KMPDFGoToAction).getDestination(mKMpdfDocument)
                                    ?.let { destination ->
                                        clickCallback.invoke(destination.pageIndex)
                                    }
                            }
                        }
                    } else {
                        // Parents toggle based on their tag; the whole list is redrawn because
                        // rows shift below the tapped entry.
                        if (TextUtils.equals(exposedTag, item.tag)) {
                            if (collapseItem(item)) {
                                notifyDataSetChanged()
                            }
                        } else {
                            if (expand(item)) {
                                notifyDataSetChanged()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder<ItemOutlineListBinding> {
        return BindingViewHolder(parent, ItemOutlineListBinding::inflate)
    }

    @Synchronized
    fun expand(item: KMPDFOutline): Boolean {
        var isExpanded = false
        val childList = item.childList
        if (childList.isNotEmpty()) {
            item.tag = exposedTag
            currentDataList.addAll(currentDataList.indexOf(item) + 1, childList.asList())
            isExpanded = true
        }
        return isExpanded
    }

    /**
     * Scrolls so that the target row comes into view. When it is already on screen, the list
     * scrolls by that child's top offset, which brings the row to the top edge. For example, with
     * the first visible row at 10 and a target of 12, it uses child 2.
     */
    fun smoothScrollToItem(recyclerView: RecyclerView, position: Int) {
        val firstVisiblePosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0))
        val lastVisiblePosition = recyclerView.getChildLayoutPosition(
            recyclerView.getChildAt(
                recyclerView.childCount - 1
            )
        )
        when {
            // Rows outside the visible range are left to smoothScrollToPosition, which only brings
            // them into view.
            position < firstVisiblePosition -> {
                recyclerView.smoothScrollToPosition(position)
            }
            position <= lastVisiblePosition -> {
                val i = position - firstVisiblePosition
                if (i >= 0 && i < recyclerView.childCount) {
                    recyclerView.smoothScrollBy(0, recyclerView.getChildAt(i).top)
                }
            }
            else -> {
                recyclerView.smoothScrollToPosition(position)
            }
        }
    }


    override fun getItemCount(): Int {
        return currentDataList.size
    }

    override fun getItemId(position: Int): Long {
        // IDs follow the row position, not the outline entry, so they change whenever rows are
        // inserted or removed above.
        return position.toLong()
    }

}
