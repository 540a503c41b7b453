/*
 * Runs a document-scanning capture screen that gathers page images from the camera and from a
 * gallery picker into one list, scanItems, then hands that list to ScanCropImageActivity.
 * Callbacks in cameraListener add each saved photo to the list, draw the focus marker and rotate
 * the controls, while onActivityResult appends picker results; both paths refresh the counter text
 * in j. In edit mode, set by the intent extras the companion starters add, onCreate first loads
 * the project's existing items so new pages are appended after them. Both starters request the
 * camera permission and launch only when it is granted.
 */
package com.pelveno.reader.viewer.editor.free.screenui.scan.view.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.PointF
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import android.animation.ObjectAnimator
import com.otaliastudios.cameraview.CameraException
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.PictureResult
import com.pelveno.reader.viewer.editor.free.base.PermissionActivity
import com.pelveno.reader.viewer.editor.free.databinding.ActivityScanBinding
import com.pelveno.reader.viewer.editor.free.screenui.scan.bean.LocalScanItemData
import com.pelveno.reader.viewer.editor.free.utils.AppDirectoryManager
import com.pelveno.reader.viewer.editor.free.utils.CoilImageLoader
import com.pelveno.reader.viewer.editor.free.utils.FileUtilsExtension
import com.pelveno.reader.viewer.editor.free.utils.ToastUtils
import com.pelveno.reader.viewer.editor.free.utils.extension.animateVisibility
import com.pelveno.reader.viewer.editor.free.utils.extension.setViewsClickWithTrigger
import com.pelveno.reader.viewer.editor.free.utils.extension.showProgress
import com.pelveno.reader.viewer.editor.free.utils.extension.stopProgress
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.BaseBindingActivity
import com.briribex.kmpdfkit.utils.KMFileUtils
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class ScanActivity : BaseBindingActivity<ActivityScanBinding>(ActivityScanBinding::inflate) {

    /**
     * Request code passed to the picker's forResult call.
     */
    private val requestCode2 = 4098

    /**
     * Ordered pages collected on this screen; each item's sort value is its index at insertion
     * time, and the whole list is passed to the crop screen.
     */
    private val scanItems = arrayListOf<LocalScanItemData>()

    /**
     * Edit mode flag and its project id, both read from the intent in onCreate; projectId stays -1
     * when no id extra is given.
     */
    private var cropEdit = false
    private var projectId = -1L

    private val cameraListener = object : CameraListener() {
        // Latest point from onAutoFocusStart, kept here because showFocusRunnable is posted and
        // reads it later rather than at once.
        private var lastFocusPoint: PointF? = null

        private val showFocusRunnable = Runnable {
            try {
                val focusView = binding.e
                val point = lastFocusPoint ?: return@Runnable
                // Points on or beyond the edges of c are skipped, so the marker is drawn only for
                // a point inside that view.
                if (point.x <= 0 || point.x >= binding.c.width) return@Runnable
                if (point.y <= 0 || point.y >= binding.c.height) return@Runnable
                // Centers the marker on the point: for a point (300, 400) and a 100 by 100 marker,
                // left is 250 and top is 350.
                val left = point.x - focusView.width / 2
                val top = point.y - focusView.height / 2
                focusView.setBackgroundResource(2131231039)
                focusView.x = left
                focusView.y = top
            } catch (e: Throwable) {
                // Failures while placing the focus indicator are ignored
            }
        }

        private val hideFocusRunnable = Runnable {
            binding.e.setBackgroundColor(Color.TRANSPARENT)
        }

        override fun onAutoFocusEnd(successful: Boolean, point: PointF) {
            super.onAutoFocusEnd(successful, point)
            val focusView = binding.e
            // Drops a still-pending show step so a late one cannot overwrite the result image set
            // next.
            focusView.removeCallbacks(showFocusRunnable)
            focusView.setBackgroundResource(
                if (successful) 2131231038 else 2131231037
            )
            // The result image stays for 500 ms before hideFocusRunnable clears the background.
            focusView.postDelayed(hideFocusRunnable, 500)
        }

        override fun onAutoFocusStart(point: PointF) {
            super.onAutoFocusStart(point)
            val focusView = binding.e
            // Cancels a pending hide from an earlier focus cycle so the new marker is not cleared
            // right after it appears.
            focusView.removeCallbacks(hideFocusRunnable)
            lastFocusPoint = point
            focusView.post(showFocusRunnable)
        }

        override fun onPictureTaken(result: PictureResult) {
            super.onPictureTaken(result)
            try {
                // The millisecond timestamp keeps file names distinct between shots.
                val fileName = "proscan_${System.currentTimeMillis()}.jpg"
                val pictureFile = File(AppDirectoryManager.instance.scannedFilesDir, fileName)
                if (!pictureFile.exists()) {
                    FileUtilsExtension.createPath(pictureFile, true)
                }
                // The write finishes asynchronously; a null file means it failed, and then only a
                // toast is shown.
                result.toFile(pictureFile) { file ->
                    if (file != null) {
                        // The list and the counter are updated on the main thread.
                        lifecycleScope.launch(Dispatchers.Main) {
                            try {
                                scanItems.add(newScanItem(file))
                                binding.j.text = scanItems.size.toString()
                            } finally {
                                cancel()
                            }
                        }
                    } else {
                        ToastUtils.showToastMessage(
                            applicationContext,
                            "Camera take picture error!"
                        )
                    }
                }
            } catch (e: Exception) {
                ToastUtils.showToastMessage(applicationContext, e.message.toString())
            }
        }

        override fun onOrientationChanged(orientation: Int) {
            super.onOrientationChanged(orientation)
            if (!binding.c.isOpened) {
                return
            }
            // Maps the reported orientation to a control rotation: 90 becomes -90, 270 becomes 90,
            // and 0 or 180 pass through unchanged.
            val rotate = if (orientation == 90) {
                -90
            } else if (orientation == 270) {
                90
            } else {
                orientation
            }
            lifecycleScope.launch(Dispatchers.Main) {
                binding.run {
                    animateRotation(i, rotate)
                    animateRotation(j, rotate)
                    animateRotation(f, rotate)
                    animateRotation(d, rotate)
                    animateRotation(e, rotate)
                }
            }
        }

        override fun onCameraError(exception: CameraException) {
            super.onCameraError(exception)
            // Shows the message, waits one second so it can be read, then closes the screen.
            lifecycleScope.launch(Dispatchers.Main) {
                val message = "Camera error!"
                ToastUtils.showToastMessage(applicationContext, message)
                delay(1000)
                finish()
            }
        }
    }

    /**
     * sort is read before the caller adds the item, so with three items already present the new
     * one gets 3, which matches its index after the add.
     */
    private fun newScanItem(file: File): LocalScanItemData {
        return LocalScanItemData().apply {
            picname = file.name
            absolutepath = file.canonicalPath
            sort = scanItems.size
        }
    }

    /**
     * Animates to an absolute angle over 300 ms, so a repeated call with the same angle leaves the
     * view where it is.
     */
    private fun animateRotation(view: View, rotate: Int) {
        ObjectAnimator.ofFloat(view, "rotation", rotate.toFloat()).setDuration(300).start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without the extra, cropEdit keeps its default false and no items are loaded.
        cropEdit = intent.getBooleanExtra("scan_crop_edit", cropEdit)
        if (cropEdit) {
            projectId = intent.getLongExtra("scan_crop_project_id", projectId)
            val allItems = LocalScanItemData.onQueryAll(projectId)
            scanItems.addAll(allItems)
        }
        binding.run {
            // The counter is set here only when preloaded items exist.
            if (scanItems.isNotEmpty()) {
                j.text = scanItems.size.toString()
            }
            // Binding c to this activity lets the camera view open and close with the activity's
            // lifecycle.
            c.setLifecycleOwner(this@ScanActivity)
            c.addCameraListener(cameraListener)
        }
        binding.run {
            // One click handler serves h, i, f and d and branches on which view was clicked.
            this@ScanActivity.setViewsClickWithTrigger<View>({
                if (it == h) {
                    // Toggles g and swaps h's image; other visibility values such as INVISIBLE do
                    // nothing.
                    when (g.visibility) {
                        View.VISIBLE -> {
                            h.setImageResource(2131231041)
                            g.animateVisibility(false)
                        }
                        View.GONE -> {
                            h.setImageResource(2131231042)
                            g.animateVisibility(true)
                        }
                    }
                } else if (it == f) {
                    // Opens a gallery picker for up to 99 JPEG, PNG or BMP images; the chosen
                    // items arrive in onActivityResult.
                    Matisse.from(this@ScanActivity)
                        .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.BMP))
                        .countable(true)
                        .showSingleMediaType(true)
                        .maxSelectable(99)
                        .restrictOrientation(-1)
                        .thumbnailScale(0.8f)
                        .theme(2131886384)
                        .imageEngine(CoilImageLoader())
                        .forResult(requestCode2)
                } else if (it == i) {
                    c.run {
                        // The guard ignores taps while the camera is closed or a capture is still
                        // in progress.
                        if (isOpened && !isTakingPicture) {
                            takePicture()
                        }
                    }
                } else if (it == d) {
                    // With no pages the screen just closes.
                    if (scanItems.isEmpty()) {
                        finish()
                        return@setViewsClickWithTrigger
                    }
                    // Edit mode reopens the crop screen for the existing project at index 0;
                    // otherwise a new crop session gets the list, and this screen closes either
                    // way.
                    if (cropEdit) {
                        ScanCropImageActivity.startEdit(this@ScanActivity, projectId, scanItems, 0)
                    } else {
                        ScanCropImageActivity.startWithImages(this@ScanActivity, scanItems)
                    }
                    finish()
                }
            }, h, i, f, d)
        }
    }

    override fun onResume() {
        super.onResume()
        // Portrait is requested on every resume, and onOrientationChanged turns the individual
        // controls instead of the layout.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or empty result leaves the list unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            lifecycleScope.launch(Dispatchers.Main) {
                try {
                    this@ScanActivity.showProgress(cancelable = false, canceledOnTouchOutside = false)
                    // Path lookup and file checks run off the main thread while a non-cancellable
                    // progress dialog is shown.
                    withContext(Dispatchers.Default) {
                        val uris = Matisse.obtainResult(data)
                        uris?.forEach { uri ->
                            val path = KMFileUtils.toPath(this@ScanActivity, uri)
                            // Uris with no resolvable path, or whose file does not exist, are
                            // skipped.
                            if (!TextUtils.isEmpty(path)) {
                                val file = File(path!!)
                                if (file.exists()) scanItems.add(newScanItem(file))
                            }
                        }
                    }
                } finally {
                    // Runs in finally so the dialog closes and the counter updates even if
                    // handling a uri throws.
                    this@ScanActivity.stopProgress()
                    binding.j.text = scanItems.size.toString()
                }
            }
        }
    }

    companion object {
        /**
         * Starts a fresh session without edit extras once camera permission is granted; when it is
         * denied nothing happens.
         */
        fun startScanActivity(activity: PermissionActivity) {
            activity.requestPermissions({ isGranted ->
                if (isGranted) {
                    val intent = Intent(activity, ScanActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    activity.startActivity(intent)
                }
            }, 2131820595, Manifest.permission.CAMERA)
        }

        /**
         * Opens the scanner preloaded with the pages of the project [projectId].
         */
        fun startScanActivity(activity: PermissionActivity, projectId: Long) {
            activity.requestPermissions({ isGranted ->
                if (isGranted) {
                    val intent = Intent(activity, ScanActivity::class.java)
                    // These extras switch onCreate into edit mode and load the items of projectId.
                    intent.putExtra("scan_crop_edit", true)
                    intent.putExtra("scan_crop_project_id", projectId)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    activity.startActivity(intent)
                }
            }, 2131820595, Manifest.permission.CAMERA)
        }
    }
}
