/*
 * Saves the open PDF from the reader screen and updates its recent-file records. Each save method
 * runs through onAsync's pre, background and post callbacks, and they all share the saving flag
 * and the document reference. attach must run first: it calls onInit, registers for EventBus
 * events and stores the document and logic presenter that every later call reads. The presenter
 * then saves on request, or when a background event arrives, and onDestroy unregisters it.
 * saveRecent reads the file's uri, path and source from the logic presenter and writes page and
 * time data for it.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.logic

import android.net.Uri
import android.text.TextUtils
import androidx.lifecycle.lifecycleScope
import com.briribex.kmpdfkit.document.KMPDFDocument
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.base.ActivityStack
import com.pelveno.reader.viewer.editor.free.base.BaseActivity
import com.pelveno.reader.viewer.editor.free.screenui.document.bean.RecentRecordBean
import com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment.CustomizedCommonDialog
import com.pelveno.reader.viewer.editor.free.screenui.reader.logic.base.CommonPdfLifecycleImp
import com.pelveno.reader.viewer.editor.free.utils.FileUtilsExtension
import com.pelveno.reader.viewer.editor.free.utils.ToastUtils
import com.pelveno.reader.viewer.editor.free.utils.extension.showProgress
import com.pelveno.reader.viewer.editor.free.utils.extension.stopProgress
import localfile.LocalFileManager
import eventbus.EventBusUtils
import eventbus.MessageEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PdfReaderSavePresenter(private val mActivity: BaseActivity) : CommonPdfLifecycleImp(mActivity) {

    /**
     * NONE means nothing was written: there were no changes, or onReSave caught an exception.
     * FAILED means the save returned false, the document was null, or onSave or onSaveInc caught
     * an exception.
     */
    enum class SaveResult { NONE, SUCCESS, FAILED }

    private var document: KMPDFDocument? = null
    /**
     * Set in the pre step and cleared in the post step. Any save call made while it is true
     * returns at once, so that call's callbacks never run.
     */
    private var saving = false
    private var logicPresenter: PdfReaderLogicPresenter? = null

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }


    /**
     * Shows a progress dialog rather than a toast. onReSave's post step hides it again with
     * stopProgress.
     */
    private fun showSaveToast() {
        mActivity.showProgress(R.string.app_saveing)
    }

    /**
     * Calling attach before any save is required, because every save is a no-op on a null
     * document.
     */
    fun attach(document: KMPDFDocument?, logicPresenter: PdfReaderLogicPresenter?) {
        super.onInit()
        EventBusUtils.register(this)
        this.document = document
        this.logicPresenter = logicPresenter
    }

    fun getDocument() = document

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent<*>) {
        // Drops events once ActivityStack reports that the activity is gone, so no save starts for
        // a finished screen.
        if (!ActivityStack.isAlive(mActivity)) {
            return
        }
        // When the background event carries true, onSave runs with its defaults. It does not close
        // the document, runs no callbacks, and writes only if the document has changes.
        when (event.tag) {
            "APP is running in the background" -> {
                event.data?.let {
                    if (it is Boolean && it) {
                        onSave()
                    }

                }
            }
        }
    }


    /**
     * Always rewrites the whole file without an incremental save, even when hasChanges is false.
     * Only SUCCESS shows the success toast and runs successCallback. NONE and FAILED both open the
     * retry dialog.
     */
    fun onReSave(successCallback: (() -> Unit)?) {
        if (saving) return
        onAsync(
            onPreExecute = {
                saving = true
                showSaveToast()
            },
            doInBackground = {
                try {
                    val saveFlags = KMPDFDocument.PSOPDFDocumentSaveType.kPDFDocumentSaveNoIncremental
                    if (document?.save(saveFlags) == true) SaveResult.SUCCESS else SaveResult.FAILED
                } catch (e: Exception) {
                    // Because this is not SUCCESS, an exception still leads to the failure dialog
                    // below.
                    SaveResult.NONE
                }
            },
            onPostExecute = { result ->
                saving = false
                mActivity.stopProgress()
                if (result == SaveResult.SUCCESS) {
                    ToastUtils.showToastFromResource(mActivity, R.string.save_successful)
                    successCallback?.invoke()
                }else{
                    CustomizedCommonDialog.show(
                        mActivity.getSupportFragmentManager(),
                        null,
                        "WrapContent",
                        R.drawable.icon_fail_3x,
                        getString(R.string.save_failed),
                        true,
                        getString(R.string.permission_cancel),
                        getString(R.string.again),
                        null
                    ) { type: CustomizedCommonDialog.CloseType ->
                        // The negative button reads "Again" and saves once more; Cancel and the
                        // close button only dismiss the dialog.
                        if (type === CustomizedCommonDialog.CloseType.Neg) {
                            // By the time the dialog button is pressed, saving has already been
                            // cleared, so the retry is not rejected.
                            onReSave(successCallback)
                        }
                    }

                }
            }
        )
    }


    /**
     * Writes only when hasChanges is true or isSetPassword is true. Otherwise the result is NONE,
     * and onDoBg is skipped. isRemovePassword chooses the remove-security save type; if it is
     * false, the default save runs.
     */
    @Synchronized
    fun onSave(
        isCloseDocument: Boolean = false,
        isSetPassword: Boolean? = false,
        isRemovePassword: Boolean? = false,
        onPre: (() -> Unit)? = null,
        onDoBg: (() -> Unit)? = null,
        onPost: ((SaveResult) -> Unit)? = null
    ) {
        if (saving) return
        onAsync(
            onPreExecute = {
                saving = true
                runCatching { onPre?.invoke() }
            },
            doInBackground = {
                try {
                    // With isSetPassword true but a null document, save yields null, which maps to
                    // FAILED.
                    if (document?.hasChanges() == true || isSetPassword == true) {
                        val saveFlags = if (isRemovePassword == true) {
                            document?.save(KMPDFDocument.PSOPDFDocumentSaveType.kPDFDocumentSaveRemoveSecurity)
                        } else {
                            document?.save()
                        }
                        val result = if (saveFlags == true) SaveResult.SUCCESS else SaveResult.FAILED
                        // onDoBg runs only after a save call returns. It does not run on NONE or
                        // when an exception is thrown.
                        onDoBg?.invoke()
                        result
                    } else {
                        SaveResult.NONE
                    }
                } catch (e: Exception) {
                    SaveResult.FAILED
                } finally {
                    // The close sits in finally, so with isCloseDocument set the document is
                    // closed on SUCCESS, NONE and FAILED alike.
                    if (isCloseDocument) document?.close()
                }
            },
            onPostExecute = { result ->
                saving = false
                when (result) {
                    SaveResult.SUCCESS -> onPost?.invoke(SaveResult.SUCCESS)
                    SaveResult.NONE -> onPost?.invoke(SaveResult.NONE)
                    else -> onPost?.invoke(SaveResult.FAILED)
                }
            }
        )
    }

    /**
     * Unlike onSave, this method ignores password changes and writes only when hasChanges is true.
     */
    @Synchronized
    fun onSaveInc(
        isCloseDocument: Boolean = false,
        onPre: (() -> Unit)? = null,
        onDoBg: (() -> Unit)? = null,
        onPost: ((SaveResult) -> Unit)? = null
    ) {
        if (saving) return
        onAsync(
            onPreExecute = {
                saving = true
                runCatching { onPre?.invoke() }
            },
            doInBackground = {
                try {
                    if (document?.hasChanges() == true) {
                        // Falls back to a full rewrite when the incremental save fails
                        val saveFlags = (document?.save() == true ||
                            document?.save(KMPDFDocument.PSOPDFDocumentSaveType.kPDFDocumentSaveNoIncremental) == true)
                        // For example, if the default save returns false and the full rewrite
                        // returns true, the result is SUCCESS. If the first save throws, the
                        // rewrite is never tried and the result is FAILED.
                        val result = if (saveFlags) SaveResult.SUCCESS else SaveResult.FAILED
                        onDoBg?.invoke()
                        result
                    } else {
                        SaveResult.NONE
                    }
                } catch (e: Exception) {
                    SaveResult.FAILED
                } finally {
                    if (isCloseDocument) document?.close()
                }
            },
            onPostExecute = { result ->
                saving = false
                when (result) {
                    SaveResult.SUCCESS -> onPost?.invoke(SaveResult.SUCCESS)
                    SaveResult.NONE -> onPost?.invoke(SaveResult.NONE)
                    else -> onPost?.invoke(SaveResult.FAILED)
                }
            }
        )
    }


    /**
     * With the default currentPage of -1, the recent record is skipped and only the file-manager
     * entry is updated.
     */
    suspend fun saveRecent(currentPage: Int=-1) {
        // Nothing is recorded while the logic presenter's verifying is true.
        if (logicPresenter?.verifying == true) {
            return
        }
        withContext(Dispatchers.IO) {
            // Falls back to "LOCAL" when the logic presenter or its fileSource is null.
            val source: String = logicPresenter?.fileSource?:"LOCAL"
            val uri: Uri? = logicPresenter?.fileUri
            val filePath: String? = logicPresenter?.filePath
            // Each write has its own runCatching, so a failure in the recent record does not stop
            // the file-manager update below.
            runCatching {
                if (currentPage >= 0) {
                    val uriStr = uri?.toString()
                    val fileSize: Long = FileUtilsExtension.getFileSize(filePath)
                    val fileName = document?.fileName ?: ""
                    RecentRecordBean.saveRecord(
                        uriStr,
                        filePath,
                        source,
                        currentPage,
                        false,
                        fileSize,
                        fileName
                    )
                }
            }
            runCatching {
                if (!TextUtils.isEmpty(filePath)) {
                    var fileType = LocalFileManager.getInstance().findByPath(filePath)
                    if (fileType != null) {
                        // Stores the string "true" or "false" to mark encryption, not a password.
                        fileType.password = if (document?.isEncrypted() == true) "true" else "false"
                        fileType.setLastopentime(System.currentTimeMillis())
                        // The modify time is set to the same timestamp just written as the open
                        // time.
                        fileType.setLastmodifytime(fileType.getLastopentime())
                        LocalFileManager.getInstance().updateFile(fileType, true)
                    }
                }
            }
        }
    }

    /**
     * If a save is already running, onSaveInc returns at once, so this back press neither closes
     * the document nor finishes the activity.
     */
    fun onBackPressed() {
        // Closes the document and finishes on any result, so a failed save still exits the screen,
        // after telling the user that it failed.
        onSaveInc(
            isCloseDocument = true,
            onPre = {
                mActivity.showProgress(getString(R.string.common_please_wait), false, false)
            },
            onPost = {
                mActivity.lifecycleScope.launch(Dispatchers.Main) {
                    mActivity.stopProgress()
                    if (it == SaveResult.FAILED) ToastUtils.showToastFromResource(mActivity, R.string.app_save_fail)
                    mActivity.finish()
                }
            }
        )
    }

}
