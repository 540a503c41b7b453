// Stand-in for play-services-analytics GoogleAnalytics (its implementation artifacts are not served here):
// analytics records nothing.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

/**
 * Google Analytics entry point: trackers and activity reports; nothing is recorded.
 */
public final class GoogleAnalytics {

    private static GoogleAnalytics instance;
    private boolean dryRun;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }

    public void setDryRun(boolean dryRun) {
        this.dryRun = dryRun;
    }

    /** A tracker configured from an XML resource (the resource is not read: nothing is sent). */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }

    /** Records nothing. */
    public void reportActivityStart(Activity activity) {
    }

    /** Records nothing. */
    public void reportActivityStop(Activity activity) {
    }
}
