/*
 * Shows a full-screen loading dialog that cannot be cancelled while an app-open ad loads, then
 * shows the ad and closes itself. Once the activity is created, it waits up to 8 seconds for
 * AppOpenAds.loadAd. On LOADED it shows the ad, and it dismisses itself when the ad closes or on
 * FAILURE or UNKNOWN. Between onCreate and onDestroy it marks the activity as showing an app-open
 * ad through ScreenUtils. The back, home and menu keys and outside touches are blocked, so these
 * outcomes are the only way the dialog closes.
 */
package com.pelveno.reader.viewer.editor.free.utils.firebase.admob

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.lifecycle.lifecycleScope
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.utils.ScreenUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AppOpenLoadingDialogFragment : AppCompatDialogFragment() {

    /**
     * Called from onDismiss, where runCatching swallows any exception it throws.
     */
    private var dismissCallback: (() -> Unit)? = null

    init {
        // Set in the constructor, so the style is in place before the dialog is created.
        setStyle(STYLE_NO_FRAME, R.style.dialog_fullscreen)
    }

    private var attached = false

    /**
     * Each step is wrapped separately, so a failed dismiss still tries to remove the fragment. The
     * state-loss variants let this run even after the activity has saved its state.
     */
    private fun dismissSafely() {
        runCatching { dismissAllowingStateLoss() }
        runCatching { activity?.supportFragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss() }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The coroutine is tied to the fragment's lifecycle, so destroying the fragment also
        // cancels the pending ad load wait.
        lifecycleScope.launch {
            val state = AppOpenAds.instance.loadAd(requireContext(), 8000L)
            when (state) {
                AdStates.LOADED -> {
                    AppOpenAds.instance.showAd(requireActivity()) { adState ->
                        when (adState) {
                            AdStates.CLOSED -> {
                                lifecycleScope.launch {
                                    delay(100)
                                    // Runs 100 ms after the close callback, in a fresh coroutine
                                    // on the same scope.
                                    dismissSafely()
                                }
                            }

                            AdStates.FAILURE, AdStates.UNKNOWN -> {
                                dismissSafely()
                            }

                            else -> {}
                        }
                    }
                }

                AdStates.FAILURE, AdStates.UNKNOWN -> {
                    dismissSafely()
                }

                else -> {}
            }
        }
    }



    override fun onAttach(context: Context) {
        super.onAttach(context)
        attached = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the false call in onDestroy, so the flag stays set for the fragment's whole
        // lifetime.
        activity?.run { ScreenUtils.AppUtils.setAppOpenAdShowing(this, true) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.window?.setWindowAnimations(R.style.LoadingAds)
        return inflater.inflate(R.layout.fra_open_ad_loading, container, false)
    }

    override fun onDestroy() {
        attached = false
        activity?.run { ScreenUtils.AppUtils.setAppOpenAdShowing(this, false) }
        super.onDestroy()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        attached = false
        runCatching { dismissCallback?.invoke() }
    }

    override fun onStart() {
        super.onStart()
        // Both the fragment and its dialog are made non-cancelable. Together with the key
        // listener, back presses and outside taps cannot close it.
        setCancelable(false)
        dialog?.let {
            it.setCancelable(false)
            it.setCanceledOnTouchOutside(false)
            // Swallow home, back and menu keys while the ad is loading
            it.setOnKeyListener { _, keyCode, _ ->
                keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU
            }
            it.window?.let { window ->
                window.setBackgroundDrawableResource(R.color.color101010)
                // The attributes are edited and then assigned back, because the window applies
                // changes only on reassignment. MATCH_PARENT makes the dialog fill the screen.
                val attributes = window.attributes
                attributes.gravity = Gravity.CENTER
                attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
                attributes.height = ViewGroup.LayoutParams.MATCH_PARENT
                window.attributes = attributes
            }
        }
    }
}
