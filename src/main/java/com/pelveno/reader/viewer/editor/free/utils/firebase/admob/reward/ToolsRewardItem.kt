/*
 * Holds one tool entry (lock state, text and image resource ids, pay style). Its companion saves
 * reward bookkeeping for each PayStyle in shared preferences: the first and last open times and an
 * open count. Each PayStyle gets its own keys, built from the enum constant's name, so
 * PayStyle.None maps to "FirstOpenRewardTime_None". Values that were never stored read as 0.
 * Renaming a constant changes its keys, so values stored under the old name are no longer read.
 */
package com.pelveno.reader.viewer.editor.free.utils.firebase.admob.reward

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.pelveno.reader.viewer.editor.free.utils.sputils.SharedPreferencesSava

/**
 * Only state is mutable, so an item can be locked or unlocked in place while its text, image and
 * pay style stay fixed.
 */
data class ToolsRewardItem(
    var state: LockState = LockState.None,
    @StringRes val itemStrId: Int = -1,
    @DrawableRes val imageId: Int = -1,
    val payStyle: PayStyle = PayStyle.None
) {

    companion object RewardPrefs {


        fun getFirstOpenRewardTime(payStyle: PayStyle): Long =
            SharedPreferencesSava.getInstanceLazy().getLong(key = firstOpenRewardTimeKey(payStyle), defaultValue = 0L)

        fun setFirstOpenRewardTime(payStyle: PayStyle,count: Long) : Unit =
            SharedPreferencesSava.getInstanceLazy().putLong2(key = firstOpenRewardTimeKey(payStyle), value = count)


        fun getLastOpenRewardTime(payStyle: PayStyle): Long =
            SharedPreferencesSava.getInstanceLazy().getLong(key = lastOpenRewardTimeKey(payStyle), defaultValue = 0L)

        fun setLastOpenRewardTime(payStyle: PayStyle,count: Long) : Unit =
            SharedPreferencesSava.getInstanceLazy().putLong2(key = lastOpenRewardTimeKey(payStyle), value = count)


        /**
         * The count is stored as an Int, separately from the two Long time values.
         */
        fun getOpenRewardCounts(payStyle: PayStyle): Int =
            SharedPreferencesSava.getInstanceLazy().getInt(key = openRewardCountsKey(payStyle), defaultValue = 0)


        fun setOpenRewardCounts(payStyle: PayStyle,count: Int) : Unit =
            SharedPreferencesSava.getInstanceLazy().putInt2(key = openRewardCountsKey(payStyle), value = count)


        private fun firstOpenRewardTimeKey(style:PayStyle) = "FirstOpenRewardTime_${style.name}"
        private fun lastOpenRewardTimeKey(style:PayStyle) = "LastOpenRewardTime_${style.name}"
        private fun openRewardCountsKey(style:PayStyle) = "OpenRewardCounts_${style.name}"

    }


}
