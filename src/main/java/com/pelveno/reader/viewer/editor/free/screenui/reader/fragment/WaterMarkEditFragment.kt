/*
 * Shows the PDF's existing watermarks one per pager item, lets the user mark them deleted or open
 * one in the watermark editor, and writes deletions back to the document. onInitData saves the
 * document incrementally, reloads it, sizes the preview to fit the current page and builds one
 * WatermarkSettings per watermark. afterSavePdf then fills the adapter on the main thread. Delete
 * only flags items; clearWatermarks does the clearing later, and both Done and Edit run it first.
 * watermarkItems, pageCount and currentPage are shared state kept in step with the adapter list,
 * and onActivityCreated must run first so the activity and presenters exist.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.fragment

import com.pelveno.reader.viewer.editor.free.utils.firebase.admob.IntersAds
import com.pelveno.reader.viewer.editor.free.utils.firebase.admob.AdmobType
import com.pelveno.reader.viewer.editor.free.utils.extension.getViewColor
import com.pelveno.reader.viewer.editor.free.utils.extension.setViewsClickWithTrigger
import android.graphics.PointF
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import app.document.WatermarkSettings
import com.briribex.kmpdfkit.watermark.KMWatermark
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.base.ProApplication
import com.pelveno.reader.viewer.editor.free.databinding.FragmentEditWatermarkBinding
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity
import com.pelveno.reader.viewer.editor.free.screenui.reader.adapter.EditWatermarkPageAdapter
import com.pelveno.reader.viewer.editor.free.screenui.reader.logic.PdfReaderLogicPresenter
import com.pelveno.reader.viewer.editor.free.screenui.reader.logic.PdfReaderSavePresenter
import com.pelveno.reader.viewer.editor.free.screenui.reader.logic.PdfReaderToolsPresenter
import com.pelveno.reader.viewer.editor.free.utils.ScreenUtils
import com.pelveno.reader.viewer.editor.free.utils.SimplePageChangeListener
import com.pelveno.reader.viewer.editor.free.utils.extension.animateVisibility
import com.pelveno.reader.viewer.editor.free.utils.extension.getPrimaryColor
import com.pelveno.reader.viewer.editor.free.utils.extension.showProgress
import com.pelveno.reader.viewer.editor.free.utils.extension.stopProgress
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.BaseBindingFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WaterMarkEditFragment : BaseBindingFragment<FragmentEditWatermarkBinding>(FragmentEditWatermarkBinding::inflate) {

    /**
     * Set in onActivityCreated and null before that. Every use is null-guarded, so early calls do
     * nothing, or in onInitData go straight to afterSavePdf.
     */
    private var activity: PdfReaderActivity? = null
    /**
     * Counts watermarks still shown, not PDF pages. It is loaded from the document's
     * watermarkCount and lowered by each delete; 0 switches the screen to its busy, empty state.
     */
    private var pageCount: Int = 0
    /**
     * Position in the adapter's item list, kept equal to the pager's selected item.
     */
    private var currentPage: Int = 0
    private val previewAdapter by lazy { EditWatermarkPageAdapter() }
    private var toolsPresenter: PdfReaderToolsPresenter? = null
    private var logicPresenter: PdfReaderLogicPresenter? = null
    /**
     * One entry per document watermark index. Deleted entries stay in the list with isDeleted set.
     * The list is cleared at the start of every onInitData.
     */
    private val watermarkItems = mutableListOf<WatermarkSettings>()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity = getActivity() as PdfReaderActivity?
        val binding = binding ?: return
        // A null listener still makes the root clickable, so taps on this overlay are consumed
        // instead of reaching the reader underneath.
        binding.root.setOnClickListener(null)
        // The force-dark flag exists only from Android Q, so these two views opt out of automatic
        // dark recoloring only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            binding.divider.isForceDarkAllowed = false
            binding.idEditWatermarkDone.isForceDarkAllowed = false
        }
        context?.let { ctx ->
            binding.idEditWatermarkDone.apply {
                setSolidColor(ctx.getPrimaryColor())
                setShapeStrokeColor(getViewColor(2131100428))
                setTextColor(getViewColor(2131100428))
                setUseShape()
            }
        }
        // These are separate presenter instances, not the activity's own. openWaterMarkEditor uses
        // them to open a second copy of the file.
        activity?.let {
            logicPresenter = PdfReaderLogicPresenter(it)
            toolsPresenter = PdfReaderToolsPresenter(it)
        }
        // One handler serves all four views passed after it, chosen by identity in the when.
        context?.let { ctx ->
            ctx.setViewsClickWithTrigger<View>(
                { view: View ->
                    when (view) {
                        binding.idEditWatermarkBack -> closeEditor()
                        // Done commits pending deletions before closing. Back skips that, so its
                        // deletions stay as flags only.
                        binding.idEditWatermarkDone -> {
                            clearWatermarks()
                            closeEditor()
                        }

                        // Delete only marks the watermark through isDeleted and shrinks the count.
                        // The removal itself waits for clearWatermarks.
                        binding.idEditWatermarkDelete -> {
                            // The guard keeps the count from going negative when delete is tapped
                            // with nothing left.
                            if (pageCount > 0) {
                                pageCount--
                                previewAdapter.getItemList().getOrNull(currentPage)?.let { currentWatermark ->
                                    watermarkItems.forEach {
                                        // Indexes are unique, 0 to count-1 from onInitData, so at
                                        // most one item is flagged per tap.
                                        if (it.index == currentWatermark.index) it.isDeleted = true
                                    }
                                }
                                previewAdapter.updateVisibleItems(watermarkItems)
                                // The list shrank, so the old position may now be past the end.
                                // For example, with 3 watermarks at position 2, a delete leaves 2,
                                // so the view jumps back to 0.
                                currentPage = 0
                                if (pageCount == 0) {
                                    setBusyState(true)
                                } else {
                                    // If the pager is already at 0, onPageSelected does not fire,
                                    // so the label is refreshed directly.
                                    binding.viewPager.currentItem = 0
                                    updatePageLabel()
                                }
                            }
                        }

                        binding.idEditWatermarkEdit -> openWaterMarkEditor()
                    }
                },
                binding.idEditWatermarkBack,
                binding.idEditWatermarkDone,
                binding.idEditWatermarkDelete,
                binding.idEditWatermarkEdit
            )
        }
    }

    /**
     * true gives the empty state: labels and pager hidden, the placeholder layout shown, and edit
     * and delete dimmed to half alpha and made unclickable. false reverses all of it. INVISIBLE
     * keeps the pager's space in the layout.
     */
    private fun setBusyState(isBusy: Boolean = true) {
        binding?.apply {
            idEditWatermarkPageRange.animateVisibility(!isBusy)
            idEditWatermarkCount.animateVisibility(!isBusy)
            viewPager.visibility = if (isBusy) View.INVISIBLE else View.VISIBLE
            constraintLayout.visibility = if (isBusy) View.VISIBLE else View.INVISIBLE
            idEditWatermarkEdit.apply {
                alpha = if (isBusy) 0.5F else 1.0F
                isClickable = !isBusy
            }
            idEditWatermarkDelete.apply {
                alpha = if (isBusy) 0.5F else 1.0F
                isClickable = !isBusy
            }
        }
    }

    /**
     * For each deleted item, clear is called on its watermark. Only a true result leads to release
     * and to a document reload.
     */
    private fun clearWatermarks() {
        var didRelease = false
        watermarkItems.forEach { item ->
            if (item.isDeleted) {
                val watermark = item.watermark
                if (watermark?.clear() == true) {
                    didRelease = true
                    watermark.release()
                }
            }
        }
        // The reader reloads once after the loop, and not at all if no clear succeeded.
        if (didRelease) {
            activity?.readerView?.reloadDocument()
        }
    }

    /**
     * Does nothing when currentPage is out of range, for example when the list is empty. The count
     * is 1-based: position 1 of 5 shows "2/5".
     */
    private fun updatePageLabel() {
        previewAdapter.getItemList().getOrNull(currentPage)?.let { item ->
            binding?.apply {
                idEditWatermarkPageRange.text = String.format(getString(R.string.edit_watermark_page_range), item.pages)
                idEditWatermarkCount.text = "${currentPage + 1}/$pageCount"
            }
        }
    }

    /**
     * Commits pending deletions, then opens the add fragment. On an IO coroutine it opens a fresh
     * copy of the same file with the reader's password and removes from that copy the deleted
     * watermarks and the one being edited. It then renders the reader's current page and hands the
     * item's settings to the editor.
     */
    private fun openWaterMarkEditor() {
        clearWatermarks()
        activity?.let { activity ->
            previewAdapter.getItemList().getOrNull(currentPage)?.let { currentItem ->
                activity.readerFragmentManager.openFragment(
                    WaterMarkAddFragment::class.java.simpleName,
                    onFragmentCreatedEnd = { fragment ->
                        activity.lifecycleScope.launch(Dispatchers.IO) {
                            logicPresenter?.apply {
                                // Copies the activity presenter's uri and path so this presenter
                                // opens the same file.
                                setFileLocation(activity.logicPresenter.fileUri?.toString(), activity.logicPresenter.filePath)
                            }
                            val document = logicPresenter?.openDocument(activity.readerView.kmpdfDocument.getPassword())
                            toolsPresenter?.bindDocument(document, false, logicPresenter)
                            val toolsPresenter = toolsPresenter ?: return@launch
                            toolsPresenter.pdfDocument?.let { toolsDocument ->
                                val watermarks = HashMap<Int, KMWatermark>()
                                val watermarkCount = toolsDocument.watermarkCount
                                for (i in 0 until watermarkCount) {
                                    watermarks[i] = toolsDocument.getWatermark(i)
                                }
                                watermarkItems.forEach { item: WatermarkSettings ->
                                    if (item.isDeleted || item.index == currentItem.index) {
                                        val watermark = watermarks[item.index]
                                        if (watermark?.clear() == true) {
                                            watermark.release()
                                        }
                                    }
                                }
                            }
                            val bitmap = toolsPresenter.getPageBitmap(activity.readerView.pageNum)
                            // Any type other than text is treated as an image. In the call below,
                            // scale and center are divided by the item's zoom; for example, scale
                            // 0.5 with zoom 0.5 passes 1.0.
                            val type = when (currentItem.type) {
                                KMWatermark.Type.WATERMARK_TYPE_TEXT -> WaterMarkAddFragment.WaterMarkType.TEXT
                                else -> WaterMarkAddFragment.WaterMarkType.IMAGE
                            }
                            (fragment as WaterMarkAddFragment?)?.initEditWaterMark(
                                wmType = type,
                                wm = currentItem.watermark,
                                bitmap = bitmap,
                                pageWidth = toolsPresenter.bitmapWidth,
                                pageHeight = toolsPresenter.bitmapHeight,
                                pageScale = toolsPresenter.getScale(),
                                wmColor = currentItem.textColor,
                                wmOpacity = currentItem.opacity,
                                wmContent = currentItem.text,
                                wmFontSize = currentItem.fontSize,
                                wmScale = currentItem.scale / currentItem.zoom,
                                wmRotation = currentItem.rotation,
                                wmCenter = PointF(currentItem.centerPoint.x / currentItem.zoom, currentItem.centerPoint.y / currentItem.zoom),
                                wmPageList = currentItem.pageList,
                                wmPageString = currentItem.pages,
                                waterMarkImage = currentItem.image
                            )
                            // The copy is closed after the handoff. closeEditor closes the same
                            // presenter document again.
                            toolsPresenter.pdfDocument?.close()
                        }
                    }
                )
            }
        }
    }

    /**
     * Does not clear watermarks itself. It hides the content layout, unlocks the drawer and asks
     * for an interstitial with an empty callback.
     */
    fun closeEditor() {
        toolsPresenter?.pdfDocument?.close()
        activity?.let { activity ->
            activity.contentLayout.animateVisibility(false)
            activity.setDrawerLocked(false)
            IntersAds.instance.showInterstitial(activity, AdmobType.FILE) {}
        }
    }

    /**
     * Resets the items and shows progress, then asks the activity to save incrementally. The
     * callback rebuilds the items on the activity's lifecycleScope and always ends in
     * afterSavePdf.
     */
    suspend fun onInitData() {
        // The preview area is the screen size minus the two dimension paddings, in pixels.
        val screenWidth = (ScreenUtils.getScreenWidth(requireContext()).toFloat() - widthPadding).toInt()
        val screenHeight = (ScreenUtils.getScreenHeight(requireContext()).toFloat() - heightPadding).toInt()
        // These defaults stay in place if the save fails or the document is null, so afterSavePdf
        // then gets a 0×0 size.
        var scale = 1.0F
        var width = 0
        var height = 0
        watermarkItems.clear()
        showProgress()
        withContext(Dispatchers.IO) {
            // Falls back to the first page when the reader is unavailable.
            val pageNum = activity?.readerView?.pageNum ?: 0
            val readerActivity = activity
            if (readerActivity != null) {
                readerActivity.savePresenter.onSaveInc(false) { result ->
                    readerActivity.lifecycleScope.launch(Dispatchers.IO) {
                        // On a failed save the item list stays empty and pageCount keeps its
                        // earlier value.
                        if (result != PdfReaderSavePresenter.SaveResult.FAILED) {
                            val document = readerActivity.readerView.kmpdfDocument
                            document?.let { kmdfiDocument ->
                                kmdfiDocument.reload()
                                val pageSize = kmdfiDocument.pageAtIndex(pageNum).size
                                val docWidth = pageSize.width()
                                val docHeight = pageSize.height()
                                val aspectRatio = docWidth / docHeight
                                val inverseRatio = docHeight / docWidth
                                // Fits to width when the page is wider than the area or shorter
                                // than it. With an area of 1000×1200 and a page of 1200×1600:
                                // width 1000 gives height 1333, which is over 1200. Divisor 4 then
                                // gives width 750 and height 1000, so the loop stops with scale
                                // 750/1200 = 0.625.
                                if (docWidth > screenWidth || docHeight < screenHeight) {
                                    // Fit to the available width, shrinking step by step until the height fits too
                                    var divisor = 4
                                    width = screenWidth
                                    height = (inverseRatio * screenWidth.toFloat()).toInt()
                                    scale = width / docWidth
                                    while (height > screenHeight) {
                                        // Each pass tries 3/4, then 3/5, then 3/6 of the area
                                        // width, and so on, until the height fits.
                                        width = screenWidth * 3 / divisor
                                        height = (inverseRatio * width.toFloat()).toInt()
                                        scale = width / docWidth
                                        divisor++
                                    }
                                } else {
                                    // The page is tall but not wide. With an area of 1000×1200 and
                                    // a page of 1000×2000, height 1200 gives scale 0.6 and width
                                    // 600.
                                    height = screenHeight
                                    scale = height / docHeight
                                    width = (aspectRatio * height.toFloat()).toInt()
                                }
                                pageCount = kmdfiDocument.watermarkCount
                                for (i in 0 until pageCount) {
                                    val watermark = kmdfiDocument.getWatermark(i)
                                    // The index is the watermark's position in the document, used
                                    // later to match items.
                                    val item = WatermarkSettings(index = i, watermark = watermark)
                                    val pageMax = activity?.readerView?.pageCount ?: 0
                                    // Passes the preview scale, the page size and the reader's
                                    // page count to the item along with the watermark.
                                    item.applyWatermark(scale, docWidth, docHeight, watermark, pageMax)
                                    watermarkItems.add(item)
                                }
                            }
                        }
                        // Runs whether or not the save succeeded, so progress always stops.
                        afterSavePdf(width, height)
                    }
                }
            } else {
                afterSavePdf(width, height)
            }
        }
    }

    /**
     * Switches to Main before touching views. Either it shows the empty state, or it fills the
     * adapter and sizes the pager to the computed preview.
     */
    private suspend fun afterSavePdf(width: Int, height: Int) {
        withContext(Dispatchers.Main) {
            stopProgress()
            if (pageCount == 0) {
                setBusyState(true)
            } else {
                setBusyState(false)
                previewAdapter.replaceItems(watermarkItems)
                binding?.let {
                    it.viewPager.apply {
                        adapter = previewAdapter
                        // New LayoutParams replace the XML ones. The pager is then constrained
                        // between the range label and the bottom layout, with the companion
                        // margins.
                        layoutParams = ConstraintLayout.LayoutParams(width, height).apply {
                            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                            topToBottom = it.idEditWatermarkPageRange.id
                            bottomToTop = it.secondConstraintLayout.id
                            setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin)
                        }
                        addOnPageChangeListener(object : SimplePageChangeListener() {
                            override fun onPageSelected(position: Int) {
                                super.onPageSelected(position)
                                // Keeps currentPage tied to swipes, so delete and edit act on the
                                // visible item.
                                currentPage = position
                                updatePageLabel()
                            }
                        })
                    }
                }
            }
            // Always starts at the first item. With no items, updatePageLabel finds nothing and
            // leaves the labels as they are.
            currentPage = 0
            updatePageLabel()
        }
    }

    /**
     * Read once from the application's resources when the class is first used, not per fragment.
     */
    companion object {
        // Dimension resources used to size and place the page preview
        private val widthPadding = ProApplication.context.resources.getDimension(2131168087)
        private val heightPadding = ProApplication.context.resources.getDimension(2131168066)
        /**
         * The margins are truncated to whole pixels for setMargins.
         */
        private val verticalMargin = ProApplication.context.resources.getDimension(2131167820).toInt()
        private val horizontalMargin = ProApplication.context.resources.getDimension(2131167375).toInt()
    }
}
