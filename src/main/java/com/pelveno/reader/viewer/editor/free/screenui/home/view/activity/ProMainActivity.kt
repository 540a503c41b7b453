/*
 * The main screen: a navigation drawer whose header rows choose which of five home fragments
 * MainFragmentManager shows, plus a row that reopens the most recent file. onSwitchLeftMenus is
 * the one path for every switch. It checks one row and maps it to a fragment class simple name,
 * and that name is also the tag saveFragmentTag stores under "fragmentTag" and restoreSelectedMenu
 * reads back after recreation. EventBus messages from other screens drive the same switch and open
 * the drawer, or refresh the recent-file row. Registration in onCreate is undone in onDestroy, and
 * every handler shares the lazily built header binding.
 */
package com.pelveno.reader.viewer.editor.free.screenui.home.view.activity

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.base.ActivityStack
import com.pelveno.reader.viewer.editor.free.databinding.ActivityMainBinding
import com.pelveno.reader.viewer.editor.free.databinding.DrawerHeaderBinding
import com.pelveno.reader.viewer.editor.free.screenui.document.bean.RecentRecordBean
import com.pelveno.reader.viewer.editor.free.screenui.document.utils.MonitorFileObserver
import com.pelveno.reader.viewer.editor.free.screenui.home.presenter.ProMainPresenter
import com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment.PdfToolsFragment
import com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment.ProDocTypeFragment
import com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment.ProDocumentFragment
import com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment.ProScanFragment
import com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment.ProSettingsFragment
import com.pelveno.reader.viewer.editor.free.screenui.home.view.popupwindow.RateUsPopupWindow
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity
import com.pelveno.reader.viewer.editor.free.utils.ActivityThemeUtils
import com.pelveno.reader.viewer.editor.free.utils.AppRatePrompter
import com.pelveno.reader.viewer.editor.free.utils.extension.animateVisibility
import com.pelveno.reader.viewer.editor.free.utils.extension.getSecondaryColor
import com.pelveno.reader.viewer.editor.free.utils.extension.setViewsClickWithTrigger
import com.pelveno.reader.viewer.editor.free.utils.firebase.admob.AppExitNativeAdDialog
import com.pelveno.reader.viewer.editor.free.utils.firebase.remote.FirebaseConfigUtils
import com.pelveno.reader.viewer.editor.free.utils.manager.MainFragmentManager
import com.pelveno.reader.viewer.editor.free.utils.sputils.SharedPreferencesSava
import com.pelveno.reader.viewer.editor.free.utils.sputils.SpUtils
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.BaseBindingActivity
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.viewBinding
import eventbus.EventBusUtils
import eventbus.MessageEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ProMainActivity : BaseBindingActivity<ActivityMainBinding>(ActivityMainBinding::inflate) {

    /**
     * Created on first use, which is the onInit call in onCreate.
     */
    private val mainPresenter by lazy { ProMainPresenter(this) }
    /**
     * The lazy holds what viewBinding returns, so every caller reads its value to reach the header
     * views.
     */
    private val mHeaderView by lazy { binding.idMainNavigationView.viewBinding(DrawerHeaderBinding::inflate) }
    /**
     * Wraps supportFragmentManager; its current tag is what gets persisted on pause and on state
     * save.
     */
    private val mainFragmentManager by lazy { MainFragmentManager(this, supportFragmentManager) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Builds the presenter, which registers itself for the update check on resume.
        mainPresenter.onInit()
        // Paired with unregister in onDestroy; onMessegeEvent is declared with MAIN thread mode,
        // so its events arrive on the UI thread.
        EventBusUtils.register(this)

        //启动文件夹监听
        MonitorFileObserver(this)

        mHeaderView.value.run {
            // Only on a fresh start; after recreation onRestoreInstanceState selects the row from
            // the saved tag, so the remote config choice does not override it.
            if (savedInstanceState == null) {
                //选中侧滑栏
                onSwitchLeftMenus(if (FirebaseConfigUtils.loadLocalConfig().isEnterToolsUI) drawerHeaderMenuPdfTools else drawerHeaderMenuDoc)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                binding.idMainNavigationView.isForceDarkAllowed = false
            }
            // The recent-file row starts hidden and becomes visible only through the recent-record
            // refresh event, when a record exists.
            drawerHeaderLastFile.visibility = View.GONE
            binding.drawerContent.setBackgroundColor(getSecondaryColor())
            // The settings row shows its first-show marker while the stored first-click flag is
            // set; the first tap below clears both.
            drawerHeaderMenuSettings.setFirstShow(SpUtils.instance.getIsSettingFirstClick())

            // One handler serves every view listed after the lambda; the clicked view arrives as
            // it and is matched by identity in the when.
            setViewsClickWithTrigger<View>(
                {
                    when (it) {
                        drawerHeaderDelete -> {
                            // Only hides the row; the stored record is not touched here.
                            drawerHeaderLastFile.animateVisibility(false)
                        }
                        drawerHeaderText -> {
                            lifecycleScope.launch {
                                try {
                                    // The record is read on the IO dispatcher, and a null record
                                    // opens nothing. An empty uri string becomes null, so in that
                                    // case the reader gets no Uri alongside the canonical path.
                                    withContext(Dispatchers.IO) { RecentRecordBean.getFirstRecord() }?.run {
                                        PdfReaderActivity.startWithUri(
                                            this@ProMainActivity,
                                            uri?.ifEmpty { null }?.let { Uri.parse(it) },
                                            canonicalPath,
                                            filesource
                                        )
                                    }
                                } finally {
                                    // cancel this coroutine once it is done
                                    cancel()
                                }
                            }
                        }
                        // Switch the fragment first, then close the drawer after the 200 ms delay
                        // in closeDrawerDelayed.
                        drawerHeaderMenuDoc, drawerHeaderMenuDoctype, drawerHeaderMenuScan, drawerHeaderMenuPdfTools -> {
                            onSwitchLeftMenus(it)
                            closeDrawerDelayed()
                        }
                        drawerHeaderMenuSettings -> {
                            // Clearing the persisted flag and the marker on the first tap means
                            // later taps go straight to the switch.
                            if (SpUtils.instance.getIsSettingFirstClick()) {
                                SpUtils.instance.resetSettingFirstClick()
                                drawerHeaderMenuSettings.setFirstShow(false)
                            }
                            onSwitchLeftMenus(it)
                            closeDrawerDelayed()
                        }
                        drawerHeaderBuy -> {
                            startActivity(
                                Intent(
                                    this@ProMainActivity,
                                    UpgradeDifferentActivity::class.java
                                )
                            )
                        }
                        drawerHeaderSubtitle -> {
                        }
                    }
                }, drawerHeaderText, drawerHeaderDelete, drawerHeaderMenuDoc, drawerHeaderMenuDoctype, drawerHeaderMenuPdfTools, drawerHeaderMenuScan, drawerHeaderMenuSettings, drawerHeaderBuy, drawerHeaderSubtitle
            )
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        // Checked on every focus gain, and the popup is anchored to the navigation view.
        // updateStatusBar below runs on both gain and loss of focus.
        if (hasFocus && AppRatePrompter.shouldShowRatePrompt(this)) {
            RateUsPopupWindow(this, binding.idMainNavigationView).showPopup()
        }

        updateStatusBar()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Reads the tag that saveFragmentTag stored and re-selects the matching row and fragment.
        restoreSelectedMenu()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveFragmentTag()
    }

    override fun onPause() {
        super.onPause()
        // Saving on pause as well stores the latest shown fragment whenever the screen leaves the
        // foreground, not only when instance state is saved.
        saveFragmentTag()
    }

    override fun onResume() {
        super.onResume()
        mHeaderView.value.run {
            // Recomputed on each resume so the header follows purchase state. When purchased it
            // shows the app name and the subtitle and hides the buy row; otherwise the title comes
            // from the other string resource and the buy row is shown.
            val isVip = SpUtils.instance.isGoogleAllAccessPackPay()
            drawerHeaderTitle.text = getString(if (isVip) R.string.app_name else 2131820751)
            drawerHeaderBuy.visibility = if (isVip) View.GONE else View.VISIBLE
            drawerHeaderSubtitle.visibility = if (isVip) View.VISIBLE else View.GONE
        }
    }

    override fun onBackPressed() {
        // Order of handling: an open drawer is closed first. Otherwise a visible
        // ProDocumentFragment gets the press, and if it does not consume it the exit dialog is
        // shown. Because run yields Unit, the elvis branch runs only when the visible fragment is
        // not a ProDocumentFragment, and that case returns to the documents screen.
        if (binding.drawerLayout.isDrawerOpen(Gravity.START)) {
            closeDrawerDelayed()
        } else {
            (mainFragmentManager.getVisibleFragment() as? ProDocumentFragment)?.run {
                if (!onBackPressed()) {
                    AppExitNativeAdDialog.showDialog(supportFragmentManager)
                }
            } ?: onSwitchLeftMenus(mHeaderView.value.drawerHeaderMenuDoc)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessegeEvent(event: MessageEvent<*>) {
        binding.run {
            mHeaderView.value.run {
                // Each navigation tag selects its row through onSwitchLeftMenus and then opens the
                // drawer on the start side.
                when (event.tag) {
                    "navigation_drawer_doc_type" -> {
                        onSwitchLeftMenus(drawerHeaderMenuDoctype)
                        drawerLayout.openDrawer(Gravity.START)
                    }
                    "navigation_drawer_doc" -> {
                        onSwitchLeftMenus(drawerHeaderMenuDoc)
                        drawerLayout.openDrawer(Gravity.START)
                    }
                    "navigation_drawer_pdf_tools" -> {
                        onSwitchLeftMenus(drawerHeaderMenuPdfTools)
                        drawerLayout.openDrawer(Gravity.START)
                    }
                    "navigation_drawer_setting" -> {
                        onSwitchLeftMenus(drawerHeaderMenuSettings)
                        drawerLayout.openDrawer(Gravity.START)
                    }
                    "navigation_drawer_scan" -> {
                        onSwitchLeftMenus(drawerHeaderMenuScan)
                        drawerLayout.openDrawer(Gravity.START)
                    }
                    "ui refresh by recent Record changes" -> {
                        // launchWhenResumed defers the work until the activity is resumed. The
                        // file name falls back to an empty string, and the row animates visible
                        // exactly when a record exists.
                        lifecycleScope.launchWhenResumed {
                            try {
                                val recentRecordBean = withContext(Dispatchers.IO) { RecentRecordBean.getFirstRecord() }
                                drawerHeaderText.text = recentRecordBean?.getFileName(drawerLayout.context).orEmpty()
                                drawerHeaderLastFile.animateVisibility(recentRecordBean != null)
                            } finally {
                                // cancel this coroutine once it is done
                                cancel()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only the tools fragment is handled here. It is removed and then selected again through
        // onSwitchLeftMenus, while any other visible fragment is left as is.
        mainFragmentManager.let { fragmentManager ->
            if (fragmentManager.getVisibleFragment() is PdfToolsFragment) {
                fragmentManager.removePdfToolsFragment()
                onSwitchLeftMenus(mHeaderView.value.drawerHeaderMenuPdfTools)
            }
        }
    }

    override fun onMenuOpened(featureId: Int, menu: Menu): Boolean {
        try {
            // The menu class is matched by simple name, and its non-public
            // setOptionalIconsVisible(true) is then called by reflection so overflow items show
            // their icons.
            if (menu.javaClass.simpleName == "MenuBuilder") {
                val m = menu.javaClass.getDeclaredMethod(
                    "setOptionalIconsVisible",
                    java.lang.Boolean.TYPE
                )
                m.isAccessible = true
                m.invoke(menu, true)
            }
        } catch (ignore: Exception) {
            ignore.printStackTrace()
        } catch (ignore: Throwable) {
            return super.onMenuOpened(featureId, menu)
        }
        return super.onMenuOpened(featureId, menu)
    }

    override fun onDestroy() {
        EventBusUtils.unregister(this)
        super.onDestroy()
    }

    companion object {
        fun start(activity: Activity) {
            // If ActivityStack already holds an instance, it is brought forward with CLEAR_TOP and
            // SINGLE_TOP and every other tracked activity is finished. Otherwise a new instance
            // starts with NEW_TASK, assigned as the only flag.
            ActivityStack.findActivity(ProMainActivity::class.java)?.let {
                activity.startActivity(
                    Intent(activity, it.javaClass).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(
                        Intent.FLAG_ACTIVITY_SINGLE_TOP
                    )
                )
                ActivityStack.finishAllExcept(it.javaClass)
            } ?: activity.startActivity(Intent(activity, ProMainActivity::class.java).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK })
        }
    }

    private fun restoreSelectedMenu() {
        // With nothing stored, the default is the PdfToolsFragment name. Any tag not matched below
        // also lands on the tools row; for example, a stored "ProScanFragment" selects the scan
        // row.
        val fragmentTag = SharedPreferencesSava.getInstanceLazy().getString(key = "fragmentTag", defaultValue = PdfToolsFragment::class.java.simpleName)
        mHeaderView.value.run {
            onSwitchLeftMenus(
                when {
                    fragmentTag == ProDocumentFragment::class.java.simpleName -> {
                        drawerHeaderMenuDoc
                    }
                    fragmentTag == ProDocTypeFragment::class.java.simpleName -> {
                        drawerHeaderMenuDoctype
                    }
                    fragmentTag == ProScanFragment::class.java.simpleName -> {
                        drawerHeaderMenuScan
                    }
                    fragmentTag == ProSettingsFragment::class.java.simpleName -> {
                        drawerHeaderMenuSettings
                    }
                    else -> {
                        drawerHeaderMenuPdfTools
                    }
                }
            )
        }
    }

    private fun saveFragmentTag(){
        mainFragmentManager.getCurrentTag()?.run {
            // An empty tag is skipped so it never overwrites a stored name.
            if (isNullOrEmpty()) return@run
            SharedPreferencesSava.getInstanceLazy()
                .putString(key = "fragmentTag", value = this)
        }
    }

    private fun onSwitchLeftMenus(view: View) {
        mHeaderView.value.run {
            // Matching by id checks exactly one row when the view is one of the five. Any other
            // view leaves all rows unchecked, the when below yields null, and no fragment is
            // shown.
            drawerHeaderMenuDoc.setChecked(drawerHeaderMenuDoc.id == view.id)
            drawerHeaderMenuDoctype.setChecked(drawerHeaderMenuDoctype.id == view.id)
            drawerHeaderMenuPdfTools.setChecked(drawerHeaderMenuPdfTools.id == view.id)
            drawerHeaderMenuScan.setChecked(drawerHeaderMenuScan.id == view.id)
            drawerHeaderMenuSettings.setChecked(drawerHeaderMenuSettings.id == view.id)

            when (view) {
                drawerHeaderMenuDoc -> { ProDocumentFragment::class.java.simpleName }
                drawerHeaderMenuDoctype -> { ProDocTypeFragment::class.java.simpleName }
                drawerHeaderMenuPdfTools -> { PdfToolsFragment::class.java.simpleName }
                drawerHeaderMenuScan -> { ProScanFragment::class.java.simpleName }
                drawerHeaderMenuSettings -> { ProSettingsFragment::class.java.simpleName }
                else -> null
            }?.let { fragmentName -> mainFragmentManager.showFragment(fragmentName){
                binding.drawerContent.postDelayed({
                    binding.drawerContent.setBackgroundColor(getSecondaryColor())
                }, 500L)
            } }
        }
    }

    private fun closeDrawerDelayed() {
        // Closes every open drawer 200 ms after the call rather than at once.
        binding.drawerLayout.postDelayed({ binding.drawerLayout.closeDrawers() }, 200L)
    }

    private fun updateStatusBar() {
        // The drawer content and the status bar take the same secondary color, so both follow any
        // theme change when focus changes.
        binding.drawerContent.setBackgroundColor(getSecondaryColor())
        ActivityThemeUtils.setStatusBarColor(this, getSecondaryColor(), true)
    }
}
