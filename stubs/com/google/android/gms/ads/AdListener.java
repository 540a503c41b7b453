// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served here): ads load nothing and
// report no fill.
package com.google.android.gms.ads;

/**
 * Events of a banner or native ad load.
 */
public abstract class AdListener {

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
