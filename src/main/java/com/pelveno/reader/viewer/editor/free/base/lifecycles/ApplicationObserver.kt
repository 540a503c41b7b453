/*
 * Routes app lifecycle events to analytics, billing restore and ad display, and picks which
 * interstitial or app-open loading dialog each activity type gets. The companion's helpers read
 * flags from the local Firebase config and the live PdfReaderActivity in ActivityStack; their scan
 * and file counters are reset on every stop, so ad alternation restarts each time the app returns.
 * ActivityCallbacks pushes each created activity onto ActivityStack, which onPause, onStart and
 * the ad helpers then query through top and findActivity. The constructor registers those
 * callbacks, so only activities created after construction are tracked.
 */
package com.pelveno.reader.viewer.editor.free.base.lifecycles

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.gms.analytics.GoogleAnalytics
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.base.ActivityStack
import com.pelveno.reader.viewer.editor.free.base.BaseActivity
import com.pelveno.reader.viewer.editor.free.base.ProApplication
import com.pelveno.reader.viewer.editor.free.google.BillingState
import com.pelveno.reader.viewer.editor.free.google.GoogleBillingInApp
import com.pelveno.reader.viewer.editor.free.screenui.document.view.activity.ImageActivity
import com.pelveno.reader.viewer.editor.free.screenui.document.view.activity.ProDocTypeFileActivity
import com.pelveno.reader.viewer.editor.free.screenui.document.view.activity.SDCardFileManagerActivity
import com.pelveno.reader.viewer.editor.free.screenui.document.view.activity.TxtReaderActivity
import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.PdfToolsFileActivity
import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.ProMainActivity
import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.ProWelcomeActivity
import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.SettingColorChooseActivity
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.SignatureAnnotActivity
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.SignatureEditActivity
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.StampAnnotActivity
import com.pelveno.reader.viewer.editor.free.screenui.scan.view.activity.ScanActivity
import com.pelveno.reader.viewer.editor.free.screenui.scan.view.activity.ScanCropImageActivity
import com.pelveno.reader.viewer.editor.free.screenui.scan.view.activity.ScanFilterActivity
import com.pelveno.reader.viewer.editor.free.screenui.scan.view.activity.ScanProjectActivity
import com.pelveno.reader.viewer.editor.free.screenui.scan.view.activity.ScanProjectReviewActivity
import com.pelveno.reader.viewer.editor.free.utils.extension.showDialogSafely
import com.pelveno.reader.viewer.editor.free.utils.extension.showMoreProjectDialogIfNeeded
import com.pelveno.reader.viewer.editor.free.utils.firebase.admob.AdStates
import com.pelveno.reader.viewer.editor.free.utils.firebase.admob.AdmobType
import com.pelveno.reader.viewer.editor.free.utils.firebase.admob.AppExitNativeAdDialog
import com.pelveno.reader.viewer.editor.free.utils.firebase.admob.AppOpenAds
import com.pelveno.reader.viewer.editor.free.utils.firebase.admob.AppOpenLoadingDialogFragment
import com.pelveno.reader.viewer.editor.free.utils.firebase.admob.IntersAds
import com.pelveno.reader.viewer.editor.free.utils.firebase.admob.IntersLoadingDialogFragment
import com.pelveno.reader.viewer.editor.free.utils.firebase.admob.log
import com.pelveno.reader.viewer.editor.free.utils.firebase.admob.reward.RewardAdModel
import com.pelveno.reader.viewer.editor.free.utils.firebase.event.FirebaseEventUtils
import com.pelveno.reader.viewer.editor.free.utils.firebase.remote.FirebaseConfigUtils
import com.pelveno.reader.viewer.editor.free.utils.sputils.SpUtils
import com.pelveno.reader.viewer.editor.free.utils.threadpools.launchGlobalBg
import com.zhihu.matisse.internal.ui.AlbumPreviewActivity
import com.zhihu.matisse.ui.MatisseActivity
import eventbus.EventBusUtils
import logging.AppLog

