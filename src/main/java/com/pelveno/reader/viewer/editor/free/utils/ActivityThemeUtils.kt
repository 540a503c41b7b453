package com.pelveno.reader.viewer.editor.free.utils

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.ColorUtils
import androidx.drawerlayout.widget.DrawerLayout

/**
 * Window colouring: status bar, action bar and drawer in the theme colour; hiding system bars.
 */
object ActivityThemeUtils {

    /** Colours the status bar and the action bar. */
    @JvmStatic
    fun applyTheme(activity: Activity, color: Int, autoIconColor: Boolean) {
        setStatusBarColor(activity, color, autoIconColor)
        (activity as? AppCompatActivity)?.supportActionBar?.setBackgroundDrawable(ColorDrawable(color))
    }

    @JvmStatic
    fun setStatusBarColor(activity: Activity, color: Int, autoIconColor: Boolean) {
        setStatusBarColor(activity.window, color, autoIconColor)
    }

    /**
     * Sets the status bar colour. With autoIconColor the icons turn dark on a light colour and
     * light on a dark one.
     */
    @JvmStatic
    fun setStatusBarColor(window: Window, color: Int, autoIconColor: Boolean) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = color
        if (autoIconColor) {
            val decor = window.decorView
            @Suppress("DEPRECATION")
            decor.systemUiVisibility = if (ColorUtils.calculateLuminance(color or 0xFF000000.toInt()) > 0.5) {
                decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }
    }

    /** The drawer paints the status bar area in the theme colour. */
    @JvmStatic
    fun applyDrawerTheme(drawerLayout: DrawerLayout?) {
        drawerLayout?.setStatusBarBackgroundColor(ThemePrefs.themeColor)
    }

    @JvmStatic
    fun setStatusBarHidden(activity: Activity, hidden: Boolean) {
        @Suppress("DEPRECATION")
        if (hidden) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    @JvmStatic
    fun setNavigationBarHidden(activity: Activity, hidden: Boolean) {
        val decor = activity.window.decorView
        val flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        @Suppress("DEPRECATION")
        decor.systemUiVisibility = if (hidden) decor.systemUiVisibility or flags else decor.systemUiVisibility and flags.inv()
    }
}
