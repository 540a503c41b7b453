// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served here): ads load nothing and
// report no fill.
package com.google.android.gms.ads.rewarded;

/** The reward earned from a rewarded ad. */
public interface RewardItem {
    int getAmount();

    String getType();
}
