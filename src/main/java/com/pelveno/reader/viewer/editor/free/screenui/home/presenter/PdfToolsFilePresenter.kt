/*
 * Opens a PDF picked from a local list and runs the one tool named by the activity's type string
 * on it. Picking a row in the adapter passes the path to initPdfFromPath. That method has the
 * logic presenter verify and open the document, then attaches it to the tools and save presenters
 * before branching on the type. The opened document is kept in a field so closeDocument can
 * release it after a save, after a split, after handing pages to the editor, or in onDestroy. All
 * three helper presenters are built lazily around the same activity.
 */
package com.pelveno.reader.viewer.editor.free.screenui.home.presenter

import androidx.lifecycle.lifecycleScope
import com.briribex.kmpdfkit.document.KMPDFDocument
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.screenui.document.bean.RecentOpenType
import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.PdfToolsFileActivity
import com.pelveno.reader.viewer.editor.free.screenui.home.view.adapter.PdfToolsFileAdapter
import com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment.CustomizedCommonDialog
import com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment.PageNumberChooseDialog
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.EditPageFragment
import com.pelveno.reader.viewer.editor.free.screenui.reader.logic.PdfReaderLogicPresenter
import com.pelveno.reader.viewer.editor.free.screenui.reader.logic.PdfReaderSavePresenter
import com.pelveno.reader.viewer.editor.free.screenui.reader.logic.PdfReaderToolsPresenter
import com.pelveno.reader.viewer.editor.free.screenui.reader.logic.base.CommonLifecycleImp
import com.pelveno.reader.viewer.editor.free.utils.AppDirectoryManager
import com.pelveno.reader.viewer.editor.free.utils.FileUtilsExtension
import com.pelveno.reader.viewer.editor.free.utils.extension.showProgress
import com.pelveno.reader.viewer.editor.free.utils.extension.stopProgress
import eventbus.EventBusUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * editPageCallback is used only by the Pages tool to show the page editor. When it is null, that
 * tool shows nothing but still closes the document.
 */
