/*
 * Lets the user pick PDF files from a scanned list and combine their pages into one new PDF. On
 * create, a local PDF scan feeds notifyAdapter, which passes changed lists to OtherFileModel; its
 * LiveData then fills MergePdfAdapter and switches between the list and the empty view. Each
 * selection change in the adapter calls changeMergeButtonState, which shows the merge bar once two
 * or more files are picked. Pressing merge asks for a file name, then mergePdf appends every
 * selected document's pages into a new document on the IO dispatcher, saves it and reports the
 * outcome back on the main thread. The running merge is kept in mergeJob so the progress dialog's
 * lambda can cancel it and delete the output.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.briribex.kmpdfkit.document.KMPDFDocument
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.databinding.ActivityPdfMergeBinding
import com.pelveno.reader.viewer.editor.free.screenui.document.bean.OthersFilesBean
import com.pelveno.reader.viewer.editor.free.screenui.document.bean.RecentOpenType
import com.pelveno.reader.viewer.editor.free.screenui.document.model.OtherFileModel
import com.pelveno.reader.viewer.editor.free.screenui.document.utils.ScanDeviceDocTypeFilesUtils
import com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment.CustomizedCommonDialog
import com.pelveno.reader.viewer.editor.free.screenui.reader.adapter.MergePdfAdapter
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.dialog.EnterDialog
import com.pelveno.reader.viewer.editor.free.utils.AppDirectoryManager
import com.pelveno.reader.viewer.editor.free.utils.FileUtilsExtension
import com.pelveno.reader.viewer.editor.free.utils.extension.animateHide
import com.pelveno.reader.viewer.editor.free.utils.extension.clickWithTrigger
import com.pelveno.reader.viewer.editor.free.utils.extension.getPrimaryColor
import com.pelveno.reader.viewer.editor.free.utils.extension.animateShow
import com.pelveno.reader.viewer.editor.free.utils.extension.showCustomizedProgress
import com.pelveno.reader.viewer.editor.free.utils.extension.showDialogSafely
import com.pelveno.reader.viewer.editor.free.utils.extension.stopCustomizedProgress
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.BaseBindingActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.io.File

class MergePdfActivity : BaseBindingActivity<ActivityPdfMergeBinding>(ActivityPdfMergeBinding::inflate) {

    /**
     * Created on first access and scoped to this activity; it holds the current file list and
     * decides whether a new scan result differs from it.
     */
    private val otherFileModel: OtherFileModel by lazy {
        ViewModelProvider(this)[OtherFileModel::class.java]
    }

    private val proAdapter: MergePdfAdapter by lazy {
        // The adapter calls this lambda on selection changes, so the merge bar's visibility
        // follows the selection count.
        MergePdfAdapter(this) { changeMergeButtonState() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar?.title = getString(R.string.pdf_merge)

        binding.recyclerView.run {
            // isForceDarkAllowed exists only from Android 10 (Q), hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                isForceDarkAllowed = false
            }
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this.context).apply {
                orientation = LinearLayoutManager.VERTICAL
            }

            adapter = proAdapter
        }

        // Pull-to-refresh rescans for PDF files; unlike the first scan below, no lambda is passed
        // to turn the spinner on, since the swipe gesture already shows it.
        binding.swipeRefresh.setOnRefreshListener {
            ScanDeviceDocTypeFilesUtils.instance.onLoadLocalFiles(
                this.lifecycleScope,
                "PDF",
                false,
                true,
                true
            ) {
                state,
                list ->
                if (state == 1) {
                    // When the callback reports state 1, the spinner is cleared after 2000 ms;
                    // other states leave it running, but every callback still forwards its list.
                    binding.swipeRefresh.postDelayed({
                        binding.swipeRefresh.isRefreshing = false
                    }, 2000)
                }
                notifyAdapter(list.toMutableList())
            }
        }
        otherFileModel.otherFileBeans.observe(this) {
            this.lifecycleScope.launch(Dispatchers.Main) {
                // The visibility check reads the adapter's count after setItems, so an empty list
                // shows the empty layout and hides the RecyclerView.
                proAdapter.setItems(it)
                val isEmpty = proAdapter.itemCount <= 0
                binding.emptyLayout.isVisible = isEmpty
                binding.recyclerView.isVisible = !isEmpty
            }
        }
        ScanDeviceDocTypeFilesUtils.instance.onLoadLocalFiles(
            lifecycleScope,
            "PDF",
            true,
            true,
            true,
            true,
            {
                // This lambda turns the refresh spinner on for the first scan.
                binding.swipeRefresh.isRefreshing = true
            }
        ) { state,
            list ->
            if (state == 1) {
                binding.swipeRefresh.postDelayed({
                    binding.swipeRefresh.isRefreshing = false
                }, 2000)
            }
            notifyAdapter(list.toMutableList())
        }
        binding.mergeButton.run {
            setSolidColor(context.getPrimaryColor())
            setUseShape()
            clickWithTrigger {

                // The suggested name comes from the adapter's buildTitle inside the merge
                // directory; canonicalPath gives an absolute, normalised path.
                val newFilePath = File(
                    AppDirectoryManager.instance.getMergeDirPath(),
                    "${proAdapter.buildTitle()}.pdf"
                ).canonicalPath

                val finalFilePath = FileUtilsExtension.getUniqueFileForPath(newFilePath).canonicalPath

                // The name dialog is prefilled with only the base name of the path returned by
                // getUniqueFileForPath.
                val enterDialog = EnterDialog(
                    EnterDialog.EnterType.ENTER_PDF_NAME,
                    FileUtilsExtension.getFileBaseName(File(finalFilePath))
                )

                val context = this@MergePdfActivity
                enterDialog.setListener(object : EnterDialog.EnterListener {
                    override fun onConfirm(name: String) {
                        try {
                            // The confirmed name is resolved to a path again, because the user may
                            // have typed something other than the suggestion.
                            val filePath = File(AppDirectoryManager.instance.getMergeDirPath(), "$name.pdf").canonicalPath
                            val destFilePath = FileUtilsExtension.getUniqueFileForPath(filePath).canonicalPath

                            // This lambda reads mergeJob when it runs, not when it is created, so
                            // it sees the job assigned below; it cancels the job if still active
                            // and deletes destFilePath.
                            context.showCustomizedProgress(R.string.merge) {
                                context.mergeJob?.let {
                                    if (it.isActive) {
                                        it.cancel()
                                    }
                                    FileUtilsExtension.deleteFile(destFilePath)
                                }
                            }

                            // Assigns the activity's own mergeJob field, the same one the progress
                            // lambda reads through context.
                            mergeJob = context.mergePdf(destFilePath) { isMerged ->
                                context.lifecycleScope.launch(Dispatchers.Main) {
                                    // Progress is stopped before either result dialog is shown.
                                    context.stopCustomizedProgress()
                                    if (isMerged) {
                                        CustomizedCommonDialog.show(
                                            context.supportFragmentManager,
                                            true,
                                            contentStr = String.format(
                                                context.getString(R.string.pdf_merge_sucess),
                                                destFilePath
                                            ),
                                            isCoupe = true,
                                            positiveText = context.getString(R.string.pdf_merge_sucess_neg),
                                            negativeText = context.getString(R.string.scan_i_know),
                                            boolCallback = {
                                                if (it) {
                                                    // The success dialog's positive choice opens the
                                                    // merged file in the reader.
                                                    PdfReaderActivity.startFromPath(
                                                        context,
                                                        destFilePath,
                                                        RecentOpenType.LOCAL
                                                    )
                                                }
                                            }
                                        )
                                    } else {
                                        CustomizedCommonDialog.show(
                                            context.supportFragmentManager,
                                            true,
                                            "WrapContent",
                                            R.drawable.ic_warnning,
                                            String.format(
                                                context.getString(R.string.pdf_merge_fail),
                                                destFilePath
                                            ),
                                            false,
                                            context.getString(R.string.scan_i_know)
                                        )
                                    }
                                    // After success or failure, the merge bar is hidden and every
                                    // selection is cleared; the payload on the range refresh lets
                                    // rows rebind their selection state without a full rebind.
                                    binding.container.isVisible = false
                                    proAdapter.selectedItems.clear()
                                    proAdapter.notifyItemRangeChanged(
                                        0,
                                        proAdapter.files.size,
                                        "Incremental refresh"
                                    )
                                }
                            }
                        } catch (_: Throwable) {
                        }
                    }

                    override fun onNegative() {}

                    override fun onCancel() {}

                })

                enterDialog.showDialogSafely(context.supportFragmentManager, "NewNameFragmentDialog:insert")
            }
        }
    }

    companion object {
        /**
         * Held in the companion object, so one value is shared by all instances; launch writes it
         * before the activity starts.
         */
        var fromHome: Boolean = true

        fun launch(
            context: Context,
            fromHome: Boolean
        ) {
            this.fromHome = fromHome
            val intent = Intent(context, MergePdfActivity::class.java)
            // FLAG_ACTIVITY_NEW_TASK lets a non-activity Context start this activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    private fun changeMergeButtonState() {
        this.lifecycleScope.launch(Dispatchers.Main) {
            binding.run {
                // At least two selected files are needed for a merge: with one selected the bar
                // hides, with two it shows.
                if (proAdapter.selectedItems.size >= 2) {
                    container.animateShow()
                } else {
                    container.animateHide()
                }
            }
        }
    }

    private fun mergePdf(
        destFilePath: String,
        endCallBack: (Boolean) -> Unit,
    ) = this.lifecycleScope.launch(Dispatchers.IO) {

        // importFailed makes a failure stick: sources A ok, B failed, C ok give result true, then
        // false, then !importFailed = false, so the final result is false.
        var result = false
        var importFailed = false
        // Pages are appended in the iteration order of selectedItems' keys.
        val sources = proAdapter.selectedItems.keys
        // If createDocument returns null, no import runs, result stays false, and the output path
        // is deleted.
        val document = KMPDFDocument.createDocument(this@MergePdfActivity)

        document?.let { des ->
            sources.forEach { key ->
                if (isActive) {
                    proAdapter.selectedItems[key]?.let { file ->
                        val document = file.getDocument()
                        // Imports pages 0 to pageCount-1 at index des.pageCount, appending to the
                        // end: a 5-page destination plus a 3-page source gives 8 pages.
                        val importPages =
                            des.importPages(
                                document,
                                0,
                                document.pageCount - 1,
                                des.pageCount
                            )
                        // Each source is closed right after its import, whether the import
                        // succeeded or not. The result is true only if every import so far succeeded.
                        result = if (importPages) {
                            file.getDocument().close()
                            !importFailed
                        } else {
                            file.getDocument().close()
                            importFailed = true
                            false
                        }
                    }
                }
            }
        }
        // Saving happens only if every import succeeded and the job is still active; an exception
        // from saveAs counts as failure.
        if (result && isActive) {
            result = try {
                document.saveAs(destFilePath, false)
            } catch (e: java.lang.Exception) {
                false
            }
        }
        // The destination document is closed on every path, whether it was saved or not.
        document?.close()

        // Any failed or skipped save removes whatever may exist at destFilePath.
        if (!result) {
            FileUtilsExtension.deleteFile(destFilePath)
        }
        // A cancelled job reports false even when the file was saved.
        endCallBack(if (isActive) result else false)
    }

    private fun notifyAdapter(newList: MutableList<OthersFilesBean>) {
        // The comparison runs on the Default dispatcher; only a changed list reaches the model, so
        // a rescan that returns the same files does not reset the adapter.
        this.lifecycleScope.launch(Dispatchers.Default) {
            val otherFileModel = otherFileModel
            val isChanges = otherFileModel.isChanges(newList)
            if (isChanges) otherFileModel.onSetOthersFileBeanList(newList)
        }
    }

    /**
     * Set in the name dialog's onConfirm and read by the progress dialog's lambda to cancel a
     * merge in flight.
     */
    private var mergeJob: Job? = null

}
