/*
 * Presents a bottom sheet of reward-unlockable tools in a three-column grid backed by
 * PdfToolsRewardAdapter, which receives fromState and the onPaySelected callback. setupDialog
 * inflates the binding that initRecycler later uses from onActivityCreated, so that order of
 * callbacks is required. The sheet is registered on the event bus from onCreate to onDestroy. It
 * redraws all items when a lock-state refresh event arrives, and again on every resume.
 */
package com.pelveno.reader.viewer.editor.free.utils.firebase.admob.reward

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.databinding.FragmentRewardAdBottomSheetBinding
import com.pelveno.reader.viewer.editor.free.screenui.widget.CommonBottomSheetFragment
import com.pelveno.reader.viewer.editor.free.utils.extension.clickWithTrigger
import com.pelveno.reader.viewer.editor.free.utils.extension.setupGridLayout
import com.pelveno.reader.viewer.editor.free.utils.extension.showDialogSafely
import eventbus.EventBusUtils
import eventbus.MessageEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe

class RewardBottomSheetFragment(
    private val fromState: PdfToolsRewardAdapter.FromState = PdfToolsRewardAdapter.FromState.PdfTools,
    private val onPaySelected: ((PayStyle) -> Unit)? = null,
) : CommonBottomSheetFragment(false) {

    private val spanCount = 3

    private lateinit var binding: FragmentRewardAdBottomSheetBinding

    /**
     * Built lazily, so that activity is read on first access rather than at construction, when the
     * fragment is not yet attached.
     */
    private val toolsAdapter: PdfToolsRewardAdapter by lazy {
        PdfToolsRewardAdapter(
            activity,
            PdfToolsRewardAdapter.OpenUI.RewardBottom,
            fromState,
            onPaySelected
        )
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        binding = FragmentRewardAdBottomSheetBinding.inflate(LayoutInflater.from(context))
        dialog.setContentView(binding.root)
        // Falls back to zero top padding when the fragment has no context.
        applyTopPadding(binding.root, context?.resources?.getDimension(R.dimen.dp_12)?.toInt() ?: 0)
    }

    fun show(fragmentManager: FragmentManager) {
        val tag = RewardBottomSheetFragment::class.java.simpleName
        showDialogSafely(fragmentManager, tag)
    }

    private fun initRecycler() {
        // isForceDarkAllowed exists only from API 29, hence the version check; turning it off
        // keeps the system from auto-darkening the sheet.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            binding.root.isForceDarkAllowed = false
        }
        binding.firstImageView.clickWithTrigger {
            // Uses the state-loss-tolerant dismiss, so closing does not throw if the host's state
            // is already saved.
            dismissAllowingStateLoss()
        }
        with(binding.recyclerView) {
            adapter = toolsAdapter
            // The dp_90 dimension and spanCount cap the grid at three columns, with fullSide
            // passed through to the grid helper.
            setupGridLayout(R.dimen.dp_90, maxCount = spanCount, fullSide = true)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initRecycler()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 注册事件
        EventBusUtils.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // 取消注册事件
        EventBusUtils.unregister(this)
    }

    @Subscribe
    fun onMessageEvent(event: MessageEvent<*>) {
        // EventBus delivers on the posting thread by default, so the refresh is moved to the main
        // thread before it touches the adapter.
        lifecycleScope.launch(Dispatchers.Main) {
            // Only this exact tag triggers a refresh; every other event posted on the bus is
            // ignored here.
            if (event.tag == "reward ad lock state refresh") {
                toolsAdapter.refreshAllItems()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Redraws every item on each resume, in addition to the event-driven refresh.
        toolsAdapter.refreshAllItems()
    }
}
