/*
 * Extensions that show and dismiss rename, progress and file-info dialogs. Every fragment dialog
 * is shown through showDialogSafely, which commits with state loss allowed and runs the
 * transaction at once. Each progress dialog is tagged with its class simple name, and the stop
 * functions later find it by that tag. Show and stop must therefore use the same manager: an
 * activity's supportFragmentManager or a fragment's childFragmentManager. Work is moved to the UI
 * thread with runOnUiThread or view.post, and exceptions are swallowed by runCatching, so a failed
 * show or dismiss is silent.
 */
@file:JvmName("DialogUtilsKt")

package com.pelveno.reader.viewer.editor.free.utils.extension

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.documentfile.provider.DocumentFile
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.afollestad.appthemeengine.ReflectionUtils
import com.briribex.kmpdfkit.utils.KMFileUtils
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.base.BaseActivity
import com.pelveno.reader.viewer.editor.free.screenui.document.bean.LocalFileBeanData
import com.pelveno.reader.viewer.editor.free.screenui.document.bean.OthersFilesBean
import com.pelveno.reader.viewer.editor.free.screenui.document.view.fragment.CustomizedProgressDialog
import com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment.MoreProjectDialog
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.dialog.EnterDialog
import com.pelveno.reader.viewer.editor.free.screenui.widget.commondialog.ProgressDialogFragment
import com.pelveno.reader.viewer.editor.free.utils.DocUtils
import com.pelveno.reader.viewer.editor.free.utils.FileUtilsExtension
import com.pelveno.reader.viewer.editor.free.utils.ToastUtils
import com.pelveno.reader.viewer.editor.free.utils.sputils.SpUtils
import java.io.File

/**
 * Finds the dialog by the tag that showCustomizedProgressDialog used; nothing happens if none is
 * attached.
 */
@SuppressLint("NewApi")
private fun FragmentActivity.dismissCustomizedProgressDialog() {
    runCatching {
        (supportFragmentManager.findFragmentByTag(CustomizedProgressDialog::class.java.simpleName) as? DialogFragment)?.dismissAllowingStateLoss()
    }
}

/**
 * Uses childFragmentManager because showProgressInFragment adds the dialog there, not to the
 * activity.
 */
private fun Fragment.dismissProgressDialog() {
    runCatching {
        (childFragmentManager.findFragmentByTag(ProgressDialogFragment::class.java.simpleName) as? DialogFragment)?.dismissAllowingStateLoss()
    }
}

private fun FragmentActivity.dismissProgressDialog() {
    runCatching {
        (supportFragmentManager.findFragmentByTag(ProgressDialogFragment::class.java.simpleName) as? DialogFragment)?.dismissAllowingStateLoss()
    }
}

/**
 * Shows the dialog only when the stored counter is exactly 4, then writes 5. Later calls skip it
 * while the value stays 5.
 */
fun BaseActivity.showMoreProjectDialogIfNeeded() {
    if (4 == SpUtils.instance.openPdfTimesMoreProject) {
        SpUtils.instance.openPdfTimesMoreProject = 5
        MoreProjectDialog.show(supportFragmentManager)
    }
}

/**
 * Opens an EnterDialog prefilled with the base name of the file's real path. On confirm it renames
 * the local file through FileUtilsExtension. The dialog is returned so the caller can hold or
 * dismiss it.
 */
@SuppressLint("NewApi")
fun FragmentManager.showPasswordDialog(localFileBeanData: LocalFileBeanData): DialogFragment {
    val dialog = EnterDialog(
        FileUtilsExtension.getFileBaseName(File(localFileBeanData.fileRealPath))
    )
    dialog.setListener(object : EnterDialog.EnterListener {
        override fun onConfirm(text: String) {
            val filename: String = text
            // A name containing "/" is rejected with a toast, and no rename is attempted.
            if (filename.contains("/")) {
                ToastUtils.showToastMessage(dialog.context, dialog.getString(R.string.toast_no_support_chars))
                return
            }
            val isRename: Boolean = FileUtilsExtension.renameLocalFile(localFileBeanData, filename)
            // A false result is reported as a name that already exists. Unlike showNewNameDialog,
            // no callback follows a success.
            if (!isRename) {
                ToastUtils.showToastMessage(dialog.context, dialog.getString(R.string.toast_filename_existed))
            }
        }

        override fun onCancel() {
            // Do nothing.
        }

        override fun onNegative() {
            // Do nothing.
        }
    })
    dialog.showDialogSafely(this, "NewNameFragmentDialog:insert")
    return dialog
}

