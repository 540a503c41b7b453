/*
 * Base activity that applies the saved theme color, sets up a common toolbar and tracks when
 * content was set. onCreate prepares ActivityHelper and applies the color before super.onCreate
 * runs. On a fresh launch it also queues an ad request for once the activity has started. Each
 * setContentView overload then calls onContentSet, which sets up the toolbar and binds the
 * activity. onResume checks the current theme color and recreates the screen on a mismatch. A
 * main-looper handler is built lazily and cleared of pending work in onDestroy.
 */
package com.pelveno.reader.viewer.editor.free.base

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.base.lifecycles.ApplicationObserver
import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.ProMainActivity
import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.SettingColorChooseActivity
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity
import com.pelveno.reader.viewer.editor.free.utils.ActivityThemeUtils
import com.pelveno.reader.viewer.editor.free.utils.ThemePrefs
import com.pelveno.reader.viewer.editor.free.utils.extension.applyStatusBarColor
import com.pelveno.reader.viewer.editor.free.utils.extension.isNightMode
import com.pelveno.reader.viewer.editor.free.utils.extension.getColorValue
import n.ActivityHelper
import n.ThemeHelper

open class BaseActivity : PermissionActivity() {

    /**
     * Built on the first getHandler call. onDestroy calls getHandler, so the handler is created
     * there if nothing used it before.
     */
    private val handler: Lazy<MainHandler> =
        lazy { MainHandler() }

    /**
     * Holds -1 until content is first set. After that it holds the wall-clock time of the latest
     * setContentView.
     */
    private var contentSetAt: Long = -1L

    /**
     * Layouts without a toolBar view skip this step. With one, the toolbar becomes the action bar
     * and its back arrow calls onBackPressed.
     */
    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolBar)
        toolbar?.let {
            setSupportActionBar(it)
            it.setNavigationIcon(R.drawable.arrow_back)
            it.setNavigationOnClickListener { v: View -> onNavigationClick(this, v) }

        }
    }

    private fun onNavigationClick(activity: BaseActivity, v: View?) {
        activity.onBackPressed()
    }

    /**
     * Runs after every setContentView overload, so replacing the content view sets up the toolbar
     * and binding again for the new views.
     */
    private fun onContentSet() {
        setupToolbar()
        ActivityHelper.bindActivity(this)
        contentSetAt = System.currentTimeMillis()
    }

    private fun applyThemeColor(color: Int) {
        // Only these three activity types receive the color. For every other subclass this method
        // does nothing.
        if (this is ProMainActivity || this is SettingColorChooseActivity || this is PdfReaderActivity) {
            ActivityThemeUtils.applyTheme(this, color, true)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityHelper.prepare(this)
        var themeColor = ThemePrefs.themeColor
        applyThemeColor(themeColor)
        super.onCreate(savedInstanceState)
        // A null bundle means a fresh creation, so the ad request is not repeated after a
        // configuration change or state restore. launchWhenStarted suspends the block until the
        // lifecycle reaches STARTED.
        if (savedInstanceState == null)
            lifecycleScope.launchWhenStarted { ApplicationObserver.showActivityAds(this@BaseActivity) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears every pending message and callback so none run against a destroyed activity.
        getHandler().removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()

        // Re-apply the theme color and recreate the screen when it no longer matches the current one.
        runCatching {
            // runCatching swallows any exception thrown here, which leaves the screen unchanged.
            // For example, if the saved color was changed on another screen, the stored color
            // differs on return, so the status bar is recolored and the activity recreates.
            val themeColorOld = ThemeHelper.getThemeColor(this)
            var themeColor = ThemePrefs.themeColor
            // In night mode the saved preference is ignored and the colorPrimary resource is the
            // expected color.
            if (isNightMode()) {
                themeColor = getColorValue(R.color.colorPrimary)
                if (themeColorOld == themeColor) {
                    applyThemeColor(themeColor)
                } else {
                    applyStatusBarColor(themeColor)
                    applyThemeColor(themeColor)
                    recreate()
                }
            } else {

                if (themeColorOld == ThemePrefs.themeColor) {
                    applyThemeColor(ThemePrefs.themeColor)
                } else {
                    applyStatusBarColor(ThemePrefs.themeColor)
                    applyThemeColor(ThemePrefs.themeColor)
                    recreate()
                }
            }
        }
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        onContentSet()
    }

    override fun setContentView(view: View) {
        super.setContentView(view)
        onContentSet()
    }

    override fun setContentView(view: View?, params: ViewGroup.LayoutParams?) {
        super.setContentView(view, params)
        onContentSet()
    }

    fun getHandler(): MainHandler = handler.value

    /**
     * Bound to the main looper. After the default handling, each message calls
     * ActivityStack.isAlive with the outer activity.
     */
    inner class MainHandler : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            ActivityStack.isAlive(this@BaseActivity)
        }
    }

}
