// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served here): ads load nothing and
// report no fill.
package com.google.android.gms.ads;

/**
 * Result of a full-screen ad load.
 */
public abstract class AdLoadCallback<AdT> {

    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
