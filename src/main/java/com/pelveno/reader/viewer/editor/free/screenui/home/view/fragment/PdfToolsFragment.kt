/*
 * Shows a screen of PDF tools as two grids. The first grid uses a reward adapter whose items
 * depend on purchase and ad state. The second is a local grid of print and share entries that open
 * a file-choosing activity. The fragment registers on the event bus in onCreate and unregisters in
 * onDestroy. Bus messages, onResume and configuration changes all re-run refreshRewardState and
 * refresh the adapter's items, so the reward row and item states follow the current purchase
 * state.
 */
package com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment

import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.databinding.FragmentPdfToolsBinding
import com.pelveno.reader.viewer.editor.free.databinding.ItemPdfToolsBinding
import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.PdfToolsFileActivity
import com.pelveno.reader.viewer.editor.free.utils.ActivityThemeUtils
import com.pelveno.reader.viewer.editor.free.utils.extension.getColorValue
import com.pelveno.reader.viewer.editor.free.utils.extension.getSecondaryColor
import com.pelveno.reader.viewer.editor.free.utils.extension.isNightMode
import com.pelveno.reader.viewer.editor.free.utils.extension.removeItemDecorations
import com.pelveno.reader.viewer.editor.free.utils.extension.clickWithTrigger
import com.pelveno.reader.viewer.editor.free.utils.extension.setupGridLayout
import com.pelveno.reader.viewer.editor.free.utils.firebase.admob.reward.PdfToolsRewardAdapter
import com.pelveno.reader.viewer.editor.free.utils.firebase.admob.reward.RewardBottomSheetFragment
import com.pelveno.reader.viewer.editor.free.utils.firebase.remote.FirebaseConfigUtils
import com.pelveno.reader.viewer.editor.free.utils.sputils.SpUtils
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.BaseBindingFragment
import eventbus.EventBusUtils
import eventbus.MessageEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe

