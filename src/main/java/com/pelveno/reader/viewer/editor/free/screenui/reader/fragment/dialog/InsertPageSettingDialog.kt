/*
 * Collects the settings for a new PDF page (a size, one of four page types and an orientation) and
 * passes them to a caller-supplied callback. The companion show stores the callback and the
 * FragmentManager, then displays the dialog. onActivityCreated restores the saved size and routes
 * every click through one handler. That handler updates pageSize, pageType and landscape; only the
 * positive button reports them. The size row opens a second picker and writes its choice back into
 * pageSize and the label.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.dialog

import android.view.View
import com.pelveno.reader.viewer.editor.free.utils.extension.setViewsClickWithTrigger
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.briribex.kmpdfkit.page.KMPDFPage.PageSize
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.databinding.InsertPageSettingDialogBinding
import com.pelveno.reader.viewer.editor.free.utils.ScreenUtils
import com.pelveno.reader.viewer.editor.free.utils.extension.showDialogSafely
import com.pelveno.reader.viewer.editor.free.utils.extension.styleButton
import com.pelveno.reader.viewer.editor.free.utils.extension.styleTextButton
import com.pelveno.reader.viewer.editor.free.utils.sputils.SpUtils
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.BaseDialogFragment

class InsertPageSettingDialog :
    BaseDialogFragment<InsertPageSettingDialogBinding>(InsertPageSettingDialogBinding::inflate) {

    /**
     * Receives the chosen size, page type and landscape flag; it is invoked only from the positive
     * button, so leaving it null makes confirming a plain dismiss.
     */
    var listener: ((PageSize, PAGETYPE, Boolean) -> Unit)? = null

    private var pageSize = PageSize.A4
    private var pageType = PAGETYPE.BLANK
    /**
     * Set only by show and used to open the size picker; when the dialog is built any other way it
     * stays null and tapping the size row does nothing.
     */
    private var fragmentManager: FragmentManager? = null
    private var landscape = false

    init {
        setStyle(STYLE_NO_FRAME, R.style.FullWidthDialogTheme)
    }
    companion object {
        fun show(fm: FragmentManager, listener: (PageSize, PAGETYPE, Boolean) -> Unit) {
            val dialog = InsertPageSettingDialog()
            dialog.listener = listener
            dialog.fragmentManager = fm
            dialog.showDialogSafely(fm,InsertPageSettingDialog::class.java.simpleName)
        }
    }
    enum class PAGETYPE {
        BLANK, LINE, MUSIC, CELL
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.let {
            // Neither the back key nor a tap outside closes the dialog, so it ends only through
            // the two buttons.
            setCancelable(false)
            it.setCanceledOnTouchOutside(false)
            it.window?.apply {
                // Integer math multiplies before dividing: a 1080 px wide screen gives 1080 * 4 /
                // 5 = 864 px.
                attributes.width = ScreenUtils.getScreenWidth(context) * 4 / 5
            }
        }
        binding.idInsertPageSettingpositive.styleButton()
        binding.idInsertPageSettingNegative.styleTextButton()
        if (Build.VERSION.SDK_INT >= 29) {
            binding.divider.isForceDarkAllowed = false
        }
        // Blank starts checked to match the initial pageType of BLANK.
        binding.idInsertPageSettingBlank.setCheck(true)

        // The saved size is both shown and used until the user picks another one.
        pageSize = PageSize.valueOf(SpUtils.instance.insertPdfPageSize)
        // The label is read from the same saved name, so it and pageSize agree until the picker
        // changes them.
        binding.idInsertPageSettingSize.text = getString(ImageSizeSetting.getLabelResId(SpUtils.instance.insertPdfPageSize))
        // Portrait is checked to agree with landscape starting as false.
        binding.idInsertPageSettingPort.isChecked = true
        val allViews = arrayOf(
            binding.idInsertPageSettingBlank,
            binding.idInsertPageSettingLine,
            binding.idInsertPageSettingMusic,
            binding.idInsertPageSettingCell,
            binding.idInsertPageSettingNegative,
            binding.idInsertPageSettingpositive,
            binding.idInsertPageSettingPort,
            binding.idInsertPageSettingLand,
            binding.idInsertPageSettingSize,
        )
        // One handler serves every view in allViews and branches on which one was clicked.
        context?.setViewsClickWithTrigger<View>({
            when {
                it == binding.idInsertPageSettingBlank -> {
                    // Unchecking all four first keeps exactly one page-type option checked after
                    // each tap.
                    clearTypeChecks()
                    binding.idInsertPageSettingBlank.setCheck(true)
                    pageType = PAGETYPE.BLANK
                }
                it == binding.idInsertPageSettingLine -> {
                    clearTypeChecks()
                    binding.idInsertPageSettingLine.setCheck(true)
                    pageType = PAGETYPE.LINE
                }
                it == binding.idInsertPageSettingMusic -> {
                    clearTypeChecks()
                    binding.idInsertPageSettingMusic.setCheck(true)
                    pageType = PAGETYPE.MUSIC
                }
                it == binding.idInsertPageSettingCell -> {
                    clearTypeChecks()
                    binding.idInsertPageSettingCell.setCheck(true)
                    pageType = PAGETYPE.CELL
                }
                it  == binding.idInsertPageSettingNegative ->{
                    dismissSafely()
                }
                it == binding.idInsertPageSettingpositive -> {
                    // Reports the values built up by earlier taps; untouched, they are the saved
                    // size, BLANK and portrait.
                    listener?.invoke(pageSize,pageType,landscape)
                    dismissSafely()
                }
                it == binding.idInsertPageSettingPort -> {
                    landscape = false
                }
                it == binding.idInsertPageSettingLand -> {
                    landscape = true
                }
                it == binding.idInsertPageSettingSize ->{
                    fragmentManager?.apply {
                        // The callback always updates pageSize, but it changes the label only when
                        // non-null text comes back; otherwise the previous label stays.
                        ImageSizeSetting.show(this, ImageSizeSetting.OPEN_TYPE.INSERT_PAGE) { pdfPageSize, sizeText ->
                            sizeText?.let { text->
                                binding.idInsertPageSettingSize.text = text
                            }
                            pageSize = pdfPageSize
                        }
                    }
                }
            }
        },*allViews)
    }

    /**
     * Only unchecks the four page-type options; each caller then checks the chosen one.
     */
    private fun clearTypeChecks() {
        binding.idInsertPageSettingBlank.setCheck(false)
        binding.idInsertPageSettingLine.setCheck(false)
        binding.idInsertPageSettingMusic.setCheck(false)
        binding.idInsertPageSettingCell.setCheck(false)
    }
}
