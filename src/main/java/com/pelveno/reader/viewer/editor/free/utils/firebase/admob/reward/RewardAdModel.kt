/*
 * Gates three tools (Split, Passcode, PdfToJpg) behind rewarded ads, using per-tool timestamps and
 * counts stored through ToolsRewardItem and time windows read from local config. getLockState
 * turns those values into a LockState. openRewardAd acts on it: a watch dialog, a limit dialog or
 * a direct callback. When the ad's show callback runs, showRewardAd records the view, restarts
 * that tool's timers and shows an unlock dialog. Each tool has two coroutine jobs, a reward timer
 * and a cycle timer, that sleep until their window ends and then post "reward ad lock state
 * refresh" so listeners can recompute state.
 */
package com.pelveno.reader.viewer.editor.free.utils.firebase.admob.reward

import androidx.lifecycle.lifecycleScope
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.base.BaseActivity
import com.pelveno.reader.viewer.editor.free.utils.DocUtils
import com.pelveno.reader.viewer.editor.free.utils.firebase.admob.reward.RewardAdWatchDialog.LoadState
import com.pelveno.reader.viewer.editor.free.utils.firebase.remote.FirebaseConfigUtils
import com.pelveno.reader.viewer.editor.free.utils.sputils.SpUtils
import eventbus.EventBusUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RewardAdModel {
    /**
     * One reward-timer job per tool, running until rewardTimeMillis after the last view; null
     * means none was started, which is what initTasks checks.
     */
    private var splitRewardTask: Job? = null
    private var passcodeRewardTask: Job? = null
    private var pdfToJpgRewardTask: Job? = null

    /**
     * One cycle-timer job per tool, running until cycleTimeMillis after the first view of the
     * current cycle.
     */
    private var splitCycleTask: Job? = null
    private var passcodeCycleTask: Job? = null
    private var pdfToJpgCycleTask: Job? = null

    /**
     * Read once when the singleton is built; getLockState compares the stored count to it with ==,
     * not >=.
     */
    private val maxRewardTimes = FirebaseConfigUtils.loadLocalConfig().reward_ad_max_times.toInt()
    /**
     * Config minutes to milliseconds, e.g. 30 becomes 30 * 60 * 1000 = 1,800,000 ms.
     */
    val cycleTimeMillis =
        FirebaseConfigUtils.loadLocalConfig().reward_ad_cycle_time.toLong() * 60 * 1000
    val rewardTimeMillis =
        FirebaseConfigUtils.loadLocalConfig().reward_ad_reward_time.toLong() * 60 * 1000
    /**
     * Config seconds to milliseconds, e.g. 10 becomes 10,000 ms.
     */
    val loadMaxTimeMillis =
        FirebaseConfigUtils.loadLocalConfig().reward_ad_load_max_time.toLong() * 1000

    /**
     * The watch dialog most recently built by openRewardAd; loadRewardedAd reads its loadState to
     * decide whether to show the ad at once.
     */
    private var watchDialog: RewardAdWatchDialog? = null

    companion object {
        val rewardIcons = intArrayOf(
            R.drawable.icon_reward_boy,
            R.drawable.icon_reward_cloud,
            R.drawable.icon_reward_dog,
            R.drawable.icon_reward_elf,
            R.drawable.icon_reward_flower,
            R.drawable.icon_reward_flower_dog,
            R.drawable.icon_reward_unicorn
        )

        /**
         * SYNCHRONIZED lazy builds one instance even under concurrent first access; all four
         * accessors below return that same object.
         */
        private val holder: Lazy<RewardAdModel> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            RewardAdModel()
        }

        /**
         * The JvmName keeps this property's Java getter from clashing with the getInstance()
         * function; instanceLazy below needs it for the same reason.
         */
        @get:JvmName("instanceValue")
        val instance: RewardAdModel
            get() = holder.value

        /** The same shared object under the other names callers use. */
        @JvmStatic
        fun getInstance(): RewardAdModel = holder.value

        @JvmStatic
        fun getInstanceLazy(): RewardAdModel = holder.value

        @get:JvmName("instanceLazyValue")
        val instanceLazy: RewardAdModel
            get() = holder.value
    }

    /**
     * Cancels the tool's cycle job and starts a new one, so the new job measures from the
     * first-open time just stored; the else branch covers PdfToJpg and any other style.
     */
    private fun resetCycleTask(payStyle: PayStyle, activity: BaseActivity) {
        when (payStyle) {
            PayStyle.Split -> {
                splitCycleTask?.cancel()
                splitCycleTask = startCycleTask(payStyle, activity)
            }

            PayStyle.Passcode -> {
                passcodeCycleTask?.cancel()
                passcodeCycleTask = startCycleTask(payStyle, activity)
            }

            else -> {
                pdfToJpgCycleTask?.cancel()
                pdfToJpgCycleTask = startCycleTask(payStyle, activity)
            }
        }
    }

    /**
     * Same replace-and-restart as resetCycleTask, for the reward timer that measures from the
     * last-open time.
     */
    private fun resetRewardTask(payStyle: PayStyle, activity: BaseActivity) {
        when (payStyle) {
            PayStyle.Split -> {
                splitRewardTask?.cancel()
                splitRewardTask = startRewardTask(payStyle, activity)
            }

            PayStyle.Passcode -> {
                passcodeRewardTask?.cancel()
                passcodeRewardTask = startRewardTask(payStyle, activity)
            }

            else -> {
                pdfToJpgRewardTask?.cancel()
                pdfToJpgRewardTask = startRewardTask(payStyle, activity)
            }
        }
    }

    /**
     * Fields are nulled as well as cancelled so that the next initTasks call starts fresh jobs.
     */
    fun cancelAllTasks() {
        splitRewardTask?.cancel()
        passcodeRewardTask?.cancel()
        pdfToJpgRewardTask?.cancel()

        splitCycleTask?.cancel()
        passcodeCycleTask?.cancel()
        pdfToJpgCycleTask?.cancel()

        splitRewardTask = null
        passcodeRewardTask = null
        pdfToJpgRewardTask = null

        splitCycleTask = null
        passcodeCycleTask = null
        pdfToJpgCycleTask = null
    }

    /**
     * Starts only jobs whose field is null, so repeated calls do not create duplicates; each job
     * runs in the given activity's lifecycleScope.
     */
    fun initTasks(activity: BaseActivity) {
        if (splitRewardTask == null) {
            splitRewardTask = startRewardTask(PayStyle.Split, activity)
        }

        if (passcodeRewardTask == null) {
            passcodeRewardTask = startRewardTask(PayStyle.Passcode, activity)
        }

        if (pdfToJpgRewardTask == null) {
            pdfToJpgRewardTask = startRewardTask(PayStyle.PdfToJpg, activity)
        }

        if (splitCycleTask == null) {
            splitCycleTask = startCycleTask(PayStyle.Split, activity)
        }

        if (passcodeCycleTask == null) {
            passcodeCycleTask = startCycleTask(PayStyle.Passcode, activity)
        }

        if (pdfToJpgCycleTask == null) {
            pdfToJpgCycleTask = startCycleTask(PayStyle.PdfToJpg, activity)
        }
    }

    /**
     * Checks run in order. Example with cycle 120 min, reward 30 min, max 3, first view at 0, last
     * at 40, count 3: at 50 it is UnLock, at 80 it is Limit (40 > 30 with count 3), at 130 it is
     * Lock (new cycle). With count 2 at 80 it would be Lock.
     */
    fun getLockState(payStyle: PayStyle): LockState {
        if (payStyle == PayStyle.None) return LockState.None
        if (SpUtils.instance.isGoogleAllAccessPackPay) return LockState.None
        return if (!FirebaseConfigUtils.loadLocalConfig().is_switch_reward_ads_show) LockState.None else {
            val lastOpenRewardTime = ToolsRewardItem.getLastOpenRewardTime(payStyle)
            val firstOpenRewardTime = ToolsRewardItem.getFirstOpenRewardTime(payStyle)
            val openRewardCounts = ToolsRewardItem.getOpenRewardCounts(payStyle)
            val currentTimeMillis = System.currentTimeMillis()
            return when {
                // A first-open time of 0 means no view was ever recorded for this tool.
                firstOpenRewardTime == 0L -> LockState.Lock
                currentTimeMillis - firstOpenRewardTime > cycleTimeMillis -> LockState.Lock
                openRewardCounts == maxRewardTimes && (currentTimeMillis - lastOpenRewardTime) > rewardTimeMillis -> LockState.Limit
                currentTimeMillis - lastOpenRewardTime > rewardTimeMillis -> LockState.Lock
                else -> LockState.UnLock
            }
        }
    }

    /**
     * Returns true only in the case that getLockState reports as UnLock, but it does not check
     * isGoogleAllAccessPackPay, so a paying user gets false here while getLockState gives None.
     */
    fun canShowRewardAd(payStyle: PayStyle): Boolean {
        if (payStyle == PayStyle.None) return false
        if (!FirebaseConfigUtils.loadLocalConfig().is_switch_reward_ads_show) return false
        val lastOpenRewardTime = ToolsRewardItem.getLastOpenRewardTime(payStyle)
        val firstOpenRewardTime = ToolsRewardItem.getFirstOpenRewardTime(payStyle)
        val openRewardCounts = ToolsRewardItem.getOpenRewardCounts(payStyle)
        val currentTimeMillis = System.currentTimeMillis()
        return if (firstOpenRewardTime == 0L) false
        else if (currentTimeMillis - firstOpenRewardTime > cycleTimeMillis) false
        else if (openRewardCounts == maxRewardTimes && (currentTimeMillis - lastOpenRewardTime) > rewardTimeMillis) false
        else if (currentTimeMillis - lastOpenRewardTime > rewardTimeMillis) false
        else true
    }

    fun openRewardAd(
        lockState_: LockState,
        payStyle: PayStyle,
        activity: BaseActivity,
        updateId: Int,
        callback: () -> Unit
    ) {
        // The caller's lockState_ may be stale, so the state is recomputed; on a mismatch a
        // refresh is posted, and the fresh state decides what happens next.
        val wrapLockState = getLockState(payStyle)
        if (wrapLockState != lockState_) {
            EventBusUtils.post("reward ad lock state refresh", "")
        }
        when (wrapLockState) {
            LockState.Lock -> {
                // With the config flag on, loading starts before the dialog appears, so the ad may
                // be ready by the time the user chooses to watch.
                if (FirebaseConfigUtils.loadLocalConfig().isPreLoadRewardAdByClose) loadRewardedAd(
                    true,
                    payStyle,
                    activity,
                    callback
                )
                // The dialog starts as LoadedSuccess or LoaderFail depending on whether an ad is
                // already loaded. The first lambda opens the upgrade page when it gets false or no
                // ad is loaded. The second shows a loaded ad or starts an on-demand load.
                watchDialog = RewardAdWatchDialog(
                    if (RewardedVideoAds.instance.isAdLoaded) LoadState.LoadedSuccess else LoadState.LoaderFail,
                    { isUnlockState ->
                        if (!isUnlockState || !RewardedVideoAds.instance.isAdLoaded) {
                            DocUtils.openUpgradePage(activity, updateId)
                        } else {
                            showRewardAd(payStyle, activity, callback = callback)
                        }
                    }, {
                        if (RewardedVideoAds.instance.isAdLoaded) {
                            watchDialog?.dismissSafely()
                            showRewardAd(payStyle, activity, callback = callback)
                        } else loadRewardedAd(false, payStyle, activity, callback)
                    }
                ).also {
                    it.show(activity.supportFragmentManager)
                }
            }
            // Views are used up inside the cycle, so the only way offered is the upgrade page.
            LockState.Limit -> {
                RewardAdLimitDialog {
                    DocUtils.openUpgradePage(activity, updateId)
                }.showRewardLimit(activity.supportFragmentManager)
            }
            else -> {
                // UnLock, and None from getLockState, run the action with no ad.
                callback.invoke()
            }
        }
    }

    /**
     * Delay is cycleTimeMillis minus the time since the first open; e.g. a 60-minute cycle that
     * began 45 minutes ago waits 15 minutes, then posts a refresh. If the delay is zero or less,
     * the job ends without posting.
     */
    private fun startCycleTask(
        payStyle: PayStyle,
        activity: BaseActivity
    ): Job {
        return activity.lifecycleScope.launch(Dispatchers.IO) {
            val currentTimeMillis = System.currentTimeMillis()
            val lastOpenRewardTime = ToolsRewardItem.getFirstOpenRewardTime(payStyle)
            val delayTime = cycleTimeMillis - (currentTimeMillis - lastOpenRewardTime)
            if (delayTime > 0) {
                delay(delayTime)
                EventBusUtils.post("reward ad lock state refresh", "")
            }
        }
    }

    /**
     * The callback's boolean is the load result; a failed load changes nothing. The preload path
     * runs in the load callback directly, while the on-demand path switches to Main first.
     */
    private fun loadRewardedAd(
        isPreload: Boolean,
        payStyle: PayStyle,
        activity: BaseActivity,
        callback: () -> Unit
    ) {
        RewardedVideoAds.instance.loadAd(activity.applicationContext) {
            if (isPreload) {
                // Loading means the user is waiting in the dialog, so a successful load shows the
                // ad at once. Otherwise the dialog is only marked loaded.
                if (watchDialog?.loadState == LoadState.Loading && it) {
                    showRewardAd(payStyle, activity, callback = callback)
                    watchDialog?.dismissSafely()
                } else if (it) watchDialog?.loadState = LoadState.LoadedSuccess
            } else activity.lifecycleScope.launch(Dispatchers.Main) {
                // On success this shows the ad if the dialog is waiting. If the dialog is on
                // screen but not waiting, it only updates its state.
                if (it) if (watchDialog?.loadState == LoadState.Loading) {
                    showRewardAd(payStyle, activity, callback = callback)
                    watchDialog?.dismissSafely()
                } else if (watchDialog?.dialog?.isShowing == true) watchDialog?.updateState(LoadState.LoadedSuccess)
            }
        }
    }

    /**
     * Same timing as startCycleTask, but counted from the last open with rewardTimeMillis; e.g. a
     * 30-minute window opened 10 minutes ago waits 20 minutes.
     */
    private fun startRewardTask(
        payStyle: PayStyle,
        activity: BaseActivity
    ): Job {
        return activity.lifecycleScope.launch(Dispatchers.IO) {
            val currentTimeMillis = System.currentTimeMillis()
            val lastOpenRewardTime = ToolsRewardItem.getLastOpenRewardTime(payStyle)
            val delayTime = rewardTimeMillis - (currentTimeMillis - lastOpenRewardTime)
            if (delayTime > 0) {
                delay(delayTime)
                EventBusUtils.post("reward ad lock state refresh", "")
            }
        }
    }

    private fun showRewardAd(
        payStyle: PayStyle,
        activity: BaseActivity,
        callback: () -> Unit
    ) {
        RewardedVideoAds.instance.showAd(
            activity
        ) {
            val toolName = when (payStyle) {
                PayStyle.Split -> activity.getString(R.string.title_split_pdf)
                PayStyle.Passcode -> activity.getString(R.string.title_encryption)
                else -> activity.getString(R.string.title_pdf_to_jpg)
            }
            val firstOpenRewardTime = ToolsRewardItem.getFirstOpenRewardTime(payStyle)
            val openRewardCounts = ToolsRewardItem.getOpenRewardCounts(payStyle)
            val nowTimeMillis = System.currentTimeMillis()
            // Set on every completed view before the branch, so each view opens a new reward
            // window.
            ToolsRewardItem.setLastOpenRewardTime(payStyle, nowTimeMillis)
            // Starts a new cycle when none exists or the old one has run out: the count resets to
            // 1 and the cycle timer restarts. Otherwise the count goes up, e.g. 2 becomes 3.
            if (firstOpenRewardTime == 0L || nowTimeMillis - firstOpenRewardTime > cycleTimeMillis) {
                ToolsRewardItem.setFirstOpenRewardTime(payStyle, nowTimeMillis)
                ToolsRewardItem.setOpenRewardCounts(payStyle, 1)
                resetCycleTask(payStyle, activity)//重置周期状态
            } else {
                ToolsRewardItem.setOpenRewardCounts(payStyle, openRewardCounts + 1)
            }
            // Always restarted, because the last-open time just changed.
            resetRewardTask(payStyle, activity)
            RewardAdUnlockDialog(toolName) {
                // The action runs only when the dialog reports true, but the refresh is posted
                // either way so lock icons update.
                if (it) {
                    callback.invoke()
                }
                EventBusUtils.post("reward ad lock state refresh", "")
            }.also {
                // Waits until the activity is resumed before showing the dialog, which avoids
                // fragment transactions while it is in the background.
                activity.lifecycleScope.launchWhenResumed {
                    it.showRewardUnlock(activity.supportFragmentManager)
                }
            }
        }
    }
}
