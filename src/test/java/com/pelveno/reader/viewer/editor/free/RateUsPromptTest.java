/*
 * Pins the rate-us and more-projects rules against one PDF opened repeatedly. The install time is
 * set to now, and each read opens the file in a reader and destroys it. After each read,
 * onWindowFocusChanged(true) on the main activity is where the prompt is expected to appear. After
 * five stars, the test drains started activities to find the store link. It then pauses and
 * resumes the controller to check that the more-projects dialog appears only after the fourth read
 * and not again after "know more".
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import com.pelveno.reader.viewer.editor.free.screenui.document.bean.RecentOpenType;
import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.ProMainActivity;
import com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment.MoreProjectDialog;
import com.pelveno.reader.viewer.editor.free.screenui.home.view.popupwindow.RateUsPopupWindow;
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity;
import com.pelveno.reader.viewer.editor.free.utils.sputils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/**
 * Rule: on a fresh install the rate-us prompt waits for the third document opened in the app; then it shows
 * once (counter 1); five stars marks the app rated, opens the store, and the prompt does not come back. The
 * more-projects dialog shows once, when the main screen comes back after the fourth document; "know more" opens a link.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class RateUsPromptTest {

    @Test
    public void promptAfterThreeOpensUntilRated() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // First install time is set to the current time so the package counts as a fresh install,
        // the case the rule covers.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime =
                System.currentTimeMillis();
        File pdf = ReaderOpenTest.makePdf("rate.pdf", null);
        ActivityController<ProMainActivity> controller = StartFlow.toMainController();
        ProMainActivity main = controller.get();
        assertFalse(ratePromptShowing());

        for (int i = 1; i <= 3; i++) {
            read(main, pdf);
            main.onWindowFocusChanged(true);
            // The prompt must be hidden after the first and second reads and showing after the
            // third.
            assertEquals("opened " + i, i == 3, ratePromptShowing());
        }
        assertEquals(1, SpUtils.Companion.getInstance().openRateUsTimes());

        PopupWindow prompt = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        prompt.getContentView().findViewById(R.id.id_rate_us_five_star).performClick();
        StartFlow.idle(Duration.ofMillis(500));
        assertTrue(SpUtils.Companion.getInstance().isRateUs());
        assertFalse(prompt.isShowing());
        Intent started;
        String store = null;
        // Every started activity is drained and the last market: Uri is kept, so the store launch
        // is found whatever else was started around it.
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            store = started.getDataString() != null && started.getDataString().startsWith("market:") ? started.getDataString() : store;
        }
        assertEquals("market://details?id=com.pelveno.reader.viewer.editor.free", store);
        main.onWindowFocusChanged(true);
        // The latest popup is still the same object, which shows no new prompt window was made
        // after rating.
        assertSame(prompt, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        // The more-projects dialog: once, when the main screen comes back after the fourth document.
        controller.pause().resume();
        StartFlow.idle(Duration.ofMillis(500));
        assertFalse(StartFlow.has(main, MoreProjectDialog.class));
        read(main, pdf);
        controller.pause().resume();
        StartFlow.idle(Duration.ofMillis(500));
        MoreProjectDialog more = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            more = f instanceof MoreProjectDialog ? (MoreProjectDialog) f : more;
        }
        assertNotNull(more);
        more.requireView().findViewById(R.id.id_more_project_know_more).performClick();
        StartFlow.idle(Duration.ofMillis(500));
        assertFalse(StartFlow.has(main, MoreProjectDialog.class));
        // "know more" must start an ACTION_VIEW intent. The pause and resume after it checks that
        // the dialog does not return.
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        controller.pause().resume();
        StartFlow.idle(Duration.ofMillis(500));
        assertFalse(StartFlow.has(main, MoreProjectDialog.class));
    }

    /** Opens the file in the reader as the Documents list does, and goes back. */
    private static void read(ProMainActivity main, File pdf) {
        // Starts the reader through its launcher from the main activity and captures the intent. A
        // reader built from it is taken through setup, pause, stop and destroy, so each call is
        // one full open and close of the file.
        PdfReaderActivity.Launcher.startFromPath(main, pdf.getPath(), RecentOpenType.LOCAL);
        Intent intent = StartFlow.nextStarted(PdfReaderActivity.class);
        assertNotNull(intent);
        Robolectric.buildActivity(PdfReaderActivity.class, intent).setup().pause().stop().destroy();
        StartFlow.idle(Duration.ofMillis(500));
    }

    private static boolean ratePromptShowing() {
        // Only a RateUsPopupWindow that is still showing counts. The latest popup may be another
        // kind, or one already dismissed.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup instanceof RateUsPopupWindow && popup.isShowing();
    }
}
