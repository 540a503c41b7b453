/*
 * Runs the startup gate: on every resume it asks for the service agreement until it is accepted,
 * then for storage access, then scans local files and may show an app-open ad before moving on to
 * the main screen. onResume starts the chain, checkAllFilesAccess picks between the all-files
 * settings screen and runtime permissions, and requestStoragePermissions runs the scan-and-ad flow
 * once, guarded by handled. goToMainActivity ends every success path, either closing this screen
 * (only_show) or opening ProMainActivity.
 */
package com.pelveno.reader.viewer.editor.free.screenui.home.view.activity

import android.Manifest
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import androidx.annotation.RequiresApi
import androidx.lifecycle.lifecycleScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.base.ActivityStack
import com.pelveno.reader.viewer.editor.free.databinding.ActivityWelcomeBinding
import com.pelveno.reader.viewer.editor.free.screenui.document.utils.ScanDeviceFilesUtils
import com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment.ServiceAgreementFragment
import com.pelveno.reader.viewer.editor.free.utils.firebase.admob.AdStates
import com.pelveno.reader.viewer.editor.free.utils.firebase.admob.AppOpenAds
import com.pelveno.reader.viewer.editor.free.utils.firebase.admob.log
import com.pelveno.reader.viewer.editor.free.utils.sputils.SpUtils
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.BaseBindingActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 引导页
 */
class ProWelcomeActivity : BaseBindingActivity<ActivityWelcomeBinding>(ActivityWelcomeBinding::inflate) {

    companion object

    /**
     * Set the first time all-files access is asked for, so a later resume without the grant shows
     * the denied dialog instead of asking again.
     */
    private var permissionRequested = false

    /**
     * Kept so onPause can dismiss it; a new one is built on each resume while the agreement is not
     * accepted.
     */
    private var agreementFragment: ServiceAgreementFragment? = null

    private var onlyShow = false

    /**
     * onResume can reach requestStoragePermissions several times, so this makes the scan and ad
     * flow run only once per instance.
     */
    private var handled = false

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setContentView(R.layout.activity_welcome)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With only_show set, the duplicate-instance check below is skipped and goToMainActivity
        // just closes this screen.
        onlyShow = intent.getBooleanExtra("only_show", false)
        // Not a fresh launch of the task: close this duplicate instead of showing it again
        if (!onlyShow && ((intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0 ||
                    !isTaskRoot)
        ) {
            finish()
            return
        }

        // Wrapped so a Crashlytics failure cannot stop the screen from starting.
        runCatching {
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
        }
    }

    override fun onPause() {
        super.onPause()
        agreementFragment?.dismissAllowingStateLoss()
    }

    override fun onResume() {
        super.onResume()
        // Read on every resume, so coming back from the settings screen or a dialog restarts the
        // checks from here.
        val isAgreeServerAgreement =
            SpUtils.instance.getIsAgreeServerAgreement()
        if (isAgreeServerAgreement) {
            checkAllFilesAccess(true)
        } else {
            // The callback gets true when the user accepts; any other answer closes the app.
            agreementFragment = ServiceAgreementFragment {
                lifecycleScope.launch(Dispatchers.Main) {
                    if (it) {
                        SpUtils.instance.setAgreeServerAgreement()
                        checkAllFilesAccess(false)
                    } else {
                        // Closes every other activity first, then waits 600 ms before finishing
                        // this one.
                        ActivityStack.finishAllExcept(this@ProWelcomeActivity::class.java)
                        delay(600)
                        finish()
                    }
                }
            }
            agreementFragment!!.showAgreement(supportFragmentManager)
        }
    }