/**
 * Same flow as showPasswordDialog but for an OthersFilesBean with a caller-supplied initial text.
 * The callback runs only after renameOtherFile returns true.
 */
@SuppressLint("NewApi")
fun FragmentManager.showNewNameDialog(text: String?, othersFilesBean: OthersFilesBean, callback: (() -> Unit)?): DialogFragment {
    val dialog = EnterDialog(text)
    dialog.setListener(object : EnterDialog.EnterListener {
        override fun onConfirm(text: String) {
            val filename: String = text
            if (filename.contains("/")) {
                ToastUtils.showToastMessage(dialog.context, dialog.getString(R.string.toast_no_support_chars))
                return
            }
            val isRename: Boolean = FileUtilsExtension.renameOtherFile(othersFilesBean, filename)
            if (isRename) {
                callback?.invoke()
            } else {
                ToastUtils.showToastMessage(dialog.context, dialog.getString(R.string.toast_filename_existed))
            }
        }

        override fun onCancel() {
            // Do nothing.
        }

        override fun onNegative() {
            // Do nothing.
        }
    })
    dialog.showDialogSafely(this, "NewNameFragmentDialog:insert")
    return dialog
}

/**
 * Sets the private mDismissed and mShownByMe fields by reflection, then adds the fragment itself.
 * commitAllowingStateLoss avoids an exception after onSaveInstanceState.
 * executePendingTransactions attaches the dialog at once, so a lookup by tag right afterwards
 * finds it. If reflection or the transaction throws, the dialog is simply not shown.
 */
fun DialogFragment.showDialogSafely(fm: FragmentManager, tag: String) {
    runCatching {
        ReflectionUtils.setFieldValue(this, "mDismissed", false)
        ReflectionUtils.setFieldValue(this, "mShownByMe", true)
        val ft = fm.beginTransaction().add(
            this,
            tag
        )
        ft.commitAllowingStateLoss()
        fm.executePendingTransactions()
    }
}

/**
 * The string is resolved before the checks. No dialog is created once the activity is finishing or
 * destroyed.
 */
fun FragmentActivity.showCustomizedProgress(strResId: Int, callback: (() -> Unit)?) {
    val message = getString(strResId)
    if (isFinishing) {
        return
    }
    if (isDestroyed) {
        return
    }
    runOnUiThread {
        showCustomizedProgressDialog(message, callback)
    }
}

private fun FragmentActivity.showCustomizedProgressDialog(message: String, callback: (() -> Unit)?) {
    runCatching {
        val dialog: CustomizedProgressDialog =
            CustomizedProgressDialog(message, callback)
        dialog.showDialogSafely(
            supportFragmentManager,
            CustomizedProgressDialog::class.java.simpleName
        )
    }
}

/**
 * The title is the document name. If the URI cannot be turned into a file path, the body shows the
 * file path label followed by the name, and the time comes from the DocumentFile. Otherwise both
 * the canonical path and the time come from the File.
 */
@SuppressLint("SetTextI18n", "InflateParams")
fun Context.showDocumentInfoDialog(documentFile: DocumentFile) {
    val inflater = LayoutInflater.from(this)
    val dialogView = inflater.inflate(R.layout.dialog_file_info, null)

    val titleView = dialogView.findViewById<TextView>(R.id.body_title)
    val bodyView = dialogView.findViewById<TextView>(R.id.body)
    val bodyLastModifiedView = dialogView.findViewById<TextView>(R.id.body_last_modified)

    titleView.text = documentFile.name

    val path = KMFileUtils.toPath(this, documentFile.uri)
    if (TextUtils.isEmpty(path)) {
        bodyView.text = "${getString(R.string.file_path)}: ${documentFile.name}"
    } else {
        bodyView.text = File(path).canonicalPath
    }

    bodyLastModifiedView.text = DocUtils.formatTime(
        if (TextUtils.isEmpty(path)) {
            documentFile.lastModified()
        } else {
            File(path).lastModified()
        }, "yyyy-MM-dd HH:mm:ss"
    )
    val builder: AlertDialog.Builder = AlertDialog.Builder(this)
    builder.setView(dialogView)
    builder.show()
}

