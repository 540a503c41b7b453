/*
 * Takes a single photo with a live camera preview, writes it to a path supplied by the caller and
 * returns RESULT_OK once the user confirms it. The companion launcher asks for camera permission
 * and starts the activity for result, and onCreate reads the path back under the same extra key. A
 * CameraListener object then handles everything that follows. A shutter press leads to
 * onPictureTaken, which saves to takeFilePath, shows the saved file and swaps the visible
 * controls, while the focus callbacks move and recolor the focus ring through two posted runnables
 * that share the last touch point.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.activity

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
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.CameraException
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.base.BaseActivity
import com.pelveno.reader.viewer.editor.free.base.ProApplication
import com.pelveno.reader.viewer.editor.free.databinding.ActivityTakePictureBinding
import com.pelveno.reader.viewer.editor.free.utils.ToastUtils
import com.pelveno.reader.viewer.editor.free.utils.extension.animateVisibility
import com.pelveno.reader.viewer.editor.free.utils.extension.setViewsClickWithTrigger
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.BaseBindingActivity
import app.coil.pdf.PdfImageLoader
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TakePictureActivity : BaseBindingActivity<ActivityTakePictureBinding>(
    ActivityTakePictureBinding::inflate,
) {
    /**
     * Set once in onCreate before any camera callback can fire, and read by the listener when a
     * picture is saved.
     */
    private lateinit var takeFilePath: String

    companion object {
        /**
         * If permission is denied or filePath is null or empty, nothing is launched and the caller
         * never receives a result for this request code.
         */
        fun onOpenCamera(activity: BaseActivity, filePath: String?, request: Int) {
            activity.requestPermissions({ pass ->
                if (pass && !TextUtils.isEmpty(filePath)) {
                    val intent = Intent(activity, TakePictureActivity::class.java)
                    intent.putExtra("camera_picture_path", filePath)
                    activity.startActivityForResult(intent, request)
                }
            }, R.string.permission_camera, Manifest.permission.CAMERA)

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The key must match the one written at launch, and a missing extra leads to the
        // empty-path exit below.
        takeFilePath = intent?.getStringExtra("camera_picture_path") ?: ""
        // The activity finishes before touching the binding, so the camera never opens without a
        // target file.
        if (takeFilePath.isEmpty()) {
            finish()
            return
        }
        val viewBinding = binding

        val cameraView = viewBinding.idScanCamera
        // Binding the CameraView to this lifecycle makes it open and close the camera with the
        // activity.
        cameraView.setLifecycleOwner(this)
        cameraView.addCameraListener(getCameraListener())

        val clickListener = fun(v: View) {
            if (v == viewBinding.idScanPhoto) {
                // This guard drops shutter presses while the camera is closed or a capture is
                // still running.
                if (cameraView.isOpened && !cameraView.isTakingPicture) {
                    cameraView.takePicture()
                }
            } else if (v == viewBinding.idScanDone) {
                // The result carries no data, so the caller reads the photo from the path it
                // passed in.
                setResult(Activity.RESULT_OK)
                this.finish()
            } else if (v == viewBinding.idClose) {
                // This only returns to the live preview. The saved file stays on disk, and the
                // next capture writes to the same path.
                updateScanViews(true)
            }
        }
        setViewsClickWithTrigger(
            clickListener,
            viewBinding.idScanPhoto,
            viewBinding.idScanDone,
            viewBinding.idClose
        )
    }

    override fun onResume() {
        super.onResume()
        // The screen stays portrait, and onOrientationChanged counter-rotates the icons instead of
        // relaying out the screen.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
    }

    override fun onBackPressed() {
        setResult(Activity.RESULT_CANCELED)
        this.finish()
    }

    /**
     * With showCamera true, the shutter, preview and focus ring are shown; with false, the
     * captured photo is shown with the done and close buttons.
     */
    private fun updateScanViews(showCamera: Boolean) {
        val viewBinding = binding
        viewBinding.idPhoto.animateVisibility(!showCamera)
        viewBinding.idScanDone.animateVisibility(!showCamera)
        viewBinding.idClose.animateVisibility(!showCamera)
        viewBinding.idScanPhoto.animateVisibility(showCamera)
        viewBinding.idScanCamera.animateVisibility(showCamera)
        viewBinding.idScanFocus.animateVisibility(showCamera)
    }

    private fun getCameraListener(): CameraListener {
        return object : CameraListener() {
            /**
             * Cancelling a pending show keeps it from overwriting the green or red result. After
             * 500 ms the ring is cleared to transparent.
             */
            override fun onAutoFocusEnd(success: Boolean, point: PointF) {
                super.onAutoFocusEnd(success, point)
                val viewBinding = binding
                viewBinding.idScanFocus.apply {
                    removeCallbacks(showFocusRunnable)
                    setBackgroundResource(if (success) R.drawable.shape_bg_solid_green_oval else R.drawable.shape_bg_solid_red_oval)
                    postDelayed(resetFocusRunnable, 500L)
                }
            }

            private var lastTouchPoint: PointF? = null

            /**
             * A pending reset from the previous focus is removed so it cannot clear the new ring.
             * The point is stored before posting because showFocusAt reads lastTouchPoint.
             */
            override fun onAutoFocusStart(point: PointF) {
                super.onAutoFocusStart(point)
                val viewBinding = binding
                viewBinding.idScanFocus.apply {
                    removeCallbacks(resetFocusRunnable)
                    lastTouchPoint = point
                    post(showFocusRunnable)
                }
            }

            override fun onCameraError(exception: CameraException) {
                super.onCameraError(exception)
                // The error is shown for about one second before the activity closes, and no
                // result is set.
                lifecycleScope.launch(Dispatchers.Main) {
                    ToastUtils.showToastMessage(
                        ProApplication.context, "Camera error!"
                    )
                    delay(1000)
                    finish()
                }
            }

            override fun onOrientationChanged(element: Int) {
                super.onOrientationChanged(element)
                val cameraView = binding.idScanCamera
                if (!cameraView.isOpened) return
                // Example: a reported 90 turns the icons to -90 and 270 turns them to 90, so they
                // stay upright; 0 and 180 pass through unchanged.
                val rotation = when (element) {
                    90 -> -90
                    270 -> 90
                    else -> element
                }
                lifecycleScope.launch(Dispatchers.Main) {
                    val viewBinding = binding
                    animateRotation(viewBinding.idScanPhoto, rotation)
                    animateRotation(viewBinding.idScanDone, rotation)
                    animateRotation(viewBinding.idClose, rotation)
                    animateRotation(viewBinding.idPhoto, rotation)
                }
            }

            override fun onPictureTaken(result: PictureResult) {
                super.onPictureTaken(result)
                // Any exception thrown while starting the save is shown as a toast with its
                // message.
                kotlin.runCatching {
                    val savedFile = File(takeFilePath)
                    result.toFile(savedFile) { file ->
                        onPictureTaken(file)
                    }
                }.onFailure {
                    ToastUtils.showToastMessage(
                        ProApplication.context, it.message.toString()
                    )
                }
            }

            private fun animateRotation(view: View, to: Int) {
                // The animator targets an absolute angle, so repeated events with the same value
                // do not spin the icons further.
                ObjectAnimator.ofFloat(view, "rotation", to.toFloat()).setDuration(300L).start()
            }

            /**
             * A null file means the save failed, and the views stay in camera mode so the user can
             * retry.
             */
            private fun onPictureTaken(file: File?) {
                if (file != null) {
                    PdfImageLoader.loadFileWithRotation(file.canonicalPath, binding.idPhoto, 1)
                    updateScanViews(false)
                } else {
                    ToastUtils.showToastMessage(
                        ProApplication.context, "Camera take picture error!"
                    )
                }
            }

            private val resetFocusRunnable = Runnable {
                resetFocusBackground()
            }

            private fun resetFocusBackground() {
                binding.idScanFocus.setBackgroundColor(Color.TRANSPARENT)
            }

            private val showFocusRunnable = Runnable {
                showFocusAt()
            }

            // Centers the focus ring on the last touch point if it lies inside the camera preview.
            private fun showFocusAt() {
                // Any failure is swallowed, and each early return simply leaves the ring where it
                // was.
                runCatching {
                    val viewBinding = binding
                    val focusView = viewBinding.idScanFocus
                    val lastTouchPoint = lastTouchPoint ?: return@runCatching
                    // The bounds are strict, so a point exactly on an edge, such as x = 0 or x =
                    // width, is ignored.
                    if (lastTouchPoint.x <= 0 || lastTouchPoint.x >= viewBinding.idScanCamera.width) return@runCatching
                    if (lastTouchPoint.y <= 0 || lastTouchPoint.y >= viewBinding.idScanCamera.height) return@runCatching
                    // Integer halving centers the ring: a 100 px ring touched at x = 300 gets x =
                    // 250, and a 101 px ring uses 50.
                    val offsetX = lastTouchPoint.x - focusView.width / 2
                    val offsetY = lastTouchPoint.y - focusView.height / 2
                    focusView.setBackgroundResource(R.drawable.shape_bg_stroke_bai_oval)
                    focusView.x = offsetX
                    focusView.y = offsetY
                }
            }
        }
    }

}
