// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not served here): there is no server,
// so every value comes from the defaults the app registers.
package com.google.firebase.remoteconfig

/** Fetch settings: minimum fetch interval and fetch timeout. */
class FirebaseRemoteConfigSettings private constructor(builder: Builder) {

    val minimumFetchIntervalInSeconds: Long = builder.minimumFetchIntervalInSeconds
    val fetchTimeoutInSeconds: Long = builder.fetchTimeoutInSeconds

    /** Builds fetch settings. */
    class Builder {
        var minimumFetchIntervalInSeconds: Long = 12L * 60 * 60
        var fetchTimeoutInSeconds: Long = 60L

        fun build(): FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings(this)
    }
}
