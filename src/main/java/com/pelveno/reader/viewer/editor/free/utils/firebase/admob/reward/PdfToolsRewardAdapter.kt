/*
 * Shows a list of PDF tool cards, each with an icon, a title and a lock badge, and routes a tap on
 * a card to that tool. The constructor's openUI picks the item set once. refreshAllItems pulls
 * fresh lock states from RewardAdModel and redraws only the badges through a payload bind. Each
 * click is dispatched on the title resource recorded at bind time. Paid tools open directly when
 * SpUtils reports them paid and otherwise go through RewardAdModel.openRewardAd. fromState decides
 * whether an unlocked paid tool starts PdfToolsFileActivity or hands its PayStyle to
 * payStyleCallback.
 */
package com.pelveno.reader.viewer.editor.free.utils.firebase.admob.reward

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.base.BaseActivity
import com.pelveno.reader.viewer.editor.free.base.PermissionActivity
import com.pelveno.reader.viewer.editor.free.databinding.ItemPdfToolsRewardBinding
import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.PdfToolsFileActivity
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.MergePdfActivity
import com.pelveno.reader.viewer.editor.free.screenui.scan.view.activity.ScanActivity
import com.pelveno.reader.viewer.editor.free.utils.DocUtils
import com.pelveno.reader.viewer.editor.free.utils.ThemePrefs
import com.pelveno.reader.viewer.editor.free.utils.extension.getColorValue
import com.pelveno.reader.viewer.editor.free.utils.extension.isNightMode
import com.pelveno.reader.viewer.editor.free.utils.extension.clickWithTrigger
import com.pelveno.reader.viewer.editor.free.utils.firebase.event.EventParams
import com.pelveno.reader.viewer.editor.free.utils.firebase.event.FirebaseEventUtils
import com.pelveno.reader.viewer.editor.free.utils.sputils.SpUtils

/**
 * activity may be null, which blanks titles and skips most launches. The scan card and the locked
 * paid tools cast it, so it must be a PermissionActivity or BaseActivity for those paths.
 * payStyleCallback is used only when fromState is not PdfTools.
 */
