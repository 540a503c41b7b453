package com.pelveno.reader.viewer.editor.free.screenui.reader.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.document.SearchSnippet
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.databinding.ItemSearchTextContentBinding
import com.pelveno.reader.viewer.editor.free.databinding.ItemSearchTextHeaderBinding
import com.pelveno.reader.viewer.editor.free.utils.extension.clickWithTrigger
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.BindingViewHolder

/**
 * Text search results: one header row per page with matches ("Page N"), followed by that page's
 * snippets with the keyword highlighted. Tapping a snippet hands it to the click callback.
 */
class SearchTextRecyclerviewAdapter(
    private val clickCallback: (SearchSnippet) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = ArrayList<SearchSnippet>()

    /** Header rows are the snippets made without highlighting. */
    private fun isHeader(item: SearchSnippet) = item.isSkipHighlight()

    fun addHeader(header: SearchSnippet) {
        items.add(header)
        notifyItemInserted(items.size - 1)
    }

    fun addResults(results: List<SearchSnippet>) {
        val start = items.size
        items.addAll(results)
        notifyItemRangeInserted(start, results.size)
    }

    fun clear() {
        items.clear()
    }

    override fun getItemViewType(position: Int): Int {
        return if (isHeader(items[position])) TYPE_HEADER else TYPE_CONTENT
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_HEADER) {
            BindingViewHolder(parent, ItemSearchTextHeaderBinding::inflate)
        } else {
            BindingViewHolder(parent, ItemSearchTextContentBinding::inflate)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items.getOrNull(position) ?: return
        if (isHeader(item)) {
            val binding = (holder as BindingViewHolder<ItemSearchTextHeaderBinding>).binding
            // Page numbers are zero-based in the snippet, so page 0 is shown as page 1.
            binding.tvSearchPage.text =
                holder.itemView.context.getString(R.string.search_result_page, item.getPageNumber() + 1)
            holder.itemView.setOnClickListener(null)
        } else {
            val binding = (holder as BindingViewHolder<ItemSearchTextContentBinding>).binding
            binding.tvSearchContent.text = item.getHighlighted()
            holder.itemView.clickWithTrigger {
                clickCallback.invoke(item)
            }
        }
    }

    override fun getItemCount(): Int = items.size

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_CONTENT = 1
    }
}
