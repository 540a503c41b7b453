/*
 * A bottom sheet lets the user choose a watermark image from the gallery or the camera, set its
 * opacity, and pick the pages it goes on. show() copies the reader's current page and page count
 * before the sheet opens. setupDialog inflates the binding, and onActivityCreated then wires the
 * controls and fills them from the stored fields. Opacity, the page list, the page type and the
 * page text are shared by reset(), applyPages() and the controls, and every edit is reported
 * through onWatermarkChanged or onPagesChanged. A chosen image is compressed, its path goes to
 * onImageSelected, and the sheet then closes.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.fragment

import com.pelveno.reader.viewer.editor.free.utils.extension.clickWithTrigger
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.databinding.FragmentImageWatermarkSetBinding
import com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment.PageNumberChooseDialog
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity
import com.pelveno.reader.viewer.editor.free.screenui.widget.CommonBottomSheetFragment
import com.pelveno.reader.viewer.editor.free.utils.AppDirectoryManager
import com.pelveno.reader.viewer.editor.free.utils.BitmapUtils
import com.pelveno.reader.viewer.editor.free.utils.DocUtils
import com.pelveno.reader.viewer.editor.free.utils.FileUtilsExtension
import com.pelveno.reader.viewer.editor.free.utils.extension.showDialogSafely
import com.pelveno.reader.viewer.editor.free.utils.extension.showProgress
import com.pelveno.reader.viewer.editor.free.utils.extension.stopProgress
import com.pelveno.reader.viewer.editor.free.utils.extension.tintSeekBar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listener.SeekBarChangeAdapter
import java.io.File

/**
 * All four callbacks are nullable, so each call site uses ?.invoke and does nothing when a
 * callback was not supplied.
 */
