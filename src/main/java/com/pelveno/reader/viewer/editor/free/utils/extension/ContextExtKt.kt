/*
 * Extensions on Context that check Google Play services and mute or unmute the music stream. On
 * API 23 and later, muting goes through adjustStreamVolume with ADJUST_MUTE or ADJUST_UNMUTE.
 * Older devices use the deprecated setStreamMute.
 */
package com.pelveno.reader.viewer.editor.free.utils.extension

import android.content.Context
import android.media.AudioManager
import android.os.Build
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

/**
 * True only when the availability check on the application context returns exactly
 * ConnectionResult.SUCCESS; every other status gives false.
 */
fun Context.isGooglePlayServicesAvailable2(): Boolean {
    return GoogleApiAvailability.getInstance()
        .isGooglePlayServicesAvailable(this.applicationContext) == ConnectionResult.SUCCESS
}

fun Context.setMuted(isMuted: Boolean = false) {
    // Returns without doing anything when the audio service is missing or is not an AudioManager.
    val audioManager = getSystemService(Context.AUDIO_SERVICE) as? AudioManager ?: return
    if (isMuted) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, AudioManager.FLAG_VIBRATE)
        } else {
            @Suppress("DEPRECATION")
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true)
        }
    } else {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, AudioManager.FLAG_VIBRATE)
        } else {
            @Suppress("DEPRECATION")
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false)
        }
    }
}
