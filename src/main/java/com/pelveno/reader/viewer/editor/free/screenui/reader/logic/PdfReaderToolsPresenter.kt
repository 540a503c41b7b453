/*
 * Runs document-level tools for one open KMPDFDocument: removing annotations or signatures,
 * setting a password, printing, sharing, flattening into a new file, and exporting chosen pages as
 * JPEG images. A document comes in through attachDocument, which also registers for event bus
 * messages and hands the document to the save presenter, or through bindDocument, which does
 * neither. Image export takes two steps: showPdf2ImageSetting stores the page size, page list and
 * annotation flag, and createPdfToImageJob later reads that shared state on the IO dispatcher.
 * Long work runs through onAsync or lifecycleScope and ends in showResultDialog. closeDocument
 * then closes the document only when it was opened from outside the app.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.logic

import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils
import androidx.annotation.StringRes
import androidx.lifecycle.lifecycleScope
import com.briribex.kmpdfkit.document.KMPDFDocument
import com.briribex.kmpdfkit.page.KMPDFPage
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.base.ActivityStack
import com.pelveno.reader.viewer.editor.free.base.BaseActivity
import com.pelveno.reader.viewer.editor.free.screenui.document.bean.RecentOpenType
import com.pelveno.reader.viewer.editor.free.screenui.document.view.activity.DocumentChooseFolderActivity
import com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment.CustomizedCommonDialog
import com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment.PrintSettingDialog
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.WaterMarkAddFragment
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.dialog.PdfToImageSettingDialog
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.dialog.ReaderCommonDialog
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.dialog.SetPdfPasswordDialog
import com.pelveno.reader.viewer.editor.free.screenui.reader.logic.base.CommonPdfLifecycleImp
import com.pelveno.reader.viewer.editor.free.utils.AppDirectoryManager
import com.pelveno.reader.viewer.editor.free.utils.BitmapUtils
import com.pelveno.reader.viewer.editor.free.utils.FileUtilsExtension
import com.pelveno.reader.viewer.editor.free.utils.ScreenUtils
import com.pelveno.reader.viewer.editor.free.utils.ToastUtils
import com.pelveno.reader.viewer.editor.free.utils.extension.showProgress
import com.pelveno.reader.viewer.editor.free.utils.extension.stopProgress
import com.pelveno.reader.viewer.editor.free.utils.DocUtils
import eventbus.EventBusUtils
import eventbus.MessageEvent
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe

class PdfReaderToolsPresenter(private val mActivity: BaseActivity) : CommonPdfLifecycleImp(mActivity) {

    /**
     * Set only by attachDocument or bindDocument; many methods below check it first and do nothing
     * while it is null.
     */
    var pdfDocument: KMPDFDocument? = null
        private set
    /**
     * Decides whether the delete actions may run, through isCanEditable.
     */
    private var logicPresenter: PdfReaderLogicPresenter? = null
    /**
     * When true, closeDocument really closes the document after sharing, flattening or an image
     * export.
     */
    private var isFromOpenDoc = false
    /**
     * The running image-export job; it is cancelled before a new one is assigned, so only the
     * latest export keeps going.
     */
    internal var job: Job? = null
    /**
     * Lazy, so it is built on the first attachDocument call, which attaches the current document
     * to it.
     */
    internal val savePresenter by lazy { PdfReaderSavePresenter(mActivity) }
    /**
     * Sizes of the bitmap last produced by getPageBitmap; both stay 0 until that method runs.
     */
    val bitmapWidth get() = mBitmapWidth
    val bitmapHeight get() = mBitmapHeight
    /**
     * Zero-based page indices picked in the image settings dialog; the list is cleared and
     * refilled on every confirmation.
     */
    private val pageList: MutableList<Int> = ArrayList()
    /**
     * Its w value is passed to renderPage as the target pixel width of each exported image.
     */
    private var pageSize: KMPDFPage.PageSize = KMPDFPage.PageSize.A4
    private var isRenderAnnotation: Boolean = false
    /**
     * Page units per bitmap pixel from the last getPageBitmap call, e.g. a 612-wide page drawn
     * 1080 pixels wide gives about 0.567.
     */
    private var scale: Float = 1f
    fun getScale() = scale

    /**
     * Unregisters from the event bus, which pairs with the register call in attachDocument.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }

    @Subscribe
    fun onMessageEvent(messageEvent: MessageEvent<*>) {
        // Messages are ignored until a document is held and while the activity is no longer alive.
        if (pdfDocument == null) {
            return
        }
        if (!ActivityStack.isAlive(activity)) {
            return
        }

        // Only one tag is handled; its data must be the folder path as a String, and any other
        // type is dropped by the safe cast.
        when (messageEvent.tag) {
            "choose_folder_save_image_as" -> {
                (messageEvent.data as? String)?.let {
                    // The loader's version shows the progress dialog and offers to share the images (zipped).
                    mActivity.lifecycleScope.launch(Dispatchers.Main) { loadPdfToBitmaps(mActivity, it) }
                }
            }
        }
    }

    private fun onLoadPdfToBitmaps(directoryPath: String) {
        activity.lifecycleScope.launch(Dispatchers.Main) {
            // Any earlier export is cancelled first, so two jobs never share pageList and the
            // output folder at once.
            job?.cancel()
            job = createPdfToImageJob(directoryPath) { success, _, outDir ->
                activity.lifecycleScope.launch(Dispatchers.Main) {
                    if (success) {
                        showResultDialog(
                            successId = R.string.result_pdf_saved_to,
                            filePath = outDir?.canonicalPath ?: ""
                        )
                    } else {
                        showResultDialog(errorId = R.string.pdf_save_error)
                    }
                    closeDocument()
                }
            }
        }
    }

    /**
     * -1 acts as "not set": while errorId stays -1 the success dialog is shown, otherwise the
     * error dialog. In the success dialog the positive button opens filePath in PdfReaderActivity,
     * and an empty filePath makes the message use successId without a format argument.
     */
    internal fun showResultDialog(
        @StringRes successId: Int = -1,
        @StringRes errorId: Int = -1,
        filePath: String = "",
    ) {
        mActivity.run {
            if (errorId == -1) {
                CustomizedCommonDialog.show(
                    supportFragmentManager,
                    imageType = "None",
                    contentStr = if (TextUtils.isEmpty(filePath)) getString(successId) else getString(
                        successId, filePath
                    ),
                    hasClose = true,
                    isCoupe = true, positiveText = getString(R.string.pdf_merge_sucess_neg),
                    negativeText = getString(R.string.scan_i_know),
                    boolCallback = {
                        if (it) {
                            PdfReaderActivity.startFromPath(
                                mActivity,
                                filePath,
                                RecentOpenType.LOCAL
                            )
                        }
                    }
                )
            } else {
                CustomizedCommonDialog.show(
                    supportFragmentManager,
                    imageType = "None",
                    contentStr = getString(errorId),
                    hasClose = false,
                    positiveText = getString(R.string.scan_i_know)
                )
            }
        }
    }

    fun deleteAllAnnotation(
        isReload: Boolean,
        isShowToast: Boolean = false,
        successCallback: (() -> Unit)? = null
    ) {
        // Returns quietly when there is no logic presenter or it reports the document as not
        // editable.
        if (logicPresenter == null || logicPresenter?.isCanEditable(pdfDocument) == false) return
        ReaderCommonDialog.show(mActivity, mActivity.supportFragmentManager, "Tips", -1,
            R.string.ask_delete_annotation,
            { ok ->
                if (ok)
                    // Nothing runs before the work; the work clears annotations on every page, and
                    // any exception leaves success false, so the reload and callback happen only
                    // after a full pass.
                    onAsync({
                    }, {
                        var success = false
                        try {
                            for (i in 0 until pdfDocument!!.pageCount) {
                                pdfDocument!!.pageAtIndex(i).removeAllAnnotation()
                            }
                            success = true
                        } catch (e: Exception) {
                        }
                        return@onAsync success
                    }, { isSuccess ->
                        if (isSuccess == true) {
                            if (isReload) {
                                pdfDocument?.reload(null)
                            }
                            successCallback?.invoke()
                        }
                    })
            },
            null
        )
    }

    fun deleteAllSignature(
        isReload: Boolean,
        isShowToast: Boolean = false,
        successCallback: (() -> Unit)? = null
    ) {
        if (logicPresenter == null || logicPresenter?.isCanEditable(pdfDocument) == false) return
        ReaderCommonDialog.show(mActivity, mActivity.supportFragmentManager, "Tips", -1,
            R.string.ask_delete_signature,
            { ok ->
                if (ok)
                    // The work block has no try, and the final block ignores the result it is
                    // given, reloading and calling back whenever onAsync invokes it.
                    onAsync({
                    }, {
                        for (i in 0 until pdfDocument!!.pageCount) {
                            val page = pdfDocument!!.pageAtIndex(i)
                            page.removeAllSignature()
                        }
                    }, {
                        if (isReload) {
                            pdfDocument?.reload(null)
                        }
                        successCallback?.invoke()
                    })
            },
            null
        )
    }

    /**
     * Width -1 keeps the page's own width, and the height follows the page ratio. Example: a
     * 612x792 page at width 1080 gives a ratio of 1.294, a height of 1397 and a scale of 1.765.
     * Returns null when there is no document or the page lookup yields null.
     */
    fun renderPage(index: Int, width: Int, isAnnotation: Boolean): Bitmap? {
        pdfDocument?.let {
            val page = it.pageAtIndex(index) ?: return null
            var w: Int = page.size.width().toInt()
            if (width != -1) {
                w = width
            }
            val ratio = page.size.height() / page.size.width()
            val h: Int = (w * ratio).toInt()
            val scale = w / page.size.width()
            var bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444)
            page.renderPage(
                bitmap,
                scale,
                w,
                h,
                0,
                0,
                w,
                h,
                Color.WHITE,
                255,
                0,
                isAnnotation,
                true
            )
            // A recycled bitmap is swapped for a fresh blank one of the same size, so callers
            // never get a recycled bitmap.
            bitmap = (bitmap.takeIf { bm -> bm != null && !bm.isRecycled }
                ?: Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444))
            return bitmap
        }
        return null
    }

    private var mBitmapWidth: Int = 0
    private var mBitmapHeight: Int = 0

    /**
     * Fits the page inside the screen minus the status bar and records the chosen size in
     * mBitmapWidth, mBitmapHeight and scale for later readers.
     */
    fun getPageBitmap(pageIndex: Int): Bitmap? {
        val page = pdfDocument?.pageAtIndex(pageIndex) ?: return null
        val size = page.size ?: return null

        val customScreenWidth = ScreenUtils.getScreenWidth(activity)
        val customScreenHeight =
            ScreenUtils.getScreenHeight(activity) - ScreenUtils.getStatusBarHeight(activity)

        val originWidth = size.width()
        val originHeight = size.height()

        val widthRate: Float = originWidth / originHeight
        val heightRate = originHeight / originWidth

        // A page no wider than the screen but at least as tall as the usable height is fitted to
        // the height. Example: usable area 1080x2200 and page 595x2400 give a width of 545, a
        // height of 2200 and a scale of 1.09.
        if (originWidth <= customScreenWidth && originHeight >= customScreenHeight) {
            mBitmapWidth = (customScreenHeight * widthRate).toInt()
            mBitmapHeight = customScreenHeight

            scale = originHeight / mBitmapHeight
        } else {
            // Otherwise the page is fitted to the screen width: a 612x792 page on a 1080-wide
            // screen becomes 1080x1397, which fits 2200 and skips the loop.
            mBitmapWidth = customScreenWidth
            mBitmapHeight = (customScreenWidth * heightRate).toInt()

            scale = originWidth / mBitmapWidth

            // Shrink the width step by step until the page fits the screen height
            var n = 4
            // Each pass tries 3/n of the screen width with n = 4, 5, 6 and so on. Example: a
            // 1200x3000 page on 1080x2200 first gives 1080x2700, then 810x2025 with n = 4, which
            // fits, leaving the scale at 1200/810 = 1.48.
            while (mBitmapHeight > customScreenHeight) {
                mBitmapWidth = customScreenWidth * 3 / n
                mBitmapHeight = (mBitmapWidth * heightRate).toInt()
                scale = originWidth / mBitmapWidth
                ++n
            }
        }

        var image = Bitmap.createBitmap(
            mBitmapWidth,
            mBitmapHeight,
            Bitmap.Config.ARGB_4444
        )

        // The library gets 1/scale, which is bitmap pixels per page unit.
        page.renderPage(
            image,
            1 / scale,
            mBitmapWidth,
            mBitmapHeight,
            0,
            0,
            mBitmapWidth,
            mBitmapHeight,
            Color.WHITE,
            255,
            0,
            true,
            true
        )
        if (image == null || image.isRecycled) image =
            Bitmap.createBitmap(mBitmapWidth, mBitmapHeight, Bitmap.Config.ARGB_4444)
        return image
    }

    /**
     * Unlike bindDocument, this registers for event bus messages, so the image-folder message
     * reaches only presenters set up here.
     */
    fun attachDocument(
        doc: KMPDFDocument?,
        isOpenByBrowser: Boolean,
        logicPresenter: PdfReaderLogicPresenter?
    ) {
        onInit()
        EventBusUtils.register(this)

        this.pdfDocument = doc
        isFromOpenDoc = isOpenByBrowser
        savePresenter.attach(pdfDocument, logicPresenter)
        this.logicPresenter = logicPresenter
    }

    fun bindDocument(
        doc: KMPDFDocument?,
        isOpenByBrowser: Boolean,
        logicPresenter: PdfReaderLogicPresenter?
    ) {
        onInit()
        this.pdfDocument = doc
        isFromOpenDoc = isOpenByBrowser
        this.logicPresenter = logicPresenter
    }

    /**
     * The dialog mode is Change for an encrypted document and Set otherwise; the entered password
     * reaches callback through PasswordDialogCallback.
     */
    fun setPassword(callback: (it: String) -> Unit) {
        SetPdfPasswordDialog(
            passwordType = if (pdfDocument?.isEncrypted == true) SetPdfPasswordDialog.PasswordType.Change else SetPdfPasswordDialog.PasswordType.Set
        ).apply {
            passwordCallback = PasswordDialogCallback(this, this@PdfReaderToolsPresenter, callback)
        }.show(mActivity.supportFragmentManager)
    }

    /**
     * A confirmation dialog comes first, and the print settings open only if the user agrees and a
     * document is held.
     */
    fun printPdf(isReader: Boolean) {
        activity.run {
            ReaderCommonDialog.show(this, supportFragmentManager, "Tips", -1, 2131821078,
                { ok ->
                    if (ok) {
                        pdfDocument?.let { document ->
                            PrintSettingDialog.show(
                                this.supportFragmentManager,
                                isReader,
                                PrintTypeCallback(this@PdfReaderToolsPresenter, document)
                            )
                        }
                    }
                },
                null
            )
        }
    }

    fun sharePdf() {
        if (pdfDocument != null) {
            // A document without an absolute path is shared by its own uri; otherwise a uri is
            // built from the file.
            if (TextUtils.isEmpty(pdfDocument!!.absolutePath)) {
                DocUtils.shareFile(activity, pdfDocument!!.uri, "application/pdf")
            } else {
                DocUtils.shareFile(activity, DocUtils.getFileUri(activity, File(pdfDocument!!.absolutePath)), "application/pdf")
            }
            closeDocument()
        } else {
            ToastUtils.showToastFromResource(activity, 2131821295)
        }
    }

    /**
     * Writes a flattened copy beside the original name: the document is saved to a unique temp
     * file in the cache, that copy is opened with the same password, flattened and saved as a
     * unique "<base>_flatten.pdf" in destDir. The open document itself is only reloaded, never
     * flattened.
     */
    fun flattenAndSave(fileName: String, destDir: File) {
        val saveFileName = FileUtilsExtension.getUniqueFileInDir(
            destDir.absolutePath,
            FileUtilsExtension.getBaseName(fileName) + "_flatten.pdf"
        )
        val saveF = saveFileName.canonicalFile
        if (!saveF.exists()) {
            FileUtilsExtension.createPath(saveF, true)
        }
        val tempStr = AppDirectoryManager.instance.cacheDirectory.absolutePath
        val flattenFileName = FileUtilsExtension.getUniqueFileInDir(
            tempStr,
            FileUtilsExtension.getBaseName(fileName) + "_temp.pdf"
        )
        val tempF = flattenFileName.canonicalFile
        if (!tempF.exists()) {
            FileUtilsExtension.createPath(tempF, true)
        }
        onAsync({
            activity.showProgress(getString(2131821188))
        }, {
            var result = false
            // The password is read before saving so that both the temp copy and the reloaded
            // original can be opened with it.
            val tempPwd = pdfDocument?.password
            try {
                // A failing saveAs counts as a failed result, not a crash.
                result = pdfDocument?.saveAs(tempF.canonicalPath, false) ?: false
            } catch (e: Exception) {
            }
            if (result) {
                val tempDoc = KMPDFDocument(activity)
                if (tempDoc.open(
                        tempF.canonicalPath,
                        tempPwd
                    ) == KMPDFDocument.PSOPDFDocumentError.kPDFDocumentErrorSuccess
                ) {
                    result = tempDoc.flattenAllPages(KMPDFPage.KMPDFFlattenOption.FLAT_NORMALDISPLAY)
                    if (result) {
                        try {
                            result = tempDoc.saveAs(saveF.canonicalPath, false)
                        } catch (e: Exception) {
                            result = false
                        }
                    }
                    // The temp document is closed before the scratch file is deleted below.
                    tempDoc.close()
                }
            }
            // 回复密码和批注
            pdfDocument?.reload(tempPwd)

            // The scratch file is removed whether or not the flatten succeeded.
            FileUtilsExtension.deleteFile(tempF.canonicalPath)
            return@onAsync result
        }, {
            // The progress indicator is stopped before the result dialog is shown.
            activity.stopProgress()
            if (it == true) {
                showResultDialog(
                    successId = 2131821185,
                    filePath = saveF.canonicalPath
                )
            } else {
                showResultDialog(errorId = R.string.pdf_save_error)
            }

            closeDocument()
        })
    }

    internal fun closeDocument() {
        // A document opened inside the reader is left open for the reader to use.
        if (!isFromOpenDoc) return
        pdfDocument?.close()
    }

    /**
     * @param isFromCurrentPage 是否当前页转换
     * */
    fun showPdf2ImageSetting(isFromCurrentPage: Boolean, currentPosition: Int = 0) {
        // Nothing is exported here: the dialog result is stored in pageSize, isRenderAnnotation
        // and pageList, and then the folder chooser opens in IMAGE_SAVE mode.
        pdfDocument?.let { kmpdf ->
            PdfToImageSettingDialog.show(
                mActivity.supportFragmentManager,
                kmpdf.pageCount,
                currentPosition,
                isFromCurrentPage,
                { pdfSize, pages, isRenderAnnotation ->
                    pageSize = pdfSize
                    this@PdfReaderToolsPresenter.isRenderAnnotation = isRenderAnnotation
                    pageList.run {
                        clear()
                        addAll(pages)
                    }
                    DocumentChooseFolderActivity.start(
                        mActivity,
                        DocumentChooseFolderActivity.ChooseType.IMAGE_SAVE
                    )
                },
            )
        }
    }

    /**
     * Runs on the IO dispatcher and writes each stored page as "<index + 1>.jpg", so index 0
     * becomes 1.jpg. The files go into a folder named after the document file without ".pdf" under
     * saveFolderPath, made unique with getUniquePath.
     */
    internal fun createPdfToImageJob(
        saveFolderPath: String,
        callback: (success: Boolean, bitmapPath: List<String>, file: File?) -> Unit
    ) =
        activity.lifecycleScope.launch(Dispatchers.IO) {
            var isSuccess = false
            val filePaths: MutableList<String> = mutableListOf()
            var saveFolder: File? = null
            pdfDocument?.let {
                var tempF = ""
                val docFileName = it.fileName
                // For a name that does not end in ".pdf", tempF stays empty and the folder path is
                // saveFolderPath followed by a separator.
                if (docFileName != null && docFileName.endsWith(".pdf")) {
                    tempF = docFileName.substring(0, docFileName.lastIndexOf(".pdf"))
                }
                saveFolder = FileUtilsExtension.getUniquePath(File(saveFolderPath + File.separator + tempF), false)
                if (!saveFolder!!.exists()) {
                    FileUtilsExtension.createPath(saveFolder!!, false)
                }
                pageList.forEach { pageInd ->
                    if (!this.isActive) {
                        return@forEach
                    }
                    val bitmap = renderPage(pageInd, pageSize.w, isRenderAnnotation)

                    if (bitmap != null) {
                        val imageFile =
                            File(saveFolder!!.canonicalPath + File.separator + "${pageInd + 1}.jpg")
                        val compressResult =
                            BitmapUtils.compressBitmapToFile(bitmap, imageFile)
                        // A page counts as written only if the compress call reports success and
                        // the file exists with non-zero length.
                        if (imageFile.exists() && imageFile.length() > 0 && compressResult) {
                            isSuccess = true
                            filePaths.add(imageFile.canonicalPath)
                        }
                    } else {
                        isSuccess = false
                    }
                }
            }

            // A cancelled job always reports false; the callback runs on this IO coroutine, not on
            // Main.
            callback(if (!isActive) false else isSuccess, filePaths, saveFolder)
        }
}
