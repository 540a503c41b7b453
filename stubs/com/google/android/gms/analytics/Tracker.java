// Stand-in for play-services-analytics Tracker (its implementation artifacts are not served here):
// analytics records nothing.
package com.google.android.gms.analytics;

/**
 * Tracker settings; nothing is sent.
 */
public class Tracker {

    private String appName;
    private String appVersion;
    private String appId;
    private boolean exceptionReporting;
    private boolean advertisingIdCollection;

    public void enableExceptionReporting(boolean enable) {
        exceptionReporting = enable;
    }

    public void enableAdvertisingIdCollection(boolean enable) {
        advertisingIdCollection = enable;
    }

    public void setAppName(String name) {
        appName = name;
    }

    public void setAppVersion(String version) {
        appVersion = version;
    }

    public void setAppId(String id) {
        appId = id;
    }
}
