/*
 * Edits the pages of one open KMPDFDocument for a page-editing screen: it loads and verifies the
 * file, then deletes, rotates, inserts or extracts the pages picked in the adapter, and saves the
 * result. The selection lives in the keys of adapter.selectedPages. Each edit reads those keys,
 * runs the document calls on Dispatchers.IO inside the fragment's lifecycleScope, then back on
 * Main stops the progress dialog and sets fragment.savePending when the work succeeded.
 * loadDocument must run first, because the document stays null until the verification callback
 * assigns it, and with a null document the delete, rotate and insert calls do nothing. savePdf
 * depends on savePresenter, which loadDocument attaches to the same document.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.presenter

import android.graphics.BitmapFactory
import androidx.lifecycle.lifecycleScope
import com.briribex.kmpdfkit.document.KMPDFDocument
import com.briribex.kmpdfkit.document.KMPDFDocument.PSOPDFDocumentImageMode
import com.briribex.kmpdfkit.page.KMPDFPage
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.base.BaseActivity
import com.pelveno.reader.viewer.editor.free.screenui.reader.adapter.EditPageRecyclerViewAdapter
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.EditPageFragment
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.dialog.InsertPageSettingDialog
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.dialog.InsertPageSettingDialog.PAGETYPE
import com.pelveno.reader.viewer.editor.free.screenui.reader.logic.PdfReaderLogicPresenter
import com.pelveno.reader.viewer.editor.free.screenui.reader.logic.PdfReaderSavePresenter
import com.pelveno.reader.viewer.editor.free.screenui.reader.logic.base.CommonLifecycleImp
import com.pelveno.reader.viewer.editor.free.screenui.widget.commondialog.CommonDialogHelper
import com.pelveno.reader.viewer.editor.free.utils.AppDirectoryManager
import com.pelveno.reader.viewer.editor.free.utils.BitmapUtils
import com.pelveno.reader.viewer.editor.free.utils.DocUtils
import com.pelveno.reader.viewer.editor.free.utils.FileUtilsExtension
import com.pelveno.reader.viewer.editor.free.utils.ToastUtils
import com.pelveno.reader.viewer.editor.free.utils.extension.showProgress
import com.pelveno.reader.viewer.editor.free.utils.extension.stopProgress
import com.pelveno.reader.viewer.editor.free.utils.firebase.admob.reward.PayStyle
import com.pelveno.reader.viewer.editor.free.utils.sputils.SpUtils
import eventbus.EventBusUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * The adapter receives openType. finishCallback runs after a successful delete or insert.
 * pageListener receives the page to show once a load has finished.
 */
