/*
 * Builds an upgrade screen that lists paid features as rows and drives in-app billing. In onCreate
 * it fills a container with one inflated row per feature title. Tapping a row opens
 * ProUpgradeActivity at that feature's index. The restore and upgrade buttons call the shared
 * GoogleBillingInApp instance, and its state callbacks dim or re-enable the pressed button. An
 * EventBus subscription, registered in onCreate and removed in onDestroy, closes the screen or
 * shows a feedback popup when a purchase result event arrives.
 */
package com.pelveno.reader.viewer.editor.free.screenui.home.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.databinding.ItemDiffTablesBinding
import com.pelveno.reader.viewer.editor.free.databinding.ActivityUpgradeDifferentBinding
import com.pelveno.reader.viewer.editor.free.google.BillingState
import com.pelveno.reader.viewer.editor.free.google.GoogleBillingInApp
import com.pelveno.reader.viewer.editor.free.screenui.home.view.popupwindow.WrongPayFeedbackPopupWindow
import com.pelveno.reader.viewer.editor.free.utils.DocUtils
import com.pelveno.reader.viewer.editor.free.utils.ToastUtils
import com.pelveno.reader.viewer.editor.free.utils.extension.clickWithTrigger
import com.pelveno.reader.viewer.editor.free.utils.extension.setViewsClickWithTrigger
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.BaseBindingActivity
import eventbus.EventBusUtils
import eventbus.MessageEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UpgradeDifferentActivity :
    BaseBindingActivity<ActivityUpgradeDifferentBinding>(ActivityUpgradeDifferentBinding::inflate) {

    /**
     * The titles are read lazily, so getString runs on first use in onCreate, once the activity
     * has a context. Each title's array position is also the page index passed on to
     * ProUpgradeActivity.
     */
    private val diffTables by lazy {
        arrayOf(
            getString(R.string.pdf_full_screen_reading),
            getString(R.string.pdf_view_music),
            getString(R.string.draw_hightlight_underline),
            getString(R.string.pdf_add_note),
            getString(R.string.soft_auto_scrolling),
            getString(R.string.soft_auto_change_page),
            getString(R.string.soft_page_night_read),
            getString(R.string.soft_eye_protect_read),
            getString(R.string.increase_reading_speed),
            getString(R.string.speech_recognition),
            getString(R.string.pdf_convert_to_image),
            getString(R.string.pdf_merge),
            getString(R.string.pdf_split),
            getString(R.string.cut_pdf),
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registration comes before super.onCreate and is paired with the unregister call in
        // onDestroy, so onMessageEvent can receive events for this activity's whole lifetime.
        EventBusUtils.register(this)
        super.onCreate(savedInstanceState)

        // If setting the status bar colour throws, the stack trace is printed and setup carries
        // on.
        try {
            window.statusBarColor = ContextCompat.getColor(this, R.color.c_65464E)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // This local copy of the binding is what the click lambdas below capture.
        val binding = binding
        val layout = binding.contentLayout
        // Any views already in the container are cleared first, so the container holds only the
        // fourteen rows added by this loop.
        if (layout.childCount > 0) {
            layout.removeAllViews()
        }
        diffTables.forEachIndexed { idx, typeString ->
            ItemDiffTablesBinding.inflate(LayoutInflater.from(this), layout, false).apply {
                titleTextView.text = typeString
                // Only the last row hides its separator: with 14 titles, idx 13 equals size - 1
                // and gets INVISIBLE.
                separatorView.visibility =
                    if (idx == diffTables.size - 1) View.INVISIBLE else View.VISIBLE
                root.tag = typeString
                // The row's tag is its feature title; open the upgrade page at that feature's index
                root.clickWithTrigger {
                    // Each branch maps a title back to its own index, so a tap on the row at idx 9
                    // calls openProUpgradePage(9). If two titles were identical strings, the first
                    // matching branch in this listed order would win.
                    when (it.tag as String) {
                        diffTables[0] -> openProUpgradePage(0)
                        diffTables[2] -> openProUpgradePage(2)
                        diffTables[8] -> openProUpgradePage(8)
                        diffTables[9] -> openProUpgradePage(9)
                        diffTables[6] -> openProUpgradePage(6)
                        diffTables[7] -> openProUpgradePage(7)
                        diffTables[3] -> openProUpgradePage(3)
                        diffTables[5] -> openProUpgradePage(5)
                        diffTables[10] -> openProUpgradePage(10)
                        diffTables[12] -> openProUpgradePage(12)
                        diffTables[13] -> openProUpgradePage(13)
                        diffTables[4] -> openProUpgradePage(4)
                        diffTables[1] -> openProUpgradePage(1)
                        diffTables[11] -> openProUpgradePage(11)
                    }
                }
                layout.addView(root)
            }
        }

        // One shared handler serves the five views passed after the lambda, and it picks the
        // action by comparing the clicked view with each binding view.
        this.setViewsClickWithTrigger<View>({
                when (it) {
                    binding.idUpgradeDiffBack -> {
                        finish()
                    }

                    binding.idUpgradePrivacy -> {
                        DocUtils.openUrl(
                            this,
                            "https://policies.example/privacy-policy"
                        )
                    }

                    binding.idUpgradeService -> {
                        DocUtils.openUrl(
                            this,
                            "https://policies.example/terms-of-service"
                        )
                    }

                    binding.idUpgradeDiffRestore -> {
                        // Callback states are handled on the main dispatcher, so the button
                        // changes and toasts always run on the UI thread, whatever thread delivers
                        // the callback.
                        GoogleBillingInApp.instance.restore {
                            lifecycleScope.launch(Dispatchers.Main) {
                                when (it) {
                                    // While the restore runs, the button is dimmed to half opacity
                                    // and made non-clickable, so it cannot be tapped again
                                    // mid-flow.
                                    BillingState.RUNNING -> {
                                        binding.idUpgradeDiffRestore.alpha = 0.5f
                                        binding.idUpgradeDiffRestore.isClickable = false
                                    }

                                    // Both final results show a toast picked by the state and then
                                    // re-enable the button.
                                    BillingState.SUCCESS, BillingState.FAILURE -> {
                                        ToastUtils.showToastFromResource(
                                            applicationContext,
                                            if (it == BillingState.SUCCESS) R.string.restore_success else R.string.restore_failed
                                        )
                                        binding.idUpgradeDiffRestore.alpha = 1f
                                        binding.idUpgradeDiffRestore.isClickable = true
                                    }

                                    else -> {
                                        binding.idUpgradeDiffRestore.alpha = 1f
                                        binding.idUpgradeDiffRestore.isClickable = true
                                    }
                                }
                            }
                        }
                    }

                    binding.idUpgradeUpgradeButton -> {
                        // This follows the same RUNNING, SUCCESS/FAILURE and other-state handling
                        // as restore, but for the upgrade button and with the payment messages.
                        GoogleBillingInApp.instance.pay(this) {
                            lifecycleScope.launch(Dispatchers.Main) {
                                when (it) {
                                    BillingState.RUNNING -> {
                                        binding.idUpgradeUpgradeButton.alpha = 0.5f
                                        binding.idUpgradeUpgradeButton.isClickable = false
                                    }

                                    BillingState.SUCCESS, BillingState.FAILURE -> {
                                        ToastUtils.showToastFromResource(
                                            applicationContext,
                                            if (it == BillingState.SUCCESS) R.string.pay_success else R.string.pay_failed
                                        )
                                        binding.idUpgradeUpgradeButton.alpha = 1f
                                        binding.idUpgradeUpgradeButton.isClickable = true
                                    }

                                    else -> {
                                        binding.idUpgradeUpgradeButton.alpha = 1f
                                        binding.idUpgradeUpgradeButton.isClickable = true
                                    }
                                }
                            }
                        }

                    }

                    else -> {

                    }
                }
            },
            binding.idUpgradeDiffBack,
            binding.idUpgradePrivacy,
            binding.idUpgradeService,
            binding.idUpgradeDiffRestore,
            binding.idUpgradeUpgradeButton
        )

    }

    private fun openProUpgradePage(currentPage: Int) {
        val intent = Intent(this, ProUpgradeActivity::class.java)
        // The index goes to ProUpgradeActivity under the "current_page" extra key.
        intent.putExtra("current_page", currentPage)
        startActivity(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
        // The billing singleton's onDestroy runs after this activity stops receiving events.
        GoogleBillingInApp.instance.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent<*>) {
        // Only events with this tag are handled here. Their data must be a Boolean, or the cast
        // throws.
        if (messageEvent.tag == "GoogleAllAccessPackPay") {
            // True closes this screen. False shows WrongPayFeedbackPopupWindow anchored to the
            // decor view, and nothing is shown if the window or its decor view is null.
            if (messageEvent.data as Boolean) {
                finish()
            } else {
                window?.decorView?.let {
                    WrongPayFeedbackPopupWindow(this, it).showPopup()
                }
            }
        }
    }
}
