// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served here): ads load nothing and
// report no fill.
package com.google.android.gms.ads.initialization;

import java.util.Map;

/** State of the mediation adapters after initialisation. */
public interface InitializationStatus {
    Map<String, AdapterStatus> getAdapterStatusMap();
}
