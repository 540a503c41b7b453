// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served here): ads load nothing and
// report no fill.
package com.google.android.gms.ads;

/**
 * An ad request; carries nothing.
 */
public class AdRequest {

    /** Error code reported when no ad is available. */
    public static final int ERROR_CODE_NO_FILL = 3;

    protected AdRequest(Builder builder) {
    }

    /** Builds an ad request. */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
