/*
 * Shows a bottom sheet where the user sets a text watermark's opacity, color and target pages, and
 * reports every change through onWatermarkChanged as (opacity, color, selectedPages,
 * pageNumberType, pageRange). The settings live in this fragment's fields, so a caller can load
 * them with reset or restoreState and set the page count with showWithPages before the sheet
 * appears. setupDialog inflates the layout first, then onActivityCreated wires the seek bar, the
 * color list and the page picker, and ends with refreshUi to copy the fields into the views. The
 * live selectedPages list is passed to the callbacks, not a copy.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.fragment

import com.pelveno.reader.viewer.editor.free.utils.extension.clickWithTrigger
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.databinding.FragmentTextWatermarkSetBinding
import com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment.PageNumberChooseDialog
import com.pelveno.reader.viewer.editor.free.screenui.reader.adapter.ColorSelectAdapter
import com.pelveno.reader.viewer.editor.free.screenui.reader.configuration.AnnotDefaultConfig
import com.pelveno.reader.viewer.editor.free.screenui.reader.widget.setcolor.CustomizeColorFragment
import com.pelveno.reader.viewer.editor.free.screenui.widget.CommonBottomSheetFragment
import com.pelveno.reader.viewer.editor.free.utils.DocUtils
import com.pelveno.reader.viewer.editor.free.utils.extension.showDialogSafely
import com.pelveno.reader.viewer.editor.free.utils.extension.tintSeekBar
import listener.SeekBarChangeAdapter

class TextWaterMarkSetFragment(
    private val onWatermarkChanged: ((Float, Int, List<Int>, PageNumberChooseDialog.PageNumberType, String) -> Unit)? = null,
    private val onDismissListener: (() -> Unit)? = null,
    private val onPagesSelected: ((List<Int>) -> Unit)? = null
) :
    CommonBottomSheetFragment() {
    /**
     * Assigned in setupDialog; onActivityCreated reads it, so setupDialog has to run first or the
     * lateinit access throws.
     */
    private lateinit var textBinding: FragmentTextWatermarkSetBinding
    /**
     * These view references stay null until onActivityCreated, and refreshUi reaches them only
     * through safe calls.
     */
    private var opacitySeekBar: SeekBar? = null
    private var percentText: TextView? = null
    private var pagesText: TextView? = null
    private var pageCount: Int = 0
    private var currentPage: Int = 0

    private var pageNumberType: PageNumberChooseDialog.PageNumberType = PageNumberChooseDialog.PageNumberType.All
    private var selectedPages: MutableList<Int> = mutableListOf()
    private var pageInput: String = ""
    private var pageRange: String = ""
    private var opacity: Float = 1f
    /**
     * The second entry of AnnotDefaultConfig.colors is the default; reset and the reset button
     * restore the same entry.
     */
    private var color: Int = AnnotDefaultConfig.colors[1]


    /**
     * Created on first use; a color picked here replaces the current color and is reported at
     * once.
     */
    private val customizeColorFragment: CustomizeColorFragment by lazy {
        CustomizeColorFragment(false, { newColor ->
            color = newColor
            onWatermarkChanged?.invoke(opacity, color, selectedPages, pageNumberType, pageRange)
        })
    }

    private val colorSelectAdapter: ColorSelectAdapter by lazy {
        // The adapter's first lambda opens the custom color sheet, seeded with the current color.
        ColorSelectAdapter(AnnotDefaultConfig.colors, {
            customizeColorFragment.setBaseColor(color)
            customizeColorFragment.showSheet(childFragmentManager)
        }).apply {
            setOnColorSelectListener { pos ->
                AnnotDefaultConfig.colors.getOrNull(pos)?.let {
                    color = it
                    onWatermarkChanged?.invoke(opacity, color, selectedPages, pageNumberType, pageRange)
                }
            }
        }
    }

    /**
     * Setting seekBar.progress runs the seek bar listener when the value changes, so
     * onWatermarkChanged can also fire from here.
     */
    private fun refreshUi() {
        percentText?.text = "${(opacity * 100).toInt()}%"
        opacitySeekBar?.let { seekBar -> seekBar.progress = (opacity * 100).toInt() }
        colorSelectAdapter.setSelectedPosition(AnnotDefaultConfig.indexOfColor(color, true))
        colorSelectAdapter.notifyDataSetChanged()
        when {
            // An empty selection means every page: with pageCount 3 the list becomes [0, 1, 2],
            // while pageNumberType is left as it was.
            selectedPages.isEmpty() -> {
                pagesText?.text = getString(R.string.all)
                // 默认选中所有页面
                for (i in 0 until pageCount) {
                    selectedPages.add(i)
                }
            }

            else -> {
                // The type comes from the count alone: with pageCount 10, one page gives Current,
                // ten give All, and three give Skip.
                pageNumberType = if (selectedPages.size == pageCount) {
                    PageNumberChooseDialog.PageNumberType.All
                } else if (selectedPages.size == 1) {
                    PageNumberChooseDialog.PageNumberType.Current
                } else {
                    PageNumberChooseDialog.PageNumberType.Skip
                }

                // pageInput为空且选中页面只有一页时，从selectedPages中获取
                if (pageInput.isEmpty() && selectedPages.size == 1) {
                    pageInput = selectedPages.getOrNull(0)?.toString() ?: ""
                }

                pagesText?.text = buildPageInfoText(pageInput, pageNumberType, selectedPages)
            }
        }
    }

    /**
     * pageCount and currentPage are stored before showing, because refreshUi and the page picker
     * read them once the views exist.
     */
    fun showWithPages(pageCount: Int, currentPage: Int, fragmentManager: FragmentManager) {
        this.pageCount = pageCount
        this.currentPage = currentPage
        val tag = TextWaterMarkSetFragment::class.java.simpleName
        this.showDialogSafely(fragmentManager, tag)
    }

    fun reset(){
        pageNumberType = PageNumberChooseDialog.PageNumberType.All
        selectedPages = mutableListOf()
        pageInput = ""
        pageRange = ""
        opacity = 1f
        color = AnnotDefaultConfig.colors[1]
    }

    // 恢复状态
    fun restoreState(color: Int, opacity: Float, pages: List<Int>, pagesStr: String) {
        // The existing list is refilled in place rather than replaced, so any callback that
        // already holds it also sees the restored pages.
        selectedPages.clear()
        selectedPages.addAll(pages)

        // This compares against the pageCount stored at the time of the call.
        pageNumberType = if (selectedPages.size == pageCount) {
            PageNumberChooseDialog.PageNumberType.All
        } else if (selectedPages.size == 1) {
            PageNumberChooseDialog.PageNumberType.Current
        } else {
            PageNumberChooseDialog.PageNumberType.Skip
        }

        pageInput = pagesStr
        pageRange = DocUtils.convertPageRange(pagesStr, false)
        this.opacity = opacity
        this.color = color
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val binding = textBinding
        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            itemAnimator = DefaultItemAnimator()
            adapter = colorSelectAdapter
        }
        binding.seekBar.run {
            this.tintSeekBar(context)
            max = 100
            setOnSeekBarChangeListener(object : SeekBarChangeAdapter() {
                override fun onProgressChanged(
                    seekBar: SeekBar?,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    super.onProgressChanged(seekBar, progress, fromUser)
                    // Progress runs from 0 to the max of 100 set above, so a progress of 45 gives
                    // an opacity of 0.45.
                    opacity = (progress / 100.0).toFloat()
                    percentText?.text = "$progress%"
                    onWatermarkChanged?.invoke(opacity, color, selectedPages, pageNumberType, pageRange)
                }
            })
        }
        opacitySeekBar = binding.seekBar
        percentText = binding.thirdText
        // The reset clears selectedPages, and refreshUi then refills it with every page, so
        // onPagesSelected receives the full list.
        binding.containerLayout.clickWithTrigger {
            // Reset to default
            opacity = 1f
            color = AnnotDefaultConfig.colors[1]
            selectedPages.clear()
            pageNumberType = PageNumberChooseDialog.PageNumberType.All
            pageInput = ""
            pageRange = ""
            refreshUi()
            onPagesSelected?.invoke(selectedPages)
        }
        binding.firstText.run {
            clickWithTrigger {
                PageNumberChooseDialog.show(
                    childFragmentManager,
                    pageCount,
                    currentPage,
                    PageNumberChooseDialog.OpenType.WATERMARK
                ) { pageNumberStr, pageNumberType, pageNumber ->
                    pageInput = if (pageNumberType == PageNumberChooseDialog.PageNumberType.Current) {
                        pageNumber[0].toString()
                    } else {
                        pageNumberStr
                    }
                    this@TextWaterMarkSetFragment.pageNumberType = pageNumberType
                    // Only Skip passes the input through DocUtils.convertPageRange; the other
                    // types use the input text as the range unchanged.
                    pageRange = if (pageNumberType == PageNumberChooseDialog.PageNumberType.Skip) {
                        DocUtils.convertPageRange(pageInput, false)
                    } else {
                        pageInput
                    }
                    selectedPages.clear()
                    selectedPages.addAll(pageNumber)
                    text = buildPageInfoText(pageInput, this@TextWaterMarkSetFragment.pageNumberType, selectedPages)
                    onWatermarkChanged?.invoke(opacity, color, selectedPages, this@TextWaterMarkSetFragment.pageNumberType, pageRange)
                }
            }
            pagesText = this
        }
        // isForceDarkAllowed exists only from API 29 on, hence the version check.
        if (Build.VERSION.SDK_INT >= 29) {
            binding.divider.isForceDarkAllowed = false
        }
        refreshUi()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The listener runs after the base dismissal.
        onDismissListener?.invoke()
    }

    @SuppressLint("RestrictedApi")
    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        // The view is inflated here instead of in onCreateView, and setupBottomSheet receives its
        // root after it becomes the dialog's content.
        val binding = FragmentTextWatermarkSetBinding.inflate(LayoutInflater.from(context))
        textBinding = binding
        val view = binding.root
        dialog.setContentView(view)
        setupBottomSheet(view)
    }

}
