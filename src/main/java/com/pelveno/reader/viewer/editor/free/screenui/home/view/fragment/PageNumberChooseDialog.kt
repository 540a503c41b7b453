/*
 * Shows a bottom-sheet style dialog in which the user picks which pages of a document to use, and
 * reports the choice as zero-based page indices. The static show functions set the page count,
 * current page, open type and result callback before the dialog appears. onActivityCreated wires
 * the option and button clicks, and onResume picks a default option from the open type on its
 * first run only. Each option click stores a PageNumberType and enables or disables the inputs to
 * match. On confirm, handleConfirmAction builds the list from that type, shows a toast and stays
 * open on bad input, and otherwise invokes the callback and dismisses.
 */
package com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment

import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.FragmentManager
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.databinding.PageChooseDialogBinding
import com.pelveno.reader.viewer.editor.free.utils.DocUtils
import com.pelveno.reader.viewer.editor.free.utils.KeyboardFocusUtils
import com.pelveno.reader.viewer.editor.free.utils.ScreenUtils
import com.pelveno.reader.viewer.editor.free.utils.ToastUtils
import com.pelveno.reader.viewer.editor.free.utils.extension.setViewsClickWithTrigger
import com.pelveno.reader.viewer.editor.free.utils.extension.showDialogSafely
import com.pelveno.reader.viewer.editor.free.utils.extension.styleButton
import com.pelveno.reader.viewer.editor.free.utils.extension.styleTextButton
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.BaseDialogFragment

