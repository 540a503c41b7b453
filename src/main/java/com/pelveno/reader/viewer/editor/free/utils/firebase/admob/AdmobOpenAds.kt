/*
 * Loads and shows one app-open ad through Google Mobile Ads, held in a single lazily created
 * instance. loadAd stores the ad and its load time, and isAdAvailable accepts it for four hours
 * after loading. showAd needs an available ad and installs a full-screen callback that clears the
 * ad when it is dismissed or fails to show. The flags isLoading and isShowing reject overlapping
 * loads and shows, and callers learn each outcome through AdStates callbacks. On dismissal the
 * show time is saved to shared preferences and, when the local config allows it, the next app-open
 * load and an interstitial preload start.
 */
package com.pelveno.reader.viewer.editor.free.utils.firebase.admob

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.pelveno.reader.viewer.editor.free.utils.firebase.remote.FirebaseConfigUtils
import com.pelveno.reader.viewer.editor.free.utils.sputils.SharedPreferencesSava
import java.util.Date

class AdmobOpenAds {


    companion object {

        /**
         * Kotlin's default lazy mode is synchronized, so every caller of getInstance or instance
         * receives the same object.
         */
        private val holder: Lazy<AdmobOpenAds> = lazy {
            AdmobOpenAds()
        }

        @JvmStatic
        fun getInstance(): AdmobOpenAds {
            return holder.value
        }

        @get:JvmName("instanceValue")
        val instance: AdmobOpenAds
            get() = holder.value

    }


    fun getAppOpenUnitId(): String = FirebaseConfigUtils.loadLocalConfig().appOpenUnitId

    /**
     * AppOpenAd 类型是开屏广告对象
     */
    private var appOpenAd: AppOpenAd? = null
    /**
     * Set before AppOpenAd.load and reset in both load callbacks; calling loadAd while it is true
     * reports FAILURE at once without sending another request.
     */
    private var isLoading: Boolean = false
    /**
     * Stays true from the show call until dismissal or a failure to show;
     * onAdShowedFullScreenContent leaves it set.
     */
    private var isShowing = false
    private val tag = "Admob开屏广告"

    /**
     * Utility method to check if ad exists and can be shown.
     */
    fun isAdAvailable(): Boolean {
        // Both checks are needed: the reference is cleared after each show, and an ad held for
        // four hours or more counts as unavailable even though it is still stored.
        return appOpenAd != null && isLoadedWithin(4)
    }

    /**
     * Milliseconds since the epoch of the last successful load; it is 0 until the first load
     * succeeds.
     */
    private var loadTime: Long = 0

    fun loadAd(
        context: Context,
        adLoadCallBack: (AdStates) -> Unit
    ) {
        if (isLoading) {
            log(tag, "isLoadingAd")
            adLoadCallBack.invoke(AdStates.FAILURE)
            return
        }
        // An ad that is still usable returns LOADED synchronously and starts no new request.
        if (isAdAvailable()) {
            log(tag, "isAdAvailable")
            adLoadCallBack(AdStates.LOADED)
            return
        }
        log(tag, "开始加载")
        log(tag, "UnitID:${getAppOpenUnitId()}")
        isLoading = true


        FirebaseConfigUtils.applyTestDevices()
        /**
         *
         * onAdLoaded是异步情况下回调adLoadCallBack
         */
        AppOpenAd.load(
            context,
            getAppOpenUnitId(),
            AdRequest.Builder().build(),
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    super.onAdLoaded(ad)
                    log(tag, "加载成功")
                    isLoading = false
                    appOpenAd = ad
                    loadTime = Date().time
                    // Runs inside the SDK's asynchronous callback, after loadAd has already
                    // returned.
                    adLoadCallBack.invoke(AdStates.LOADED)
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    log(
                        tag,
                        "加载失败\n${loadAdError.code}\n${loadAdError.message}"
                    )
                    // On failure any earlier appOpenAd is left as it was.
                    isLoading = false
                    adLoadCallBack.invoke(AdStates.FAILURE)
                }
            }
        )

    }


    /**
     * Shows the ad if one isn't already showing.
     */
    fun showAd(
        activity: Activity,
        adLoadCallBack: (AdStates) -> Unit
    ) {

        if (isShowing) {
            log(tag, "广告还在展示")
            adLoadCallBack.invoke(AdStates.UNKNOWN)
            return
        }

        // Both early exits report UNKNOWN, so callers cannot tell a busy state from a missing ad,
        // and this method never starts a load itself.
        if (!isAdAvailable()) {
            log(tag, "广告不可用，重新加载")
            adLoadCallBack.invoke(AdStates.UNKNOWN)
            return
        }

        getAppOpenUnitId()

        appOpenAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                // Clearing the ad makes isAdAvailable false, so each loaded ad is shown at most
                // once.
                appOpenAd = null
                isShowing = false
                // The show time is saved only on dismissal; a failed show records nothing.
                saveShowTime()
                adLoadCallBack.invoke(AdStates.CLOSED)
                if (FirebaseConfigUtils.loadLocalConfig().isPreloadAppOpenAd) {
                    // The reload's result is ignored through an empty callback.
                    loadAd(activity) {

                    }
                    IntersAds.getInstance().preLoadAds(activity, AdmobType.FILE)
                }
            }

            override fun onAdFailedToShowFullScreenContent(p0: AdError) {
                super.onAdFailedToShowFullScreenContent(p0)
                appOpenAd = null
                isShowing = false
                adLoadCallBack.invoke(AdStates.FAILURE)
            }

            override fun onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent()
                adLoadCallBack.invoke(AdStates.OPENED)
            }

            override fun onAdClicked() {
                super.onAdClicked()
            }
        }

        // Set before show() so that a showAd call arriving while the ad is opening is rejected.
        isShowing = true
        log(tag, "开屏广告展示")
        appOpenAd?.show(activity)

    }

    fun saveShowTime(showTime: Long = System.currentTimeMillis()) {
        SharedPreferencesSava.getInstanceLazy()
            .putLong2(key = "lastAppOpenShowTime_ads_key", value = showTime)
    }

    private fun isLoadedWithin(numHours: Long): Boolean {
        // Example: for an ad loaded at time t, 4 hours allows t + 14,400,000 ms; it is available
        // at t + 14,399,999 and not at t + 14,400,000, because the comparison is strict.
        return Date().time - loadTime < numHours * 3600000L
    }

    /**
     * Reads the key that saveShowTime writes and returns 0 if nothing has been saved.
     */
    fun getLastShowTime() = SharedPreferencesSava.getInstanceLazy()
        .getLong(key = "lastAppOpenShowTime_ads_key", defaultValue = 0L)
}
