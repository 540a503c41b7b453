/*
 * Shows a fixed-width, non-cancelable dialog that asks the user to watch a rewarded ad and shows
 * how loading of that ad is going. updateState turns each LoadState into the positive button's
 * enabled state, background and label, plus the message and icon. The loadState it stores is the
 * state that the click handler and the countdown both read. A positive click in LoaderFail runs
 * onCloseAction and starts a coroutine countdown that polls RewardedVideoAds once per tick. It
 * reports success through rewardCallback, or falls back to LoaderFail when the ticks run out.
 * Dismissal resets the state to None, which the countdown takes as a signal to stop.
 */
package com.pelveno.reader.viewer.editor.free.utils.firebase.admob.reward

import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import coil.load
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.databinding.DialogRewardAdWatchBinding
import android.view.View
import com.pelveno.reader.viewer.editor.free.utils.extension.setViewsClickWithTrigger
import com.pelveno.reader.viewer.editor.free.utils.extension.showDialogSafely
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.BaseDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * loadState starts as LoaderFail, so until updateState is called a positive click starts a new
 * load attempt rather than granting the reward.
 */
class RewardAdWatchDialog(
    var loadState: LoadState = LoadState.LoaderFail,
    val rewardCallback: ((Boolean) -> Unit)? = null,
    val onCloseAction: (() -> Unit)? = null,
) : BaseDialogFragment<DialogRewardAdWatchBinding>(DialogRewardAdWatchBinding::inflate) {

    /**
     * Tick length of the countdown in milliseconds, and also the divisor that turns the model's
     * maximum load time into a tick count.
     */
    private val countInterval = 1000L
    private val enabledBackground = R.drawable.drawable_shape_gradient_blue_ripple_50
    private val disabledBackground = R.drawable.drawable_shape_solid_gray_disable_50
    private val successText = R.string.text_ok_download_now
    private val failText = R.string.text_ok_try_again

    init {
        setStyle(STYLE_NO_FRAME, R.style.common_fullscreen_dialog_theme)
    }

    enum class LoadState {
        Loading, // loading
        LoadedSuccess, // loaded success
        LoaderFail, // loaded fail
        None
    }

    override fun dismissSafely() {
        super.dismissSafely()
        // Reset after super so that the countdown loop, which runs only while the state is
        // Loading, stops at its next check and skips its final LoaderFail update.
        loadState = LoadState.None
    }

    fun updateState(loadState: LoadState) {
        this.loadState = loadState
        // The else branch covers both Loading and None: the button is disabled and keeps the
        // success label until the countdown overwrites it with seconds.
        when (loadState) {
            LoadState.LoadedSuccess -> {
                binding.idRewardWatchPositive.isEnabled = true
                binding.idRewardWatchPositive.setBackgroundResource(enabledBackground)
                binding.idRewardWatchPositive.setText(successText)
                binding.messageText.text = getString(R.string.text_download_reward_ad_success)
                binding.idRewardWatchIv.setImageResource(R.drawable.svg_ic_download_success)
            }
            LoadState.LoaderFail -> {
                binding.idRewardWatchPositive.isEnabled = true
                binding.idRewardWatchPositive.setBackgroundResource(enabledBackground)
                binding.idRewardWatchPositive.setText(failText)
                binding.messageText.text = getString(R.string.text_download_reward_ad_fail)
                binding.idRewardWatchIv.setImageResource(R.drawable.svg_ic_download_losing)
            }
            else -> {
                binding.idRewardWatchPositive.isEnabled = false
                binding.idRewardWatchPositive.setBackgroundResource(disabledBackground)
                binding.idRewardWatchPositive.setText(successText)
                binding.messageText.text = getString(R.string.text_downloading)
                // The downloading icon goes through Coil with crossfade and a placeholder, unlike
                // the other two branches, which set the resource directly.
                binding.idRewardWatchIv.load(R.drawable.svg_ic_downloading) {
                    crossfade(true)
                    placeholder(ColorDrawable(-1))
                    allowHardware(true)
                }
            }
        }
    }

    fun show(fragmentManager: FragmentManager) {
        showDialogSafely(fragmentManager, "RewardAdWatchDialog")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Click handling is wired only when a context exists; with a null context no button
        // responds.
        context?.also { context ->
            context.setViewsClickWithTrigger({ view: View ->
                if (view == binding.idRewardWatchClose) {
                    dismissSafely()
                } else if (view == binding.idRewardWatchNegative) {
                    // Negative reports a declined reward before dismissing, while close dismisses
                    // without calling any callback.
                    rewardCallback?.invoke(false)
                    dismissSafely()
                } else if (view == binding.idRewardWatchPositive) {
                    // In Loading or None a positive click does nothing, matching the disabled
                    // button that updateState sets for those states.
                    if (loadState == LoadState.LoadedSuccess) {
                        rewardCallback?.invoke(true)
                        dismissSafely()
                    } else if (loadState == LoadState.LoaderFail) {
                        // onCloseAction fires before the countdown starts polling for a loaded ad.
                        onCloseAction?.invoke()
                        startCountTime()
                    }
                }
            }, binding.idRewardWatchClose, binding.idRewardWatchNegative, binding.idRewardWatchPositive)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Any configuration change closes the dialog, and through dismissSafely also resets
        // loadState to None.
        dismissSafely()
    }

    private fun startCountTime() {
        // count down while the ad is loading
        lifecycleScope.launch(Dispatchers.Main) {
            updateState(LoadState.Loading)
            // Tick count, truncated: a limit of 10500 ms gives 10 ticks. A limit under 1000 ms
            // gives 0, so the loop is skipped and the state goes straight to LoaderFail.
            val maxTime = (RewardAdModel.instanceLazy.loadMaxTimeMillis / countInterval).toInt()
            var countDown = maxTime
            // Each tick shows the remaining seconds before waiting, so with 10 ticks the button
            // reads 10 down to 1.
            for (index in 1..maxTime) {
                if (loadState != LoadState.Loading) {
                    break
                }
                binding.idRewardWatchPositive.text = countDown.toString()
                delay(countInterval)
                // check ad loaded
                if (RewardedVideoAds.instanceLazy.isAdLoaded) {
                    // After success, dismissSafely sets the state to None, so the next iteration
                    // breaks and the final fail update is skipped; the callback fires at most once
                    // per countdown.
                    rewardCallback?.invoke(true)
                    dismissSafely()
                }
                --countDown
            }
            // Reached both when every tick passes without a loaded ad and when the loop breaks
            // early; only a state still Loading turns to LoaderFail.
            if (loadState == LoadState.Loading) {
                updateState(LoadState.LoaderFail)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog ?: return
        // Back presses and outside touches are both blocked, so in this class the dialog closes
        // through its buttons, the countdown or a configuration change.
        isCancelable = false
        dialog.setCanceledOnTouchOutside(false)
        dialog.window?.also { window ->
            val windowParams = window.attributes
            // Only the width is fixed, at 280dp; the height is left to the theme and layout.
            windowParams.width = resources.getDimension(R.dimen.dp_280).toInt()
            window.attributes = windowParams
        }
    }
}