class KtEditPagePresenter(
    activity: BaseActivity,
    private val fragment: EditPageFragment,
    private val openType: EditPageFragment.OpenType,
    private val finishCallback: (() -> Unit)?,
    private val pageListener: ((Int) -> Unit)?
) : CommonLifecycleImp(activity) {

    /**
     * Built on first use and opened in view menu type. It holds the selection, current page and
     * page count that every edit reads and updates.
     */
    val adapter by lazy {
        EditPageRecyclerViewAdapter(fragment, openType).apply {
            setMenuType(EditPageFragment.MenuType.VIEW_TYPE)
        }
    }

    /**
     * Holds the file source and location set in loadDocument and supplies the verified document
     * through onVerifyDocument.
     */
    private val logicPresenter by lazy {
        PdfReaderLogicPresenter(activity)
    }

    /**
     * Must be attached to the document and logicPresenter in loadDocument before savePdf can save
     * anything.
     */
    private val savePresenter by lazy {
        PdfReaderSavePresenter(activity)
    }

    /**
     * Set only in the verification callback of loadDocument and cleared by closeDocument, so it is
     * null before loading finishes.
     */
    var document: KMPDFDocument? = null

    /**
     * The dialog's integer argument is not read. An empty selection and a selection of every page
     * are both refused with a toast, so a delete always leaves at least one page.
     */
    private fun onDeleteConfirmed(integer: Int?) {
        if (adapter.selectedPages.isEmpty()) {
            ToastUtils.showToastFromResource(context, R.string.plspsypt)
        } else if (adapter.selectedPages.size == adapter.itemCount) {
            ToastUtils.showToastFromResource(context, R.string.cannot_delete_all_pages)
        } else {
            fragment.lifecycleScope.launch(Dispatchers.Main) {
                fragment.showProgress(R.string.deleting, false, false)
                // Stays false when removePages fails or the document is null, and then the list is
                // not refreshed.
                var b = false
                val list = ArrayList<Int>()
                withContext(Dispatchers.IO) {
                    try {
                        for (integer in adapter.selectedPages.keys) {
                            list.add(integer.toInt())
                        }
                    } catch (e: Throwable) {
                    }
                    b = document?.removePages(list.toIntArray()) == true
                }
                fragment.stopProgress()
                if (b) {
                    fragment.savePending = true
                    val count = document?.pageCount ?: 0
                    // Keeps the current page inside the shorter document. For example, with 5
                    // pages, current page 4 and 2 pages deleted, count is 3; 4 + 1 > 3, so
                    // currentPage becomes 2.
                    if (adapter.currentPage + 1 > count) adapter.currentPage = count - 1
                    adapter.clearSelection()
                    adapter.refreshList()
                    finishCallback?.invoke()
                }
            }
        }
    }

    /**
     * Picks the singular or plural message from the selection size. Any exception while building
     * or showing the dialog is printed and dropped.
     */
    fun confirmPageDelete() {
        try {
            val msg: String =
                if (adapter.selectedPages.size == 1) getString(R.string.delete_the_selected_page) else getString(
                    R.string.delete_the_selected_pages
                )
            CommonDialogHelper.showConfirmDefault(fragment.childFragmentManager, msg, { onDeleteConfirmed(it) }, false, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Adds 90 degrees to each selected page. The indexes are then passed to
     * adapter.setRotatedPages so it can redraw those items.
     */
    fun rotateSelectedPages() {
        if (adapter.selectedPages.isEmpty()) {
            ToastUtils.showToastFromResource(context, R.string.plspsypt)
        } else {
            fragment.lifecycleScope.launch(Dispatchers.Main) {
                fragment.showProgress(R.string.rotating, false, false)
                var b = false
                val keys = adapter.selectedPages.keys
                // Sized to the selection and filled in key order. i advances even when pageAtIndex
                // returns null, so each slot stays paired with its key.
                val list = IntArray(adapter.selectedPages.size)
                withContext(Dispatchers.IO) {
                    var i = 0
                    for (integer in keys) {
                        val page = integer.toInt()
                        list[i] = page

                        document?.pageAtIndex(page)?.let {
                            // b stays true once any selected page's setRotation succeeds, so the
                            // list refreshes if any page rotated. The angle passed is
                            // not wrapped: a page at 270 is set to 360.
                            b = it.setRotation(it.rotation + 90) || b
                        }
                        i++
                    }
                }
                fragment.stopProgress()
                if (b) {
                    fragment.savePending = true
                    adapter.setRotatedPages(list)
                }
            }
        }
    }

    /**
     * Any Throwable from close is swallowed. If close throws, the assignment is skipped and the
     * field keeps the old reference.
     */
    fun closeDocument() {
        try {
            document?.close()
            document = null
        } catch (e: Throwable) {
        }
    }

    /**
     * Closes any previous document, then records where the file came from. isReloadPage, when 0 or
     * more, replaces initialPage as the page reported to pageListener: initialPage 0 with
     * isReloadPage 3 reports 3. pageCount only sizes the placeholder refresh done before the
     * document arrives.
     */
    fun loadDocument(filePath: String?, title: String?, initialPage: Int, password: String?, source: String, isReloadPage: Int = -1, pageCount: Int = 0,) {
        closeDocument()
        logicPresenter.fileSource = source
        logicPresenter.setFileLocation(filePath, title)
        fragment.lifecycleScope.launch(Dispatchers.Main) {
            adapter.currentPage = initialPage
            adapter.pageCount = pageCount
            // Presets the current page and count and refreshes the items with the
            // "refresh_default" payload, so the list has entries before verification delivers the
            // document.
            adapter.notifyItemRangeChanged(0, pageCount, "refresh_default")
        }
        logicPresenter.onVerifyDocument(password, false, false) { document, isVerified ->
            fragment.lifecycleScope.launch(Dispatchers.Main) {
                // The edit button is made fully opaque and enabled only once the document has
                // arrived.
                fragment.editButton?.apply {
                    alpha = 1.0f
                    isEnabled = true
                }
                // The order matters: the field, savePresenter and adapter all get the same
                // document before refreshList redraws the list and the listener is told which page
                // to show.
                this@KtEditPagePresenter.document = document
                savePresenter.attach(document, logicPresenter)
                adapter.document = document
                adapter.currentPage = initialPage
                adapter.refreshList()
                pageListener?.invoke(if (isReloadPage < 0) initialPage else isReloadPage)
            }
        }
    }

    /**
     * Runs only for users who have paid for PayStyle.Split; anyone else is sent to the upgrade
     * page with argument 4.
     */
    fun exportNewPdf() {
        if (SpUtils.getLazyInstance().isPaidFor(PayStyle.Split)) {
            fragment.lifecycleScope.launch(Dispatchers.Main) {
                fragment.showProgress(R.string.creating_pdf, false, false)
                var exportResult = false
                var renameFile: File? = null
                var newFilePath = ""
                withContext(Dispatchers.IO) {
                    // pages keeps the selection order and is what importPages copies. log is a
                    // sorted copy used only for the file name: selection order 5, 2 gives pages
                    // [5, 2] and a name built from [2, 5].
                    val keys = adapter.selectedPages.keys
                    val pages = IntArray(adapter.selectedPages.size)
                    val log = IntArray(adapter.selectedPages.size)

                    var i = 0
                    for (integer in keys) {
                        pages[i] = integer.toInt()
                        log[i] = pages[i]
                        ++i
                    }
                    log.sort()

                    val fileName = FileUtilsExtension.buildExportFileName(log.toList(), document?.fileName)

                    newFilePath = toFilePath(fileName)
                    // The unique file's parent path is created before saving when the file does
                    // not exist yet.
                    renameFile = FileUtilsExtension.getUniqueFileForPath(newFilePath)

                    renameFile?.let {
                        if (!it.exists()) {
                            FileUtilsExtension.createPath(it, true)
                        }
                    }

                    // If createDocument returns null, exportResult stays false and the failure
                    // message is shown. Exceptions from saveAs count as failure, but importPages
                    // runs outside that try. The new document is closed after saving.
                    KMPDFDocument.createDocument(context)?.let {
                        it.importPages(document, pages, 0)
                        exportResult = try {
                            val path = renameFile?.canonicalPath ?: newFilePath
                            // The canonical path of the unique file is preferred; the plain built
                            // path is used only when that file is null.
                            it.saveAs(path, false)
                        }catch (e:Exception){
                            false
                        }
                        it.close()
                    }
                }
                fragment.stopProgress()
                if (exportResult) {
                    fragment.savePending = true
                    // Shows the path that was actually used for saving.
                    CommonDialogHelper.showMessage(fragment.childFragmentManager, "${getString(R.string.for_more_pdf) }: \'${renameFile?.canonicalPath ?: newFilePath}\'")
                }else{
                    CommonDialogHelper.showMessage(fragment.childFragmentManager, getString(R.string.split_fail))
                }
            }
        } else {
            fragment.attachedContext?.let {
                DocUtils.openUpgradePage(it, 4)
            }
        }
    }

    /**
     * Joins the extract directory and the file name with the platform separator.
     */
    private fun toFilePath(fileName: String): String {
        return AppDirectoryManager.instance.pdfExtractDirPath + File.separator + fileName
    }

    /**
     * Saves incrementally, showing progress when the save starts. Every result other than FAILED
     * counts as success: the current page is stored as the recent position, two EventBus messages
     * go out so the reader and edit screens reload, and callback receives true.
     */
    fun savePdf(callback: ((Boolean) -> Unit)?) {
        savePresenter.onSaveInc(false, {
            fragment.showProgress(getString(R.string.saving_pdf_process), false, false)
        }, null) {
            fragment.lifecycleScope.launch(Dispatchers.Main) {
                fragment.stopProgress()
                if (it == PdfReaderSavePresenter.SaveResult.FAILED) {
                    callback?.invoke(false)
                } else {
                    savePresenter.saveRecent(adapter.currentPage)
                    EventBusUtils.post("Reader pages reload", "")
                    EventBusUtils.post("edit page refresh", "")
                    callback?.invoke(true)
                }
            }
        }
    }

    /**
     * The dialog returns page size, page type and orientation. For LINE, CELL and MUSIC, a
     * matching drawable is chosen (A4, otherwise A5, portrait or landscape), decoded and written
     * to a JPEG temp file in the picture cache directory. That file is then used for every
     * inserted page.
     */
    fun addPage() {
        InsertPageSettingDialog.show(fragment.childFragmentManager){ insertSize, type, isLand ->
            fragment.lifecycleScope.launch(Dispatchers.Main) {
                fragment.showProgress(R.string.inserting, false, false)
                var b = false
                val pages = ArrayList<Int>()
                var outputImagePath: String? = null
                withContext(Dispatchers.IO) {
                    var blank = false
                    when (type) {
                        PAGETYPE.LINE -> {
                            when (insertSize) {
                                KMPDFPage.PageSize.A4 -> {
                                    if (isLand) outputImagePath = BitmapFactory.decodeResource(fragment.resources, R.drawable.pdf_grid_a4_landscape)?.let { BitmapUtils.saveBitmapToTempFile(it, AppDirectoryManager.instance.getPictureCatchDirPath(), "jpeg") }
                                    else outputImagePath = BitmapFactory.decodeResource(fragment.resources, R.drawable.pdf_grid_a4_portrait)?.let { BitmapUtils.saveBitmapToTempFile(it, AppDirectoryManager.instance.getPictureCatchDirPath(), "jpeg") }
                                }
                                else -> {
                                    if (isLand) outputImagePath = BitmapFactory.decodeResource(fragment.resources, R.drawable.pdf_grid_a5_landscape)?.let { BitmapUtils.saveBitmapToTempFile(it, AppDirectoryManager.instance.getPictureCatchDirPath(), "jpeg") }
                                    else outputImagePath = BitmapFactory.decodeResource(fragment.resources, R.drawable.pdf_grid_a5_portrait)?.let { BitmapUtils.saveBitmapToTempFile(it, AppDirectoryManager.instance.getPictureCatchDirPath(), "jpeg") }
                                }
                            }
                        }
                        PAGETYPE.CELL -> {
                            when (insertSize) {
                                KMPDFPage.PageSize.A4 -> {
                                    if (isLand) outputImagePath = BitmapFactory.decodeResource(fragment.resources, R.drawable.pdf_dot_a4_landscape)?.let { BitmapUtils.saveBitmapToTempFile(it, AppDirectoryManager.instance.getPictureCatchDirPath(), "jpeg") }
                                    else outputImagePath = BitmapFactory.decodeResource(fragment.resources, R.drawable.pdf_dot_a4_portrait)?.let { BitmapUtils.saveBitmapToTempFile(it, AppDirectoryManager.instance.getPictureCatchDirPath(), "jpeg") }
                                }
                                else -> {
                                    if (isLand) outputImagePath = BitmapFactory.decodeResource(fragment.resources, R.drawable.pdf_dot_a5_landscape)?.let { BitmapUtils.saveBitmapToTempFile(it, AppDirectoryManager.instance.getPictureCatchDirPath(), "jpeg") }
                                    else outputImagePath = BitmapFactory.decodeResource(fragment.resources, R.drawable.pdf_dot_a5_portrait)?.let { BitmapUtils.saveBitmapToTempFile(it, AppDirectoryManager.instance.getPictureCatchDirPath(), "jpeg") }
                                }
                            }
                        }
                        PAGETYPE.MUSIC -> {
                            when (insertSize) {
                                KMPDFPage.PageSize.A4 -> {
                                    if (isLand) outputImagePath = BitmapFactory.decodeResource(fragment.resources, R.drawable.pdf_music_a4_landscape)?.let { BitmapUtils.saveBitmapToTempFile(it, AppDirectoryManager.instance.getPictureCatchDirPath(), "jpeg") }
                                    else outputImagePath = BitmapFactory.decodeResource(fragment.resources, R.drawable.pdf_music_a4_portrait)?.let { BitmapUtils.saveBitmapToTempFile(it, AppDirectoryManager.instance.getPictureCatchDirPath(), "jpeg") }
                                }
                                else -> {
                                    if (isLand) outputImagePath = BitmapFactory.decodeResource(fragment.resources,R.drawable.pdf_music_a5_landscape)?.let { BitmapUtils.saveBitmapToTempFile(it, AppDirectoryManager.instance.getPictureCatchDirPath(), "jpeg") }
                                    else outputImagePath = BitmapFactory.decodeResource(fragment.resources,R.drawable.pdf_music_a5_portrait)?.let { BitmapUtils.saveBitmapToTempFile(it, AppDirectoryManager.instance.getPictureCatchDirPath(), "jpeg") }
                                }
                            }
                        }
                        // any other page type inserts a blank page
                        else -> blank = true
                    }
                    // Landscape swaps the size's sides, so a landscape page takes h as its width
                    // and w as its height.
                    val width = if (isLand) insertSize.h else insertSize.w
                    val height = if (isLand) insertSize.w else insertSize.h
                    // A Throwable ends the remaining inserts, but b keeps any success reached
                    // before it.
                    try {
                        for (integer in adapter.selectedPages.keys) {
                            pages.add(integer.toInt())
                        }
                        // Inserts are made in descending index order, each at integer + 1, right
                        // after that selected index.
                        pages.sortDescending()
                        // Descending order keeps the lower selected indexes valid. With pages 1
                        // and 3 selected, the insert at 4 happens first and then the insert at 2;
                        // ascending order would shift page 3 to index 4 first, so its insert would
                        // land before it.
                        for (integer in pages) {
                            var nullable: KMPDFPage? = null
                            if (blank) {
                                document?.let {
                                    nullable = it.insertBlankPage(integer + 1, width, height)
                                }
                            } else if (outputImagePath != null) {
                                document?.let {
                                    nullable = it.insertPageWithImagePath(integer + 1, width, height, outputImagePath!!, PSOPDFDocumentImageMode.PSOPDFDocumentImageModeScaleAspectFit)
                                }
                            }
                            // b stays true once any insert succeeds. A null outputImagePath
                            // (decode or temp-file failure) inserts nothing for that page.
                            b = nullable != null || b
                        }
                    } catch (e: Throwable) {
                    }
                }
                fragment.stopProgress()
                if (b) {
                    fragment.savePending = true
                    val count = document?.pageCount ?: 0
                    // The same current-page clamp as after a delete, using the new page count.
                    if (adapter.currentPage + 1 > count) adapter.currentPage = count - 1
                    adapter.clearSelection()
                    adapter.refreshList()
                    finishCallback?.invoke()
                }
            }
        }
    }

}
