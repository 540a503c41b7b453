package com.pelveno.reader.viewer.editor.free.screenui.reader.adapter

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.briribex.kmpdfkit.document.KMPDFBookmark
import com.pelveno.reader.viewer.editor.free.databinding.LayoutBookmarkSwipeItemBinding
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.BookmarkFragment
import com.pelveno.reader.viewer.editor.free.utils.extension.clickWithTrigger
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.BindingViewHolder

/**
 * Bookmark rows of the AOB panel: title and page number. A tap on the row jumps to the page, a
 * tap on the more button opens the fragment's rename/delete menu.
 */
class BookmarkListAdapter(
    private val fragment: BookmarkFragment
) : RecyclerView.Adapter<BindingViewHolder<LayoutBookmarkSwipeItemBinding>>() {

    private val bookmarks = ArrayList<KMPDFBookmark>()

    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<KMPDFBookmark>) {
        bookmarks.clear()
        // Shown in page order, whatever order the document keeps them in.
        bookmarks.addAll(list.sortedBy { it.pageIndex })
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder<LayoutBookmarkSwipeItemBinding> {
        return BindingViewHolder(parent, LayoutBookmarkSwipeItemBinding::inflate)
    }

    override fun onBindViewHolder(holder: BindingViewHolder<LayoutBookmarkSwipeItemBinding>, position: Int) {
        val item = bookmarks.getOrNull(position) ?: return
        with(holder.binding) {
            tvBookmarkTitle.text = item.title
            // Page indexes are zero-based, so index 0 is shown as page 1.
            tvBookmarkPage.text = (item.pageIndex + 1).toString()
            root.clickWithTrigger {
                fragment.jumpToBookmark(item)
            }
            ivBookmarkMore.clickWithTrigger {
                fragment.showBookmarkMenu(item)
            }
        }
    }

    override fun getItemCount(): Int = bookmarks.size
}
