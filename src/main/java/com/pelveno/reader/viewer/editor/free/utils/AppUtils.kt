package com.pelveno.reader.viewer.editor.free.utils

import android.app.Activity
import android.content.Context
import android.content.res.Configuration

/**
 * Device and window facts: tablet or phone, orientation and screen sizes.
 */
object AppUtils {

    /** A device whose smallest width is at least 600 dp counts as a tablet. */
    @JvmStatic
    fun isTablet(context: Context): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600

    @JvmStatic
    fun isLandscape(context: Context): Boolean =
        context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    /** Width of the screen in pixels, in the current orientation. */
    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    /** Height of the screen in pixels, in the current orientation. */
    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    /** The longer side of the screen, which is the width in landscape. */
    @JvmStatic
    fun screenWidthLandscape(context: Context): Int =
        maxOf(getScreenWidth(context), getScreenHeight(context))

    /** The activity, or null once it is finishing or destroyed. */
    @JvmStatic
    fun getSafeActivity(activity: Activity?): Activity? =
        activity?.takeIf { !it.isFinishing && !it.isDestroyed }

    /** Hides the status bar while an app-open ad screen covers the activity. */
    @JvmStatic
    fun setAppOpenAdShowing(activity: Activity, showing: Boolean) {
        ScreenUtils.setFullScreen(activity, showing)
    }
}
