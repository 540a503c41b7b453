package theme

import android.app.Activity
import android.view.WindowManager
import app.prefs.ReaderPreferences

/**
 * The reader's own screen brightness. While the brightness lock is on, the window uses the stored
 * brightness (a 0..1 fraction); otherwise it follows the system brightness.
 */
object ActivityThemer {

    /** Applies the reader brightness to a screen as it opens. */
    @JvmStatic
    fun applyTheme(brightness: Float, activity: Activity) {
        setBrightness(brightness, activity)
    }

    @JvmStatic
    fun setBrightness(brightness: Float, activity: Activity) {
        if (ReaderPreferences.isBrightnessLock()) {
            v2.WindowBrightness.set(brightness, activity)
        } else {
            val window = activity.window ?: return
            val params = window.attributes
            params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
            window.attributes = params
        }
    }

    /** The window's brightness fraction; negative while it follows the system. */
    @JvmStatic
    fun getBrightness(activity: Activity): Float =
        activity.window?.attributes?.screenBrightness ?: WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
}
