/*
 * Manages a single shared Google Mobile Ads interstitial. It decides whether an ad may appear,
 * loads one, shows it and reports each stage to the caller through an AdStates callback. Every
 * public entry point first rejects calls made during a load and then runs the canShowAd gate. That
 * gate combines network state, purchase state, Play services, remote config, per-type switches, a
 * click cap and a minimum interval since the last close. One loaded ad is held in the instance
 * until it is shown or fails; closing it stores the close time and may start the next load, while
 * click counts and times are kept in SharedPreferencesSava under keys built from the ad unit id.
 */
package com.pelveno.reader.viewer.editor.free.utils.firebase.admob

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.pelveno.reader.viewer.editor.free.utils.NetworkUtils
import com.pelveno.reader.viewer.editor.free.utils.extension.isGooglePlayServicesAvailable2
import com.pelveno.reader.viewer.editor.free.utils.extension.setMuted
import com.pelveno.reader.viewer.editor.free.utils.firebase.remote.FirebaseConfigUtils
import com.pelveno.reader.viewer.editor.free.utils.sputils.SharedPreferencesSava
import com.pelveno.reader.viewer.editor.free.utils.sputils.SpUtils
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class IntersAds {
    /**
     * True from the start of loadAd until either load callback runs; every entry point returns
     * UNKNOWN or does nothing while it is set.
     */
    private var isLoading = false
    /**
     * The one ready ad, shared by all ad types, so an ad loaded for one type is shown by the next
     * call of any type; it is cleared after a close, a failed show or a failed load.
     */
    private var interstitialAd: InterstitialAd? = null


    companion object {
        /**
         * In-memory copy of the last close time written by saveLastTime; isIntervalElapsed reads
         * the stored value through lastTime instead.
         */
        private var lastShowTime: Long = 0
            private set


        /**
         * Synchronized lazy holder, so every accessor below returns the same instance, created on
         * first use.
         */
        private val holder = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            IntersAds()
        }
        @get:JvmName("instanceValue")
        val instance: IntersAds by holder

        /** Set while an interstitial is on screen. */
        @Volatile
        private var adShowing = false

        @JvmStatic
        fun isAdShowing(): Boolean = adShowing

        /** The same shared object under the other names callers use. */
        @JvmStatic
        fun getInstance(): IntersAds = holder.value

        @JvmStatic
        fun getInstanceLazy(): IntersAds = holder.value

        @get:JvmName("instanceLazyValue")
        val instanceLazy: IntersAds
            get() = holder.value

        private val lastTime: Long
            get() {
                return SharedPreferencesSava.getInstanceLazy().getLong(key = "lastAdsShowTime_ads_key", defaultValue = 0L)
            }

        /**
         * Updates both the memory copy and the stored value that lastTime reads.
         */
        private fun saveLastTime(time: Long) {
            lastShowTime = time
            SharedPreferencesSava.getInstanceLazy().putLong(key = "lastAdsShowTime_ads_key", value = time)
        }


        /**
         * Compares whole seconds since the last close with the remote interval; for example,
         * interval 30 and a last close 25,400 ms ago give 25 >= 30, which is false. With nothing
         * stored, the time is 0, so the first check passes.
         */
        val isIntervalElapsed: Boolean
            get() {
                val interAdsDisplayIntervalTime =
                    FirebaseConfigUtils.loadLocalConfig().getAdsDisplayIntervalTime()
                val timeSinceLastAd = System.currentTimeMillis() - lastTime
                return (timeSinceLastAd / 1000) >= interAdsDisplayIntervalTime
            }

        // Build flavor values are fixed at compile time
        val isGoogleAds: Boolean
            get() = TextUtils.equals(
                    "google",
                    "google"
                ) || TextUtils.equals(
                    "PlusTest",
                    "google"
                )

        /**
         * 判断限制时间内插屏广告点击次数是否已达上限
         */
        fun isClickLimitReached(adombType: AdmobType): Boolean {
            // When the config caps all interstitials together, a null type is used, which
            // getAdUnitId maps to the same id for every type, so all types share one time key and
            // one count key.
            val finalAdType: AdmobType? = if (FirebaseConfigUtils.loadLocalConfig().isAll_InterAds_limit_clicked) {
                null
            } else {
                adombType
            }
            // Whole hours since the click window started; a stored 0 on first use makes this
            // large, so the first call starts a new window.
            val hoursSinceLastClick = (System.currentTimeMillis() - lastClickTime(finalAdType)) / (1000 * 60 * 60)
            val clickedInterstitialTimeLimit =
                FirebaseConfigUtils.loadLocalConfig().isClicked_interstitial_limitTime

            // Inside the window, the stored click count is compared with the limit: with a 24 h
            // window started 5 h ago, 3 clicks and a limit of 3, this gives true. Once the window
            // has passed, it restarts now with zero clicks and returns false, so this check also
            // writes preferences.
            return if (hoursSinceLastClick < clickedInterstitialTimeLimit) {
                clickCount(finalAdType) >= FirebaseConfigUtils.loadLocalConfig().isClicked_interstitial_limitCount
            } else {
                saveClickTime(
                    finalAdType,
                    System.currentTimeMillis()
                )
                saveClickCount(finalAdType, 0L)
                false
            }
        }

        /**
         * 最后一次时间点击时间key
         */
        private fun lastClickTimeKey(adType: AdmobType?): String =
            "lastClickedTime_${this.instance.getAdUnitId(adType)}"

        /**
         * 最后一次广告点击次数key
         */
        private fun lastClickCountKey(adType: AdmobType?): String =
            "lastClickedCounts_${this.instance.getAdUnitId(adType)}"

        /**
         * 最后一次点击时间
         */
        private fun lastClickTime(adType: AdmobType?): Long {
            return SharedPreferencesSava.getInstanceLazy().getLong(
                key = lastClickTimeKey(adType),
                defaultValue = 0L
            )
        }

        /**
         * 返回最后一次点击的次数
         */
        private fun clickCount(adType: AdmobType?): Long {
            return SharedPreferencesSava.getInstanceLazy().getLong(
                key = lastClickCountKey(adType),
                defaultValue = 0L
            )
        }


        /**
         * 保存最后一次点击时间
         */
        private fun saveClickTime(adType: AdmobType?, time: Long) {
            SharedPreferencesSava.getInstanceLazy().putLong(key = lastClickTimeKey(adType), value = time)
        }

        /**
         * 保存最后一次的点击次数
         */
        private fun saveClickCount(adType: AdmobType?, count: Long) {
            SharedPreferencesSava.getInstanceLazy().putLong(
                key = lastClickCountKey(adType), value = count
            )
        }

        // Logging is disabled
        fun logDebug(msg: String) {
        }
    }


    /**
     * Maps a type to its unit id; null or any other value gives an empty id, which canShowAd
     * treats as not showable.
     */
    private fun getAdUnitId(type: AdmobType?): String? {
        return when (type) {
            AdmobType.OPEN -> AdUnitIds.INSTANCE.openAdUnitId
            AdmobType.FILE -> AdUnitIds.INSTANCE.fileAdUnitId
            AdmobType.SCAN -> AdUnitIds.INSTANCE.scanAdUnitId
            else -> ""
        }
    }

    private fun canShowAd(context: Context, adType: AdmobType?): Boolean {
        // Checks run left to right and stop at the first false. isAdTypeEnabled returns false for
        // null, so the non-null assertion and the click-window reset are reached only for a real
        // type that passed every earlier check.
        return isGoogleAds &&
                NetworkUtils.isNetworkAvailable(context) &&
                !SpUtils.lazyInstance.isGoogleAllAccessPackPay() &&
                context.isGooglePlayServicesAvailable2() &&
                FirebaseConfigUtils.loadLocalConfig().isGoogle_ads_enable &&
                !getAdUnitId(adType).isNullOrEmpty() &&
                isAdTypeEnabled(adType) &&
                !isClickLimitReached(adType!!) &&
                isIntervalElapsed
    }

    private fun isAdTypeEnabled(type: AdmobType?): Boolean {
        return when (type) {
            AdmobType.OPEN -> FirebaseConfigUtils.loadLocalConfig().isOpen_interstitial
            AdmobType.FILE -> FirebaseConfigUtils.loadLocalConfig().isFile_interstitial
            AdmobType.SCAN -> FirebaseConfigUtils.loadLocalConfig().isScanning_interstitial
            else -> false
        }
    }

    @Synchronized
    private fun loadAd(context: Context, adType: AdmobType?, callback: (AdStates) -> Unit) {
        // Set before the request so that concurrent entry points see a load in progress; the
        // result arrives later in one of the callbacks below, which clear it.
        isLoading = true
        callback(AdStates.LOADING)

        val adRequestBuilder = AdRequest.Builder()
            .build()
        FirebaseConfigUtils.applyTestDevices()

        val adUnitId = getAdUnitId(adType)

        InterstitialAd.load(
            context,
            adUnitId ?: "",
            adRequestBuilder,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    super.onAdLoaded(ad)
                    logDebug("adombType：${adType?.name} --> ad loaded.")
                    isLoading = false
                    interstitialAd = ad
                    callback(AdStates.LOADED)
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    super.onAdFailedToLoad(error)
                    logDebug("adombType：${adType?.name} --> ad failed to load.")
                    isLoading = false
                    interstitialAd = null
                    callback(AdStates.FAILURE)
                }
            }
        )
    }

    @Synchronized
    private fun showLoadedAd(activity: Activity, adType: AdmobType?, callback: (AdStates) -> Unit) {
        // Reports UNKNOWN without showing when a load is running, no ad is held, or the activity
        // is finishing or destroyed.
        if (isLoading || interstitialAd == null || activity.isFinishing || activity.isDestroyed) {
            callback(AdStates.UNKNOWN)
            return
        }

        interstitialAd?.apply {
            setImmersiveMode(true)
            // Callbacks are attached before show, so every display event reaches the caller's
            // callback.
            fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    // On close, volume control is undone if configured, the ad slot is emptied,
                    // the caller gets CLOSED and the close time is stored, which restarts the
                    // interval checked by isIntervalElapsed.
                    adShowing = false
                    if (FirebaseConfigUtils.loadLocalConfig().isSystemVolumeControl) {
                        activity.applicationContext.setMuted()
                    }
                    logDebug("adombType：${adType?.name} --> ad closed.")
                    interstitialAd = null
                    callback(AdStates.CLOSED)
                    saveLastTime(System.currentTimeMillis())

                    // Preload next ad

                        if (FirebaseConfigUtils.loadLocalConfig().ispreloadinterads) {

                    // The next load calls loadAd directly, without the canShowAd gate; a closed
                    // OPEN ad is followed by a FILE load, while FILE and SCAN reload their own
                    // type.
                    when (adType) {
                        AdmobType.OPEN -> {
                            loadAd(activity.applicationContext, AdmobType.FILE) {}
                        }
                        AdmobType.FILE -> {
                            loadAd(activity.applicationContext, AdmobType.FILE) {}
                        }
                        AdmobType.SCAN -> {
                            loadAd(activity.applicationContext, AdmobType.SCAN) {}
                        }
                        else -> {}
                    }
                    }


                }

                override fun onAdFailedToShowFullScreenContent(error: AdError) {
                    super.onAdFailedToShowFullScreenContent(error)
                    adShowing = false
                    logDebug("adombType：${adType?.name} --> ad open failed.")
                    interstitialAd = null
                    callback(AdStates.FAILURE)
                }

                override fun onAdClicked() {
                    super.onAdClicked()
                    // Chooses the key the same way as isClickLimitReached, so the shared or
                    // per-type counter it reads is the one increased here.
                    val clickType: AdmobType? = if (FirebaseConfigUtils.loadLocalConfig().isAll_InterAds_limit_clicked) null else adType
                    saveClickCount(clickType, clickCount(clickType) + 1)
                }

                override fun onAdImpression() {
                    super.onAdImpression()
                    logDebug("adombType：${adType?.name} --> ad impression.")
                    callback(AdStates.ADIMPR)
                }

                override fun onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent()
                    adShowing = true
                    if (FirebaseConfigUtils.loadLocalConfig().isSystemVolumeControl) {
                        // Called with true while the ad is on screen; the dismiss path calls
                        // setMuted with its default argument.
                        activity.applicationContext.setMuted(true)
                    }
                    callback(AdStates.OPENED)
                    logDebug("adombType：${adType?.name} --> ad opened.")
                }
            }
            show(activity)
        }
    }


    fun showInterstitial(activity: Activity, adombType: AdmobType, callback: (AdStates) -> Unit) {
        if (isLoading) {
            callback(AdStates.UNKNOWN)
            return
        }

        if (!canShowAd(activity.applicationContext, adombType)) {
            callback(AdStates.UNKNOWN)
            return
        }

        if (interstitialAd != null) {
            showLoadedAd(activity, adombType, callback)
        } else {
            // With no ad ready, the caller gets FAILURE at once and a background load starts, so a
            // later call can show.
            callback(AdStates.FAILURE)
            // Preload ad for future use
            preLoadAds(activity.applicationContext, adombType)
        }
    }

    suspend fun loadAdsOfProgress(activity: Activity, adombType: AdmobType, callback: (AdStates) -> Unit, timeOutMillis: Long){
        if (isLoading) {
            callback(AdStates.UNKNOWN)
            return
        }
        if (!canShowAd(activity.applicationContext, adombType)) {
            callback(AdStates.UNKNOWN)
            return
        }
        if (interstitialAd != null) {
            showLoadedAd(activity, adombType, callback)
            return
        }

        // Races the load against a timeout; coroutineScope does not return until the timeout child
        // finishes or is cancelled.
        coroutineScope {
            // 超时协程
            var isTimeOut=false
            // Reports UNKNOWN once the timeout passes, unless the load has finished first.
            val loop = launch {
                delay(timeOutMillis)
                isTimeOut=true
                callback(AdStates.UNKNOWN)
            }
            // 加载广告
            loadAd(activity.applicationContext,adombType){state->
                if ((state == AdStates.LOADED || state == AdStates.FAILURE) && !isTimeOut) {
                    loop.cancel()
                }
                callback(state)
                if (state == AdStates.LOADED) {
                    if(isTimeOut){
                        isTimeOut=false
                    }else{
                        showLoadedAd(activity, adombType, callback)
                    }
                }
            }
            // Waits for the timeout coroutine, which ends early once the load has finished.
            loop.join()

        }
    }

    /**
     * Starts a load only if preloading is enabled, nothing is loading, the gate passes and no ad
     * is already held; the load result is ignored.
     */
    fun preLoadAds(context: Context, adombType: AdmobType) {
        if (FirebaseConfigUtils.loadLocalConfig().ispreloadinterads==false) {
            return
        }

        if (isLoading) return
        if (!canShowAd(context, adombType)) return
        if (interstitialAd != null) return

        loadAd(context, adombType) {
        }
    }
}
