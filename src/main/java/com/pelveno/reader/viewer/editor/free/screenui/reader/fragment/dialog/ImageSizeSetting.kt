/*
 * Shows a page-size picker dialog sized to four fifths of the screen width. OPEN_TYPE decides
 * which size buttons are hidden and which stored preference is read and written. The button for
 * the stored size starts checked. Tapping a size saves its enum name, sends the size and its label
 * to the listener, and closes the dialog after a short delay. Callers should open it through
 * show(), which sets the listener and open type before the dialog is shown.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.dialog

import com.pelveno.reader.viewer.editor.free.utils.extension.setViewsClickWithTrigger
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.briribex.kmpdfkit.page.KMPDFPage
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.databinding.DialogImageSizeSetBinding
import com.pelveno.reader.viewer.editor.free.utils.ScreenUtils
import com.pelveno.reader.viewer.editor.free.utils.extension.showDialogSafely
import com.pelveno.reader.viewer.editor.free.utils.sputils.SpUtils
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.BaseDialogFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ImageSizeSetting : BaseDialogFragment<DialogImageSizeSetBinding>(DialogImageSizeSetBinding::inflate) {

    /**
     * Chooses both the stored preference (PDF-to-image or inserted page) and the set of sizes
     * offered.
     */
    enum class OPEN_TYPE {
        TO_IMAGE,
        INSERT_PAGE
    }

    init {
        setStyle(STYLE_NO_FRAME, R.style.TransparentNew)
    }

    companion object{
        /**
         * Maps a PageSize name to its label resource by exact string match. Any name not listed,
         * including LEGAL or an unknown string, falls to the legal label. For example, "A4" gives
         * R.string.a4 and "FOO" gives R.string.legal.
         */
        fun getLabelResId(size:String): Int {
            return when (size) {
                KMPDFPage.PageSize.A2.name -> R.string.a2
                KMPDFPage.PageSize.A4.name -> R.string.a4
                KMPDFPage.PageSize.A6.name -> R.string.a6
                KMPDFPage.PageSize.B5.name -> R.string.b5
                KMPDFPage.PageSize.A3.name -> R.string.a3
                KMPDFPage.PageSize.LETTER.name -> R.string.letter
                KMPDFPage.PageSize.LEDGER.name -> R.string.ledger
                else -> R.string.legal
            }
        }
        /**
         * Sets listener and openType before showDialogSafely, so onActivityCreated reads the
         * values the caller chose.
         */
        fun show(
            fm: FragmentManager,
            openType: OPEN_TYPE,
            listener: (KMPDFPage.PageSize,String?) -> Unit
        ) {
            val bottomSheet = ImageSizeSetting()
            bottomSheet.listener = listener
            bottomSheet.openType = openType
            bottomSheet.showDialogSafely(fm, ImageSizeSetting::class.java.simpleName)
        }
    }

    var listener: ((KMPDFPage.PageSize,String?) -> Unit)? = null
    var openType: OPEN_TYPE = OPEN_TYPE.TO_IMAGE

    /**
     * Waits 100 ms in lifecycleScope before dismissAllowingStateLoss, so the tapped button stays
     * visible briefly. Exceptions thrown while launching are only printed.
     */
    override fun dismissSafely() {
        try {
            this.lifecycleScope.launch {
                delay(100)
                dismissAllowingStateLoss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.let {
            val params = it.attributes
            // Integer math multiplies before dividing. For example, a 1080 px wide screen gives
            // 1080 * 4 / 5 = 864.
            params.width = ScreenUtils.AppUtils.getScreenWidth(it.context)  * 4 / 5
        }
        binding.apply {
            // TO_IMAGE hides A3, Letter and Ledger and reads pdfToImagePageSize. Every other type
            // hides A6, B5 and A2 and reads insertPdfPageSize.
            val sizeStr: String = when(openType){
                OPEN_TYPE.TO_IMAGE ->{
                    idScanMorePageA3.visibility = View.GONE
                    idScanMorePageLetter.visibility = View.GONE
                    idScanMorePageLedger.visibility = View.GONE
                    SpUtils.instance.pdfToImagePageSize
                }
                else ->{
                    idScanMorePageA6.visibility = View.GONE
                    idScanMorePageB5.visibility = View.GONE
                    idScanMorePageA2.visibility = View.GONE
                    SpUtils.instance.insertPdfPageSize
                }
            }
            when {
                sizeStr == KMPDFPage.PageSize.A2.name -> {
                    idScanMorePageA2
                }
                sizeStr == KMPDFPage.PageSize.A4.name -> {
                    idScanMorePageA4
                }
                sizeStr == KMPDFPage.PageSize.A6.name -> {
                    idScanMorePageA6
                }
                sizeStr == KMPDFPage.PageSize.B5.name -> {
                    idScanMorePageB5
                }
                sizeStr == KMPDFPage.PageSize.A3.name -> {
                    idScanMorePageA3
                }
                sizeStr == KMPDFPage.PageSize.LETTER.name -> {
                    idScanMorePageLetter
                }
                sizeStr == KMPDFPage.PageSize.LEDGER.name -> {
                    idScanMorePageLedger
                }
                else -> {
                    idScanMorePageUSLegal
                }
            }.isChecked = true

            // One handler serves all eight size buttons, and hidden buttons cannot be tapped. If
            // context is null, no click handler is attached.
            context?.setViewsClickWithTrigger<View>(
                {
                    // Views are compared by identity. Any view not listed, which here is only
                    // idScanMorePageUSLegal, maps to LEGAL.
                    val size = when (it) {
                        idScanMorePageA2 -> {
                            KMPDFPage.PageSize.A2
                        }
                        idScanMorePageA4 -> {
                            KMPDFPage.PageSize.A4
                        }
                        idScanMorePageA6 -> {
                            KMPDFPage.PageSize.A6
                        }
                        idScanMorePageB5 -> {
                            KMPDFPage.PageSize.B5
                        }
                        idScanMorePageA3 -> {
                            KMPDFPage.PageSize.A3
                        }
                        idScanMorePageLetter -> {
                            KMPDFPage.PageSize.LETTER
                        }
                        idScanMorePageLedger -> {
                            KMPDFPage.PageSize.LEDGER
                        }else -> {
                            KMPDFPage.PageSize.LEGAL
                        }
                    }
                    // Saves the choice under the same key read on open, so the next time this type
                    // opens, the new size starts checked.
                    when(openType){
                        OPEN_TYPE.TO_IMAGE ->{
                            SpUtils.instance.pdfToImagePageSize = size.name
                        }
                        else ->{
                            SpUtils.instance.insertPdfPageSize = size.name
                        }
                    }
                    // The label is null if the fragment has no context when the click arrives. The
                    // size is passed either way.
                    listener?.invoke(size,context?.getString(getLabelResId(size.name)))
                    dismissSafely()
                },
                idScanMorePageA2,
                idScanMorePageA4,
                idScanMorePageA6,
                idScanMorePageB5,
                idScanMorePageUSLegal,
                idScanMorePageA3,
                idScanMorePageLetter,
                idScanMorePageLedger
            )

        }
    }
}