class PdfToolsRewardAdapter(
    private val activity: Activity?,
    private val openUI: OpenUI,
    private val fromState: FromState = FromState.PdfTools,
    private val payStyleCallback: ((PayStyle) -> Unit)? = null
):RecyclerView.Adapter<PdfToolsRewardAdapter.PdfToolsRewardVH>() {

    companion object{
        /**
         * refreshAllItems passes this marker, and the three-argument onBindViewHolder checks for
         * it by equality.
         */
        private const val LOCK_STATE_PAYLOAD = "lock state refresh"
    }

    /**
     * Selects which item array is built: the full tool list or the three paid tools.
     */
    enum class OpenUI{
        PdfTools,RewardBottom
    }

    /**
     * Decides where an unlocked paid tool goes: PdfTools launches its screen, and any other value
     * invokes payStyleCallback.
     */
    enum class FromState{
        PdfTools, PdfReader
    }

    /**
     * Used for both Lock and Limit; Limit shows it at half alpha.
     */
    private val lockRes = R.drawable.ic_tools_vip_lock

    private val unlockRes = R.drawable.ic_tools_reward_unlock

    /**
     * Built once at construction. PdfTools gives nine entries, three of them with a payStyle; any
     * other openUI gives only those three. An item's state is overwritten only in refreshAllItems,
     * so until then the badge shows the state each item was created with.
     */
    private var items: Array<ToolsRewardItem>? = run {
        when(openUI){
            OpenUI.PdfTools -> {
                arrayOf(
                    ToolsRewardItem(imageId = R.drawable.ic_tools_page, itemStrId = R.string.pdf_tools_add_or_delete_pages),
                    ToolsRewardItem(imageId = R.drawable.ic_tools_merge, itemStrId = R.string.merge_pdfs),
                    ToolsRewardItem(imageId = R.drawable.ic_tools_split, itemStrId = R.string.split_pdf, payStyle = PayStyle.Split),
                    ToolsRewardItem(imageId = R.drawable.ic_tools_flatten, itemStrId = R.string.flatten_pdf),
                    ToolsRewardItem(imageId = R.drawable.ic_tools_password, itemStrId = R.string.password_security, payStyle = PayStyle.Passcode),
                    ToolsRewardItem(imageId = R.drawable.ic_tools_scan, itemStrId = R.string.scan_to_pdf),
                    ToolsRewardItem(imageId = R.drawable.ic_tools_pdf_to_img, itemStrId = R.string.pdf_to_image, payStyle = PayStyle.PdfToJpg),
                    ToolsRewardItem(imageId = R.drawable.ic_tools_remove_annot, itemStrId = R.string.remove_annotation),
                    ToolsRewardItem(imageId = R.drawable.ic_tools_remove_sign, itemStrId = R.string.remove_sign)
                )
            }
            else -> {
                // Same payStyle values as in the full list, so these cards always take the paid
                // branches of the click handler.
                arrayOf(
                    ToolsRewardItem(imageId = R.drawable.ic_tools_split, itemStrId = R.string.split_pdf, payStyle = PayStyle.Split),
                    ToolsRewardItem(imageId = R.drawable.ic_tools_password, itemStrId = R.string.password_security, payStyle = PayStyle.Passcode),
                    ToolsRewardItem(imageId = R.drawable.ic_tools_pdf_to_img, itemStrId = R.string.pdf_to_image, payStyle = PayStyle.PdfToJpg),
                )
            }
        }
    }

    /**
     * Uses holder.adapterPosition rather than position. getOrNull turns an index outside the
     * array, including -1 for a detached holder, into a no-op.
     */
    override fun onBindViewHolder(holder: PdfToolsRewardVH, position: Int) {
        val itemPosition = holder.adapterPosition
        items?.getOrNull(itemPosition)?.let { item ->
            holder.binding.apply {
                // Night mode takes the color resource; a day theme or a null activity gives white.
                cardView.setCardBackgroundColor(if (activity?.isNightMode() == true) activity.getColorValue(R.color.color_16181B) else Color.WHITE)
                ivIcon.setImageResource(item.imageId)
                // A null activity leaves the title empty.
                tvTitle.text = activity?.getString(item.itemStrId).orEmpty()
                // The click handler dispatches on this id, not on position, so it must be set on
                // every full bind.
                holder.titleResId = item.itemStrId
                updateLockIcon(holder, item)
            }
        }
    }

    /**
     * Empty payloads delegate to super, which runs the full two-argument bind. Payloads containing
     * LOCK_STATE_PAYLOAD refresh only the lock icon; any other payload changes nothing.
     */
    override fun onBindViewHolder(
        holder: PdfToolsRewardVH, position: Int, payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty()) return super.onBindViewHolder(holder, position, payloads)
        else if (payloads.any { it == LOCK_STATE_PAYLOAD }){
            items?.getOrNull(holder.adapterPosition)?.let {
                updateLockIcon(holder, it)
            }
        }
    }

    /**
     * Inflated without attaching, since RecyclerView adds the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PdfToolsRewardVH {
        val binding = ItemPdfToolsRewardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PdfToolsRewardVH(binding)
    }

    /**
     * A null items array counts as zero rows.
     */
    override fun getItemCount(): Int = items?.size?:0

    /**
     * Each item's state is replaced by RewardAdModel's answer for its payStyle. The payload bind
     * then redraws every row; with three items, for example, that is range 0 with count 3. Call
     * this whenever RewardAdModel's lock states may have changed, or the badges stay stale.
     */
    fun refreshAllItems(){
        items?.forEach { item ->
            item.state = RewardAdModel.instanceLazy.getLockState(payStyle = item.payStyle)
        }
        notifyItemRangeChanged(0, itemCount, LOCK_STATE_PAYLOAD)
    }

    /**
     * Visibility and alpha are reset first because holders are recycled; a holder last shown as
     * Limit or hidden would otherwise keep 0.5 alpha or stay invisible.
     */
    private fun updateLockIcon(holder: PdfToolsRewardVH, item: ToolsRewardItem){
        holder.binding.apply {
            ivLock.isVisible = true
            ivLock.alpha = 1f
            when(item.state){
                LockState.Lock -> {
                    ivLock.setImageResource(lockRes)
                }
                LockState.UnLock -> {
                    ivLock.setImageResource(unlockRes)
                }
                LockState.Limit -> {
                    ivLock.setImageResource(lockRes)
                    ivLock.alpha = 0.5f
                }
                else -> {
                    // Any state other than Lock, UnLock or Limit shows no badge.
                    ivLock.isVisible = false
                }
            }
        }
    }

    /**
     * Inner, so the click handler can read items, activity, fromState and payStyleCallback
     * directly.
     */
    inner class PdfToolsRewardVH(val binding: ItemPdfToolsRewardBinding): RecyclerView.ViewHolder(binding.root){

        init {
            // Registered once per holder. Item and titleResId are read when the click happens, so
            // the handler follows whatever was bound last.
            binding.root.clickWithTrigger {
                val itemPosition = adapterPosition
                // Used only to pass its lock state to openRewardAd; a missing item sends
                // LockState.None.
                val item = items?.getOrNull(itemPosition)
                when(titleResId){
                    R.string.merge_pdfs -> {
                        if (activity != null) {
                            // With the all-access pack, merge opens at once. Otherwise an event
                            // chosen by MergePdfActivity.fromHome is logged and the upgrade page
                            // opens.
                            if (SpUtils.lazyInstance.isGoogleAllAccessPackPay()){
                                MergePdfActivity.launch(activity, true)
                            }else{
                                FirebaseEventUtils.instanceLazy.logEvent(
                                    if (MergePdfActivity.fromHome) EventParams.BTN_PDFTOOLS_MERGE_PDFS
                                    else EventParams.BTN_ONBRD_MERGE_PDFS)
                                DocUtils.openUpgradePage(activity, 3)
                            }
                        }
                    }
                    R.string.scan_to_pdf -> {
                        ThemePrefs.themeEnabled = false
                        // activity must be a PermissionActivity here; the unchecked cast throws
                        // for null or any other type.
                        ScanActivity.startScanActivity(activity as PermissionActivity)
                    }
                    R.string.pdf_tools_add_or_delete_pages -> {
                        PdfToolsFileActivity.start(activity, PdfToolsFileActivity.PdfToolsType.Pages, titleResId)
                    }
                    R.string.remove_annotation -> {
                        PdfToolsFileActivity.start(activity, PdfToolsFileActivity.PdfToolsType.RemoveAnnot, titleResId)
                    }

                    R.string.remove_sign -> {
                        PdfToolsFileActivity.start(activity, PdfToolsFileActivity.PdfToolsType.RemoveSign, titleResId)
                    }
                    R.string.flatten_pdf -> {
                        // Unlike the other tools, the screen title passed here is R.string.flatten
                        // rather than titleResId.
                        PdfToolsFileActivity.start(activity, PdfToolsFileActivity.PdfToolsType.Flatten, R.string.flatten)
                    }
                    // Split, pdf to image and password share one flow. Paid tools route straight
                    // away by fromState. Unpaid ones log an event and call openRewardAd with the
                    // card's lock state, PayStyle, the activity and a number; the trailing lambda
                    // repeats the same routing.
                    R.string.split_pdf -> {
                        if (SpUtils.lazyInstance.isPaidFor(PayStyle.Split)){
                            // PdfTools starts the tool screen; otherwise the PayStyle goes to
                            // payStyleCallback, and nothing happens if the callback is null.
                            when(fromState) {
                                FromState.PdfTools -> {
                                    PdfToolsFileActivity.start(activity, PdfToolsFileActivity.PdfToolsType.Split, titleResId)
                                }
                                else -> {
                                    payStyleCallback?.invoke(PayStyle.Split)
                                }
                            }
                        }else{
                            FirebaseEventUtils.instanceLazy.logEvent(EventParams.BTN_PDFTOOLS_EXTRACT)
                            // A null activity skips the ad call entirely. A non-null one must be a
                            // BaseActivity because of the cast below.
                            activity?.apply {
                                RewardAdModel.instanceLazy.openRewardAd(
                                    item?.state ?: LockState.None,
                                    PayStyle.Split,
                                    this as BaseActivity, 4){
                                    when(fromState) {
                                        FromState.PdfTools -> {
                                            // Passes the literal title resource, the same value
                                            // titleResId holds on this branch.
                                            PdfToolsFileActivity.start(activity, PdfToolsFileActivity.PdfToolsType.Split, R.string.split_pdf)
                                        }
                                        else -> {
                                            payStyleCallback?.invoke(PayStyle.Split)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Same flow as split, with PayStyle.PdfToJpg, its own event and 2 as the
                    // number.
                    R.string.pdf_to_image -> {
                        if (SpUtils.lazyInstance.isPaidFor(PayStyle.PdfToJpg)){
                            when(fromState) {
                                FromState.PdfTools -> {
                                    PdfToolsFileActivity.start(activity, PdfToolsFileActivity.PdfToolsType.PdfToImage, titleResId)
                                }
                                else -> {
                                    payStyleCallback?.invoke(PayStyle.PdfToJpg)
                                }
                            }
                        }else{
                            FirebaseEventUtils.instanceLazy.logEvent(EventParams.BTN_PDFTOOLS_PDF2JPG)
                            activity?.apply {
                                RewardAdModel.instanceLazy.openRewardAd(
                                    item?.state ?: LockState.None,
                                    PayStyle.PdfToJpg,
                                    this as BaseActivity,
                                    2){
                                    when(fromState) {
                                        FromState.PdfTools -> {
                                            PdfToolsFileActivity.start(activity, PdfToolsFileActivity.PdfToolsType.PdfToImage, R.string.pdf_to_image)
                                        }
                                        else -> {
                                            payStyleCallback?.invoke(PayStyle.PdfToJpg)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Same flow as split, with PayStyle.Passcode, its own event and 5 as the
                    // number.
                    R.string.password_security -> {
                        if (SpUtils.lazyInstance.isPaidFor(PayStyle.Passcode)){
                            when(fromState) {
                                FromState.PdfTools -> {
                                    PdfToolsFileActivity.start(activity, PdfToolsFileActivity.PdfToolsType.Password, titleResId)
                                }
                                else -> {
                                    payStyleCallback?.invoke(PayStyle.Passcode)
                                }
                            }
                        }else{
                            FirebaseEventUtils.instanceLazy.logEvent(EventParams.BTN_PDFTOOLS_SECURITY)
                            activity?.apply {
                                RewardAdModel.instanceLazy.openRewardAd(
                                    item?.state ?: LockState.None,
                                    PayStyle.Passcode,
                                    this as BaseActivity,
                                    5){
                                    when(fromState) {
                                        FromState.PdfTools -> {
                                            PdfToolsFileActivity.start(activity, PdfToolsFileActivity.PdfToolsType.Password, R.string.password_security)
                                        }
                                        else -> {
                                            payStyleCallback?.invoke(PayStyle.Passcode)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    else -> {

                    }
                }
            }
        }

        /**
         * -1 until the first bind, which matches no branch, so clicks before binding do nothing.
         */
        var titleResId: Int = -1
    }

}
