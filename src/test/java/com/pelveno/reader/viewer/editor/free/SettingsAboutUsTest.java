/*
 * Opens the About us screen through the shared settings helper and checks the version text. It
 * then clicks each of the four menu rows in order and reads the intent each one started. Each
 * intent's data string must contain the matching entry of expected.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.SettingAboutUsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Settings -> About us shows the version, and its rows open the website, feedback mail (to the app's address), Facebook and Twitter. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAboutUsTest {

    @Test
    public void versionAndRowsOpenTheirTargets() {
        SettingAboutUsActivity about = SettingsThemeColorTest.openSettingsRow(StartFlow.toMainScreen(),
                R.id.id_setting_about, SettingAboutUsActivity.class);

        assertTrue(((TextView) about.findViewById(R.id.version_text)).getText().toString().contains("google_1.4.3"));
        ViewGroup rows = about.findViewById(R.id.id_setting_about_us_menu_list);
        // The loop below assumes exactly four rows, in the same order as expected.
        assertEquals(4, rows.getChildCount());
        String[] expected = {"sampledocs.example", "mailto:feedback@example.com", "facebook.com/SampleDocs", "twitter.com/SampleDocs"};
        for (int i = 0; i < 4; i++) {
            rows.getChildAt(i).performClick();
            // getNextStartedActivity takes the intent off the started queue, so each row's intent
            // is used up before the next click. A row that starts nothing gives null, and the
            // message names the row's index.
            Intent started = shadowOf(about).getNextStartedActivity();
            // contains rather than equals lets the scheme and the rest of the URI vary around the
            // expected part.
            assertTrue("row " + i + ": " + started, started != null && started.getDataString().contains(expected[i]));
        }
    }
}