    /**
     * 检查是否拥有所有文件的访问权限
     */
    private fun checkAllFilesAccess(fromResume: Boolean) {
        // On Android 11 and later the all-files grant is needed before runtime permissions;
        // earlier versions go straight to the runtime request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                requestStoragePermissions()
            } else {
                // Example: the user opens settings, returns without granting, and onResume calls
                // here again with the flag already true, so only the denied dialog appears.
                if (permissionRequested) {
                    showDeniedDialog(R.string.storage_denied_message, true, false)
                } else {
                    permissionRequested = true
                    // Coming from resume, a warning dialog explains first; right after accepting
                    // the agreement, settings opens directly.
                    if (fromResume) {
                        showWarnDialog {
                            // 打开所有文件的访问权限界面
                            openAllFilesAccessSettings()
                        }
                    } else {
                        openAllFilesAccessSettings()
                    }
                }

            }
        } else {
            requestStoragePermissions()
        }
    }

    private fun requestStoragePermissions() {
        // The callback's result decides between the scan-and-ad flow and the denied dialog; the
        // rationale string and both storage permissions are passed along.
        requestPermissions({ result ->
            if (result) {
                lifecycleScope.launch(Dispatchers.Main) {
                    if (handled) {
                        return@launch
                    }

                    handled = true

                    ScanDeviceFilesUtils.log("ProWelcomeActivity ---> enter")
                    // The file scan starts before any ad logic, so it starts on every granted
                    // path, paid or not.
                    ScanDeviceFilesUtils.instance.onLoadLocalFiles(
                            isOnlyDB = false,
                            isOnlyMedia = true,
                            isOnlySD = true,
                            isSendBus = false,
                            isOpenLoop = false
                    )
                    // Paid users skip ads; goToMainActivity also skips its delay for them, so they
                    // move on at once.
                    if (SpUtils.instance.isGoogleAllAccessPackPay()) {
                        goToMainActivity()
                        return@launch
                    }
                    // Non-paid users who cannot see an ad wait the default 5000 ms before moving
                    // on.
                    if (!SpUtils.instance.canShowAppOpenAds()) {
                        log("\u5e7f\u544a", "\u5f00\u5c4f\u5e7f\u544a WelcomeActivity resultAdStates not can show appopen ad")
                        goToMainActivity()
                        return@launch
                    }

                    val appOpenAds = AppOpenAds.instance
                    // Suspends until loadAd returns, passing 5000L; only a LOADED result leads to
                    // showing the ad.
                    val resultAdStates = appOpenAds.loadAd(this@ProWelcomeActivity, 5000L)

                    if (resultAdStates == AdStates.LOADED) {
                        log("\u5e7f\u544a", "\u5f00\u5c4f\u5e7f\u544a WelcomeActivity resultAdStates")
                        AppOpenAds.instance
                                .showAd(this@ProWelcomeActivity) { states ->
                                    when (states) {
                                        // Closing, failing or an unknown state each move on after
                                        // 300 ms; any other state is ignored.
                                        AdStates.CLOSED, AdStates.UNKNOWN, AdStates.FAILURE -> {
                                            lifecycleScope.launch {
                                                goToMainActivity(300)
                                            }
                                        }

                                        else -> {}
                                    }
                                }
                    } else {
                        log(
                                "\u5e7f\u544a", "\u5f00\u5c4f\u5e7f\u544a WelcomeActivity resultAdStates not loaded"
                        )
                        // Waits 1000 ms before moving on when no ad loaded.
                        goToMainActivity(1000)
                    }
                }
            } else {
                showDeniedDialog(
                    tips = R.string.storage_denied_message,
                    reShow = true
                )
            }
        }, R.string.storage_permission_rationale, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }


    /**
     * Delays unless paid, turns app-open ads back on, then finishes; with only_show it just closes
     * and returns to the caller.
     */
    private suspend fun goToMainActivity(delayMils: Long = 5000) {
        if (!SpUtils.instance.isGoogleAllAccessPackPay()) {
            delay(delayMils)
        }
        SpUtils.instance.enableAppOpenAds()

        // Reads the same extra that onCreate stored in onlyShow.
        if (intent.getBooleanExtra("only_show", false)) {
            finish()
        } else {
            ProMainActivity.start(this@ProWelcomeActivity)
            finish()
        }

    }

    @RequiresApi(Build.VERSION_CODES.R)
    private fun openAllFilesAccessSettings() {
        // Checks that some activity can handle the all-files settings action before starting it;
        // if none can, the denied dialog appears instead.
        val intent = Intent().apply {
            action = Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION
        }
        // 判断 intent 是否可以解析成功
        val canResolve = intent.resolveActivity(packageManager) != null
        // intent 可被解析，启动系统设置界面
        if (canResolve) {
            startActivity(Intent().apply {
                action = Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION
            })
        } else {
            showDeniedDialog(R.string.storage_denied_message, true, false)
        }
    }
}