@SuppressLint("SetTextI18n", "InflateParams")
fun Context.showFileInfoDialog(file: File) {
    val inflater = LayoutInflater.from(this)
    val dialogView = inflater.inflate(R.layout.dialog_file_info, null)

    val titleView = dialogView.findViewById<TextView>(R.id.body_title)
    val bodyView = dialogView.findViewById<TextView>(R.id.body)
    val bodyLastModifiedView = dialogView.findViewById<TextView>(R.id.body_last_modified)

    titleView.text = file.name
    bodyView.text = file.canonicalPath
    bodyLastModifiedView.text = DocUtils.formatTime(file.lastModified(), "yyyy-MM-dd HH:mm:ss")
    // Force dark only exists from API 29, so older versions skip this.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        dialogView.isForceDarkAllowed = false
    }
    val builder: AlertDialog.Builder = AlertDialog.Builder(this)
    builder.setView(dialogView)
    builder.show()
}

fun Fragment.showProgress(strResId: Int, cancelable: Boolean = true, canceledOnTouchOutside: Boolean = false) {
    showProgress(getString(strResId), cancelable, canceledOnTouchOutside)
}

/**
 * Posted to the fragment's view. If the view is null, the call is dropped and no dialog appears.
 */
fun Fragment.showProgress(
    message_: String = getString(R.string.progress_loading),
    cancelable: Boolean = true,
    canceledOnTouchOutside: Boolean = false,
) {
    view?.post {
        showProgressInFragment(message_, cancelable, canceledOnTouchOutside)
    }
}

fun FragmentActivity.showProgress(strResId: Int, cancelable: Boolean = true, canceledOnTouchOutside: Boolean = false) {
    showProgress(getString(strResId), cancelable, canceledOnTouchOutside)
}

fun FragmentActivity.showProgress() {
    showProgress(getString(R.string.progress_loading))
}

/**
 * Returns early when the activity is finishing or destroyed; otherwise shows the dialog on the UI
 * thread.
 */
fun FragmentActivity.showProgress(
    message_: String = getString(R.string.progress_loading),
    cancelable: Boolean = true,
    canceledOnTouchOutside: Boolean = false,
) {
    if (isFinishing) {
        return
    }
    if (isDestroyed) {
        return
    }
    runOnUiThread {
        showProgressInActivity(message_, cancelable, canceledOnTouchOutside)
    }
}

@SuppressLint("NewApi")
private fun FragmentActivity.showProgressInActivity(
    message: String,
    cancelable: Boolean,
    canceledOnTouchOutside: Boolean
) {
    runCatching {
        val viewer = ProgressDialogFragment(message, cancelable, canceledOnTouchOutside)
        viewer.showDialogSafely(
            supportFragmentManager,
            ProgressDialogFragment::class.java.simpleName
        )
    }
}

@SuppressLint("NewApi")
private fun Fragment.showProgressInFragment(
    message: String,
    cancelable: Boolean,
    canceledOnTouchOutside: Boolean
) {
    // Checked when the posted block runs, not when showProgress is called. A fragment that is
    // hidden or paused by then gets no dialog.
    if (!isAdded || !isVisible || !isResumed) {
        return
    }
    runCatching {
        val viewer = ProgressDialogFragment(message, cancelable, canceledOnTouchOutside)
        viewer.showDialogSafely(
            childFragmentManager,
            ProgressDialogFragment::class.java.simpleName
        )
    }
}

/**
 * Looks in supportFragmentManager, so it closes only a dialog started by
 * FragmentActivity.showProgress.
 */
fun FragmentActivity.stopProgress() {
    runOnUiThread {
        dismissProgressDialog()
    }
}

/**
 * Posted like Fragment.showProgress, so it runs after an already posted show. With no view it does
 * nothing.
 */
fun Fragment.stopProgress() {
    view?.post {
        dismissProgressDialog()
    }
}

fun FragmentActivity.stopCustomizedProgress() {
    runOnUiThread {
        dismissCustomizedProgressDialog()
    }
}
