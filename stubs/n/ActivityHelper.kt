// Stand-in for the theme engine the app reaches under the short package `n` (an app-theme-engine-like library,
// not served here): a colour configuration kept in SharedPreferences and applied to activity windows and views.
package n

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.CompoundButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout

/**
 * Editor of the theme configuration (status bar, navigation bar, action bar, window background,
 * accent, primary and text colours). Changes are stored by apply(); bindActivity applies the stored
 * colours to a screen.
 */
class ActivityHelper private constructor(context: Context) {

    private val prefs = context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
    private val edits = LinkedHashMap<String, Int>()

    /** Whether a configuration was stored before. */
    fun isConfigured(): Boolean = prefs.getBoolean(KEY_CONFIGURED, false)

    fun setStatusBarColor(color: Int) = put(KEY_STATUS_BAR, color)

    fun setNavigationBarColor(color: Int) = put(KEY_NAVIGATION_BAR, color)

    fun setActionBarColor(color: Int) = put(KEY_ACTION_BAR, color)

    fun setWindowBackgroundColor(color: Int) = put(KEY_WINDOW_BACKGROUND, color)

    fun setAccentColor(color: Int) = put(KEY_ACCENT, color)

    fun setPrimaryColor(color: Int) = put(KEY_PRIMARY, color)

    fun setTextColor(color: Int) = put(KEY_TEXT, color)

    /** This editor when the colour differs from the stored primary colour, or null when nothing changes. */
    fun resolve(color: Int): ActivityHelper? {
        if (!edits.containsKey(KEY_PRIMARY)) edits[KEY_PRIMARY] = color
        return if (prefs.getInt(KEY_PRIMARY, NO_COLOR) == color && edits.keys.all { prefs.getInt(it, NO_COLOR) == edits[it] }) {
            null
        } else {
            this
        }
    }

    /** Stores the edited colours. */
    fun apply() {
        val editor = prefs.edit()
        edits.forEach { (key, value) -> editor.putInt(key, value) }
        editor.putBoolean(KEY_CONFIGURED, true).apply()
        edits.clear()
    }

    private fun put(key: String, color: Int): ActivityHelper {
        edits[key] = color
        return this
    }

    companion object {
        private const val PREFS = "[[theme_engine]]"
        private const val KEY_CONFIGURED = "configured"
        private const val KEY_STATUS_BAR = "status_bar_color"
        private const val KEY_NAVIGATION_BAR = "navigation_bar_color"
        private const val KEY_ACTION_BAR = "action_bar_color"
        private const val KEY_WINDOW_BACKGROUND = "window_background_color"
        private const val KEY_ACCENT = "accent_color"
        private const val KEY_PRIMARY = "primary_color"
        private const val KEY_TEXT = "text_color"
        private const val NO_COLOR = 0

        @JvmStatic
        fun get(context: Context): ActivityHelper = ActivityHelper(context)

        /** The configuration editor, or null when no configuration was stored yet. */
        @JvmStatic
        fun getThemeHelper(context: Context): ActivityHelper? =
            ActivityHelper(context).takeIf { it.isConfigured() }

        internal fun stored(context: Context, key: String): Int =
            context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(key, NO_COLOR)

        /** Called before the content is set: gives the window the stored background colour. */
        @JvmStatic
        fun prepare(activity: Activity) {
            val background = stored(activity, KEY_WINDOW_BACKGROUND)
            if (background != NO_COLOR) activity.window.setBackgroundDrawable(ColorDrawable(background))
        }

        /** Applies the stored bar colours to the activity's window and action bar. */
        @JvmStatic
        fun bindActivity(activity: Activity) {
            val statusBar = stored(activity, KEY_STATUS_BAR)
            val navigationBar = stored(activity, KEY_NAVIGATION_BAR)
            val actionBar = stored(activity, KEY_ACTION_BAR)
            if (statusBar != NO_COLOR) activity.window.statusBarColor = statusBar
            if (navigationBar != NO_COLOR) activity.window.navigationBarColor = navigationBar
            if (actionBar != NO_COLOR) {
                (activity as? AppCompatActivity)?.supportActionBar?.setBackgroundDrawable(ColorDrawable(actionBar))
            }
        }

        /** Tints the fragment's views with the stored accent colour. */
        @JvmStatic
        fun bindFragment(fragment: Fragment) {
            fragment.view?.let { adjustView(it) }
        }

        /**
         * Tints a view with the stored accent colour: tab indicators and selected tab text, check
         * boxes and switches, progress bars and text cursors.
         */
        @JvmStatic
        fun adjustView(view: View) {
            val accent = stored(view.context, KEY_ACCENT).takeIf { it != NO_COLOR }
                ?: stored(view.context, KEY_PRIMARY).takeIf { it != NO_COLOR } ?: return
            val tint = ColorStateList.valueOf(accent)
            when (view) {
                is TabLayout -> {
                    view.setSelectedTabIndicatorColor(accent)
                    view.setTabTextColors(view.tabTextColors?.defaultColor ?: Color.GRAY, accent)
                }
                is CompoundButton -> view.buttonTintList = tint
                is ProgressBar -> view.progressTintList = tint
                is TextView -> view.highlightColor = ColorUtils.setAlphaComponent(accent, 0x66)
            }
            if (view is android.view.ViewGroup) {
                for (i in 0 until view.childCount) adjustView(view.getChildAt(i))
            }
        }
    }
}
