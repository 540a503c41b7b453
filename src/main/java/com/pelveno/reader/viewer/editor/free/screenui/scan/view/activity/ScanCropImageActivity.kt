/*
 * Lets the user adjust the crop corners of a list of scan images one page at a time, then saves
 * the list as a scan project. The two companion starters pack the images (and, for editing, a
 * project id and a start page) into the intent, and onCreate unpacks them and shows the page at
 * currentIndex. changeImage moves between pages, first storing the visible corners into the
 * current item through saveCropPoints, then loading the new bitmap. Crop writes a cropped bitmap
 * over the page, while Done stores the corners and then calls saveProject, which updates or
 * creates the project and finishes. The isLoading flag is shared by navigation and Done to skip
 * storing corners while a page is loading.
 */
package com.pelveno.reader.viewer.editor.free.screenui.scan.view.activity

import androidx.core.view.isVisible
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.briribex.kmcropper.view.CropImageView
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.databinding.ActivityCropScanImageBinding
import com.pelveno.reader.viewer.editor.free.base.lifecycles.ApplicationObserver
import com.pelveno.reader.viewer.editor.free.screenui.scan.ScanFileUtils
import com.pelveno.reader.viewer.editor.free.screenui.scan.bean.LocalScanData
import com.pelveno.reader.viewer.editor.free.screenui.scan.bean.LocalScanItemData
import com.pelveno.reader.viewer.editor.free.utils.extension.setViewsClickWithTrigger
import com.pelveno.reader.viewer.editor.free.utils.extension.clickAlphaWithDelay
import com.pelveno.reader.viewer.editor.free.utils.extension.showProgress
import com.pelveno.reader.viewer.editor.free.utils.extension.stopProgress
import com.pelveno.reader.viewer.editor.free.utils.sputils.SpUtils
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.BaseBindingActivity
import eventbus.EventBusUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ScanCropImageActivity :
    BaseBindingActivity<ActivityCropScanImageBinding>(ActivityCropScanImageBinding::inflate) {

    /**
     * Pages being edited; each item keeps its own corners in points, and this same list becomes
     * the project's picitems on save.
     */
    private val items = mutableListOf<LocalScanItemData>()
    /**
     * Index of the shown page; stepping keeps it within 0..size-1, but a start position from the
     * intent is not checked here, so an out-of-range value makes changeImage show nothing.
     */
    private var currentIndex = 0
    private var isLoading = false
    private var clickType = ClickType.CURRENT
    /**
     * Stays -1 unless the intent supplies an id or a new project is saved.
     */
    private var projectId = -1L
    private var isEditMode = false

    private enum class ClickType {
        LAST,
        NEXT,
        CURRENT
    }

    companion object {
        private const val KEY_IMAGES = "scan_selected_images"
        private const val KEY_EDIT_MODE = "scan_crop_edit"
        private const val KEY_PROJECT_ID = "scan_crop_project_id"
        private const val KEY_EDIT_POSITION = "scan_crop_edit_position"

        fun startWithImages(context: Context, items: List<LocalScanItemData>) {
            val intent = Intent(context, ScanCropImageActivity::class.java).apply {
                // The list passed in has to be an ArrayList at runtime for this cast to succeed.
                putParcelableArrayListExtra(KEY_IMAGES, items as ArrayList<LocalScanItemData>)
            }
            context.startActivity(intent)
        }

        /**
         * position becomes the first page shown, and projectId is the stored project that
         * saveProject looks up and updates.
         */
        fun startEdit(context: Context, projectId: Long, items: List<LocalScanItemData>, position: Int) {
            val intent = Intent(context, ScanCropImageActivity::class.java).apply {
                putExtra(KEY_PROJECT_ID, projectId)
                putExtra(KEY_EDIT_MODE, true)
                putParcelableArrayListExtra(KEY_IMAGES, items as ArrayList<LocalScanItemData>)
                putExtra(KEY_EDIT_POSITION, position)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent?.let {
            // Appends rather than replaces; when the extra is missing the list stays empty and no
            // page loads.
            it.getParcelableArrayListExtra<LocalScanItemData>(KEY_IMAGES)?.let { list -> items.addAll(list) }
            isEditMode = it.getBooleanExtra(KEY_EDIT_MODE, false)
            projectId = it.getLongExtra(KEY_PROJECT_ID, projectId)
            currentIndex = it.getIntExtra(KEY_EDIT_POSITION, currentIndex)
        }
        this.setViewsClickWithTrigger<View>({
            when {
                it == binding.idCropScanImageBack -> finish()
                it == binding.idCropScanImageReset -> {
                    // Stores the full-frame corners straight away so the reset survives a later
                    // page change.
                    binding.cropImageView.setFullImgCrop()
                    saveCropPoints(binding.cropImageView)
                }
                // The Done work runs inside the showScanAds callback, and saveProject is posted
                // 300 ms after the corners are stored.
                it == binding.idCropScanImageDone -> ApplicationObserver.showScanAds(this, supportFragmentManager, false) {
                    if (!isLoading) {
                        saveCropPoints(binding.cropImageView)
                    }
                    it.postDelayed({ saveProject() }, 300)
                }
                // Crops on the IO dispatcher, using the correction flag from SpUtils, and writes
                // the result over the item's file; an IllegalArgumentException counts as failure.
                it == binding.idCropScanImageCrop -> lifecycleScope.launch(Dispatchers.Main){
                    items.getOrNull(currentIndex)?.let { item ->
                        val cropImageView = binding.cropImageView
                        this@ScanCropImageActivity.showProgress(R.string.util_progress_wait_hint)
                        var cropBitmap: Bitmap? = null
                        val result = withContext(Dispatchers.IO) {
                            try {
                                // Kept outside the IO block so the main thread can display it
                                // afterwards.
                                cropBitmap = cropImageView.crop(SpUtils.instance.getIsCropCorrect())
                                ScanFileUtils.saveFileToScanPath(this@ScanCropImageActivity, cropBitmap, item)
                            } catch (e: IllegalArgumentException) {
                                false
                            }
                        }
                        this@ScanCropImageActivity.stopProgress()
                        // On success the cropped image is shown at full frame and item.points is
                        // cleared, so the next visit to this page also starts at full frame.
                        if (result) {
                            cropBitmap?.let {
                                cropImageView.setImageBitmap(it)
                                cropImageView.setFullImgCrop()
                                cropImageView.invalidate()
                                item.points = null
                            }
                        }
                    }
                }
            }
        }, binding.idCropScanImageBack, binding.idCropScanImageDone, binding.idCropScanImageReset, binding.idCropScanImageCrop)
        binding.prevButton.clickAlphaWithDelay(100) { changeImage(ClickType.LAST)  }
        binding.nextButton.clickAlphaWithDelay(100) { changeImage(ClickType.NEXT)  }
        changeImage(ClickType.CURRENT)
    }

    /**
     * Example: with 3 items at index 2, NEXT stores the corners, leaves the index at 2, shows
     * "3/3" and disables the next button at half alpha.
     */
    private fun changeImage(item: ClickType) {

        lifecycleScope.launch(Dispatchers.Main){
            binding.apply {
                val cropImageView = cropImageView
                try {
                    when (item) {
                        ClickType.LAST -> {
                            // Crop points are only kept when no image is still loading
                            if (!isLoading) {
                                saveCropPoints(cropImageView)
                            }
                            if (currentIndex > 0) {
                                currentIndex--
                            }
                        }

                        ClickType.NEXT -> {
                            if (!isLoading) {
                                saveCropPoints(cropImageView)
                            }
                            if (currentIndex < items.size - 1) {
                                currentIndex++
                            }
                        }

                        else -> {}
                    }
                    // Skips all loading and button updates for an empty list or an out-of-range
                    // index.
                    if (currentIndex >= 0 && currentIndex < items.size) {
                        isLoading = true
                        idCropScanProgress.isVisible = true
                        cropImageView.visibility = View.INVISIBLE
                        // A null bitmap leaves the crop view invisible, though the page text and
                        // buttons are still updated.
                        val bitmap = ScanFileUtils.updateScanFile(this@ScanCropImageActivity, items.getOrNull(currentIndex))
                        idCropScanProgress.isVisible = false
                        val currentItem = items.getOrNull(currentIndex)
                        binding.pageText.text = "${currentIndex + 1}/${items.size}"
                        cropImageView.apply {
                            bitmap?.let {
                                visibility = View.VISIBLE
                                setImageBitmap(it)
                                // Restores corners saved earlier for this page; without them the
                                // whole image is selected.
                                if (currentItem?.points != null) {
                                   cropPoints = currentItem.points!!
                                } else {
                                    setFullImgCrop()
                                }
                                invalidate()
                            }
                        }
                        prevButton.apply {
                            isEnabled = currentIndex >  0
                            alpha = if (currentIndex == 0) 0.5f else 1f
                        }
                        nextButton.apply {
                            isEnabled = currentIndex < items.size - 1
                            alpha = if (currentIndex == items.size-1) 0.5f else 1f
                        }
                    }
                } finally {
                    // Cleared even if loading throws, so later page changes and Done can store
                    // corners again.
                    isLoading = false
                }
            }
        }
    }

    /**
     * Only a non-empty set of corners overwrites the item's points; a null or empty view state
     * keeps whatever was stored before.
     */
    private fun saveCropPoints(cropImageView: CropImageView) {
        items.getOrNull(currentIndex)?.let { item ->
            if (cropImageView.cropPoints != null && cropImageView.cropPoints!!.isNotEmpty()) {
                item.points = cropImageView.cropPoints
            }
        }
    }

    /**
     * In edit mode, if no project matches projectId, nothing is saved, yet the refresh event is
     * still posted and the activity still finishes.
     */
    private fun saveProject() {
        if (isEditMode) {
            val scanData = LocalScanData.onFind(projectId)
            if (scanData != null) {
                scanData.picitems = items
                LocalScanData.onSaveOrUpdate(scanData)
                // Sends the page last shown so the review screen can move to it.
                EventBusUtils.post("scan_back_scan_review", currentIndex)
            }
        } else {
            val scanData = LocalScanData()
            val now = System.currentTimeMillis()
            scanData.createtime = now
            // The name is "scan" followed by the current time in milliseconds.
            scanData.projectname = "scan$now"
            scanData.picitems = items
            scanData.export = "Batch"
            scanData.rotate = "Single"
            scanData.pagesize = "A4"
            LocalScanData.onSaveOrUpdate(scanData)
            // Read after onSaveOrUpdate, so the project screen gets whatever id the save left on
            // the object.
            projectId = scanData.id
            ScanProjectActivity.launch(this, projectId)
        }
        // Posted in both modes, after the project is stored.
        EventBusUtils.post("scan_list_refresh", "scan_list_refresh_add")
        finish()
    }


}
