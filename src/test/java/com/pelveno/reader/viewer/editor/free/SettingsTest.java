/*
 * From the main screen, writes a file into the cache directory and opens settings from the drawer.
 * Clicking the cache row must delete that file and change the size text. It then flips the
 * crop-correct switch and compares the stored preference before and after. Last, it clicks the
 * default-open row and sets up the activity that row started.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.widget.Switch;
import android.widget.TextView;

import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.ProMainActivity;
import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.SettingDefaultOpenActivity;
import com.pelveno.reader.viewer.editor.free.utils.sputils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The settings screen shows all its rows, clears the cache and shows its size, keeps the crop-correct toggle,
 * opens the default-open page.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void clearCacheToggleAndDefaultOpen() throws Exception {
        ProMainActivity main = StartFlow.toMainScreen();
        File junk = new File(main.getCacheDir(), "junk.bin");
        // 300,000 zero bytes give the cache a size large enough that the shown size text must
        // change once it is cleared.
        Files.write(junk.toPath(), new byte[300_000]);
        main.findViewById(R.id.drawer_header_menu_settings).performClick();
        StartFlow.idle(Duration.ofSeconds(1));
        // getGlobalVisibleRect returns false when the about row is off screen or hidden, so this
        // checks that the whole list fits.
        assertTrue("last row on screen", main.findViewById(R.id.id_setting_about).getGlobalVisibleRect(new Rect()));

        TextView size = main.findViewById(R.id.id_setting_catch).findViewById(R.id.title_text);
        // The size text is read before the click so the change can be compared afterwards.
        String before = size.getText().toString();
        main.findViewById(R.id.id_setting_catch).performClick();
        StartFlow.idle(Duration.ofSeconds(2));
        assertFalse(junk.exists());
        assertNotEquals(before, size.getText().toString());

        Switch crop = main.findViewById(2131297266); // the id FragmentSettingsBinding looks the switch up by
        boolean was = SpUtils.Companion.getInstance().getIsCropCorrect();
        crop.performClick();
        // Only inequality is checked, so the test passes whichever value the preference starts
        // with.
        assertTrue(was != SpUtils.Companion.getInstance().getIsCropCorrect());

        main.findViewById(R.id.id_setting_default_open).performClick();
        StartFlow.idle(Duration.ofMillis(800));
        // The row must have started a default-open activity, and that activity must set up from
        // the intent.
        assertNotNull(Robolectric.buildActivity(SettingDefaultOpenActivity.class,
                StartFlow.nextStarted(SettingDefaultOpenActivity.class)).setup().get());
    }
}
