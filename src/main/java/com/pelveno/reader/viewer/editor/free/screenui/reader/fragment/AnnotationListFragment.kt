/*
 * Builds a page-grouped list of a PDF's annotations, lets the user tap one to jump to its page,
 * and lets the user select and delete several. refresh takes the reader view's document and walks
 * its pages on the IO dispatcher. convertAnnotations turns each page's annotations into list
 * items, and the page's header and items are appended on the main thread. The options menu's "all"
 * item puts the adapter into edit mode, where checks drive the parent's toolbar title and list
 * view, and showDeleteConfirm removes the checked annotations from their pages. A successful
 * removal sets pagesNeedReload, which onBackPressed turns into a reload event when the panel
 * closes outside edit mode.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.fragment

import com.pelveno.reader.viewer.editor.free.utils.extension.toggleVisibility
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.briribex.kmpdfkit.annotation.KMPDFAnnotation
import com.briribex.kmpdfkit.annotation.KMPDFCircleAnnotation
import com.briribex.kmpdfkit.annotation.KMPDFFreetextAnnotation
import com.briribex.kmpdfkit.annotation.KMPDFHighlightAnnotation
import com.briribex.kmpdfkit.annotation.KMPDFInkAnnotation
import com.briribex.kmpdfkit.annotation.KMPDFLineAnnotation
import com.briribex.kmpdfkit.annotation.KMPDFSquareAnnotation
import com.briribex.kmpdfkit.annotation.KMPDFSquigglyAnnotation
import com.briribex.kmpdfkit.annotation.KMPDFStampAnnotation
import com.briribex.kmpdfkit.annotation.KMPDFStrikeoutAnnotation
import com.briribex.kmpdfkit.annotation.KMPDFTextAnnotation
import com.briribex.kmpdfkit.annotation.KMPDFUnderlineAnnotation
import com.briribex.kmpdfkit.common.KMPDFDate
import com.briribex.kmpdfkit.document.KMPDFDocument
import com.briribex.kmpdfreader.reader.KMPDFReaderView
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.databinding.FragmentAnnotlistBinding
import com.pelveno.reader.viewer.editor.free.screenui.reader.adapter.AnnotationListAdapter
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.dialog.ReaderCommonDialog
import com.pelveno.reader.viewer.editor.free.utils.DocUtils
import com.pelveno.reader.viewer.editor.free.utils.ToastUtils
import com.pelveno.reader.viewer.editor.free.utils.extension.showProgress
import com.pelveno.reader.viewer.editor.free.utils.extension.stopProgress
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.BaseBindingFragment
import eventbus.EventBusUtils
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import document.AnnotationItem

class AnnotationListFragment : BaseBindingFragment<FragmentAnnotlistBinding>(FragmentAnnotlistBinding::inflate) {
    /**
     * Set once the loaded list reaches 10000 entries so the remaining pages of the current pass
     * are skipped; it is cleared after the page loop so it only caps one pass.
     */
    private var limitReached = false
    /**
     * document and readerView are set only when refresh gets a reader view; a swipe refresh reuses
     * the last pair, and with none set the page count is 0 and the list stays empty.
     */
    private var document: KMPDFDocument? = null
    private var readerView: KMPDFReaderView? = null
    /**
     * Read and written only on the main dispatcher, so a refresh that starts while another is
     * loading returns at once.
     */
    private var refreshing = false
    /**
     * Becomes true once any removeFromPage call reports success and is never reset here.
     */
    private var pagesNeedReload = false
    /**
     * Filled only by refresh; it drives the 10000 limit and the empty state, and deletions go
     * through the adapter without touching it.
     */
    private val items = ArrayList<AnnotationItem>()

    private val adapter by lazy {
        AnnotationListAdapter().apply {
            // In edit mode a check change shows the parent's list view only while something is
            // checked and updates the count in the title. Otherwise the tap is a jump: the reader
            // moves to the item's page and the panel is closed with a back press, and an
            // out-of-range position only closes the panel.
            setOnCheckChangedListener { pos ->
                if (isEditMode()) {
                    setListVisible(hasCheckedItems())
                    updateToolbarTitle()
                } else {
                    getItems().getOrNull(pos)?.let { item ->
                        readerView?.setDisplayPageIndex(item.pageIndex)
                    }
                    attachedActivity?.onBackPressed()
                }
            }
            // Called by the adapter when it runs out of items; this shows the empty view and hides
            // the list.
            setOnEmptyListener {
                updateEmptyState(false)
            }
        }
    }
    
    /**
     * Title follows the checked count: 3 checked formats menu_selected_items_text with 3, while 0
     * or 1 uses doc_taked_count. Outside edit mode it is the plain annotations title.
     */
    private fun updateToolbarTitle() {
        (parentFragment as? AOBFragment)?.binding?.toolbar?.let { toolbar ->
            if (adapter.isEditMode()) {
                val checkCount = adapter.getCheckedCount()
                val res = if (checkCount > 1) R.string.menu_selected_items_text else R.string.doc_taked_count
                toolbar.title = String.format(Locale.US, toolbar.context.getString(res), checkCount)
            } else {
                toolbar.setTitle(R.string.annotations)
            }
        }
    }

    /**
     * Passing a reader view replaces the stored view and its document; passing nothing reloads the
     * stored document.
     */
    fun refresh(readerView: KMPDFReaderView? = null) {
        if (readerView != null) {
            this.readerView = readerView
            this.document = readerView.kmpdfDocument
        }
        lifecycleScope.launch(Dispatchers.Main) {
            // A missing binding means the view is gone, so nothing is loaded.
            val binding = binding ?: return@launch

            if (refreshing) return@launch
            binding.swipeRefreshLayout.isRefreshing = true
            refreshing = true

            // pageCount is kept in the companion object, so every instance of this fragment shares
            // it.
            pageCount = document?.pageCount ?: 0
            binding.idAnnotList.apply {
                layoutManager = LinearLayoutManager(context)
                adapter = this@AnnotationListFragment.adapter
            }
            // Both the local list and the adapter are emptied before loading, so a refresh never
            // appends to old results.
            items.clear()
            adapter.clearItems()

            // Pages are read off the main thread; each page's results switch back to Main before
            // items or the adapter change, keeping all list mutation on one thread.
            withContext(Dispatchers.IO) {
                repeat(pageCount) { pageIndex ->
                    if (limitReached) return@repeat
                    val annotations = document?.pageAtIndex(pageIndex)?.annotations?.toTypedArray()
                    // Pages with no annotations get no header row.
                    if (annotations.isNullOrEmpty()) return@repeat

                    val adds = convertAnnotations(annotations, pageIndex)
                    withContext(Dispatchers.Main) {
                        // A page whose annotations were all filtered out also gets no header, so
                        // no header has a child count of 0.
                        if (adds.isNotEmpty()) {
                            val head = AnnotationItem(
                                type = 0,
                                creationDate = null,
                                color = 0,
                                alpha = 0f,
                                markedText = null,
                                pageIndex = pageIndex,
                                childCount = adds.size,
                                isHeader = true,
                                annotation = null,
                            )
                            this@AnnotationListFragment.items.add(head)
                            this@AnnotationListFragment.items.addAll(adds)
                            adapter.addItem(head)
                            adapter.addItems(adds)
                            // The range starts at the new header: if the adapter holds 10 items
                            // after adding a header and 3 children, positions 6 to 9 are notified.
                            adapter.notifyItemRangeChanged(adapter.getItems().size - adds.size - 1, 1 + adds.size)
                        }
                    }
                    // Stop loading further pages once the list holds 10000 entries
                    if (this@AnnotationListFragment.items.size >= 10000) limitReached = true
                }
                // Cleared so the next refresh scans from the first page again.
                limitReached = false
            }
            // The empty state follows the total loaded in this pass.
            updateEmptyState(this@AnnotationListFragment.items.isNotEmpty())

            refreshing = false
            // refreshing is already false here, so a new refresh can begin during this one-second
            // pause while the spinner is still shown.
            delay(1000)
            binding.swipeRefreshLayout.isRefreshing = false
            // Rebuilds the menu so the "all" item's visibility matches the new list.
            activity?.invalidateOptionsMenu()
        }
    }

    /**
     * Returns items in page order, skipping annotations that are not valid, signature stamps and
     * any type not listed below.
     */
    private fun convertAnnotations(
        annotations: Array<KMPDFAnnotation>,
        pageIndex: Int,
    ): List<AnnotationItem> = mutableListOf<AnnotationItem>().apply {
        annotations.forEach { annotation ->
            if (annotation?.isValid != true) return@forEach

            // Defaults for types that leave them unset: line, circle, square, stamp and text items
            // keep color 0 and alpha 0, and ink, line, circle, square and stamp items keep empty
            // text.
            var color = 0
            var markedText = ""
            var alpha = 0f
            var creationDate = ""
            var type: Int
            // The item stores the annotation type as its enum ordinal.
            when (annotation.type) {
                KMPDFAnnotation.Type.HIGHLIGHT -> {
                    val highlightAnnotation = annotation as KMPDFHighlightAnnotation
                    type = KMPDFAnnotation.Type.HIGHLIGHT.ordinal
                    // OR with 0xFF000000 forces the color's alpha byte to opaque, e.g. 0x00FFFF00
                    // becomes 0xFFFFFF00, and the annotation's own alpha is stored separately.
                    color = 0xFF000000.toInt() or highlightAnnotation.color
                    markedText = highlightAnnotation.markedText
                    // A date that toStandardDate cannot convert becomes an empty string.
                    creationDate = KMPDFDate.toStandardDate(highlightAnnotation.creationDate) ?: ""
                    alpha = highlightAnnotation.alpha.toFloat()
                }
                KMPDFAnnotation.Type.UNDERLINE -> {
                    val underlineAnnotation = annotation as KMPDFUnderlineAnnotation
                    type = KMPDFAnnotation.Type.UNDERLINE.ordinal
                    color = 0xFF000000.toInt() or underlineAnnotation.color
                    markedText = underlineAnnotation.markedText
                    creationDate = KMPDFDate.toStandardDate(underlineAnnotation.creationDate) ?: ""
                    alpha = underlineAnnotation.alpha.toFloat()
                }
                KMPDFAnnotation.Type.STRIKEOUT -> {
                    val strikeoutAnnotation = annotation as KMPDFStrikeoutAnnotation
                    type = KMPDFAnnotation.Type.STRIKEOUT.ordinal
                    color = 0xFF000000.toInt() or strikeoutAnnotation.color
                    markedText = strikeoutAnnotation.markedText
                    creationDate = KMPDFDate.toStandardDate(strikeoutAnnotation.creationDate) ?: ""
                    alpha = strikeoutAnnotation.alpha.toFloat()
                }
                KMPDFAnnotation.Type.SQUIGGLY -> {
                    val squigglyAnnotation = annotation as KMPDFSquigglyAnnotation
                    type = KMPDFAnnotation.Type.SQUIGGLY.ordinal
                    color = 0xFF000000.toInt() or squigglyAnnotation.color
                    markedText = squigglyAnnotation.markedText
                    creationDate = KMPDFDate.toStandardDate(squigglyAnnotation.creationDate) ?: ""
                    alpha = squigglyAnnotation.alpha.toFloat()
                }
                KMPDFAnnotation.Type.INK -> {
                    val inkAnnotation = annotation as KMPDFInkAnnotation
                    type = KMPDFAnnotation.Type.INK.ordinal
                    color = 0xFF000000.toInt() or inkAnnotation.color
                    creationDate = KMPDFDate.toStandardDate(inkAnnotation.creationDate) ?: ""
                    alpha = inkAnnotation.alpha.toFloat()
                }
                KMPDFAnnotation.Type.LINE -> {
                    val lineAnnotation = annotation as KMPDFLineAnnotation
                    type = KMPDFAnnotation.Type.LINE.ordinal
                    creationDate = KMPDFDate.toStandardDate(lineAnnotation.creationDate) ?: ""
                }
                KMPDFAnnotation.Type.CIRCLE -> {
                    val circleAnnotation = annotation as KMPDFCircleAnnotation
                    type = KMPDFAnnotation.Type.CIRCLE.ordinal
                    creationDate = KMPDFDate.toStandardDate(circleAnnotation.creationDate) ?: ""
                }
                KMPDFAnnotation.Type.SQUARE -> {
                    val squareAnnotation = annotation as KMPDFSquareAnnotation
                    type = KMPDFAnnotation.Type.SQUARE.ordinal
                    creationDate = KMPDFDate.toStandardDate(squareAnnotation.creationDate) ?: ""
                }
                KMPDFAnnotation.Type.FREETEXT -> {
                    val freetextAnnotation = annotation as KMPDFFreetextAnnotation
                    type = KMPDFAnnotation.Type.FREETEXT.ordinal
                    // Free text and text notes show their content instead of marked text.
                    markedText = freetextAnnotation.content
                    creationDate = KMPDFDate.toStandardDate(freetextAnnotation.creationDate) ?: ""
                }
                KMPDFAnnotation.Type.STAMP -> {
                    val stampAnnotation = annotation as KMPDFStampAnnotation
                    // Signature stamps are left out of the list.
                    if (stampAnnotation.isStampSignature) return@forEach
                    type = KMPDFAnnotation.Type.STAMP.ordinal
                    creationDate = KMPDFDate.toStandardDate(stampAnnotation.creationDate) ?: ""
                }
                KMPDFAnnotation.Type.TEXT -> {
                    val textAnnotation = annotation as KMPDFTextAnnotation
                    type = KMPDFAnnotation.Type.TEXT.ordinal
                    markedText = textAnnotation.content
                    creationDate = KMPDFDate.toStandardDate(textAnnotation.creationDate) ?: ""
                }
                else -> return@forEach
            }
            val item = AnnotationItem(
                pageIndex = pageIndex,
                type = type,
                markedText = markedText,
                creationDate = DocUtils.formatPdfDate(creationDate) ?: creationDate,
                color = color,
                alpha = alpha,
                childCount = 0,
                isHeader = false,
                annotation = annotation,
            )
            add(item)
        }
    }

    /**
     * Exactly one of the two views is visible: the empty view when hasItems is false, the list
     * otherwise.
     */
    private fun updateEmptyState(hasItems: Boolean) {
        binding?.run {
            idAnnotMiss.toggleVisibility(!hasItems)
            idAnnotList.toggleVisibility(hasItems)
        }
    }

    /**
     * Deletion runs only when the dialog reports true.
     */
    fun showDeleteConfirm() {
        ReaderCommonDialog.show(
            requireContext(), childFragmentManager,
            "Tips", -1, R.string.del_annotation_alert,
            callback = { result ->
                if (result) {
                    lifecycleScope.launch(Dispatchers.Main) {
                        showProgress()
                        // Removal runs on IO and yields one flag per adapter item, true only for
                        // checked items whose annotation was removed.
                        val states = withContext(Dispatchers.IO) {
                            adapter.getItems().map { item ->
                                if (item.checked) {
                                    val removed = item.annotation?.removeFromPage() ?: false
                                    // Kept sticky, so a later failed removal cannot clear an
                                    // earlier success.
                                    pagesNeedReload = pagesNeedReload || removed
                                    removed
                                } else false
                            }
                        }
                        stopProgress()
                        // The toast appears only if at least one annotation was removed.
                        if (states.contains(true)) {
                            ToastUtils.showToastFromResource(activity, R.string.annotation_delete_tips)
                        }
                        activity?.invalidateOptionsMenu()
                        adapter.regroupItems()
                        // After deletion the parent's list view is hidden whatever remains
                        // checked.
                        setListVisible(false)
                        updateToolbarTitle()
                        updateBottomHint()
                    }
                }
            },
            null,
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        // A swipe calls refresh with no argument, so it reloads the stored document.
        binding?.swipeRefreshLayout?.setOnRefreshListener { refresh() }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        // The panel's menu is inflated only when this fragment has no child back-stack entries;
        // otherwise the menu stays empty.
        if (childFragmentManager.backStackEntryCount == 0) {
            inflater.inflate(R.menu.reader_annotation_panel, menu)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        (parentFragment as? AOBFragment)?.binding?.toolbar?.let { toolbar ->
            val menuAll = toolbar.menu?.findItem(R.id.menu_item_all)
            menuAll?.apply {
                isVisible = adapter.getItems().isNotEmpty()
                if (adapter.isEditMode()) {
                    setIcon(if (adapter.isAllSelected()) R.drawable.anchor_v_checked_24 else R.drawable.anchor_v_24)
                } else setIcon(R.drawable.ic_baseline_format_list_bulleted_24)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_item_all) {
            if (adapter.isEditMode()) {
                // In edit mode the item toggles between selecting all and none, and the parent's
                // list view is shown only after selecting all.
                val allSelected = when (adapter.isAllSelected()) {
                    true -> {
                        adapter.deselectAll()
                        false
                    }
                    false -> {
                        adapter.selectAll()
                        true
                    }
                }
                setListVisible(allSelected)
                activity?.invalidateOptionsMenu()
            } else {
                // Swipe refresh stays off for the whole edit session and is turned back on in
                // onBackPressed.
                binding?.swipeRefreshLayout?.isEnabled = false
                activity?.invalidateOptionsMenu()
                adapter.setEditMode(true)
                // The string is passed as a payload, which RecyclerView hands to the adapter's
                // payload-aware bind for every row.
                adapter.notifyItemRangeChanged(0, adapter.itemCount, "Incremental refresh")
                updateToolbarTitle()
                updateBottomHint()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * In edit mode a back press leaves edit mode, clears the selection and returns false.
     * Otherwise it returns true, first posting the reload event if any annotation was removed.
     */
    override fun onBackPressed(): Boolean {
        return if (adapter.isEditMode()) {
            binding?.swipeRefreshLayout?.isEnabled = true
            adapter.resetSelection()
            setListVisible(false)
            updateToolbarTitle()
            updateBottomHint()
            activity?.invalidateOptionsMenu()
            false
        } else {
            if (pagesNeedReload) {
                EventBusUtils.post("Reader pages reload", true)
            }
            true
        }
    }

    /**
     * The parent's hint is hidden during edit mode and shown otherwise.
     */
    private fun updateBottomHint() {
        (parentFragment as? AOBFragment)?.binding?.hintView?.let { v ->
            v.visibility = if (adapter.isEditMode()) View.GONE else View.VISIBLE
        }
    }

    /**
     * Does nothing when the parent is not an AOBFragment or has no binding.
     */
    private fun setListVisible(visible: Boolean) {
        (parentFragment as? AOBFragment)?.binding?.listView?.let { list ->
            list.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    companion object {
        private var pageCount = 0
    }
}
