/*
 * Shows the settings screen: it installs its own toolbar as the activity's action bar, keeps a
 * switch in step with a stored preference, and shows the current cache size under the cache row. A
 * single click handler routes taps on six rows to cache cleaning, feedback, the market page or one
 * of three settings activities. The cache size is re-read on every resume and again after each
 * clean. When the fragment is shown again after being hidden, it takes back the action bar and
 * passes the hidden state to the banner.
 */
package com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.databinding.FragmentSettingsBinding
import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.SettingAboutUsActivity
import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.SettingColorChooseActivity
import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.SettingDefaultOpenActivity
import com.pelveno.reader.viewer.editor.free.utils.CacheCleaner
import com.pelveno.reader.viewer.editor.free.utils.DocUtils
import com.pelveno.reader.viewer.editor.free.utils.FileUtilsExtension
import com.pelveno.reader.viewer.editor.free.utils.extension.getSecondaryColor
import com.pelveno.reader.viewer.editor.free.utils.extension.getViewString
import com.pelveno.reader.viewer.editor.free.utils.extension.setViewsClickWithTrigger
import com.pelveno.reader.viewer.editor.free.utils.extension.showProgress
import com.pelveno.reader.viewer.editor.free.utils.extension.stopProgress
import com.pelveno.reader.viewer.editor.free.utils.extension.tintSwitch
import com.pelveno.reader.viewer.editor.free.utils.firebase.event.EventParams
import com.pelveno.reader.viewer.editor.free.utils.firebase.event.FirebaseEventUtils
import com.pelveno.reader.viewer.editor.free.utils.sputils.SpUtils
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.BaseBindingFragment
import eventbus.EventBusUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import formatter.FileSizeFormatter

/**
 * Pro settings menu
 */
class ProSettingsFragment :
    BaseBindingFragment<FragmentSettingsBinding>(FragmentSettingsBinding::inflate) {

    private var title: String = ""

    init {
        // Called in the constructor so the fragment is marked as adding menu items before it is
        // attached.
        setHasOptionsMenu(true)
    }

    /**
     * Reads the total cache size and writes it, formatted, as the cache row's subtitle. Any
     * exception is printed and the old subtitle stays; a null binding means nothing is written.
     */
    private fun updateCacheSize() {
        try {
            val catchSize = FileUtilsExtension.getTotalCacheSize()
            binding?.idSettingCatch?.setSubTitle(FileSizeFormatter.format(catchSize))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Makes this fragment's toolbar the support action bar. If there is no activity or no binding,
     * nothing happens.
     */
    private fun setupToolbar() {
        (activity as AppCompatActivity?)?.run {
            binding?.toolbarBinding?.toolbar?.let { toolbar ->
                setSupportActionBar(toolbar)
                toolbar.setNavigationIcon(R.drawable.ic_menu)
                supportActionBar?.title = toolbar.getViewString(R.string.settings)
                toolbar.setBackgroundColor(toolbar.context.getSecondaryColor())
                // The navigation icon posts an event instead of closing the screen.
                toolbar.setNavigationOnClickListener {
                    logDrawerSettingClick()
                }
            }
        }
    }

    private fun logDrawerSettingClick() {
        EventBusUtils.post("navigation_drawer_setting", null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding?.run {

            setupToolbar()

            toggleSwitch.apply {
                setLayerType(View.LAYER_TYPE_HARDWARE, null)
                // The stored value is set before the listener is attached, so the first setup does
                // not write the preference back or log an event.
                isChecked = SpUtils.instance.getIsCropCorrect()
                // At setup the tint is applied only when the switch starts checked.
                if (isChecked) {
                    applySwitchTint()
                }
                // Each user toggle stores the new value, logs one event and reapplies the tint.
                setOnCheckedChangeListener { _, checked ->
                    SpUtils.instance.setIsCropCorrect(checked)
                    FirebaseEventUtils.instance.logEvent(EventParams.BTN_SETTINGS_SCAN)
                    applySwitchTint()

                }
            }

            context?.let {

                // One handler serves all six views listed as the trailing arguments and picks the
                // action by view identity. Nothing happens when attachedContext is null.
                it.setViewsClickWithTrigger<View>({
                    attachedContext?.let { context ->
                        when (it) {
                            idSettingCatch -> doCleanCatch()
                            idSettingFeedback -> DocUtils.sendFeedbackEmail(context)
                            idSettingLike -> DocUtils.openMarket(
                                context,
                                "com.pelveno.reader.viewer.editor.free",
                                false
                            )

                            idSettingDefaultOpen ->
                                context.startActivity(Intent(context, SettingDefaultOpenActivity::class.java).apply {
                                    this.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                })

                            idSettingColor ->
                                context.startActivity(Intent(context, SettingColorChooseActivity::class.java).apply {
                                    this.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                })

                            idSettingAbout ->
                                context.startActivity(Intent(context, SettingAboutUsActivity::class.java).apply {
                                    this.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                })

                        }
                    }
                }, idSettingCatch, idSettingFeedback, idSettingLike, idSettingDefaultOpen, idSettingColor, idSettingAbout)
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // The toolbar is set up again only when the fragment becomes visible and its view exists,
        // so this screen reclaims the action bar.
        if (view != null && isAdded && !hidden) {
            setupToolbar()
        }
        super.onHiddenChanged(hidden)
        binding?.bannerView?.handlePauseState(hidden)
    }

    private fun applySwitchTint() {
        val currentContext = context
        // The tint is applied only on API 23 and above, and only while a context is attached.
        if (currentContext != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            binding?.toggleSwitch?.tintSwitch(currentContext)
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshing on every resume picks up cache changes made while the screen was away.
        updateCacheSize()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.run {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Force dark is turned off for this view tree on API 29 and above.
                root.isForceDarkAllowed = false
            }
            bannerView.setLifecycleOwner(this@ProSettingsFragment)
        }
    }

    @SuppressLint("StaticFieldLeak")
    private fun doCleanCatch() {
        // The progress indicator is shown on the main thread and cleaning runs on IO. The size
        // refresh runs back on main after cleaning ends, and the indicator stays up one more
        // second before it closes.
        lifecycleScope.launch(Dispatchers.Main) {

            this@ProSettingsFragment.showProgress(R.string.s_delete)
            withContext(Dispatchers.IO) {
                CacheCleaner.clean()
                CacheCleaner.isCleaned()
            }
            updateCacheSize()
            delay(1000)
            this@ProSettingsFragment.stopProgress()
        }
    }
}