class ImageWaterMarkSetFragment(
    private val onImageSelected: ((String) -> Unit)? = null,
    private val onWatermarkChanged: ((Float, List<Int>, PageNumberChooseDialog.PageNumberType, String) -> Unit)? = null,
    private val onDismissed: (() -> Unit)? = null,
    private val onPagesChanged: ((List<Int>) -> Unit)? = null
) : CommonBottomSheetFragment() {

    companion object {
        /**
         * Request codes that tell a gallery result apart from a camera result.
         */
        private const val REQUEST_GALLERY = 8193
        private const val REQUEST_CAMERA = 8192
    }

    private var seekBar: SeekBar? = null
    private var progressText: TextView? = null
    private var pageNumberText: TextView? = null

    /**
     * Set only by show(); while it is null, the camera button does nothing and no progress
     * indicator is shown.
     */
    private var activity: PdfReaderActivity? = null
    private var pageNum: Int = 0
    /**
     * pageCount also decides the page type: a selection whose size equals pageCount counts as All.
     */
    private var pageCount: Int = 0
    /**
     * An empty list means all pages; updatePageInfo then fills it with 0 until pageCount. The same
     * list object is handed to the callbacks, so later clear() and addAll() calls change what a
     * caller holds if it kept the reference.
     */
    private var selectedPages: MutableList<Int> = mutableListOf()
    private var opacity: Float = 1f
    private var pageNumberType: PageNumberChooseDialog.PageNumberType = PageNumberChooseDialog.PageNumberType.All

    /**
     * pageStr holds the raw selection text; pagesText is the form sent with onWatermarkChanged,
     * converted only for Skip selections.
     */
    private var pageStr: String = ""
    private var pagesText: String = ""

    /**
     * The camera writes its photo to this file, and handleResult reads it back from here.
     */
    private var cachedPath: String? = null

    /** View binding for the watermark settings dialog layout. */
    private lateinit var binding: FragmentImageWatermarkSetBinding

    /** Attach the host activity and refresh page metadata before showing. */
    fun show(activity: PdfReaderActivity?, fragmentManager: FragmentManager) {
        // The field is assigned before the null check, so a null activity replaces any earlier one
        // and the sheet is not shown.
        this.activity = activity
        activity ?: return
        activity.readerView?.run {
            this@ImageWaterMarkSetFragment.pageNum = pageNum
            this@ImageWaterMarkSetFragment.pageCount = pageCount
        }
        showDialogSafely(fragmentManager, ImageWaterMarkSetFragment::class.java.simpleName)
    }

    /**
     * A fresh list replaces the old one, so a list already passed to a callback keeps its
     * contents. No views are touched; the new values appear at the next updatePageInfo.
     */
    fun reset() {
        selectedPages = mutableListOf()
        opacity = 1f
        pageNumberType = PageNumberChooseDialog.PageNumberType.All
        pageStr = ""
        pagesText = ""
    }

    fun applyPages(
        opacityIn: Float,
        pagesList_: List<Int>,
        pagesStr: String
    ) {
        selectedPages.clear()
        selectedPages.addAll(pagesList_)
        // Example: with pageCount 10, a list of 10 gives All, a list of 1 gives Current and a list
        // of 3 gives Skip. With pageCount 1, a one-item list matches the first branch and gives
        // All.
        pageNumberType = when (pagesList_.size) {
            pageCount -> PageNumberChooseDialog.PageNumberType.All
            1 -> PageNumberChooseDialog.PageNumberType.Current
            else -> PageNumberChooseDialog.PageNumberType.Skip
        }
        opacity = opacityIn
        pageStr = pagesStr
        pagesText = DocUtils.convertPageRange(pagesStr, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A new cache file path is created each time the activity is created, and its directory is
        // made before the camera can use it.
        cachedPath = AppDirectoryManager.instance.createPictureCatchFile().canonicalPath
        FileUtilsExtension.createPath(File(cachedPath), true)
        binding.llChooseImage.clickWithTrigger {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.type = "image/*"
            // Because the fragment starts the activity itself, the gallery result comes back to
            // this fragment's onActivityResult.
            startActivityForResult(intent, REQUEST_GALLERY)
        }
        binding.llTakePhoto.clickWithTrigger {
            activity?.let { activity ->
                cachedPath?.let { path ->
                    DocUtils.startTakePicture(activity, path, REQUEST_CAMERA)
                }
            }
        }
        // Unlike reset(), this clears the list in place and refreshes the views. updatePageInfo
        // then refills the list with every page index before onPagesChanged receives it.
        binding.llReset.clickWithTrigger {
            opacity = 1f
            selectedPages.clear()
            pageNumberType = PageNumberChooseDialog.PageNumberType.All
            pageStr = ""
            pagesText = ""
            updatePageInfo()
            onPagesChanged?.invoke(selectedPages)
        }
        progressText = binding.tvOpacity
        seekBar = binding.sbOpacity
        seekBar?.apply {
            this.tintSeekBar(context)
            max = 100
            setOnSeekBarChangeListener(object : SeekBarChangeAdapter() {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    super.onProgressChanged(seekBar, progress, fromUser)
                    // Example: progress 50 gives opacity 0.5f. fromUser is not checked, so setting
                    // progress in code also fires onWatermarkChanged.
                    opacity =(progress / 100.00).toFloat()
                    progressText?.text = "${progress}%"
                    onWatermarkChanged?.invoke(opacity, selectedPages, pageNumberType, pagesText)
                }
            })
        }
        pageNumberText = binding.tvPages
        pageNumberText?.clickWithTrigger {
            PageNumberChooseDialog.show(childFragmentManager,pageCount, pageNum, PageNumberChooseDialog.OpenType.WATERMARK){ str, type, list ->
                pageStr = if (type == PageNumberChooseDialog.PageNumberType.Current) list[0].toString() else str
                pageNumberType = type
                pagesText = if (pageNumberType == PageNumberChooseDialog.PageNumberType.Skip) DocUtils.convertPageRange(pageStr, false) else pageStr
                selectedPages.clear()
                selectedPages.addAll(list)
                pageNumberText?.text = buildPageInfoText(pageStr, pageNumberType, selectedPages)
                onWatermarkChanged?.invoke(opacity, selectedPages, pageNumberType, pagesText)
            }
        }

        // Keep this view out of the system's forced dark mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            binding.layoutContent.isForceDarkAllowed = false
        }

        updatePageInfo()
    }


    @SuppressLint("SetTextI18n")
    private fun updatePageInfo() {
        // toInt truncates, so an opacity of 0.999 shows as 99% and sets the bar to 99.
        progressText?.text = "${(opacity * 100).toInt()}%"
        seekBar?.progress = (opacity * 100).toInt()
        if (selectedPages.isEmpty()) {
            pageNumberText?.text = getString(R.string.all_pages)
            for (i in 0 until pageCount) selectedPages.add(i)
        } else {
            pageNumberType = when (selectedPages.size) {
                pageCount -> PageNumberChooseDialog.PageNumberType.All
                1 -> PageNumberChooseDialog.PageNumberType.Current
                else -> PageNumberChooseDialog.PageNumberType.Skip
            }

            // A single page with no stored text gets that page's number as its text, so the label
            // is not empty.
            if (pageStr.isEmpty() && selectedPages.size == 1) {
                pageStr = selectedPages.getOrNull(0)?.toString() ?: ""
            }
            pageNumberText?.text = buildPageInfoText(pageStr, pageNumberType, selectedPages)
        }
    }

    /** Loads the image picked from the gallery and passes its path on. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick returns here and leaves the sheet open.
        if (resultCode != Activity.RESULT_OK) return
        // The progress indicator is shown around compression, and the sheet is dismissed
        // afterwards whether or not an image was delivered.
        lifecycleScope.launch(Dispatchers.Main) {
            activity?.showProgress()
            when (requestCode) {
                REQUEST_GALLERY -> data?.data?.let { uri ->
                    context?.let { context ->
                        val file = FileUtilsExtension.lubanCompressFile(context, uri)
                        // Only a compressed file that exists on disk is reported.
                        if (file?.exists() == true) {
                            onImageSelected?.invoke(file.canonicalPath)
                        }
                    }
                }
            }

            activity?.stopProgress()
            // dismissAllowingStateLoss lets the sheet close even if the host state has already
            // been saved when the result arrives.
            dismissAllowingStateLoss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissed?.invoke()
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        // binding is lateinit and onActivityCreated reads it, so this inflation has to run before
        // it.
        binding = FragmentImageWatermarkSetBinding.inflate(LayoutInflater.from(context))
        dialog.setContentView(binding.root)
        setupBottomSheet(binding.root)
    }

    /** Prepares the photo taken with the camera and passes its path on. */
    fun handleResult(requestCode: Int) {
        // The camera result is handled here and not in onActivityResult. The photo in cachedPath
        // is compressed, passed to BitmapUtils.rotatePictureForJpg, and its path reported before
        // the sheet closes. resultCode is not checked here.
        lifecycleScope.launch(Dispatchers.Main) {
            activity?.showProgress()

            when (requestCode) {
                REQUEST_CAMERA -> context?.let { context ->
                    val file =
                        FileUtilsExtension.lubanCompressFile(context, File(cachedPath), true)
                    BitmapUtils.rotatePictureForJpg(context, file.canonicalPath)
                    onImageSelected?.invoke(file.canonicalPath)
                }
            }

            activity?.stopProgress()
            dismissAllowingStateLoss()
        }
    }
}
