// Stand-in for the renamed theme engine (app-theme-engine style): the stored theme colours of the
// app (primary, status bar, navigation bar, action bar, text, accent, window background), kept in
// SharedPreferences and edited in batches.
package n

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.util.TypedValue

/**
 * Editor and reader of the theme colours. Setters collect the changes; [apply] writes them.
 */
class ThemeHelper(context: Context) {

    private val prefs: SharedPreferences = prefs(context)
    private val editor: SharedPreferences.Editor = prefs.edit()

    fun setPrimaryColor(color: Int): ThemeHelper = put(KEY_PRIMARY, color)

    fun setStatusBarColor(color: Int): ThemeHelper = put(KEY_STATUS_BAR, color)

    fun setNavigationBarColor(color: Int): ThemeHelper = put(KEY_NAVIGATION_BAR, color)

    fun setActionBarColor(color: Int): ThemeHelper = put(KEY_ACTION_BAR, color)

    fun setTextColor(color: Int): ThemeHelper = put(KEY_TEXT, color)

    fun setAccentColor(color: Int): ThemeHelper = put(KEY_ACCENT, color)

    fun setWindowBackgroundColor(color: Int): ThemeHelper = put(KEY_WINDOW_BACKGROUND, color)

    /**
     * Takes [color] as the primary (theme) colour and returns this helper for [apply].
     */
    fun resolve(color: Int): ThemeHelper? = setPrimaryColor(color)

    /**
     * True once a theme has been written at least once.
     */
    fun isConfigured(): Boolean = prefs.getBoolean(KEY_CONFIGURED, false)

    /**
     * Writes the collected colours and marks the theme as configured.
     */
    fun apply() {
        editor.putBoolean(KEY_CONFIGURED, true)
        editor.commit()
    }

    private fun put(key: String, color: Int): ThemeHelper {
        editor.putInt(key, color)
        return this
    }

    companion object {
        private const val PREFS_NAME = "theme_helper_config"
        private const val KEY_CONFIGURED = "is_configured"
        private const val KEY_PRIMARY = "primary_color"
        private const val KEY_STATUS_BAR = "status_bar_color"
        private const val KEY_NAVIGATION_BAR = "navigation_bar_color"
        private const val KEY_ACTION_BAR = "action_bar_color"
        private const val KEY_TEXT = "text_color"
        private const val KEY_ACCENT = "accent_color"
        private const val KEY_WINDOW_BACKGROUND = "window_background_color"

        private fun prefs(context: Context): SharedPreferences =
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

        /**
         * The stored theme colour; the activity theme's colorPrimary until one is stored.
         */
        @JvmStatic
        fun getThemeColor(activity: Activity): Int =
            prefs(activity).getInt(KEY_PRIMARY, themeAttrColor(activity, androidx.appcompat.R.attr.colorPrimary))

        @JvmStatic
        fun getStatusBarColor(context: Context): Int =
            prefs(context).getInt(KEY_STATUS_BAR, themeAttrColor(context, androidx.appcompat.R.attr.colorPrimaryDark))

        @JvmStatic
        fun getNavigationBarColor(context: Context): Int? =
            prefs(context).let { if (it.contains(KEY_NAVIGATION_BAR)) it.getInt(KEY_NAVIGATION_BAR, 0) else null }

        @JvmStatic
        fun getActionBarColor(context: Context): Int =
            prefs(context).getInt(KEY_ACTION_BAR, themeAttrColor(context, androidx.appcompat.R.attr.colorPrimary))

        @JvmStatic
        fun getTextColor(context: Context): Int? =
            prefs(context).let { if (it.contains(KEY_TEXT)) it.getInt(KEY_TEXT, 0) else null }

        @JvmStatic
        fun getAccentColor(context: Context): Int =
            prefs(context).getInt(KEY_ACCENT, themeAttrColor(context, androidx.appcompat.R.attr.colorAccent))

        @JvmStatic
        fun isConfigured(context: Context): Boolean = prefs(context).getBoolean(KEY_CONFIGURED, false)

        private fun themeAttrColor(context: Context, attr: Int): Int {
            val value = TypedValue()
            return if (context.theme.resolveAttribute(attr, value, true)) value.data else 0
        }
    }
}