class PdfToolsFragment :
    BaseBindingFragment<FragmentPdfToolsBinding>(FragmentPdfToolsBinding::inflate) {
    init {
        setHasOptionsMenu(true)
    }

    /**
     * Largest column count passed to setupGridLayout for the reward-driven grid.
     */
    private val spanCount = 9
    /**
     * The local grid holds only two entries, but up to three columns are allowed.
     */
    private val otherSpanCount = 3

    /**
     * Lazy, so attachedActivity is read on first use rather than at construction. The one instance
     * is reused across setupRecyclers calls, so refreshAllItems always reaches the adapter that is
     * on screen.
     */
    val rewardAdapter by lazy {
        PdfToolsRewardAdapter(attachedActivity, PdfToolsRewardAdapter.OpenUI.PdfTools)
    }

    /**
     * The reward row shows only when the all-access pack is not bought and the cached remote
     * switch is on. For example, if the pack is bought, isRewardAdsShow is false, so rewardLayout
     * is GONE and noRewardView is VISIBLE.
     */
    private fun refreshRewardState() {
        val isRewardAdsShow =
            !SpUtils.instance.isGoogleAllAccessPackPay() && FirebaseConfigUtils.loadLocalConfig().is_switch_reward_ads_show
        binding?.apply {
            rewardLayout.visibility = if (isRewardAdsShow) View.VISIBLE else View.GONE
            noRewardView.visibility = if (isRewardAdsShow) View.GONE else View.VISIBLE
            rewardLayout.apply {
                if (!isRewardAdsShow) {
                    isEnabled = false
                } else {
                    isEnabled = true
                    // The bottom sheet goes into childFragmentManager, which ties it to this
                    // fragment rather than to the activity.
                    clickWithTrigger {
                        RewardBottomSheetFragment(
                            PdfToolsRewardAdapter.FromState.PdfTools
                        )
                            .show(childFragmentManager)
                    }
                }
            }
        }
    }

    private fun setupRecyclers() {
        binding?.apply {
            idPdfToolsRecycler.apply {
                // isForceDarkAllowed exists only from API 29. Turning it off stops the system from
                // recoloring items whose card colors onBindViewHolder sets explicitly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    isForceDarkAllowed = false
                }
                adapter = rewardAdapter
                setupGridLayout(
                    2131167488,
                    maxCount = spanCount,
                    fullSide = true
                )
            }
            idOtherToolsRecycler.apply {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    isForceDarkAllowed = false
                }
                // A fresh adapter is made on every call, so a configuration change rebinds the
                // local grid and re-reads night mode.
                adapter = PdfToolsAdapter()
                setupGridLayout(
                    2131167488,
                    maxCount = otherSpanCount,
                    fullSide = true
                )
            }
        }
    }

    /**
     * A configuration change can flip night mode, so the reward row is re-evaluated and both grids
     * are set up again.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        refreshRewardState()
        setupRecyclers()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lasts from onCreate to onDestroy, so events can arrive while no view
        // exists. The handlers reach views only through binding?.
        EventBusUtils.register(this)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        activity?.apply {
            // The status bar is recolored only when the fragment becomes visible with a view
            // attached. Hiding leaves it for the screen that is shown instead.
            if (view != null && isAdded && !hidden) {
                ActivityThemeUtils.setStatusBarColor(
                    this,
                    getSecondaryColor(), true
                )
            }
        }

        super.onHiddenChanged(hidden)
        binding?.apply {
            // Pauses the banner while the fragment is hidden and resumes it when shown.
            bannerView?.handlePauseState(hidden)
        }
    }

    @Subscribe
    fun onMessageEvent(event: MessageEvent<*>) {
        // Work goes to the main dispatcher because both branches touch views and the subscriber
        // can run on the posting thread. The lifecycleScope drops the work once the fragment is
        // destroyed.
        lifecycleScope.launch(Dispatchers.Main) {
            when (event.tag) {
                "GoogleAllAccessPackPay" -> {
                    refreshRewardState()
                    rewardAdapter.refreshAllItems()
                }
                "reward ad lock state refresh" -> {
                    rewardAdapter.refreshAllItems()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        attachedContext?.apply {
            binding?.toolbar?.setBackgroundColor(getSecondaryColor())
        }
        // Catches purchase or config changes made while the fragment was not resumed.
        refreshRewardState()
        rewardAdapter.refreshAllItems()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            menuButton.clickWithTrigger {
                // Posts an event rather than acting directly, using the same string as both tag
                // and payload.
                EventBusUtils.post("navigation_drawer_pdf_tools", "navigation_drawer_pdf_tools")
            }

            bannerView.setLifecycleOwner(this@PdfToolsFragment)

            setupRecyclers()

            attachedContext?.apply {
                // The collapsed scrim uses the same secondary color that onResume gives the
                // toolbar.
                collapsingToolbar.contentScrim = ColorDrawable(getSecondaryColor())
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                toolbar.isForceDarkAllowed = false
            }
        }
    }

    override fun onDestroyView() {
        binding?.apply {
            idPdfToolsRecycler.removeItemDecorations()
            idOtherToolsRecycler.removeItemDecorations()
        }
        super.onDestroyView()
    }

    /**
     * A fixed two-entry grid. It is inner so it can use the fragment's attachedContext, context
     * and getString.
     */
    inner class PdfToolsAdapter :
        RecyclerView.Adapter<PdfToolsAdapter.PdfToolsVH>() {
        /**
         * Maps icon drawable to title string. mapOf keeps insertion order, so keys.toList() gives
         * a stable order by position: 0 is print, 1 is share.
         */
        private val itemMap = mapOf(
            R.drawable.ic_icon_pdf_tools_print to R.string.print_pdf,
            R.drawable.ic_icon_pdf_tools_share to R.string.pdf_Share,
        )

        inner class PdfToolsVH(val binding: ItemPdfToolsBinding) :
            RecyclerView.ViewHolder(binding.root) {
            // The title string id of the bound item. It stays -1 until binding, and -1 matches no
            // branch below, so a click on an unbound holder does nothing.
            var selectedId = -1

            init {
                // The title id is both the item's identifier and the value handed on to
                // PdfToolsFileActivity.
                binding.root.clickWithTrigger {
                    when (selectedId) {
                        R.string.print_pdf -> {
                            PdfToolsFileActivity.start(
                                attachedContext,
                                PdfToolsFileActivity.PdfToolsType.Print,
                                selectedId
                            )
                        }

                        R.string.pdf_Share -> {
                            PdfToolsFileActivity.start(
                                attachedContext,
                                PdfToolsFileActivity.PdfToolsType.Share,
                                selectedId
                            )
                        }
                    }
                }
            }
        }

        override fun onBindViewHolder(holder: PdfToolsVH, position: Int) {
            // Uses holder.adapterPosition. getOrNull skips binding when the index is out of range,
            // such as NO_POSITION (-1).
            itemMap.keys.toList().getOrNull(holder.adapterPosition)?.let { iconRes ->
                holder.binding.apply {
                    iconView.setImageResource(iconRes)
                    // In night mode the card takes the themed color, or white if the context is
                    // gone. In day mode it is always white.
                    cardView.setCardBackgroundColor(if (context?.isNightMode() == true) context?.getColorValue(
                        R.color.item_a2_background_color
                    ) ?: Color.WHITE else Color.WHITE)
                    itemMap[iconRes]?.let { titleRes ->
                        titleView.setText(getString(titleRes))
                        holder.selectedId = titleRes
                    }
                }
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ) = PdfToolsVH(
            ItemPdfToolsBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

        /**
         * The count follows the map. A new pair adds a cell, but it opens nothing until the when
         * in PdfToolsVH gets a matching branch.
         */
        override fun getItemCount() = itemMap.size
    }
}
