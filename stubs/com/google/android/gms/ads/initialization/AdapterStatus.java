// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served here): ads load nothing and
// report no fill.
package com.google.android.gms.ads.initialization;

/** State of one mediation adapter. */
public interface AdapterStatus {
    String getDescription();
}
