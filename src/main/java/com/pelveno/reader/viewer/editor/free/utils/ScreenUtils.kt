package com.pelveno.reader.viewer.editor.free.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Point
import android.util.TypedValue
import android.view.WindowManager
import app.prefs.ReaderPreferences

/**
 * Screen sizes, unit conversions, system bars and window modes.
 */
object ScreenUtils {

    /** The same helper under the name some callers use. */
    @JvmField
    val AppUtils = com.pelveno.reader.viewer.editor.free.utils.AppUtils

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    @JvmStatic
    fun isLandscape(context: Context): Boolean =
        context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    /** A device whose smallest width is at least 600 dp counts as a pad. */
    @JvmStatic
    fun isPad(context: Context): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600

    @SuppressLint("InternalInsetResource", "DiscouragedApi")
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    @SuppressLint("InternalInsetResource", "DiscouragedApi")
    @JvmStatic
    fun navigationBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /** Width taken by a navigation bar at the side of the screen (landscape phones), else 0. */
    @JvmStatic
    fun getNavigationBarWidth(context: Context): Int {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val real = Point()
        val usable = Point()
        @Suppress("DEPRECATION")
        windowManager.defaultDisplay.getRealSize(real)
        @Suppress("DEPRECATION")
        windowManager.defaultDisplay.getSize(usable)
        return (real.x - usable.x).coerceAtLeast(0)
    }

    /** Whether the display has a navigation bar taking part of the screen. */
    @JvmStatic
    fun hasNavigationBar(activity: Activity): Boolean {
        val windowManager = activity.windowManager
        val real = Point()
        val usable = Point()
        @Suppress("DEPRECATION")
        windowManager.defaultDisplay.getRealSize(real)
        @Suppress("DEPRECATION")
        windowManager.defaultDisplay.getSize(usable)
        return real.x != usable.x || real.y != usable.y
    }

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

    @JvmStatic
    fun dp2px(context: Context, dp: Float): Float = dpToPx(context, dp)

    @JvmStatic
    fun pxToDp(context: Context, px: Float): Int = (px / context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun px2sp(context: Context, px: Float): Float {
        @Suppress("DEPRECATION")
        return px / context.resources.displayMetrics.scaledDensity
    }

    /** Bottom sheets use their peek height in landscape. */
    @JvmStatic
    fun getSheetStyle(activity: Activity): Boolean = isLandscape(activity)

    /** Hides (true) or shows the status bar of the activity's window. */
    @JvmStatic
    fun setFullScreen(activity: Activity, fullScreen: Boolean) {
        @Suppress("DEPRECATION")
        if (fullScreen) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    /** Hides the status bar while a full-screen ad dialog covers the activity. */
    @JvmStatic
    fun setDialogShowing(activity: Activity, showing: Boolean) {
        setFullScreen(activity, showing)
    }

    /**
     * Applies the reader's rotation setting: AUTO follows the sensor, SYSTEM follows the system
     * setting and LOCK keeps the current orientation.
     */
    @JvmStatic
    fun setScreenRotationState(activity: Activity) {
        activity.requestedOrientation = when (ReaderPreferences.getScreenRotate()) {
            "AUTO" -> ActivityInfo.SCREEN_ORIENTATION_SENSOR
            "LOCK" -> ActivityInfo.SCREEN_ORIENTATION_LOCKED
            else -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    }
}
