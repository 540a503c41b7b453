/*
 * Decides whether to show a rate-us prompt, using counters stored in SpUtils: how many prompts
 * were shown in the current cycle, when the cycle began, when the last prompt appeared, and how
 * many documents were opened. Each true result saves the new prompt count and time, so the next
 * call works from that updated state. Timestamps that were never stored fall back to the app's
 * install time.
 */
package com.pelveno.reader.viewer.editor.free.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.pelveno.reader.viewer.editor.free.utils.sputils.SpUtils;

public class AppRatePrompter {

    /**
     * Returns the install time in milliseconds, or -1 if the package lookup fails.
     */
    private static long getFirstInstallTime(Context context) {
        try {
            return context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return -1L;
        }
    }

    public static boolean shouldShowRatePrompt(Context context) {
        if (SpUtils.getInstance().isRateUs()) { //已经评价了，就不显示
            return false;
        }
        long lastCycleTime = SpUtils.getInstance().openRateUsLastCycleTimes();
        long lastOpenTime = SpUtils.getInstance().openRateUsLastOpenTimes();
        // A stored 0 means the value was never set, so days are counted from install instead.
        if (lastCycleTime == 0L) {
            lastCycleTime = getFirstInstallTime(context);
        }
        if (lastOpenTime == 0L) {
            lastOpenTime = getFirstInstallTime(context);
        }
        if (lastCycleTime != -1L && lastOpenTime != -1L) {  //-1的不应该存在

            boolean isSubs = SpUtils.getInstance().isGoogleAllAccessPackPay();  //是否订阅了
            long currentTime = System.currentTimeMillis();
            // Integer division by 86,400,000 ms truncates, so 2.9 days counts as 2.
            int cycleDays = (int) ((currentTime - lastCycleTime) / (1000 * 60 * 60 * 24));   //最近一次的循环距离当前多少天
            int openDays = (int) ((currentTime-lastOpenTime) / (1000 * 60 * 60 * 24));

            int openTimes = SpUtils.getInstance().openRateUsTimes();


            // Once the fourth prompt is at least 30 days old, a new cycle starts: the counters are
            // cleared and cycleDays is zeroed so the first-prompt branch below applies.
            if (openDays >= 30 && openTimes == 4) { //30天重置一次周期
                SpUtils.getInstance().setOpenRateUsLastCycleTimes(currentTime);
                SpUtils.getInstance().setOpenRateUsTimes(0);
                SpUtils.getInstance().setOpenDocTimesOpenRate(0);
                SpUtils.getInstance().setOpenRateUsLastOpenTimes(0L);
                openTimes = 0;
                cycleDays = 0;
            }

            //先判断第一次(弹框1次)
            //订阅了则设置5天显示, 没订阅则设置3天显示
            if (cycleDays < (isSubs ? 5 : 3) && openTimes == 0) {
                // Inside the grace period, the first prompt appears only when the document-open
                // counter is exactly 3.
                if (SpUtils.getInstance().openDocTimesOpenRate() == 3) {
                    SpUtils.getInstance().setOpenRateUsTimes(1);
                    SpUtils.getInstance().setOpenRateUsLastOpenTimes(currentTime);
                    return true;
                }
                return false;
            } else if (cycleDays >= (isSubs ? 5 : 3) && openTimes == 0) {
                SpUtils.getInstance().setOpenRateUsTimes(1);
                SpUtils.getInstance().setOpenRateUsLastOpenTimes(currentTime);
                return true;
            }

            //之后的弹框
            //订阅了则设置10天显示, 没订阅则设置7天显示
            if (openTimes <= 3 && openDays >= (isSubs ? 10:7)) {
                SpUtils.getInstance().setOpenRateUsTimes(openTimes + 1);
                SpUtils.getInstance().setOpenRateUsLastOpenTimes(currentTime);
                return true;
            }
        }
        return false;
    }

}
