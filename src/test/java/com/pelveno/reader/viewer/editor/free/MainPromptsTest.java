package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.ProMainActivity;
import com.pelveno.reader.viewer.editor.free.utils.firebase.admob.AppExitNativeAdDialog;
import com.pelveno.reader.viewer.editor.free.utils.firebase.remote.FirebaseConfigBean;
import com.pelveno.reader.viewer.editor.free.utils.firebase.remote.FirebaseConfigUtils;
import com.pelveno.reader.viewer.editor.free.utils.sputils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The app-update prompt shows on resume only when remote config turns it on with a newer version, at most once
 * in ten days, and its button opens the store; Back on the main screen shows the exit dialog, which without an ad
 * closes itself after three seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class MainPromptsTest {

    @Test
    public void updatePromptAndExitDialog() {
        ActivityController<ProMainActivity> controller = StartFlow.toMainController();
        ProMainActivity main = controller.get();
        String message = main.getString(R.string.dialog_update_message);
        assertFalse("update off in the registered defaults", showsUpdate(message));

        // Remote config turns the update on with a newer version.
        FirebaseConfigBean config = FirebaseConfigUtils.INSTANCE.loadLocalConfig();
        config.setOpen_update(true);
        config.setPro_versioncode(10419100);
        FirebaseConfigUtils.INSTANCE.saveConfig(config);
        controller.pause().resume();
        StartFlow.idle(Duration.ofSeconds(1));
        assertTrue(showsUpdate(message));
        long shownAt = SpUtils.Companion.getInstance().getLastUpdateTime();
        assertTrue(System.currentTimeMillis() - shownAt < 60_000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartFlow.idle(Duration.ofMillis(500));
        Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(market);
        assertEquals("market://details?id=com.pelveno.reader.viewer.editor.free", market.getDataString());

        // Within ten days it does not come back.
        controller.pause().resume();
        StartFlow.idle(Duration.ofSeconds(1));
        assertFalse(showsUpdate(message));
        assertEquals(shownAt, SpUtils.Companion.getInstance().getLastUpdateTime());

        // Back on the Documents screen: the exit dialog, closing itself without an ad.
        main.onBackPressed();
        StartFlow.idle(Duration.ofMillis(500));
        assertTrue(StartFlow.has(main, AppExitNativeAdDialog.class));
        StartFlow.idle(Duration.ofSeconds(3));
        assertFalse(StartFlow.has(main, AppExitNativeAdDialog.class));
    }

    /** Whether the dialog on top is the update prompt and is showing. */
    private static boolean showsUpdate(String message) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return false;
        }
        TextView text = dialog.findViewById(android.R.id.message);
        return text != null && message.contentEquals(text.getText());
    }
}
