/*
 * Opens the upgrade screen from the drawer's Buy entry, then clicks restore and then upgrade, each
 * followed by a two-second idle. Afterwards the all-access purchase flag in SpUtils must still be
 * false, and the upgrade screen must not be finishing.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.ProMainActivity;
import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.UpgradeDifferentActivity;
import com.pelveno.reader.viewer.editor.free.utils.sputils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The drawer's Buy opens the upgrade screen; buy and restore go to billing, which answers unpaid, and the user stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class UpgradePurchaseTest {

    @Test
    public void buyAndRestoreAnswerUnpaid() {
        ProMainActivity main = StartFlow.toMainScreen();
        main.findViewById(R.id.drawer_header_buy).performClick();
        StartFlow.idle(Duration.ofMillis(800));
        Intent next = StartFlow.nextStarted(UpgradeDifferentActivity.class);
        // A null intent means the drawer's Buy started no upgrade screen.
        assertNotNull(next);
        UpgradeDifferentActivity upgrade = Robolectric.buildActivity(UpgradeDifferentActivity.class, next).setup().get();

        upgrade.findViewById(R.id.id_upgrade_diff_restore).performClick();
        StartFlow.idle(Duration.ofSeconds(2));
        upgrade.findViewById(R.id.id_upgrade_upgrade_button).performClick();
        StartFlow.idle(Duration.ofSeconds(2));

        // Neither restore nor buy may have set the stored all-access flag.
        assertFalse(SpUtils.Companion.getInstance().isGoogleAllAccessPackPay());
        // The screen stays open after both answers rather than closing itself.
        assertFalse(upgrade.isFinishing());
    }
}
