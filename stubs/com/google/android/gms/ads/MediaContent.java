// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served here): ads load nothing and
// report no fill.
package com.google.android.gms.ads;

/** Media (image or video) of a native ad. */
public interface MediaContent {
    VideoController getVideoController();

    boolean hasVideoContent();
}
