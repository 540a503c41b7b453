/*
 * Shows a PDF's outline as a list and lets the user jump to a page from it. On activity creation
 * it takes the reader view and document from the host activity and builds the adapter with the
 * current page. A coroutine then either shows the placeholder or loads the top-level entries and
 * scrolls to the current page's entry. Picking an entry moves the reader and backs out.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.fragment

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.briribex.kmpdfkit.document.KMPDFDocument
import com.briribex.kmpdfkit.document.KMPDFOutline
import com.briribex.kmpdfreader.reader.KMPDFReaderView
import com.pelveno.reader.viewer.editor.free.databinding.FragmentOutlineBinding
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity
import com.pelveno.reader.viewer.editor.free.screenui.reader.adapter.OutLineListAdapter
import com.pelveno.reader.viewer.editor.free.utils.extension.animateVisibility
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.BaseBindingFragment
import kotlinx.coroutines.launch

class OutLineFragment : BaseBindingFragment<FragmentOutlineBinding>(FragmentOutlineBinding::inflate) {

    private var readerView: KMPDFReaderView? = null
    private var document: KMPDFDocument? = null
    /**
     * Top-level entries under the document's outline root; stays empty when there is no root,
     * which leads to the placeholder being shown.
     */
    private var outlines: Array<KMPDFOutline> = arrayOf()
    private var adapter: OutLineListAdapter? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as PdfReaderActivity?)?.let {
            readerView = it.readerView
            document = it.readerView.kmpdfDocument
        }

        binding?.apply {
            // Without a document only the placeholder shows and all list setup is skipped.
            if (document == null) {
                updateContentVisibility(false)
                return@apply
            }

            document!!.outlineRoot?.apply {
                outlines = childList
            }

            idOutlineList.apply {
                layoutManager = LinearLayoutManager(
                    context,
                    RecyclerView.VERTICAL, false
                )
                itemAnimator = DefaultItemAnimator()

                // The current page falls back to 0 when there is no reader view; a picked item's
                // page is shown in the reader, then the host's back press closes this screen.
                OutLineListAdapter(context, document!!, readerView?.pageNum ?: 0) {
                    readerView?.setDisplayPageIndex(it)
                    attachedActivity?.onBackPressed()
                }.also {
                    this@OutLineFragment.adapter = it
                    setAdapter(it)
                }
            }

            // Runs in the fragment's lifecycle scope, so it is cancelled when the fragment is
            // destroyed; the adapter already exists here even when outlines is empty.
            lifecycleScope.launch {
                if (outlines.isEmpty()) {
                    updateContentVisibility(false)
                } else {
                    updateContentVisibility(true)
                    adapter?.let {
                        // Load the outline items, then scroll to the entry of the current page
                        it.loadData(outlines.toList(), lifecycleScope)
                        it.smoothScrollToItem(idOutlineList, it.findCurrentPagePosition())
                    }
                }
            }
        }
    }

    /**
     * Shows exactly one of the two views: true shows the list, false shows the missing-outline
     * placeholder.
     */
    private fun updateContentVisibility(isCurrentVisible: Boolean) {
        binding?.apply {
            idOutlineMiss.animateVisibility(!isCurrentVisible)
            idOutlineList.animateVisibility(isCurrentVisible)
        }
    }
}
