// Stand-in for the renamed theme engine (app-theme-engine style): applies the stored theme colours
// (see ThemeHelper) to activities, fragments and single views.
package n

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout

/**
 * Applies the configured theme colours; nothing is changed until a theme has been configured.
 */
object ActivityHelper {

    /**
     * The theme editor for [context].
     */
    @JvmStatic
    fun get(context: Context): ThemeHelper = ThemeHelper(context)

    /**
     * The theme editor for [context], used to change the colours at run time.
     */
    @JvmStatic
    fun getThemeHelper(context: Context?): ThemeHelper? = context?.let { ThemeHelper(it) }

    /**
     * Runs before the activity creates its views: colours its entry in the recent-apps list.
     */
    @JvmStatic
    fun prepare(activity: Activity) {
        if (!ThemeHelper.isConfigured(activity)) return
        @Suppress("DEPRECATION")
        activity.setTaskDescription(
            ActivityManager.TaskDescription(null, null, ThemeHelper.getThemeColor(activity) or -0x1000000)
        )
    }

    /**
     * Runs after setContentView: status and navigation bar colours, then the views of the screen.
     */
    @JvmStatic
    fun bindActivity(activity: Activity) {
        if (!ThemeHelper.isConfigured(activity)) return
        activity.window?.let { window ->
            window.statusBarColor = ThemeHelper.getStatusBarColor(activity)
            ThemeHelper.getNavigationBarColor(activity)?.let { window.navigationBarColor = it }
        }
        activity.findViewById<View>(android.R.id.content)?.let { adjustView(it) }
    }

    /**
     * Runs after a fragment created its view.
     */
    @JvmStatic
    fun bindFragment(fragment: Fragment) {
        val view = fragment.view ?: return
        if (!ThemeHelper.isConfigured(view.context)) return
        adjustView(view)
    }

    /**
     * Colours the toolbars and tab strips in [view] and its children.
     */
    @JvmStatic
    fun adjustView(view: View) {
        val context = view.context
        if (!ThemeHelper.isConfigured(context)) return
        when (view) {
            is Toolbar -> {
                view.setBackgroundColor(ThemeHelper.getActionBarColor(context))
                ThemeHelper.getTextColor(context)?.let { view.setTitleTextColor(it) }
            }
            is TabLayout -> {
                view.setSelectedTabIndicatorColor(ThemeHelper.getAccentColor(context))
            }
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                adjustView(view.getChildAt(i))
            }
        }
    }
}