class ApplicationObserver constructor(
    private val application: ProApplication
) : LifecycleObserver {

    companion object {
        // Counters used to alternate interstitials; reset when the app goes to the background.
        private var scanAdCount = 0
        private var fileAdCount = 0


        /**
         * Entry point for an activity that wants its screen ad; it passes no continuation, so
         * nothing runs after the ad closes. With is_switch_ads_points on, more activity types are
         * covered. With it off, only ScanProjectActivity, TxtReaderActivity, ImageActivity and a
         * loaded PdfReaderActivity get ads. Any activity not matched shows nothing.
         */
        fun showActivityAds(activity: BaseActivity) {
            try {
                val fm = activity.supportFragmentManager
                val switchAdsPoints = FirebaseConfigUtils.loadLocalConfig().is_switch_ads_points
                if (switchAdsPoints) {
                    if (activity is SDCardFileManagerActivity
                        || activity is ProDocTypeFileActivity
                        || activity is SettingColorChooseActivity
                        || activity is MatisseActivity
                    ) {
                        showAppOpenAdForActivity(activity, fm)
                    } else if (activity is PdfToolsFileActivity) {
                        // PdfToolsFileActivity gets the app-open path only when isOtherType is
                        // true; otherwise it shows nothing.
                        if (activity.isOtherType()) {
                            showAppOpenAdForActivity(activity, fm)
                        }
                    } else if (activity is TxtReaderActivity
                        || activity is ImageActivity
                        || activity is StampAnnotActivity
                    ) {
                        showFileAds(activity, fm)
                    } else if (activity is ScanProjectActivity
                        || activity is ScanProjectReviewActivity
                        || activity is ScanFilterActivity
                        || activity is ScanCropImageActivity
                        || activity is SignatureEditActivity
                        || activity is SignatureAnnotActivity
                        || activity is AlbumPreviewActivity
                    ) {
                        showScanAds(activity, fm)
                    } else {
                        // A reader gets an ad only once its document has loaded; external-source
                        // readers get the app-open path, and in-app opens count toward the file
                        // alternation.
                        if (activity is PdfReaderActivity && activity.isDocumentLoaded) {
                            if (activity.isExternalSource) {
                                showAppOpenAdForActivity(activity, fm)
                            } else {
                                showFileAds(activity, fm)
                            }
                        }
                    }
                } else {
                    if (activity is ScanProjectActivity) {
                        showScanAds(activity, fm)
                    } else if (activity is TxtReaderActivity
                        || activity is ImageActivity
                    ) {
                        showFileAds(activity, fm)
                    } else {
                        if (activity is PdfReaderActivity && activity.isDocumentLoaded) {
                            if (activity.isExternalSource) {
                                showAppOpenAdForActivity(activity, fm)
                            } else {
                                showFileAds(activity, fm)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        private fun showAppOpenAdForActivity(
            activity: Activity,
            fm: FragmentManager
        ) {
            showAppOpenAd(fm)
        }

        /**
         * With is_switch_evennumbered_show on, file ads land on every second call: 1st call makes
         * the count 1 (odd) and just runs func; 2nd call makes it 2 and shows the ad; 3rd skips
         * again. With the switch off, every call shows an ad. func is the continuation, run either
         * directly or after the ad finishes.
         */
        fun showFileAds(activity: Activity, fm: FragmentManager, func: (() -> Unit)? = null) {
            try {
                val open = FirebaseConfigUtils.loadLocalConfig().is_switch_evennumbered_show
                if (open) {
                    fileAdCount++
                    if (fileAdCount % 2 != 0) {
                        func?.invoke()
                    } else {
                        showAds(activity, fm, AdmobType.FILE, func)
                    }
                } else {
                    showAds(activity, fm, AdmobType.FILE, func)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        /**
         * Alternates scan ads like showFileAds, but isevennumbereddisplay_scanning chooses the
         * phase. With it on, ads land where the count becomes even (2nd, 4th call). With it off,
         * they land where it becomes odd (1st, 3rd call).
         */
        fun showScanAds(
            activity: Activity,
            fm: FragmentManager,
            positiveSequence: Boolean = true,
            func: (() -> Unit)? = null
        ) {
            try {
                val open = FirebaseConfigUtils.loadLocalConfig().is_switch_evennumbered_show
                if (open) {
                    // positiveSequence only moves the increment around the decision. Both branches
                    // test the parity of count+1. Example, cut on, count 1: positive makes it 2
                    // and shows; non-positive sees 1 as odd, shows, then makes it 2.
                    val cut =
                        FirebaseConfigUtils.loadLocalConfig().isevennumbereddisplay_scanning
                    if (cut) {
                        if (positiveSequence) {
                            scanAdCount++
                            if (scanAdCount % 2 == 0) {
                                showAds(activity, fm, AdmobType.SCAN, func)
                            } else {
                                func?.invoke()
                            }
                        } else {
                            if (scanAdCount % 2 != 0) {
                                showAds(activity, fm, AdmobType.SCAN, func)
                            } else {
                                func?.invoke()
                            }
                            // Here the count rises after the ad or func has already been started,
                            // not before.
                            scanAdCount++
                        }
                    } else {
                        if (positiveSequence) {
                            scanAdCount++
                            if (scanAdCount % 2 != 0) {
                                showAds(activity, fm, AdmobType.SCAN, func)
                            } else {
                                func?.invoke()
                            }
                        } else {
                            if (scanAdCount % 2 == 0) {
                                showAds(activity, fm, AdmobType.SCAN, func)
                            } else {
                                func?.invoke()
                            }
                            scanAdCount++
                        }
                    }
                } else {
                    // With alternation off, every scan call shows an ad.
                    showAds(activity, fm, AdmobType.SCAN, func)
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        /**
         * Shared by both counters. A live external-source reader, or ispreloadinterads off, sends
         * the ad through the loading dialog, which runs func on dismiss. Otherwise IntersAds shows
         * a preloaded interstitial.
         */
        private fun showAds(
            activity: Activity,
            fm: FragmentManager,
            type: AdmobType,
            func: (() -> Unit)?
        ) {
            val readerActivity = ActivityStack.findActivity(PdfReaderActivity::class.java)
            // The external check reads ActivityStack, not the calling activity, so any live
            // external reader changes the path for every screen.
            if (readerActivity != null && ActivityStack.isAlive(readerActivity)) {
                if (readerActivity.isExternalSource) {
                    showIntersLoadingDialog(fm, type, func)
                    return
                }
            }
            val preload = FirebaseConfigUtils.loadLocalConfig().ispreloadinterads
            if (!preload) {
                showIntersLoadingDialog(fm, type, func)
                return
            }
            IntersAds.instance.showInterstitial(activity, type) {
                // Only FAILURE, UNKNOWN and CLOSED resume the caller; other states do nothing, so
                // func waits until the ad ends or fails.
                when (it) {
                    AdStates.FAILURE,
                    AdStates.UNKNOWN,
                    AdStates.CLOSED -> func?.invoke()
                    else -> {}
                }
            }

        }

        private fun showIntersLoadingDialog(fm: FragmentManager, type: AdmobType, func: (() -> Unit)?) {
            // The ad type and continuation are set before showing, so the fragment can run func
            // when it is dismissed.
            val dialog = IntersLoadingDialogFragment().also {
                it.adType = type
                it.onDismissCallback = func
            }
            dialog.showDialogSafely(fm, "IntersLoadingDialogFragment")
        }

        /**
         * Follows the same rules as showAds: a live external-source reader, or isPreloadAppOpenAd
         * off, leads to the app-open loading dialog.
         */
        private fun showAppOpenAd(fm: FragmentManager) {
            val activity = ActivityStack.findActivity(PdfReaderActivity::class.java)
            if (activity != null && ActivityStack.isAlive(activity)) {
                if (activity.isExternalSource) {
                    showAppOpenLoadingDialog(fm)
                    return
                }
            }
            val preload = FirebaseConfigUtils.loadLocalConfig().isPreloadAppOpenAd
            if (!preload) {
                showAppOpenLoadingDialog(fm)
                return
            }

        }

        private fun showAppOpenLoadingDialog(fm: FragmentManager) {
            val dialog = AppOpenLoadingDialogFragment()
            dialog.showDialogSafely(fm, "AppOpenLoadingDialogFragment")
        }
    }

    /**
     * Runs once, when the observer is built: it hooks the per-activity callbacks, logs app
     * creation and starts a purchase restore.
     */
    init {
        registerLifecycleCallbacks()
        FirebaseEventUtils.instance.trackEvent(
            "app_oncreate"
            , "app", "lifecycle", "onCreate"
        )

        GoogleBillingInApp.instance.restore {
            // On SUCCESS or FAILURE the billing instance is torn down; other states leave it
            // alive.
            when (it) {
                BillingState.SUCCESS,
                BillingState.FAILURE,
                -> {
                    GoogleBillingInApp.instance.onDestroy()
                }
                else -> {}
            }
        }
    }

    /**
     * Each time the app pauses, it starts preloading an app-open ad against the current top
     * activity, so one may be ready by the next onStart; the empty lambda ignores the result.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        val top = ActivityStack.top()
        if (top != null) {
            AppOpenAds.instance.preloadAd(top) {
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
    }

    /**
     * Runs when the app comes back to the foreground. It clears initialized, posts false on the
     * background event, refreshes remote config off the main thread, and may show a welcome
     * screen.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        ProApplication.initialized = false
        FirebaseEventUtils.instance.trackEvent(
            "app_onstart"
            , "app", "lifecycle", "onStart"
        )
        EventBusUtils.post("APP is running in the background", false)
        // The config fetch is launched without waiting, so the ad check below uses whatever config
        // is already stored.
        launchGlobalBg {
            FirebaseConfigUtils.initFireBaseConfig(application.applicationContext)
        }
        log("应用", "回到前台")

        val top = ActivityStack.top()
        if (top != null) {
            AppLog.tag("Activity Current").e(top::class.java.simpleName);
            var external = false;
            if (top is PdfReaderActivity) {
                external = top.isExternalSource
            }
            // The welcome screen opens only when all four hold. An app-open ad must be ready for
            // the top activity, the user must not have paid the all-access pack, the top must not
            // be an external-source reader, and the top must not already be ProWelcomeActivity;
            // the last check stops it from stacking on itself.
            if (AppOpenAds.instance.isReady(top)
                && !SpUtils.instance.isGoogleAllAccessPackPay()
                && !external
                && top !is ProWelcomeActivity
            ) {
                val intent = Intent(top, ProWelcomeActivity::class.java)
                // only_show is passed as true to ProWelcomeActivity.
                intent.putExtra("only_show", true)
                top.startActivity(intent)
            }
        }

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        // Mirror of onStart: initialized becomes true and the background event carries true.
        ProApplication.initialized = true
        FirebaseEventUtils.instance.trackEvent(
            "app_onstop"
            , "app", "lifecycle", "onStop"
        )
        EventBusUtils.post("APP is running in the background", true)
        // Resetting both counters means the first file or scan action after returning starts a new
        // alternation, e.g. a file open that made the count 1 before stopping counts as 1 again.
        fileAdCount=0;
        scanAdCount = 0;
    }

    private fun registerLifecycleCallbacks() {
        application.registerActivityLifecycleCallbacks(ActivityCallbacks())
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestory() {
        FirebaseEventUtils.instance.trackEvent(
            "app_ondestory"
            , "app", "lifecycle", "onDestory"
        )
    }


    /**
     * Per-activity hooks: they record screen views, keep ActivityStack in step with creation and
     * destruction, and preload ads for the screens that will need them.
     */
    class ActivityCallbacks() : Application.ActivityLifecycleCallbacks {
        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityStarted(activity: Activity) {
            // Event names are the activity's simple class name plus _onStart, so each screen gets
            // its own event.
            FirebaseEventUtils.instance.trackEvent(
                activity::class.java.simpleName + "_onStart"
                , "screenview", "activity", "onStart"
            )
            GoogleAnalytics.getInstance(activity.applicationContext).reportActivityStart(activity)
        }



        override fun onActivityStopped(activity: Activity) {
            FirebaseEventUtils.instance.trackEvent(
                activity::class.java.simpleName + "_onStop"
                , "screenview", "activity", "onStop"
            )
            // Pairs with reportActivityStart so Google Analytics sees each screen's visible span.
            GoogleAnalytics.getInstance(activity.applicationContext).reportActivityStop(activity)
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            activity.overridePendingTransition(R.anim.anim_in, R.anim.anim_out)
            // Every created activity is pushed here; showAds, showAppOpenAd and onStart depend on
            // this stack to find the top screen or a live reader.
            ActivityStack.push(activity)
            if (activity is ProMainActivity) {
                // The exit-dialog native ad is loaded as soon as the main screen exists, before
                // the user tries to leave.
                AppExitNativeAdDialog.loadNativeAd(activity)
            }

            // File and scan screens warm up their interstitial type early, so showAds can find a
            // preloaded ad when ispreloadinterads is on.
            when (activity) {
                is ProDocTypeFileActivity -> {
                    IntersAds.instance.preLoadAds(activity.applicationContext, AdmobType.FILE)
                }
                is ScanActivity
                ,is ScanProjectActivity
                ,is ScanCropImageActivity
                 -> {
                    IntersAds.instance.preLoadAds(activity.applicationContext, AdmobType.SCAN)
                }
            }
        }

        override fun onActivityResumed(activity: Activity) {
            // Each time the main screen resumes, it checks for the more-projects dialog and sets
            // up reward tasks; ProMainActivity's destroy cancels those tasks.
            if (activity is ProMainActivity) {
                (activity as BaseActivity).showMoreProjectDialogIfNeeded()
                RewardAdModel.instance.initTasks(activity as BaseActivity)
            }
        }

        override fun onActivityDestroyed(activity: Activity) {
            // Hands the destroyed activity to ActivityStack, balancing the push made in
            // onActivityCreated.
            ActivityStack.removeActivitiesOfSameClass(activity)
            activity.overridePendingTransition(R.anim.anim_in, R.anim.anim_out)
            when (activity) {
                is PdfReaderActivity -> {
                    // Only in-app reader sessions count; external opens leave both counters
                    // untouched.
                    if (!activity.isExternalSource) {
                        SpUtils.instance.apply {
                            // Both counters stop at 4. The first increments while below 4 (3
                            // becomes 4, then stops). The second increments while at most 3, so it
                            // also ends at 4.
                            if (openPdfTimesMoreProject() < 4) {
                                setOpenPdfTimesMoreProject(openPdfTimesMoreProject() + 1)
                            }
                            if (openDocTimesOpenRate() <= 3) {
                                setOpenDocTimesOpenRate(openDocTimesOpenRate() + 1)
                            }
                        }
                    }
                }
                is ProMainActivity -> {
                    // Cancels the reward tasks started in onActivityResumed.
                    RewardAdModel.instance.cancelAllTasks()
                }
            }
        }
    }
}
