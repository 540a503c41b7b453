/*
 * Shows a full-screen, non-cancelable black loading dialog while an interstitial ad of the given
 * type loads. When the activity is created, a coroutine asks IntersAds to load the ad, passing
 * 8000L. The dialog dismisses itself when the load reports an unknown, failure or opened state,
 * and again when the coroutine ends. From onCreate to onDestroy it flags the activity through
 * ScreenUtils as showing a dialog. It reports its own dismissal through onDismissCallback.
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
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.utils.ScreenUtils
import kotlinx.coroutines.launch

class IntersLoadingDialogFragment : AppCompatDialogFragment() {

    /**
     * Must be set before onActivityCreated; if it is null, no load starts and the dialog closes
     * once the coroutine ends.
     */
    var adType: AdmobType? = null
    /**
     * Called from onDismiss; any exception it throws is swallowed.
     */
    var onDismissCallback: (() -> Unit)? = null
    private var attached = false

    /**
     * Both the dismiss call and the remove transaction are wrapped so that one failing does not
     * skip the other; this may run twice, once from a state change and once on completion.
     */
    private fun dismissSafely() {
        IntersAds.logDebug("dialog onDissmiss")
        runCatching { dismissAllowingStateLoss() }
        runCatching {
            activity?.supportFragmentManager?.beginTransaction()?.remove(this)
                ?.commitAllowingStateLoss()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        lifecycleScope.launch {
            if (adType == null) return@launch

            IntersAds.getInstance().loadAdsOfProgress(
                requireActivity(), adType!!, { state ->
                    when (state) {
                        // Only these three states end the loading screen; any other state leaves
                        // it showing.
                        AdStates.UNKNOWN, AdStates.FAILURE, AdStates.OPENED -> {
                            dismissSafely()
                        }
                        else -> {/* do nothing */
                        }
                    }
                }, 8000L
            )
        }.apply {
            // Runs however the job ends, including normal finish, cancellation or exception, so
            // the dialog still closes.
            invokeOnCompletion { dismissSafely() }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attached = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the false call in onDestroy.
        activity?.let { ScreenUtils.setDialogShowing(it, true) }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        dialog?.window?.setWindowAnimations(R.style.DialogNoAnimTheme)
        return inflater.inflate(R.layout.dialog_loading_inters_layout, container, false)
    }

    override fun onDestroy() {
        attached = false
        activity?.let { ScreenUtils.setDialogShowing(it, false) }
        super.onDestroy()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        attached = false
        runCatching { onDismissCallback?.invoke() }
    }

    override fun onStart() {
        super.onStart()
        // The fragment flag, the dialog flags and the key listener together stop back presses and
        // outside taps from closing it.
        isCancelable = false
        dialog?.let {
            it.setCancelable(false)
            it.setCanceledOnTouchOutside(false)
            it.setOnKeyListener(::shouldBlockKey)
            it.window?.apply {
                setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.black))
                val attr = attributes
                attr.gravity = Gravity.CENTER
                attr.width = ViewGroup.LayoutParams.MATCH_PARENT
                attr.height = ViewGroup.LayoutParams.MATCH_PARENT
                attributes = attr
            }
        }
    }

    // Swallows home, back and menu keys so the loading dialog cannot be left
    private fun shouldBlockKey(di: DialogInterface?, kc: Int, ev: KeyEvent?): Boolean {
        // Consumes these three keys for both down and up events; other keys fall through to
        // default handling.
        return kc == KeyEvent.KEYCODE_HOME || kc == KeyEvent.KEYCODE_BACK || kc == KeyEvent.KEYCODE_MENU
    }
}
