/*
 * Keeps one process-wide rewarded ad. loadAd requests it from the ad SDK with the unit id from the
 * local config, and showAd plays it. The cached rewardedAd and the loading flag stop a second
 * request from starting while an ad is held or pending. The load callback clears loading, and
 * FullScreenCallback drops the ad once it fails to show or is dismissed. Callers should load first
 * or check isAdLoaded, because showAd quietly does nothing when no ad is cached.
 */
package com.pelveno.reader.viewer.editor.free.utils.firebase.admob.reward

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.pelveno.reader.viewer.editor.free.utils.extension.setMuted
import com.pelveno.reader.viewer.editor.free.utils.firebase.remote.FirebaseConfigUtils

class RewardedVideoAds {

    val tag: String = "RewardedVideoAds"
    private var rewardedAd: RewardedAd? = null
    private var loading: Boolean = false


    /**
     * The SYNCHRONIZED lazy holder builds the shared object once, on first access, and all four
     * accessors below return that same object.
     */
    companion object Factory {

        private val holder = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            RewardedVideoAds()
        }

        @get:JvmName("instanceValue")
        val instance: RewardedVideoAds
            get() = holder.value

        /** The same shared object under the other names callers use. */
        @JvmStatic
        fun getInstance(): RewardedVideoAds = holder.value

        @JvmStatic
        fun getInstanceLazy(): RewardedVideoAds = holder.value

        @get:JvmName("instanceLazyValue")
        val instanceLazy: RewardedVideoAds
            get() = holder.value


    }

    /**
     * True from a successful load until the ad fails to show or is dismissed; an ad that is loaded
     * but never shown stays cached.
     */
    val isAdLoaded: Boolean
        get() = rewardedAd != null

    /**
     * Read from the local config on every load, so a changed config takes effect on the next
     * request.
     */
    private val rewardUnitId: String
        get() = FirebaseConfigUtils.loadLocalConfig().reward_video_unitid ?: ""

    @Synchronized
    fun loadAd(context: Context, callback: ((Boolean) -> Unit)? = null) {
        // Returns without invoking callback, so a caller waiting on it gets no answer when an ad
        // is already cached or a request is pending.
        if (rewardedAd != null || loading) {
            return
        }

        // Set before the asynchronous request so that a loadAd call arriving meanwhile bails out
        // at the guard above.
        loading = true

        val adRequest = AdRequest.Builder()
            .build()

        RewardedAd.load(
            context,
            rewardUnitId,
            adRequest,
            object : RewardedAdLoadCallback() {
                override fun onAdLoaded(ad: RewardedAd) {
                    rewardedAd = ad
                    loading = false
                    callback?.invoke(true)
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    loading = false
                    rewardedAd = null
                    callback?.invoke(false)
                }
            })
    }

    fun showAd(activity: Activity, callback: () -> Unit) {
        if (rewardedAd == null) {
            return
        }

        // A new callback is attached on every show so that failure or dismissal clears this shared
        // instance's cached ad.
        rewardedAd?.fullScreenContentCallback = FullScreenCallback(activity, this)
        // The lambda is the reward listener, so callback runs only when the user earns the reward,
        // not when the ad is closed.
        rewardedAd?.show(activity) {
            callback()
        }
    }

    class FullScreenCallback(private val activity: Activity, private val ads: RewardedVideoAds) :
        FullScreenContentCallback() {

        /** Called when full screen content failed to show. */
        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            super.onAdFailedToShowFullScreenContent(adError)
            ads.rewardedAd = null
        }

        /** Called when fullscreen content is shown.  */
        override fun onAdShowedFullScreenContent() {
            //Ads open, the music is muted
            if (FirebaseConfigUtils.loadLocalConfig().isSystemVolumeControl) {
                activity.applicationContext.setMuted(true)
            }
        }

        /** Called when the ad dismisses full screen content. */
        override fun onAdDismissedFullScreenContent() {
            //Ad close, mute state back to its default
            if (FirebaseConfigUtils.loadLocalConfig().isSystemVolumeControl) {
                activity.applicationContext.setMuted()
            }
            // Must be cleared before the reload below, otherwise loadAd's guard would still see
            // this spent ad and skip the request.
            ads.rewardedAd = null
            if(FirebaseConfigUtils.loadLocalConfig().isPreLoadRewardAdByClose) {
                // No callback is passed, so the outcome of this reload shows up only through
                // isAdLoaded.
                ads.loadAd(activity.applicationContext)
            }
        }
    }
}
