/*
 * A settings dialog where the user picks an image page size, a page range and a switch option
 * before PDF pages are turned into images. The companion show sets the fragment manager, page
 * count, current page, mode and listener before the dialog is shown, and onActivityCreated reads
 * them to seed the selected pages and the labels. Tapping the size or range row opens a sub-dialog
 * whose callback updates that row's label and the held pageSize or selectedPages. The positive
 * button passes pageSize, selectedPages and the switch state to resultListener, then dismisses.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.dialog

import com.pelveno.reader.viewer.editor.free.utils.extension.setViewsClickWithTrigger
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.briribex.kmpdfkit.page.KMPDFPage
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.databinding.PdfToImageSettingDialogBinding
import com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment.PageNumberChooseDialog
import com.pelveno.reader.viewer.editor.free.utils.ScreenUtils
import com.pelveno.reader.viewer.editor.free.utils.extension.showDialogSafely
import com.pelveno.reader.viewer.editor.free.utils.extension.styleButton
import com.pelveno.reader.viewer.editor.free.utils.extension.styleTextButton
import com.pelveno.reader.viewer.editor.free.utils.extension.tintSwitch
import com.pelveno.reader.viewer.editor.free.utils.sputils.SpUtils
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.BaseDialogFragment

class PdfToImageSettingDialog : BaseDialogFragment<PdfToImageSettingDialogBinding>(PdfToImageSettingDialogBinding::inflate) {

    /**
     * Set only through show; while it is null, taps on the size and range rows do nothing.
     */
    private var fragmentManager: FragmentManager? = null
    private var pageCount = 0
    private var currentPage = 0
    /**
     * Receives the selectedPages list itself, not a copy, along with the chosen size and the
     * switch state.
     */
    var resultListener: ((pageSize: KMPDFPage.PageSize,
                          pageList: MutableList<Int>, switchChecked : Boolean) -> Unit)? = null
    var currentPageOnly = false
    /**
     * The A4 default is replaced in onActivityCreated by the saved size preference.
     */
    private var pageSize: KMPDFPage.PageSize = KMPDFPage.PageSize.A4
    /**
     * Page indexes that start at zero: with pageCount 3 and currentPageOnly false, it starts as 0,
     * 1, 2.
     */
    private val selectedPages = mutableListOf<Int>()

    private var switchChecked = false

    /**
     * The style is set in the constructor, so it is in place before the dialog is created.
     */
    init {
        setStyle(STYLE_NO_FRAME, R.style.TemplateDialogStyle)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val binding = binding
        binding.idPdfToImageSettingPositive.styleButton()
        binding.idPdfToImageSettingNegative.styleTextButton()

        // Clearing first keeps a repeated run from adding the same pages twice.
        selectedPages.clear()

        if (currentPageOnly) {
            selectedPages.add(currentPage)
        } else {
            for (i in 0 until pageCount) {
                selectedPages.add(i)
            }
        }

        // The label and pageSize both start from the saved size preference, until a size is
        // picked below.
        pageSize = KMPDFPage.PageSize.valueOf(SpUtils.instance.pdfToImagePageSize)
        // The size row's label resource comes from the same saved preference string that is parsed
        // into pageSize above.
        val fallbackQuality = ImageSizeSetting.getLabelResId(SpUtils.instance.pdfToImagePageSize)
        binding.idPdfToImageSettingSize.text = getString(fallbackQuality)
        binding.idPdfToImageSettingRange.text = getString(if (currentPageOnly) R.string.current_page else R.string.all_pages)

        // Cancelling is turned off, so only the two buttons close the dialog.
        dialog?.let {
            setCancelable(false)
            it.setCanceledOnTouchOutside(false)
            // The dialog takes four fifths of the screen width.
            it.window?.let { window ->
                window.attributes.width = ScreenUtils.getScreenWidth(window.context) * 4 / 5
            }
        }

        val enableSwitch = binding.enableSwitch
        enableSwitch.context?.let {
            // Switch tinting is applied only on API 23 and higher.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                binding.enableSwitch.tintSwitch(it)
            }
        }
        // Each toggle records the new state for the result and applies the tint again.
        enableSwitch.setOnCheckedChangeListener { _, isChecked ->
            switchChecked = isChecked
            val switchContext = enableSwitch.context
            if (switchContext != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                binding.enableSwitch.tintSwitch(switchContext)
            }
        }

        (context ?: return).setViewsClickWithTrigger<View>({ v: View ->
            when (v) {
                // Each click handler is registered through setViewsClickWithTrigger on the four
                // views listed after the lambda.
                binding.idPdfToImageSettingSize -> {
                    fragmentManager?.let { manager ->
                        ImageSizeSetting.show(
                            manager,
                            ImageSizeSetting.OPEN_TYPE.TO_IMAGE
                        ) { selectedSize, label ->
                            label?.let { binding.idPdfToImageSettingSize.text = it }
                            // The label is replaced only when the picker returns one, but pageSize
                            // always takes the picked size.
                            pageSize = selectedSize
                        }
                    }
                }
                binding.idPdfToImageSettingRange -> {
                    // In current-page mode the page picker opens in its reader variant.
                    fragmentManager?.let { manager ->
                        PageNumberChooseDialog.show(
                            manager,
                            pageCount,
                            currentPage,
                            if (currentPageOnly) PageNumberChooseDialog.OpenType.PDF_IMAGE_READER else PageNumberChooseDialog.OpenType.PDF_IMAGE
                        ) { text, pageNumberType, pageNumbers ->
                            val label = when (pageNumberType) {
                                // Named range types get fixed labels; any other type shows the
                                // text returned by the picker.
                                PageNumberChooseDialog.PageNumberType.All -> getString(R.string.all_pages)
                                PageNumberChooseDialog.PageNumberType.Current -> getString(R.string.current_page)
                                PageNumberChooseDialog.PageNumberType.Single -> getString(R.string.single)
                                PageNumberChooseDialog.PageNumberType.Double -> getString(R.string.Double)
                                else -> text
                            }
                            binding.idPdfToImageSettingRange.text = label
                            // The picker's page numbers replace the earlier selection completely.
                            selectedPages.clear()
                            selectedPages.addAll(pageNumbers)
                        }
                    }
                }
                // Cancelling closes the dialog without calling resultListener.
                binding.idPdfToImageSettingNegative -> dismissSafely()
                binding.idPdfToImageSettingPositive -> {
                    // The listener runs before dismissal, using whatever size and pages were
                    // chosen last.
                    resultListener?.invoke(pageSize, selectedPages, switchChecked)
                    dismissSafely()
                }
            }
        }, binding.idPdfToImageSettingSize, binding.idPdfToImageSettingRange, binding.idPdfToImageSettingNegative, binding.idPdfToImageSettingPositive)
    }

    companion object {
        /**
         * All state is set on the new instance before it is shown, and onActivityCreated depends
         * on that state.
         */
        fun show(
            fm: FragmentManager,
            pageCount: Int,
            currentPage: Int,
            currentPageOnly : Boolean,
            listen_: (pageSize: KMPDFPage.PageSize,
                      pageList: MutableList<Int>, switchChecked : Boolean) -> Unit
        ) {
            val dialog = PdfToImageSettingDialog()
            dialog.resultListener = listen_
            dialog.currentPageOnly = currentPageOnly
            dialog.fragmentManager = fm
            dialog.pageCount = pageCount
            dialog.currentPage = currentPage
            // The simple class name is used as the fragment tag.
            dialog.showDialogSafely(fm, PdfToImageSettingDialog::class.java.simpleName)
        }
    }
}
