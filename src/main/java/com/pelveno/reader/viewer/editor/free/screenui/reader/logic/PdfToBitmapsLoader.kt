/*
 * Converts a PDF into images through the presenter's job, then offers to share the result. The
 * extension shows a cancellable progress and stores the job from createPdfToImageJob in
 * presenter.job, where the CancelBitmapJob given to the progress can reach it. When the job
 * reports back, UI work runs on the main dispatcher of the activity's lifecycle scope. On success
 * a dialog names the output folder and its positive button shares the images. On failure an error
 * is shown and the output folder is deleted. Sharing, zip failure and conversion failure all end
 * with closeDocument, but the negative dialog button does not call it.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.logic

import androidx.lifecycle.lifecycleScope
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.base.BaseActivity
import com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment.CustomizedCommonDialog
import com.pelveno.reader.viewer.editor.free.screenui.widget.commondialog.CommonDialogHelper
import com.pelveno.reader.viewer.editor.free.utils.DocUtils
import com.pelveno.reader.viewer.editor.free.utils.FileUtilsExtension
import com.pelveno.reader.viewer.editor.free.utils.ZipUtils
import com.pelveno.reader.viewer.editor.free.utils.extension.showCustomizedProgress
import com.pelveno.reader.viewer.editor.free.utils.extension.showProgress
import com.pelveno.reader.viewer.editor.free.utils.extension.stopCustomizedProgress
import com.pelveno.reader.viewer.editor.free.utils.extension.stopProgress
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun PdfReaderToolsPresenter.loadPdfToBitmaps(
    activity: BaseActivity,
    dir: String
) {
    val presenter = this
    activity.showCustomizedProgress(2131821188, CancelBitmapJob(presenter))
    // The completion callback receives a success flag, the produced image paths and a nullable
    // output folder.
    presenter.job = presenter.createPdfToImageJob(dir) { success, images, outputFile ->
        activity.lifecycleScope.launch(Dispatchers.Main) {
            activity.stopCustomizedProgress()
            if (success) {
                // A null output folder still yields a body, with empty quotes after the folder
                // label.
                val body =
                    "${activity.getString(R.string.folder)}: '${outputFile ?: ""}'"
                CustomizedCommonDialog.show(
                    fm = activity.supportFragmentManager,
                    hasClose = true,
                    imageType = "None",
                    contentStr = body,
                    isCoupe = true,
                    positiveText = activity.getString(R.string.local_doc_more_menu_share),
                    negativeText = activity.getString(R.string.scan_i_know),
                    boolCallback = {
                        if (it) {
                            activity.lifecycleScope.launch(Dispatchers.Main) {
                                if (!it) return@launch
                                // A single image is shared directly as a JPEG, with no zipping.
                                if (images.size == 1) {
                                    DocUtils.shareFilePaths(presenter.activity, images, "image/jpeg")
                                    presenter.closeDocument()
                                } else {
                                    activity.showProgress(R.string.zip_processing, false, false)
                                    var result = false
                                    // The archive sits beside the folder rather than inside it: a
                                    // folder at /a/out yields /a/out.zip.
                                    val fileZip = outputFile?.let {
                                        File("${it.canonicalPath}.zip")
                                    }
                                    // Without an output folder, result stays false and the code
                                    // falls through to the failure message.
                                    if (fileZip != null) {
                                        // Zipping runs on the IO dispatcher. Any exception is
                                        // turned into false, so it is handled like a failed zip.
                                        result = withContext(Dispatchers.IO) {
                                            try {
                                                ZipUtils.zipFilesWithoutComment(images.toList(), fileZip!!.canonicalPath)
                                            } catch (_: Exception) {
                                                false
                                            }
                                        }
                                    }
                                    // The progress is stopped before either outcome, so it never
                                    // stays over the share sheet or the error dialog.
                                    activity.stopProgress()
                                    if (result) {
                                        DocUtils.shareFilePaths(
                                            presenter.activity,
                                            listOf(fileZip!!.canonicalPath),
                                            "application/zip"
                                        )
                                    } else {
                                        CommonDialogHelper.showMessage(
                                            presenter.activity.supportFragmentManager, activity.getString(
                                                R.string.failed
                                            )
                                        )
                                    }
                                    presenter.closeDocument()
                                }
                            }
                        }
                    }
                )
            } else {
                CommonDialogHelper.showMessage(
                    presenter.activity.supportFragmentManager,
                    activity.getString(R.string.failed)
                )
                // The partial output is removed on the IO dispatcher after the error has been
                // shown.
                withContext(Dispatchers.IO) {
                    outputFile?.let { output ->
                        FileUtilsExtension.deleteDirectory(output.canonicalPath)
                    }
                }
                // The document is closed only after the cleanup has finished, because withContext
                // suspends until the deletion returns.
                presenter.closeDocument()
            }
        }
    }
}
