/*
 * Opens a PDF for the reader screen from either a file path or a content URI, handles storage
 * access, and decides whether the opened document may be edited. handleIntent or setFileLocation
 * fills filePath, fileUri and fileSource first. onVerifyDocument or openDocument then opens the
 * document, preferring the path over the URI, and sends the success, password and failure cases to
 * callbacks or dialogs. The verifying flag records whether the last open attempt succeeded, and
 * permissionCallback receives the permission outcomes from onResume. isCanEditable and
 * onCopyUnWriteFile offer a writable copy saved into the app's reader directory, which is then
 * reopened in a new reader activity.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.logic

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.text.TextUtils
import com.briribex.kmpdfkit.document.KMPDFDocument
import com.briribex.kmpdfkit.document.KMPDFDocument.PSOPDFDocumentError
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.base.BaseActivity
import com.pelveno.reader.viewer.editor.free.screenui.document.view.activity.SDCardFileManagerActivity
import com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment.CustomizedCommonDialog
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.initReaderView
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.dialog.PdfPasswordEnterDialog
import com.pelveno.reader.viewer.editor.free.screenui.reader.logic.base.CommonPdfLifecycleImp
import com.pelveno.reader.viewer.editor.free.screenui.widget.commondialog.WarnDailogFragment
import com.pelveno.reader.viewer.editor.free.utils.AppDirectoryManager
import com.pelveno.reader.viewer.editor.free.utils.FileUtilsExtension
import com.pelveno.reader.viewer.editor.free.utils.ToastUtils
import com.pelveno.reader.viewer.editor.free.utils.extension.showProgress
import com.pelveno.reader.viewer.editor.free.utils.extension.showProgress
import com.pelveno.reader.viewer.editor.free.utils.extension.stopProgress
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pub.devrel.easypermissions.EasyPermissions

class PdfReaderLogicPresenter(mActivity: BaseActivity) : CommonPdfLifecycleImp(mActivity) {

    /**
     * Set once the all-files-access warning has been shown, so a later resume without that access
     * shows the denied dialog instead of sending the user to settings again.
     */
    private var permissionRequested = false
    var fileUri: Uri? = null
        private set
    var filePath: String? = null
        private set
    /**
     * Becomes true only when an open attempt reports a password error; nothing in this class
     * resets it.
     */
    var passwordRequired = false
    /**
     * Receives true when the runtime storage request is granted, and false on denial or when
     * all-files access is missing or cannot be requested.
     */
    var permissionCallback: ((Boolean) -> Unit)? = null
    /**
     * Holds "EXTERNAL" for ACTION_VIEW intents, otherwise the intent's file_source extra or an
     * empty string; onVerifyDocument skips the progress indicator for "EXTERNAL".
     */
    var fileSource: String = "NONE"
    /**
     * Starts true, is cleared only after a successful open or an accepted password, and is set
     * back to true on any failure.
     */
    var verifying = true

    private fun showEmptyPathError(filePath: String?, fileUri: String?, isFinish: Boolean) {
        // The toast shows only when both values are empty. Callers in this class pass two empty
        // strings, so for them it always appears, and the activity closes only when isFinish is
        // true.
        if (TextUtils.isEmpty(filePath) && TextUtils.isEmpty(fileUri)) {
            ToastUtils.showToastMessage(context, getString(R.string.no_valid_file_selected))
            if (isFinish) {
                closeActivity()
            }
        }
    }

    private fun requestStoragePermission() {
        // Read and write storage permissions are requested together. The result goes to
        // permissionCallback, and a denial also shows the denied dialog.
        activity.requestPermissions(
            callback = { isGranted ->
                if (isGranted) {
                    permissionCallback?.invoke(true)
                } else {
                    activity.showDeniedDialog(R.string.provide_storage_permission, true)
                    permissionCallback?.invoke(false)
                }
            },
            2131820596,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    fun setFileLocation(fileUri: String?, filePath: String?) {
        // Empty arguments leave the current value in place, so this call can fill in a missing
        // location but never clear one.
        if (!TextUtils.isEmpty(filePath)) this.filePath = filePath
        if (!TextUtils.isEmpty(fileUri)) this.fileUri = Uri.parse(fileUri)
    }

    fun openDocument(password: String?): KMPDFDocument? {
        try {
            val document = KMPDFDocument(activity)
            // When filePath is set the URI is ignored. When neither is set, errorCode is null,
            // which falls into the failure branch below.
            val errorCode = if (!TextUtils.isEmpty(filePath)) {
                document.open(filePath, password)
            } else {
                fileUri?.let { document.open(it, password) }
            }
            if (errorCode == PSOPDFDocumentError.kPDFDocumentErrorSuccess) {
                verifying = false
                return document
            } else {
                // runCatching keeps an exception raised while showing the dialog from escaping;
                // the method still returns null afterwards.
                runCatching {
                    verifying = true
                    WarnDailogFragment.newInstanceWithArgs(getString(R.string.file_error),
                            getString(R.string.restart_application_or_the_phone_to_resolve_the_problem), getString(R.string.btn2), "", null)
                        .show(activity.supportFragmentManager)
                }
            }
        } catch (ex: Throwable) {
            // Any exception while creating or opening the document ends here: progress stops, the
            // generic no-file toast shows, and the activity stays open.
            activity.stopProgress()
            verifying = true
            showEmptyPathError("", "", false)
            return null
        }
        return null
    }

    override fun onResume() {
        super.onResume()
        // From Android 11 on, all-files access is checked on every resume. If it is granted, the
        // runtime request follows; otherwise the settings screen is offered once through the warn
        // dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                requestStoragePermission()
            } else if (permissionRequested) {
                activity.showDeniedDialog(R.string.provide_storage_permission, true, false)
                permissionCallback?.invoke(false)
            } else {
                permissionRequested = true
                activity.showWarnDialog {
                    val intent = Intent()
                    intent.action = Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION
                    // resolveActivity guards against devices with no settings screen for this
                    // action; without it, startActivity would throw ActivityNotFoundException.
                    if (intent.resolveActivity(activity.packageManager) != null) {
                        val intentString = Intent()
                        intentString.action = Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION
                        activity.startActivity(intentString)
                    } else {
                        activity.showDeniedDialog(R.string.provide_storage_permission, true, false)
                        permissionCallback?.invoke(false)
                    }
                }
            }
        } else {
            requestStoragePermission()
        }
    }

    fun hasStoragePermission(): Boolean {
        // Below Android 11 this part is true, so the result depends only on the two runtime
        // permissions; from Android 11 on, all-files access is also required.
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Environment.isExternalStorageManager()
        } else {
            true
        }
        return EasyPermissions.hasPermissions(
            activity, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) && permission
    }

    fun isCanEditable(kmpDoc: KMPDFDocument?, isShowDialog: Boolean = true): Boolean {
        val mActivity = activity
        val quickStartGuidePath =
            File(AppDirectoryManager.instance.appDirPath,
                AppDirectoryManager.instance.quickStartGuideName)
        // A null document counts as neither writable nor repaired.
        val isWritable = kmpDoc?.isCanWrite == true
        val isCorrupt = kmpDoc?.hasRepaired() == true
        // True when the file is the bundled quick start guide
        val isQuickStartGuideModified = filePath?.let {
            val path = File(it)
            path.exists() && path.isFile && path.canonicalPath.equals(quickStartGuidePath.canonicalPath,
                true)
        } ?: false
        // A repaired file gets the repair prompt first, even when it is writable. A read-only
        // quick start guide gets the file-manager prompt, and any other read-only file gets the
        // save-as prompt. With isShowDialog false, only the writable flag is computed.
        if (isShowDialog) {
            if (!isWritable || isCorrupt) {
                if (isCorrupt) {
                    CustomizedCommonDialog.show(mActivity.supportFragmentManager, contentStr = mActivity.getString(R.string.repair_pdf_file_mes), hasClose = true, isCoupe = true, positiveText = mActivity.getString(R.string.ok), negativeText = mActivity.getString(R.string.only_read), boolCallback = { ok ->
                        if (ok) {
                            onCopyUnWriteFile(kmpDoc)
                        }
                    })
                } else if (isQuickStartGuideModified) {
                    CustomizedCommonDialog.show(mActivity.supportFragmentManager, contentStr = mActivity.getString(2131821350), hasClose = true, isCoupe = true, positiveText = mActivity.getString(2131821351), negativeText = mActivity.getString(R.string.only_read), boolCallback = { ok ->
                        if (ok) {
                            // Accepting opens the SD card file manager, and the reader closes only
                            // when it is hosted by PdfReaderActivity.
                            SDCardFileManagerActivity.start(mActivity)
                            if (activity is PdfReaderActivity) {
                                closeActivity()
                            }
                        }
                    })
                } else {
                    CustomizedCommonDialog.show(mActivity.supportFragmentManager, contentStr = mActivity.getString(R.string.warning_copy_unwrite_file), hasClose = true, isCoupe = true, positiveText = mActivity.getString(R.string.reader_setting_save_as), negativeText = mActivity.getString(R.string.only_read), boolCallback = { ok ->
                        if (ok) {
                            onCopyUnWriteFile(kmpDoc)
                        }
                    })
                }
            }
        }
        // The return value reflects only write access, so a writable but repaired document still
        // returns true after its dialog is shown.
        return isWritable
    }

    /**
     * The lock is held only while the async task is scheduled, not while the copy runs.
     */
    @Synchronized
    fun onCopyUnWriteFile(document: KMPDFDocument?) {
        onAsync(onPreExecute = {
            activity.showProgress(R.string.converting)
        }, doInBackground = {
            var filePath: String? = null
            try {
                val path = AppDirectoryManager.instance.pdfReaderDirPath
                // Falls back to a timestamp-based name when the document has no file name.
                val fileName = document?.fileName ?: FileUtilsExtension.getTimeStampPdfName()
                val output = FileUtilsExtension.getUniqueFileInDir(path, fileName).canonicalPath
                // Any exception in this block is swallowed and leaves filePath null, which
                // onPostExecute reports as a failed save.
                filePath = if (document?.saveAs(output, false) == true) output else null
            } catch (e: Exception) {
            }
            filePath
        }, onPostExecute = { outputPath ->
            activity.stopProgress()
            if (outputPath == null) {
                ToastUtils.showToastFromResource(context, R.string.save_to_fail)
            } else {
                // The copy opens in a new reader with no URI, the new path and the source "LOCAL".
                PdfReaderActivity.startWithUri(activity, null, outputPath, "LOCAL")
            }
        })
    }

    fun handleIntent(intent: Intent, callback: (Boolean) -> Unit) {
        when (intent.action) {
            // A VIEW intent sets only the URI; filePath keeps whatever value it already had.
            Intent.ACTION_VIEW -> {
                fileSource = "EXTERNAL"
                fileUri = intent.data
            }
            else -> {
                fileSource = intent.getStringExtra("file_source") ?: ""
                filePath = intent.getStringExtra("absolutePath")
                fileUri = intent.getStringExtra("uri")?.let { Uri.parse(it) }
            }
        }
        // The callback gets true when either the URI or the path is non-empty; for example, a path
        // with no URI still gives true.
        callback.invoke(!(TextUtils.isEmpty(fileUri?.toString()) && TextUtils.isEmpty(filePath)))
    }

    /**
     * The document opened and, if needed, its password was accepted: it goes into the reader view
     * and the presenters, and the reader moves to the saved page.
     */
    suspend fun handleVerifiedDocument(activity: PdfReaderActivity, document: KMPDFDocument) {
        activity.initReaderView(document)
    }

    private fun closeActivity() {
        // runCatching ignores any exception thrown by finish.
        runCatching { activity.finish() }
    }

    fun onVerifyDocument(
            password: String? = null,
            isFinish: Boolean = true,
            isLoading: Boolean = true,
            callback: ((pdfDoc: KMPDFDocument, password: String?) -> Unit)?
    ) {
        // Runs in lifeScope on the main thread. Only the open call moves to the IO dispatcher, so
        // dialogs and progress stay on the main thread.
        lifeScope.launch(Dispatchers.Main) {
            if (isLoading && fileSource != "EXTERNAL") {
                activity.showProgress()
            }

            try {
                val doc = KMPDFDocument(activity)
                val errorCode = withContext(Dispatchers.IO) {
                    if (!TextUtils.isEmpty(filePath)) {
                        doc.open(filePath, password)
                    } else {
                        fileUri?.let { doc.open(it, password) }
                    }
                }
                // Progress is stopped whenever isLoading is true, even for EXTERNAL sources where
                // it was never shown.
                if (isLoading) {
                    activity.stopProgress()
                }
                when (errorCode) {
                    PSOPDFDocumentError.kPDFDocumentErrorSuccess -> {
                        verifying = false
                        callback?.invoke(doc, doc.password)
                    }

                    PSOPDFDocumentError.kPDFDocumentErrorPassword -> {
                        passwordRequired = true
                        // The dialog receives the same unopened document and its location. On
                        // success, the callback gets the password the document now holds.
                        val dialog = PdfPasswordEnterDialog(doc, fileUri, filePath)
                        dialog.show(activity.supportFragmentManager) { success ->
                            if (success) {
                                verifying = false
                                callback?.invoke(doc, doc.password)
                            } else {
                                verifying = true
                                // A cancelled or failed password entry closes the reader only when
                                // isFinish is true.
                                if (isFinish) closeActivity()
                            }
                        }
                    }

                    else -> {
                        // This branch also covers a null errorCode when neither location is set.
                        // The reader closes only when the dialog returns true and isFinish is set.
                        runCatching {
                            verifying = true
                            WarnDailogFragment.newInstanceWithArgs(
                                getString(R.string.file_error),
                                getString(R.string.restart_application_or_the_phone_to_resolve_the_problem),
                                getString(R.string.btn2),
                                "",
                                { result ->
                                    if (result && isFinish) closeActivity()
                                }).show(activity.supportFragmentManager)
                        }
                    }
                }
            } catch (ex: Throwable) {
                activity.stopProgress()
                // Cancellation is rethrown after progress stops, so the coroutine ends as
                // cancelled instead of showing the error toast.
                if (ex is CancellationException) throw ex
                verifying = true
                showEmptyPathError("", "", isFinish)
            }
        }
    }
}
