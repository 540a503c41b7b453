/*
 * Shows an app-exit dialog that displays a native ad loaded ahead of time, or closes itself after
 * three seconds when no ad is ready. Ad state lives in the companion object and is shared by every
 * dialog instance: loadNativeAd starts a request, the forNativeAd callback stores the ad in
 * loadedNativeAd, and NativeAdListener updates isLoading and isAdLoaded. onViewCreated shows the
 * cached ad when both flags agree, or else starts a load and closes. onDestroy starts another load
 * so a later showing may have an ad. The back key exits the whole app rather than just closing the
 * dialog.
 */
package com.pelveno.reader.viewer.editor.free.utils.firebase.admob

import android.app.Activity
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.base.ActivityStack
import com.pelveno.reader.viewer.editor.free.databinding.LayoutAppExitNativeViewBinding
import com.pelveno.reader.viewer.editor.free.utils.AppUtils
import com.pelveno.reader.viewer.editor.free.utils.NetworkUtils
import com.pelveno.reader.viewer.editor.free.utils.extension.isGooglePlayServicesAvailable2
import com.pelveno.reader.viewer.editor.free.utils.extension.clickWithTrigger
import com.pelveno.reader.viewer.editor.free.utils.extension.showDialogSafely
import com.pelveno.reader.viewer.editor.free.utils.firebase.remote.FirebaseConfigUtils
import com.pelveno.reader.viewer.editor.free.utils.sputils.SpUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AppExitNativeAdDialog : AppCompatDialogFragment() {

    /**
     * Set in onCreateView; the other members reach it through safe calls, so they do nothing while
     * it is null.
     */
    private var binding: LayoutAppExitNativeViewBinding? = null

    /**
     * Each check returns false early, so this is true only when no interstitial is showing, remote
     * config enables both this ad and ads overall, isGoogleAllAccessPackPay is false, Play
     * Services is available and a network is reachable.
     */
    private fun canShowNativeAd(): Boolean {
        if (IntersAds.isAdShowing()) {
            return false
        }
        if (!FirebaseConfigUtils.loadLocalConfig().isAppexitNativeAd) {
            return false
        }

        if (SpUtils.getInstance().isGoogleAllAccessPackPay()) {
            return false
        }
        if (!FirebaseConfigUtils.loadLocalConfig().isGoogle_ads_enable) {
            return false
        }
        if (!requireContext().isGooglePlayServicesAvailable2()) {
            return false
        }

        if (!NetworkUtils.isNetworkAvailable(requireContext())) {
            return false
        }
        return true
    }

    /**
     * Has no overrides, so the video controller gets the default callbacks.
     */
    class VideoLifecycleListener : VideoController.VideoLifecycleCallbacks()

    /**
     * Registers each asset view with the NativeAdView so the SDK knows which views show which
     * asset. Fills each present asset, hides each absent one, then replaces whatever adContainer
     * held with this view.
     */
    private fun populateNativeAdView(ad: NativeAd) {
        log("populateUnifiedNativeAdView")
        val unifiedNativeAdView =
            layoutInflater.inflate(R.layout.layout_native_ad, null) as NativeAdView

        unifiedNativeAdView.mediaView = unifiedNativeAdView.findViewById(R.id.ad_media)
        unifiedNativeAdView.mediaView?.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
        unifiedNativeAdView.headlineView = unifiedNativeAdView.findViewById(R.id.ad_headline)
        unifiedNativeAdView.bodyView = unifiedNativeAdView.findViewById(R.id.ad_body)
        unifiedNativeAdView.callToActionView = unifiedNativeAdView.findViewById(R.id.ad_call_to_action)
        unifiedNativeAdView.iconView = unifiedNativeAdView.findViewById(R.id.ad_app_icon)
        unifiedNativeAdView.priceView = unifiedNativeAdView.findViewById(R.id.ad_price)
        unifiedNativeAdView.starRatingView = unifiedNativeAdView.findViewById(R.id.ad_stars)
        unifiedNativeAdView.storeView = unifiedNativeAdView.findViewById(R.id.ad_store)
        unifiedNativeAdView.advertiserView = unifiedNativeAdView.findViewById(R.id.ad_advertiser)
        (unifiedNativeAdView.headlineView as TextView).text = ad.headline

        val mediaContent = ad.mediaContent
        if (mediaContent != null) {
            unifiedNativeAdView.mediaView?.setMediaContent(mediaContent)
        }

        /**
         * Missing text assets and the star rating become INVISIBLE and keep their layout space,
         * while a missing icon uses GONE and collapses.
         */
        if (ad.body == null) {
            unifiedNativeAdView.bodyView?.visibility = View.INVISIBLE
        } else {
            unifiedNativeAdView.bodyView?.visibility = View.VISIBLE
            (unifiedNativeAdView.bodyView as TextView).text = ad.body
        }

        if (ad.callToAction == null) {
            unifiedNativeAdView.callToActionView?.visibility = View.INVISIBLE
        } else {
            unifiedNativeAdView.callToActionView?.visibility = View.VISIBLE
            (unifiedNativeAdView.callToActionView as Button).text = ad.callToAction
        }

        if (ad.icon == null) {
            unifiedNativeAdView.iconView?.visibility = View.GONE
        } else {
            (unifiedNativeAdView.iconView as ImageView).setImageDrawable(
                ad.icon?.drawable
            )
            unifiedNativeAdView.iconView?.visibility = View.VISIBLE
        }

        if (ad.price == null) {
            unifiedNativeAdView.priceView?.visibility = View.INVISIBLE
        } else {
            unifiedNativeAdView.priceView?.visibility = View.VISIBLE
            (unifiedNativeAdView.priceView as TextView).text = ad.price
        }

        if (ad.store == null) {
            unifiedNativeAdView.storeView?.visibility = View.INVISIBLE
        } else {
            unifiedNativeAdView.storeView?.visibility = View.VISIBLE
            (unifiedNativeAdView.storeView as TextView).text = ad.store
        }

        if (ad.starRating == null) {
            unifiedNativeAdView.starRatingView?.visibility = View.INVISIBLE
        } else {
            (unifiedNativeAdView.starRatingView as RatingBar).rating = ad.starRating!!.toFloat()
            unifiedNativeAdView.starRatingView?.visibility = View.VISIBLE
        }

        if (ad.advertiser == null) {
            unifiedNativeAdView.advertiserView?.visibility = View.INVISIBLE
        } else {
            (unifiedNativeAdView.advertiserView as TextView).text = ad.advertiser
            unifiedNativeAdView.advertiserView?.visibility = View.VISIBLE
        }

        /**
         * The ad is attached only after every asset view has been registered and filled, so the
         * SDK binds it to the complete set of views.
         */
        unifiedNativeAdView.nativeAd = ad

        val vc = ad.mediaContent?.videoController
        if (vc != null && vc.hasVideoContent()) {
            vc.videoLifecycleCallbacks = VideoLifecycleListener()
        }
        binding?.adContainer?.removeAllViews()
        binding?.adContainer?.addView(unifiedNativeAdView)
        binding?.adContainer?.visibility = View.VISIBLE
        /**
         * Clearing the flag lets the next loadNativeAd call, such as the one in onDestroy, request
         * a fresh ad. handleLoadedAd later destroys the ad shown here when it stores its
         * replacement.
         */
        isAdLoaded = false
    }


    /**
     * A configuration change, such as rotation, closes the dialog instead of rebuilding it at the
     * new size.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        dismissAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.AppUpgradeDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.window?.setWindowAnimations(R.style.AppUpgradeDialogAnimation)
        binding = LayoutAppExitNativeViewBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    /**
     * Preloads for the next exit prompt. loadNativeAd returns at once if a request is already
     * running or an ad is still waiting.
     */
    override fun onDestroy() {
        activity?.let { loadNativeAd(it) }
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        dialog?.let { dl ->
            dl.setCancelable(false)
            dl.setCanceledOnTouchOutside(false)
            dl.setOnKeyListener(DialogInterface.OnKeyListener { dialogInterface: DialogInterface, keyCode: Int, keyEvent: KeyEvent ->
                onDialogKey(
                    dialogInterface,
                    keyCode,
                    keyEvent
                )
            })

            val window = dl.window ?: return
            val params = window.attributes
            params.gravity = Gravity.CENTER
            params.dimAmount = 0.6f
            // Example: in portrait a 1080 px screen width gives 1080 * 4.0 / 5 = 864 px. In
            // landscape 90% is used instead, so a width of 2340 gives 2340 * 4.5 / 5 = 2106 px.
            val width: Double =
                if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    AppUtils.screenWidthLandscape(dl.context) * 4.5 / 5
                } else {
                    AppUtils.getScreenWidth(dl.context) * 4.0 / 5
                }
            params.width = width.toInt()
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes = params
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The coroutine runs in the fragment's lifecycleScope, so a pending delay and dismiss are
        // cancelled if the fragment is destroyed first.
        lifecycleScope.launch {
            // The divider acts as the close control.
            binding?.divider?.clickWithTrigger {
                dismissAllowingStateLoss()
            }
            // When ads are not allowed, or a request is still pending, the empty dialog stays for
            // three seconds and then closes. No new request is started on this path.
            if (!canShowNativeAd() || isLoading) {
                log("onViewCreated 01")
                binding?.adContainer?.visibility = View.GONE
                delay(3000)
                dismissAllowingStateLoss()
            } else {
                // Both flags must agree. isAdLoaded comes from the listener and loadedNativeAd
                // from the loader callback, and a failure clears the stored ad. When an ad is
                // shown, the dialog stays open until the divider or back is pressed.
                if (isAdLoaded && loadedNativeAd != null) {
                    log("onViewCreated 03")
                    loadedNativeAd?.let { populateNativeAdView(it) }
                } else {
                    log("onViewCreated 02")
                    // No ad is ready, so a load starts for a later showing. This dialog still
                    // closes after three seconds without waiting for the result.
                    activity?.let { loadNativeAd(it) }
                    binding?.adContainer?.visibility = View.GONE
                    delay(3000)
                    dismissAllowingStateLoss()
                }
            }
        }
    }

    // Back exits the app; home and menu are consumed without action.
    private fun onDialogKey(
        dialogInterface: DialogInterface,
        keyCode: Int,
        keyEvent: KeyEvent
    ): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_HOME, KeyEvent.KEYCODE_MENU -> true
            KeyEvent.KEYCODE_BACK -> {
                ActivityStack.finishAllAndExit()
                true
            }
            else -> false
        }
    }

    /**
     * Only updates the companion flags; the ad object itself arrives through the forNativeAd
     * callback set in loadNativeAd.
     */
    private class NativeAdListener : AdListener() {
        override fun onAdClosed() {
            super.onAdClosed()
            log("onAdClosed")
        }

        /**
         * Clearing isLoading and dropping any cached ad lets a later loadNativeAd call retry from
         * a clean state.
         */
        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            isLoading = false
            destroyLoadedAd()
            log("onAdFailedToLoad")
        }

        /**
         * Marks the ad stored by handleLoadedAd as ready for onViewCreated.
         */
        override fun onAdLoaded() {
            super.onAdLoaded()
            log("onAdLoaded")
            isLoading = false
            isAdLoaded = true
        }

        override fun onAdOpened() {
            super.onAdOpened()
            log("onAdOpened")
        }
    }

    /**
     * This state outlives each dialog instance, so an ad loaded while one exit prompt is open can
     * be shown in the next one.
     */
    companion object {
        private var isLoading = false
        private var isAdLoaded = false

        private var loadedNativeAd: NativeAd? = null

        /**
         * Read from the local config on every access. A null unit id becomes empty, and
         * loadNativeAd then skips loading.
         */
        private val nativeAdUnitId: String
            get() {
                return FirebaseConfigUtils.loadLocalConfig().native_appexit_unitid ?: ""
            }

        private fun log(message: String) {
        }

        /**
         * The previous ad is destroyed before the new one is stored, so at most one NativeAd is
         * held.
         */
        private fun handleLoadedAd(nativeAd: NativeAd) {
            destroyLoadedAd()
            loadedNativeAd = nativeAd
            log("forUnifiedNativeAd")
        }

        fun destroyLoadedAd() {
            loadedNativeAd?.destroy()
            loadedNativeAd = null
        }

        /**
         * Uses the class's simple name as the fragment tag.
         */
        fun showDialog(fm: FragmentManager) {
            AppExitNativeAdDialog().showDialogSafely(
                fm, AppExitNativeAdDialog::class.java.simpleName
            )
        }

        /**
         * The lock makes the check of isLoading and isAdLoaded and the setting of isLoading a
         * single step, so two callers cannot both start a request.
         */
        @Synchronized
        fun loadNativeAd(activity: Activity) {
            // Returns when a request is in flight or a loaded ad has not yet been shown.
            if (isLoading || isAdLoaded) {
                return
            }
            if (nativeAdUnitId.isEmpty()) {
                return
            }
            log("loadNativeAd")
            isLoading = true

            FirebaseConfigUtils.applyTestDevices()

            val builder = AdLoader.Builder(activity.applicationContext, nativeAdUnitId)
            builder.forNativeAd { ad ->
                handleLoadedAd(ad)
            }
            // Video ads start muted.
            val videoOptions = VideoOptions.Builder().setStartMuted(true).build()

            val adOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()

            builder.withNativeAdOptions(adOptions)

            val adLoader = builder.withAdListener(NativeAdListener()).build()

            adLoader.loadAd(AdRequest.Builder().build())
        }
    }
}
