// Stand-in for the theme engine the app reaches under the short package `n` (an app-theme-engine-like library,
// not served here): reads back the applied theme colour.
package n

import android.app.Activity
import android.util.TypedValue

/**
 * Reads the colours the theme engine applied.
 */
object ThemeHelper {

    /**
     * The stored primary colour, or the colorPrimary of the activity's theme when none is stored
     * (as the theme engine's primary colour defaults to the theme's).
     */
    @JvmStatic
    fun getThemeColor(activity: Activity): Int {
        val primary = ActivityHelper.stored(activity, "primary_color")
        if (primary != 0) return primary
        val value = TypedValue()
        return if (activity.theme.resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true)) {
            value.data
        } else {
            activity.window.statusBarColor
        }
    }
}
