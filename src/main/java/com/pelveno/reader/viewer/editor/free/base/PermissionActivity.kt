/*
 * Base activity that asks for runtime permissions through EasyPermissions and reports a single
 * Boolean to a caller's callback. requestPermissions stores the callback, the rationale string id
 * and the permissions not yet granted. The system result returns through
 * onRequestPermissionsResult into EasyPermissions, which then calls onPermissionsGranted or
 * onPermissionsDenied. A permanently denied permission opens the app settings screen, and the
 * answer is checked again in onActivityResult. Each new request overwrites the stored state, and
 * the retry in showDeniedDialog needs an earlier request.
 */
package com.pelveno.reader.viewer.editor.free.base

import android.Manifest
import android.content.Intent
import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.screenui.widget.commondialog.WarnDailogFragment
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

open class PermissionActivity : AppCompatActivity(), EasyPermissions.PermissionCallbacks {


    private var pendingCallback: ((Boolean) -> Unit)? = null
    private var pendingPermissions: Array<String>? = null
    /**
     * Holds the rationale string id passed to requestPermissions rather than a system request
     * code, so showDeniedDialog can retry with the same text.
     */
    private var requestCode: Int = -1

    companion object {
        private const val REQUEST_CODE_PERMISSION = 0x9999

    }


    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        if (requestCode == REQUEST_CODE_PERMISSION) {
            // When a permission is permanently denied, the callback waits until the user comes
            // back from settings (see onActivityResult).
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                AppSettingsDialog.Builder(this).build().show()
            } else {
                invokeCallback(false)
            }
        }
    }


    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        if (requestCode == REQUEST_CODE_PERMISSION) {
            // True only when as many permissions were granted as were pending: pending [CAMERA,
            // RECORD_AUDIO] with only CAMERA granted gives false.
            invokeCallback(pendingPermissions?.size == perms.size)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE == requestCode) {
            pendingPermissions?.let {
                // Checks the pending permissions again after the settings screen closes; with
                // nothing pending, no callback runs.
                invokeCallback(EasyPermissions.hasPermissions(this, *it))
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CODE_PERMISSION) {
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
        }
    }

    /**
     * show common tips dialog
     */
    fun showWarnDialog(callback: () -> Unit) {
        // Only one WarnDailogFragment is shown at a time; a true result runs callback, and false
        // finishes every tracked activity and ends the process.
        if (supportFragmentManager.fragments.none { it is WarnDailogFragment }) {//dialog does't show
            WarnDailogFragment.newInstance(
                this,
                R.string.permission_setting_warn_1_detail,
                R.string.cancel
            ) {
                if (it) {
                    callback.invoke()
                } else {
                    ActivityStack.finishAllAndExit()
                }
            }.show(supportFragmentManager)
        }
    }

    fun showDeniedDialog(
        tips: Int = R.string.permission_setting_warn_2_detail,
        destroyNow: Boolean = false,
        reShow: Boolean = true
    ) {
        if (supportFragmentManager.fragments.none { it is WarnDailogFragment }) {//dialog does't show
            WarnDailogFragment.newInstance(this, tips, R.string.cancel) {
                if (it) {
                    if (destroyNow) {
                        ActivityStack.finishAllAndExit()
                    } else {
                        finish()
                    }
                } else {
                    if (reShow) {
                        // Retries with the stored callback, rationale id and filtered permission
                        // list, so requestPermissions must have been called before.
                        requestPermissions(
                            pendingCallback!!,
                            requestCode,
                            *pendingPermissions!!
                        )
                    } else {
                        if (destroyNow) {
                            ActivityStack.finishAllAndExit()
                        } else {
                            finish()
                        }
                    }
                }
            }.show(supportFragmentManager)
        }
    }

    fun requestPermissions(
        callback: (Boolean) -> Unit,
        tips: Int,
        vararg perms: String
    ) {
        pendingCallback = callback
        requestCode = tips
        pendingPermissions =
            perms.toList().filterNot { EasyPermissions.hasPermissions(this, it) }.toTypedArray()

        // On API 33 and above, any request that lists either storage permission is answered true
        // at once without asking, whatever else it lists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            && (perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    || perms.contains(Manifest.permission.READ_EXTERNAL_STORAGE))
        ) {//>=api33
            invokeCallback(true)
            return
        }
        // Only the permissions missing at call time are checked and requested, all under the one
        // fixed request code.
        if (EasyPermissions.hasPermissions(this, *pendingPermissions!!)) {//has permission
            invokeCallback(true)
        } else {//no permission, request it
            val tipsVal = getString(tips)
            EasyPermissions.requestPermissions(
                this,
                tipsVal,
                REQUEST_CODE_PERMISSION,
                *pendingPermissions!!
            )
        }
    }

    private fun invokeCallback(action: Boolean) {
        // Exceptions thrown by the callback are swallowed; the callback stays stored and a later
        // result may call it again.
        runCatching {
            pendingCallback?.invoke(action)
        }
    }
}