class PageNumberChooseDialog :
    BaseDialogFragment<PageChooseDialogBinding>(PageChooseDialogBinding::inflate) {

    /**
     * Receives the raw skip text, the chosen type and the zero-based page indices; it is invoked
     * only when at least one page was selected.
     */
    private var resultCallback: ((String, PageNumberType, List<Int>) -> Unit)? = null
    /**
     * Page count of the document. Show refuses to display the dialog when it is zero or less, so
     * confirm never runs with an empty document.
     */
    private var totalPages: Int = 0
    /**
     * Used unchanged as the single index for the Current option; no one is subtracted, unlike the
     * typed range inputs.
     */
    private var currentPage: Int = 0
    private val TAG = PageNumberChooseDialog::class.java.simpleName

    /**
     * Chosen by the caller and read only on the first onResume to pick the default option and
     * which options are visible.
     */
    private var openType = OpenType.PDF_IMAGE
    /**
     * Set on the first onResume so later resumes keep the option the user picked instead of
     * resetting it.
     */
    private var defaultTypeApplied = false

    /**
     * Selects the default option and which options are visible: PDF_IMAGE_READER and WATERMARK
     * show the Current option, and WATERMARK also hides Single and Double.
     */
    enum class OpenType {
        PDF_IMAGE,     // pdf => image
        SPLIT,         // split
        PDF_IMAGE_READER, // pdf => image in reader
        WATERMARK //watermark
    }

    /**
     * Option currently selected; confirm builds the page list from it, and the option views and
     * setupDialogContent keep the inputs in step with it.
     */
    private var pageNumberType = PageNumberType.All
    /**
     * Reused on every confirm and cleared first; the callback receives this list itself, not a
     * copy.
     */
    private val selectedPages = ArrayList<Int>()
    /**
     * Filled only by a valid Skip confirm, so every other type reports an empty string.
     */
    private var skipPageText = ""

    init {
        // The no-frame style with the bottom sheet theme gives the dialog its window look; the
        // width is set later in onActivityCreated.
        setStyle(STYLE_NO_FRAME, com.pelveno.reader.viewer.editor.free.R.style.BottomSheetDialogTheme)
    }

    /**
     * No assignment in this class sets NONE; with it, confirm builds no pages, skips the callback
     * and only dismisses.
     */
    enum class PageNumberType {
        All,
        Single,
        Double,
        Continuity,
        Skip,
        Current,
        NONE
    }

    /**
     * Called after every option click and on each resume, so the inputs always match
     * pageNumberType. Types that need no typed input reuse resetToDefaultState.
     */
    private fun setupDialogContent() {
        with(binding) {
            when (pageNumberType) {
                PageNumberType.All, PageNumberType.Single, PageNumberType.Double, PageNumberType.Current -> {
                    resetToDefaultState()
                }

                PageNumberType.Continuity -> {
                    // Enable range inputs, disable single page input
                    KeyboardFocusUtils.enableEditText(idPageChooseContinuityStart)
                    // Focus stays on the start field, which the previous call enabled, so typing
                    // begins there.
                    KeyboardFocusUtils.enableEditText(idPageChooseContinuityEnd, requestFocus = false)
                    KeyboardFocusUtils.disableEditText(
                        idPageChooseSkipPage, context?.getString(R.string.page_choose_skip_hint) ?: ""
                    )
                }

                PageNumberType.Skip -> {
                    // Enable single page input, disable range inputs
                    KeyboardFocusUtils.enableEditText(
                        idPageChooseSkipPage, hint = context?.getString(R.string.page_choose_skip_hint) ?: ""
                    )
                    // The hints show the valid range limits, 1 and totalPages, while the range
                    // fields are disabled.
                    KeyboardFocusUtils.disableEditText(idPageChooseContinuityStart, hint = "1")
                    KeyboardFocusUtils.disableEditText(
                        idPageChooseContinuityEnd, hint = totalPages.toString()
                    )
                }

                PageNumberType.NONE -> {}
            }
        }
    }

    /**
     * Disables all three inputs; it also runs once at the end of onActivityCreated, so nothing is
     * editable before an option applies.
     */
    private fun resetToDefaultState() {
        with(binding) {
            // Disable all inputs
            KeyboardFocusUtils.disableEditText(
                idPageChooseSkipPage, context?.getString(R.string.page_choose_skip_hint) ?: ""
            )
            KeyboardFocusUtils.disableEditText(idPageChooseContinuityStart, hint = "1")
            KeyboardFocusUtils.disableEditText(
                idPageChooseContinuityEnd, hint = totalPages.toString()
            )
        }
    }

    /**
     * Turns the selected type and inputs into zero-based indices. Invalid input shows a toast and
     * returns before dismissal, so the user can correct it.
     */
    private fun handleConfirmAction() {
        selectedPages.clear()

        with(binding) {
            when (pageNumberType) {
                PageNumberType.All -> {
                    selectedPages.addAll((0 until totalPages))
                }

                PageNumberType.Single -> {
                    // Index 0 plus every even index from 2 gives the odd page numbers: with 5
                    // pages the list is 0, 2, 4, meaning pages 1, 3 and 5.
                    selectedPages.add(0)
                    var i = 1
                    while (i < totalPages) {
                        if (i > 0 && i % 2 == 0) {
                            selectedPages.add(i)
                        }
                        i++
                    }
                }

                PageNumberType.Double -> {
                    // Only odd indices are kept, meaning the even page numbers: with 5 pages the
                    // list is 1, 3. A one-page document yields nothing, so no callback fires.
                    var i = 0
                    while (i < totalPages) {
                        if (i > 0 && i % 2 != 0) {
                            selectedPages.add(i)
                        }
                        i++
                    }
                }

                PageNumberType.Current -> {
                    selectedPages.clear()
                    selectedPages.add(currentPage)
                }

                PageNumberType.Continuity -> {
                    val pageRange = Pair(
                        idPageChooseContinuityStart.text.toString(),
                        idPageChooseContinuityEnd.text.toString()
                    )
                    if ((TextUtils.isEmpty(pageRange.first))
                        || (TextUtils.isEmpty(pageRange.second))
                    ) {
                        ToastUtils.showToastFromResource(
                            context, R.string.invalid_format_hint
                        )
                        return
                    }
                    // Text longer than the page count's digit count is rejected before toInt. With
                    // 120 pages, "1000" fails here, while "999" passes and is caught by the bounds
                    // check below.
                    val maxLength = totalPages.toString().length
                    if (pageRange.first.length > maxLength || pageRange.second.length > maxLength) {
                        ToastUtils.showToastFromResource(
                            context, R.string.invalid_format_hint
                        )
                        return
                    }

                    // Typed values are one-based and stored zero-based: start "3" and end "5"
                    // become 2 and 4.
                    var rangeStart = pageRange.first.toInt() - 1
                    val rangeEnd = pageRange.second.toInt() - 1

                    // Rejects a reversed range or one past the last page; equal start and end
                    // select a single page.
                    if (rangeEnd < 0 || rangeStart < 0 || rangeStart > rangeEnd || rangeEnd >= totalPages) {
                        ToastUtils.showToastFromResource(
                            context, R.string.invalid_format_hint
                        )
                        return
                    }

                    // Adds every index from start to end inclusive: for 2 to 4 the loop runs three
                    // times and adds 2, 3 and 4.
                    for (i in 0..rangeEnd - rangeStart) {
                        selectedPages.add(rangeStart)
                        rangeStart += 1
                    }

                }

                PageNumberType.Skip -> {
                    val pageText = idPageChooseSkipPage.text.toString()
                    // DocUtils.parsePageRange fills selectedPages from the typed text; when it
                    // returns false, a toast is shown and the dialog stays open.
                    if (!DocUtils.parsePageRange(pageText, selectedPages, totalPages, false)) {
                        ToastUtils.showToastFromResource(
                            context, R.string.invalid_format_hint
                        )
                        return
                    }
                    // Kept so the caller gets the exact text the user typed alongside the parsed
                    // indices.
                    skipPageText = pageText
                }

                else -> {}
            }

            // An empty selection skips the callback but still dismisses, so the caller gets no
            // result.
            if (selectedPages.isNotEmpty()) {
                resultCallback?.invoke(skipPageText, pageNumberType, selectedPages)
            }
        }
        dismissSafely()
    }

    /**
     * Disables the three inputs before the base dismissal, so the keyboard stops targeting them as
     * the dialog closes.
     */
    override fun dismissSafely() { with(binding){
        KeyboardFocusUtils.disableEditTexts(idPageChooseContinuityStart, idPageChooseContinuityEnd, idPageChooseSkipPage)
    }
        super.dismissSafely()
    }

    /**
     * Sets the width, button styles, title and click wiring once the view exists; the default
     * option is chosen later, in onResume.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        dialog?.window?.let { window ->
            val screenWidth = ScreenUtils.getScreenWidth(window.context)
            // The dialog takes four fifths of the screen width: on a 1080-pixel screen it is 864
            // pixels wide.
            window.attributes.width = screenWidth * 4 / 5
        }

        with(binding) {
            // Apply custom styles to buttons
            idPageChooseDone.styleButton()
            idPageChooseCancel.styleTextButton()

            // Set input types
            idPageChooseContinuityStart.inputType = InputType.TYPE_CLASS_NUMBER
            idPageChooseContinuityEnd.inputType = InputType.TYPE_CLASS_NUMBER

            // Set up dialog title
            messageText.text = String.format(getString(R.string.page_choose_title), totalPages)

            context?.apply {
                // Page number type selection
                this.setViewsClickWithTrigger<View>({
                        // All six options are cleared first so only the tapped one stays selected,
                        // which makes them act as one radio group.
                        binding.idPageChooseAll.updateSelection(false)
                        binding.idPageChooseSignal.updateSelection(false)
                        binding.idPageChooseDouble.updateSelection(false)
                        binding.idPageChooseContinuity.updateSelection(false)
                        binding.idPageChooseSkip.updateSelection(false)
                        binding.idPageChooseCurrent.updateSelection(false)
                        when (it) {
                            binding.idPageChooseAll -> {
                                pageNumberType = PageNumberType.All
                                binding.idPageChooseAll.updateSelection(true)
                            }

                            binding.idPageChooseSignal -> {
                                pageNumberType = PageNumberType.Single
                                binding.idPageChooseSignal.updateSelection(true)
                            }

                            binding.idPageChooseDouble -> {
                                pageNumberType = PageNumberType.Double
                                binding.idPageChooseDouble.updateSelection(true)
                            }

                            binding.idPageChooseContinuity -> {
                                pageNumberType = PageNumberType.Continuity
                                binding.idPageChooseContinuity.updateSelection(true)
                            }

                            binding.idPageChooseSkip -> {
                                pageNumberType = PageNumberType.Skip
                                binding.idPageChooseSkip.updateSelection(true)
                            }

                            binding.idPageChooseCurrent -> {
                                pageNumberType = PageNumberType.Current
                                binding.idPageChooseCurrent.updateSelection(true)
                            }
                        }
                        // Re-applies input enabling for the type just chosen, for example enabling
                        // the range fields for Continuity.
                        setupDialogContent()
                    }, idPageChooseAll, idPageChooseSignal, idPageChooseDouble,
                    idPageChooseContinuity, idPageChooseSkip, idPageChooseCurrent
                )
            }

            // Button actions
            context?.apply {
                this.setViewsClickWithTrigger<View>({
                    when (it) {
                        binding.idPageChooseDone -> handleConfirmAction()
                        binding.idPageChooseCancel -> dismissSafely()
                    }
                }, idPageChooseDone, idPageChooseCancel)
            }

            // Handle keyboard actions
            idPageChooseSkipPage.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Done on the keyboard confirms the same way as the Done button. Returning
                    // false leaves the default keyboard handling in place.
                    handleConfirmAction()
                }
                false
            }

            // Starts with all inputs disabled; the type chosen in onResume enables what it needs.
            resetToDefaultState()
        }
    }

    /**
     * On the first resume, picks the default type from openType and selects its option once the
     * view has a real size. Every resume then calls setupDialogContent to match the inputs.
     */
    override fun onResume() {
        super.onResume()

        // The default type is applied on the first resume only; later resumes keep the user's choice.
        if (!defaultTypeApplied) with(binding) {
            defaultTypeApplied = true
            // Current is hidden by default and shown again only for PDF_IMAGE_READER and WATERMARK
            // below.
            idPageChooseCurrent.visibility = View.GONE
            // Initialize page number type based on the open type
            when (openType) {
                OpenType.PDF_IMAGE -> {
                    // Set default radio button for PDF to image conversion
                    pageNumberType = PageNumberType.All
                    with(idPageChooseAll) {
                        // Selecting before layout is deferred until the view has a real size. The
                        // listener removes itself and is added on the first resume only.
                        viewTreeObserver.addOnGlobalLayoutListener(object :
                            ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                // The check repeats on each layout pass until the view has a
                                // non-zero size, then the listener removes itself and marks the
                                // option.
                                if (measuredWidth > 0 && measuredHeight > 0) {
                                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                                    idPageChooseAll.updateSelection(true)
                                }
                            }
                        })
                    }
                }

                OpenType.SPLIT -> {
                    // Set default radio button for PDF split operation
                    pageNumberType = PageNumberType.Skip
                    with(idPageChooseSkip) {
                        viewTreeObserver.addOnGlobalLayoutListener(object :
                            ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                if (measuredWidth > 0 && measuredHeight > 0) {
                                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                                    idPageChooseSkip.updateSelection(true)
                                }
                            }
                        })
                    }
                }

                OpenType.PDF_IMAGE_READER -> {
                    // Set default radio button for PDF to image conversion in the reader
                    pageNumberType = PageNumberType.Current
                    with(idPageChooseCurrent) {
                        visibility = View.VISIBLE
                        viewTreeObserver.addOnGlobalLayoutListener(object :
                            ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                if (measuredWidth > 0 && measuredHeight > 0) {
                                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                                    idPageChooseCurrent.updateSelection(true)
                                }
                            }
                        })
                    }
                }

                OpenType.WATERMARK -> {
                    // Set default radio button for watermark
                    pageNumberType = PageNumberType.All
                    with(idPageChooseAll) {
                        viewTreeObserver.addOnGlobalLayoutListener(object :
                            ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                if (measuredWidth > 0 && measuredHeight > 0) {
                                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                                    idPageChooseAll.updateSelection(true)
                                }
                            }
                        })
                    }
                    // Watermark offers All, Continuity, Skip and Current, but not the odd and even
                    // page options.
                    idPageChooseSignal.visibility = View.GONE
                    idPageChooseDouble.visibility = View.GONE
                    idPageChooseCurrent.visibility = View.VISIBLE
                }
            }
        }
        // Applies the enabled and disabled state of the inputs for the current type.
        setupDialogContent()
    }

    override fun onStart() {
        super.onStart()
        dialog?.let { dialog ->
            this.isCancelable = false // Prevent cancelling the dialog
            dialog.setCanceledOnTouchOutside(false)

            dialog.window?.let { window ->
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Hides the keyboard while stopped; onStart asks for it to be visible again.
        dialog?.let { dialog ->
            dialog.window?.let { window ->
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            }
        }
    }

    fun setOnPageChooseListener(callback: ((String, PageNumberType, List<Int>) -> Unit)?) {
        // Replaces any earlier callback; null means confirm still dismisses but reports nothing.
        resultCallback = callback
    }

    companion object {
        /**
         * Configures a new dialog before it is shown, since onActivityCreated and onResume read
         * totalPages, openType and currentPage.
         */
        fun show(
            fragmentManager: FragmentManager,
            totalPages: Int,
            initialPage: Int,
            openType: OpenType,
            resultCallback: ((String, PageNumberType, List<Int>) -> Unit)?
        ) {
            val dialog = PageNumberChooseDialog().apply {
                setOnPageChooseListener(resultCallback)
                this.totalPages = totalPages
                this.openType = openType
                this.currentPage = initialPage
            }
            // With zero or negative pages the dialog is never shown, and the callback never fires.
            if (dialog.totalPages > 0) {
                dialog.showDialogSafely(fragmentManager, dialog.TAG)
            }
        }

        /**
         * For callers with no current page; it passes 0, the first page, as the initial page.
         */
        fun show(
            fragmentManager: FragmentManager,
            totalPages: Int,
            openType: OpenType,
            resultCallback: ((String, PageNumberType, List<Int>) -> Unit)?
        ) {
            this.show(fragmentManager, totalPages, 0, openType, resultCallback)
        }
    }
}
