/*
 * Ad slot driven by its host's lifecycle. setLifecycleOwner picks the unit id from the host's type
 * and subscribes. Each resume goes through handlePauseState, which resumes an existing AdView or
 * calls load to create one; pause pauses it and destroy releases it. The adView field is the state
 * these calls share, and the ad listener clears it on failure so the next resume retries.
 */
package com.pelveno.reader.viewer.editor.free.utils.firebase.admob.banner

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment.PdfToolsFragment
import com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment.ProDocumentFragment
import com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment.ProScanFragment
import com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment.ProSettingsFragment
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.AOBFragment
import com.pelveno.reader.viewer.editor.free.utils.firebase.remote.FirebaseConfigUtils
import com.pelveno.reader.viewer.editor.free.utils.sputils.SpUtils

/**
 * Banner ad slot that follows its owner's lifecycle: it loads on resume (unpaid users with ads
 * switched on only), pauses with the owner and is destroyed with it. It stays hidden until an ad
 * loads. The unit id comes from remote config by screen.
 */
class BannerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Null until load creates a view, and null again after a failed load or destroy; that null is
     * what makes a resume load.
     */
    private var adView: AdView? = null
    private var unitId: String? = null
    private var paused = false

    init {
        visibility = View.GONE
    }

    fun setLifecycleOwner(owner: LifecycleOwner) {
        val config = FirebaseConfigUtils.loadLocalConfig()
        // Any owner not listed, such as an activity, gets the home unit id.
        unitId = when (owner) {
            is ProDocumentFragment -> config.banner_document_unitid
            is ProScanFragment -> config.banner_scan_unitid
            is ProSettingsFragment -> config.banner_setup_unitid
            is PdfToolsFragment -> config.banner_pdftools_unitid
            is AOBFragment -> config.banner_pdfaob_unitid
            else -> config.banner_home_unitid
        }
        // An owner that is already resumed gets onResume as soon as the observer is added, so the
        // first load can start here.
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                handlePauseState(false)
            }

            override fun onPause(owner: LifecycleOwner) {
                handlePauseState(true)
            }

            // After this, a later resume finds adView null and loads afresh.
            override fun onDestroy(owner: LifecycleOwner) {
                adView?.destroy()
                adView = null
                removeAllViews()
            }
        })
    }

    /** Pauses the banner, or resumes it (loading one first if none is shown yet). */
    fun handlePauseState(pause: Boolean) {
        paused = pause
        if (pause) {
            adView?.pause()
            return
        }
        // Reuses the existing AdView rather than requesting a new ad on every resume.
        val current = adView
        if (current != null) {
            current.resume()
        } else {
            load()
        }
    }

    private fun load() {
        val id = unitId
        // Paid users, ads switched off in remote config, or no unit id leave the slot hidden
        // without creating an AdView; the check runs again on each resume.
        if (SpUtils.instance.isGoogleAllAccessPackPay() || !FirebaseConfigUtils.loadLocalConfig().isGoogle_ads_enable
            || id.isNullOrEmpty()
        ) {
            visibility = View.GONE
            return
        }
        val view = AdView(context)
        view.setAdSize(AdSize.BANNER)
        view.adUnitId = id
        view.adListener = object : AdListener() {
            override fun onAdLoaded() {
                visibility = View.VISIBLE
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                visibility = View.GONE
                removeView(view)
                // Clears adView only if it still holds this view, so the field never drops a
                // different one.
                if (adView === view) adView = null
            }
        }
        // The view is kept and attached before loadAd, so the callbacks act on a view already in
        // the group.
        adView = view
        addView(view)
        view.loadAd(AdRequest.Builder().build())
    }
}