class PdfToolsFilePresenter(
    private val mActivity: PdfToolsFileActivity,
    private val editPageCallback: ((EditPageFragment) -> Unit)?
) : CommonLifecycleImp(mActivity) {

    /**
     * Holds the last document opened by initPdfFromPath, including one that failed the editability
     * check. This lets onDestroy close it. The field is not cleared after closing.
     */
    private var document: KMPDFDocument? = null

    /**
     * Choosing an item starts the whole flow by handing its path to initPdfFromPath.
     */
    val proAdapter: PdfToolsFileAdapter by lazy {
        PdfToolsFileAdapter { selected ->
            initPdfFromPath(selected)
        }
    }

    /**
     * The logic presenter is handed to the tools and save presenters on each verification, so they
     * share its file location and source.
     */
    private val readerLogicPresenter: PdfReaderLogicPresenter by lazy {
        PdfReaderLogicPresenter(activity)
    }

    private val readerToolsPresenter: PdfReaderToolsPresenter by lazy {
        PdfReaderToolsPresenter(activity)
    }

    private val readerSavePresenter: PdfReaderSavePresenter by lazy {
        PdfReaderSavePresenter(activity)
    }

    /**
     * Runs an incremental save after annotations or signatures are removed. onPre shows a progress
     * dialog. onPost relaunches on Main, so the UI work runs on the main thread whichever thread
     * delivers the result.
     */
    private fun onSavePdf() {
        readerSavePresenter.onSaveInc(onPre = {
            val string = mActivity.getString(R.string.close_file_loading)
            mActivity.showProgress(string, false, false)
        }, onPost = { result ->
            activity.lifecycleScope.launch(Dispatchers.Main) {
                mActivity.stopProgress()
                when (result) {
                    // SUCCESS and NONE both count as finished. They update the recent list and
                    // post the refresh event. Any other result skips both steps, but the document
                    // is closed below in every case.
                    PdfReaderSavePresenter.SaveResult.SUCCESS, PdfReaderSavePresenter.SaveResult.NONE -> {
                        readerSavePresenter.saveRecent()
                        //刷新界面
                        EventBusUtils.post("edit page refresh", "")
                    }
                    else -> {}
                }
                closeDocument()
            }
        })
    }

    /**
     * Marks the source as LOCAL and sets the location from the path alone, with an empty first
     * argument. Verification then runs without a loading indicator, and its callback receives the
     * opened document and its title.
     */
    fun initPdfFromPath(selectedPath: String) {
        readerLogicPresenter.fileSource = "LOCAL"
        readerLogicPresenter.setFileLocation("", selectedPath)

        readerLogicPresenter.onVerifyDocument(isLoading = false) { document, fileTitle ->
            readerToolsPresenter.attachDocument(document, true, readerLogicPresenter)
            readerSavePresenter.attach(document, readerLogicPresenter)

            // These four tools check the document first. If the check fails, no tool starts and the
            // document stays open for the dialog's Save as until destroy. The other tools skip
            // this check.
            if (mActivity.type == "RemoveSign"
                || mActivity.type == "Pages"
                || mActivity.type == "Password"
                || mActivity.type == "RemoveAnnot"
            ) {
                if (!readerLogicPresenter.isCanEditable(document, true)) {
                    this.document = document
                    return@onVerifyDocument
                }
            }

            this.document = document
            // A type string that matches no branch does nothing, and the document stays open until
            // onDestroy.
            when (mActivity.type) {
                "Share" -> {
                    readerToolsPresenter.sharePdf()
                }
                "Split" -> {
                    val fragmentManager = mActivity.supportFragmentManager
                    // The dialog is given the page count and SPLIT mode. Its callback returns the
                    // page-number type and the chosen page list.
                    PageNumberChooseDialog.show(fragmentManager, document.pageCount, PageNumberChooseDialog.OpenType.SPLIT) { _, type, chooseList ->
                        activity.lifecycleScope.launch(Dispatchers.Main) {
                            activity.showProgress(R.string.splitting, false, false)
                            var file: File? = null
                            // The IO block yields true only when saveAs returns true. An exception
                            // is swallowed and falls through to false. file is assigned inside the
                            // block so the result dialog can show the saved path.
                            var result = withContext(Dispatchers.IO) {
                                var fileName = ""
                                // Cuts the name at the first ".pdf": "report.pdf" becomes
                                // "report", and "a.pdf.pdf" becomes "a". A name without that
                                // suffix leaves the base empty, so the export name starts with the
                                // underscore.
                                document.fileName?.apply {
                                    if (this.endsWith(".pdf")) {
                                        fileName = this.substring(0, this.indexOf(".pdf"))
                                    }
                                }

                                // The All, Double and Single types append a localized label to the
                                // base name. Any other type builds the name from the chosen pages
                                // and the original file name.
                                val exportFileName = when(type){
                                    PageNumberChooseDialog.PageNumberType.All -> { fileName + "_${context.getString(R.string.pdf_activity_pdf_merge_file_name_all_page)}.pdf" }
                                    PageNumberChooseDialog.PageNumberType.Double -> { fileName + "_${context.getString(R.string.pdf_activity_pdf_merge_file_name_double_page)}.pdf" }
                                    PageNumberChooseDialog.PageNumberType.Single -> { fileName + "_${context.getString(R.string.pdf_activity_pdf_merge_file_name_single_page)}.pdf" }
                                    else -> { FileUtilsExtension.buildExportFileName(chooseList, document.fileName) }
                                }
                                val path = AppDirectoryManager.instance.pdfExtractDirPath + File.separator + exportFileName
                                // The result is nullable. When it is null, the raw path is used
                                // for saving at 134.
                                file = FileUtilsExtension.getUniqueFileForPath(path)

                                file?.apply {
                                    if (!this.exists()){
                                        FileUtilsExtension.createPath(this, true)
                                    }
                                }

                                // A new document receives the chosen pages imported from the
                                // source at index 0. The finally block closes this new document on
                                // every outcome, while the source stays open until 169.
                                val doc = KMPDFDocument.createDocument(context)
                                if (doc != null){
                                    doc.importPages(document, chooseList.toIntArray(), 0)

                                    try {
                                        val outPath = file?.canonicalPath ?: path
                                        return@withContext doc.saveAs(outPath, false)
                                    } catch (e: Exception) {

                                    } finally {
                                        doc.close()
                                    }
                                }
                                return@withContext false
                            }

                            // The progress dialog is stopped before either result dialog is shown.
                            activity.stopProgress()
                            if (result){
                                CustomizedCommonDialog.show(
                                    activity.supportFragmentManager,
                                    imageType = "None",
                                    contentStr = "${getString(R.string.save_success_to)}: '${file ?: ""}'",
                                    isCoupe = true,
                                    positiveText = getString(R.string.view),
                                    negativeText = getString(R.string.cancel),
                                    boolCallback = {
                                        if (it){
                                            // View opens the reader on the canonical path of the
                                            // split file.
                                            PdfReaderActivity.startFromPath(mActivity, file?.canonicalPath, RecentOpenType.LOCAL)
                                        }
                                    }
                                )
                            } else {
                                CustomizedCommonDialog.show(
                                    activity.supportFragmentManager,
                                    imageType = "None",
                                    contentStr = getString(R.string.saving_error),
                                    isCoupe = false,
                                    positiveText = getString(R.string.cancel)
                                )
                            }
                            // Runs as soon as the dialog is shown, not after the user answers it.
                            closeDocument()
                        }
                    }
                }
                "RemoveAnnot" -> {
                    activity.lifecycleScope.launch(Dispatchers.Main) {
                        // The completion callback triggers onSavePdf, which saves, refreshes and
                        // then closes the document.
                        readerToolsPresenter.deleteAllAnnotation(false, false) {
                            onSavePdf()
                        }
                    }
                }
                "RemoveSign" -> {
                    activity.lifecycleScope.launch(Dispatchers.Main) {
                        // Works like RemoveAnnot: onSavePdf saves the result and then closes the
                        // document.
                        readerToolsPresenter.deleteAllSignature(false, false) {
                            //调用保存进度条
                            onSavePdf()
                        }
                    }
                }
                "Print" -> {
                    activity.lifecycleScope.launch(Dispatchers.Main) {
                        // Nothing closes the document on this path, so it stays open until
                        // onDestroy. The same holds for Share, PdfToImage, Flatten and Password.
                        readerToolsPresenter.printPdf(false)
                    }
                }
                "PdfToImage" -> {
                    readerToolsPresenter.showPdf2ImageSetting(false)
                }
                "Flatten" -> {
                    activity.lifecycleScope.launch(Dispatchers.Main) {
                        // The flatten directory is created when it is missing, before
                        // flattenAndSave writes into it under the original file name.
                        val cacheDir = File(AppDirectoryManager.instance.flattenDirPath)
                        if (!cacheDir.exists()){
                            FileUtilsExtension.createPath(cacheDir, false)
                        }
                        val fileName = document.fileName
                        readerToolsPresenter.flattenAndSave(fileName, cacheDir)
                    }
                }
                "Pages" -> {
                    //添加编辑界面
                    editPageCallback?.invoke(
                        EditPageFragment(null, selectedPath, EditPageFragment.OpenType.Tools, 0, fileTitle, "LOCAL", document.pageCount)
                    )
                    //关闭文档
                    closeDocument()
                }
                "Password" -> {

                    // After the password step reports back, the recent list is saved on the
                    // activity's lifecycle scope.
                    readerToolsPresenter.setPassword {
                        activity.lifecycleScope.launch {
                            readerSavePresenter.saveRecent()
                        }
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Does nothing when no document has been opened.
     */
    private fun closeDocument() {
        document?.close()
    }

    /**
     * Closes the document before the superclass teardown. This releases documents left open by the
     * tools that don't close them themselves.
     */
    override fun onDestroy() {
        closeDocument()
        super.onDestroy()
    }

}
