package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.ProMainActivity;
import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.ProUpgradeActivity;
import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.PdfToolsFileActivity;
import com.pelveno.reader.viewer.editor.free.utils.firebase.admob.reward.PayStyle;
import com.pelveno.reader.viewer.editor.free.utils.firebase.admob.reward.RewardAdLimitDialog;
import com.pelveno.reader.viewer.editor.free.utils.firebase.admob.reward.RewardAdWatchDialog;
import com.pelveno.reader.viewer.editor.free.utils.firebase.admob.reward.ToolsRewardItem;
import com.pelveno.reader.viewer.editor.free.utils.firebase.remote.FirebaseConfigBean;
import com.pelveno.reader.viewer.editor.free.utils.firebase.remote.FirebaseConfigUtils;
import com.pelveno.reader.viewer.editor.free.utils.sputils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * With the reward switch on, Split is locked for an unpaid user: the watch dialog shows, and with no ad the
 * retry fails, the tool does not open and no reward is counted ("no thanks" goes to the upgrade page). Rules: inside
 * the 5-minute window after a reward the tool opens; after the 8th reward of the cycle the limit dialog shows;
 * the paid flag opens the gate.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardUnlockTest {

    @Test
    public void splitStaysLockedWithoutAnAd() {
        ProMainActivity main = StartFlow.toMainScreen();
        FirebaseConfigBean config = FirebaseConfigUtils.INSTANCE.loadLocalConfig();
        config.set_switch_reward_ads_show(true);
        FirebaseConfigUtils.INSTANCE.saveConfig(config);
        main.findViewById(R.id.drawer_header_menu_pdf_tools).performClick();
        StartFlow.idle(Duration.ofSeconds(1));
        View split = tile(main.getWindow().getDecorView(), main.getString(R.string.split_pdf));
        assertNotNull(split);

        // Locked, no ad: the watch dialog; its retry counts down and fails; the tool stays shut.
        split.performClick();
        StartFlow.idle(Duration.ofMillis(500));
        RewardAdWatchDialog watch = find(main, RewardAdWatchDialog.class);
        assertNotNull(watch);
        watch.requireView().findViewById(R.id.id_reward_watch_positive).performClick();
        StartFlow.idle(Duration.ofSeconds(11));
        assertNull(StartFlow.nextStarted(PdfToolsFileActivity.class));
        assertEquals(0, ToolsRewardItem.RewardPrefs.getOpenRewardCounts(PayStyle.Split));
        watch.requireView().findViewById(R.id.id_reward_watch_negative).performClick();
        StartFlow.idle(Duration.ofMillis(500));
        assertNotNull(StartFlow.nextStarted(ProUpgradeActivity.class));

        // A reward a minute ago: the window is open.
        long now = System.currentTimeMillis();
        reward(now - 60_000, now - 60_000, 1);
        split.performClick();
        StartFlow.idle(Duration.ofMillis(500));
        assertNotNull(StartFlow.nextStarted(PdfToolsFileActivity.class));

        // Eight rewards this cycle, the last window over: the limit.
        reward(now - 6 * 60_000, now - 6 * 60_000, 8);
        StartFlow.idle(Duration.ofMillis(700));
        split.performClick();
        StartFlow.idle(Duration.ofMillis(500));
        assertTrue(StartFlow.has(main, RewardAdLimitDialog.class));
        assertNull(StartFlow.nextStarted(PdfToolsFileActivity.class));
        // The limit dialog takes no Back: its Upgrade button, shown with its word, leaves it for the upgrade page.
        View upgrade = find(main, RewardAdLimitDialog.class).requireView().findViewById(R.id.id_reward_limit_done);
        assertTrue(upgrade.isShown() && upgrade instanceof TextView && ((TextView) upgrade).length() > 0);
        upgrade.performClick();
        StartFlow.idle(Duration.ofMillis(500));
        assertFalse(StartFlow.has(main, RewardAdLimitDialog.class));
        assertNotNull(StartFlow.nextStarted(ProUpgradeActivity.class));

        // Merge is for paid users only: the upgrade page (this gate also keeps its merge progress dialog shut).
        View merge = tile(main.getWindow().getDecorView(), main.getString(R.string.merge_pdfs));
        merge.performClick();
        StartFlow.idle(Duration.ofMillis(500));
        assertEquals(3, StartFlow.nextStarted(ProUpgradeActivity.class).getIntExtra("current_page", -1));

        // A paid user (the flag a restored purchase writes) passes the gate at the limit.
        SpUtils.Companion.getInstance().setIsGoogleAllAccessPackPayValue(true);
        StartFlow.idle(Duration.ofMillis(700));
        split.performClick();
        StartFlow.idle(Duration.ofMillis(500));
        assertNotNull(StartFlow.nextStarted(PdfToolsFileActivity.class));
    }

    /** What a shown reward ad leaves in the counters: the cycle start, the last reward and the count. */
    private static void reward(long first, long last, int count) {
        ToolsRewardItem.RewardPrefs.setFirstOpenRewardTime(PayStyle.Split, first);
        ToolsRewardItem.RewardPrefs.setLastOpenRewardTime(PayStyle.Split, last);
        ToolsRewardItem.RewardPrefs.setOpenRewardCounts(PayStyle.Split, count);
    }

    private static <T extends Fragment> T find(ProMainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The list item whose title is the text. */
    private static View tile(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            View item = view;
            while (item.getParent() instanceof View && !(item.getParent() instanceof RecyclerView)) {
                item = (View) item.getParent();
            }
            return item.getParent() instanceof RecyclerView ? item : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = tile(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
