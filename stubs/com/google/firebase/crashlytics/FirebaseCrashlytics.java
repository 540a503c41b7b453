// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics): reports nothing.
package com.google.firebase.crashlytics;

/**
 * Crash reporting; this stand-in keeps only the collection switch.
 */
public final class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private boolean collectionEnabled;

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    /** Reports nothing. */
    public void recordException(Throwable throwable) {
    }
}
