// Stand-in for the theme engine the app reaches under the short package `n` (an app-theme-engine-like library,
// not served here): reads back the applied theme colour.
package n

import android.app.Activity

/**
 * Reads the colours the theme engine applied.
 */
object ThemeHelper {

    /** The stored primary colour, or the status bar colour of the activity's window when none is stored. */
    @JvmStatic
    fun getThemeColor(activity: Activity): Int {
        val primary = ActivityHelper.stored(activity, "primary_color")
        return if (primary != 0) primary else activity.window.statusBarColor
    }
}
