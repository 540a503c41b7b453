package v2

import android.app.Activity

/**
 * Window brightness of a screen.
 */
object WindowBrightness {

    /**
     * Sets the window brightness of [activity] to [brightness], a 0..1 fraction.
     */
    @JvmStatic
    fun set(brightness: Float, activity: Activity) {
        val window = activity.window ?: return
        val params = window.attributes
        params.screenBrightness = brightness
        window.attributes = params
    }
}
