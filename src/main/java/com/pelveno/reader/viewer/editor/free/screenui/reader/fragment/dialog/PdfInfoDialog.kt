/*
 * Builds a frameless dialog that lists the properties of the PDF open in a given reader view: file
 * name and size, encryption, page count, version, metadata, lock state and copy and print
 * permissions. The document and its permission info are read once, when the dialog is constructed,
 * and the views are filled in onActivityCreated. A dialog built without a reader view closes
 * itself instead of showing anything. Metadata dates pass through formatDate, and show uses the
 * class's simple name as the fragment tag.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.dialog

import com.pelveno.reader.viewer.editor.free.utils.extension.clickWithTrigger
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.FragmentManager
import com.briribex.kmpdfreader.reader.KMPDFReaderView
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.databinding.PopupwindowPdfinfoBinding
import com.pelveno.reader.viewer.editor.free.utils.FileUtilsExtension
import com.pelveno.reader.viewer.editor.free.utils.extension.showDialogSafely
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.BaseDialogFragment
import n.ActivityHelper

class PdfInfoDialog(
    private val readerView: KMPDFReaderView? = null
) : BaseDialogFragment<PopupwindowPdfinfoBinding>(PopupwindowPdfinfoBinding::inflate) {

    /**
     * Byte thresholds for choosing the unit of the size label; the comparisons against them are
     * strict.
     */
    private val megabyteBytes = 1024 * 1024
    private val kilobyteBytes = 1024
    /**
     * Resolved on first use; if no context is attached at that point, the label stays an empty
     * string.
     */
    private val yesLabel: String by lazy { context?.getString(R.string.yes) ?: "" }
    private val noLabel: String by lazy { context?.getString(R.string.no) ?: "" }
    /**
     * Captured when the dialog is constructed, so later changes to the reader view's document are
     * not reflected here.
     */
    private val document = readerView?.kmpdfDocument
    private val permissionInfo = document?.permissionsInfo

    init {
        setStyle(STYLE_NO_FRAME, R.style.AppDialogTheme)
    }

    /**
     * Skips the first two characters and slices fixed-width digit groups, adding one more group
     * for each two extra characters. For example, a 10-character input gives "YYYY-MM-DD" from
     * positions 2–6, 6–8 and 8–10. Inputs shorter than 6 are returned unchanged, and anything past
     * position 16 is dropped.
     */
    private fun formatDate(dateStr: String?): String {
        if (TextUtils.isEmpty(dateStr)) return ""

        val len = dateStr!!.length
        return when {
            len < 6 -> dateStr
            len < 8 -> dateStr.substring(2, 6) // YYYY
            len < 10 -> "${dateStr.substring(2, 6)}-${dateStr.substring(6, 8)}" // YYYY-MM
            len < 12 -> "${dateStr.substring(2, 6)}-${dateStr.substring(6, 8)}-${dateStr.substring(8, 10)}" // YYYY-MM-DD
            len < 14 -> "${dateStr.substring(2, 6)}-${dateStr.substring(6, 8)}-${dateStr.substring(8, 10)} ${dateStr.substring(10, 12)}" // YYYY-MM-DD HH
            len < 16 -> "${dateStr.substring(2, 6)}-${dateStr.substring(6, 8)}-${dateStr.substring(8, 10)} ${dateStr.substring(10, 12)}:${dateStr.substring(12, 14)}" // YYYY-MM-DD HH:MM
            else -> "${dateStr.substring(2, 6)}-${dateStr.substring(6, 8)}-${dateStr.substring(8, 10)} ${dateStr.substring(10, 12)}:${dateStr.substring(12, 14)}:${dateStr.substring(14, 16)}" // YYYY-MM-DD HH:MM:SS
        }
    }

    fun show(fm: FragmentManager) {
        this::class.java.simpleName.let { showDialogSafely(fm, it) }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // With no reader view there is no document to describe, so the dialog dismisses itself
        // before touching the bindings.
        if (readerView == null) {
            dismissAllowingStateLoss()
            return
        }

        binding.run {
            ActivityHelper.adjustView(headerView)

            closeButton.clickWithTrigger {
                dismissAllowingStateLoss()
            }

            fileNameText.text = document?.fileName ?: ""
            val size = FileUtilsExtension.getFileSize(document?.absolutePath)
            // For example, 1,572,864 bytes exceeds 1,048,576 and renders as "1.50 M". Exactly
            // 1,024 bytes fails the strict check and renders as "1024.00 B".
            fileSizeText.text = "%.2f%s".format(
                when {
                    size > megabyteBytes -> size / megabyteBytes.toFloat()
                    size > kilobyteBytes -> size / kilobyteBytes.toFloat()
                    else -> size.toFloat()
                },
                when {
                    size > megabyteBytes -> " M"
                    size > kilobyteBytes -> " KB"
                    else -> " B"
                }
            )
            encryptedText.text = if (document?.isEncrypted == true) yesLabel else noLabel
            pageCountText.text = "${document?.pageCount ?: ""}"
            versionText.text = "${document?.majorVersion ?: ""}"
            // Each metadata field is assigned only when present, so missing entries keep whatever
            // text the layout already has.
            document?.info?.let {
                it.title?.let { title ->
                    titleText.text = title
                }
                it.author?.let { author ->
                    authorText.text = author
                }
                it.creator?.let { creator ->
                    creatorText.text = creator
                }
                it.producer?.let { producer ->
                    producerText.text = producer
                }
                it.creationDate?.let { date ->
                    creationDateText.text = formatDate(date)
                }
                it.modificationDate?.let { date ->
                    modificationDateText.text = formatDate(date)
                }
            }
            // Every flag shows the "no" label when the document or permission info is null, not
            // only when the flag is false.
            lockedText.text = if (document?.isLocked == true) yesLabel else noLabel
            allowsCopyingText.text = if (permissionInfo?.isAllowsCopying == true) yesLabel else noLabel
            allowsPrintingText.text = if (permissionInfo?.isAllowsPrinting == true) yesLabel else noLabel
        }
    }

}
