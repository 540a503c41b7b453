/*
 * Picks the third colour in the theme list. It checks that the theme preferences, the chooser's
 * status bar and, after going back, the main screen's status bar all take the purple colour.
 * openSettingsRow is shared with other tests: it opens settings from the drawer, clicks one row
 * and sets up the activity that row started.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelveno.reader.viewer.editor.free.base.ActivityStack;
import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.ProMainActivity;
import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.SettingColorChooseActivity;
import com.pelveno.reader.viewer.editor.free.utils.ThemePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Settings -> choose a colour; the theme engine stores it and the main screen takes it on return. */
@RunWith(RobolectricTestRunner.class)
public class SettingsThemeColorTest {

    @Test
    public void pickedColourAppliesToMainScreen() {
        ProMainActivity main = StartFlow.toMainScreen();
        SettingColorChooseActivity choose = openSettingsRow(main, R.id.id_setting_color, SettingColorChooseActivity.class);

        RecyclerView list = choose.findViewById(R.id.color_list);
        // Seven colours are listed, and position 2 must be Purple, the row clicked below.
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals("Purple", ((TextView) list.getChildAt(2).findViewById(R.id.color_name)).getText().toString());
        int purple = ContextCompat.getColor(main, R.color.theme_purple);
        list.getChildAt(2).findViewById(R.id.choose).performClick();
        // Waits until the stored theme_color equals the purple resource colour; 0 is read while
        // nothing is stored yet.
        DocFiles.awaitEquals(purple, () -> ThemePrefs.getPrefs(main).getInt("theme_color", 0));
        // The list position, 2, is stored alongside the colour; -1 is read if it is missing.
        assertEquals(2, ThemePrefs.getPrefs(main).getInt("theme_color_index", -1));
        assertEquals(purple, choose.getWindow().getStatusBarColor());

        choose.onBackPressed();
        DocFiles.awaitEquals(purple, () -> {
            // The main screen is looked up again through ActivityStack rather than reusing main,
            // so the instance registered now is the one checked. While none is found the lambda
            // gives 0 and the wait goes on.
            ProMainActivity now = ActivityStack.INSTANCE.findActivity(ProMainActivity.class);
            return now == null ? 0 : now.getWindow().getStatusBarColor();
        });
    }

    /** From the main screen: the drawer's settings entry, then the settings row; shows the screen the row starts. */
    static <T extends Activity> T openSettingsRow(ProMainActivity main, int rowId, Class<T> type) {
        // The drawer's settings entry shows the settings list, and the idle lets it lay out so the
        // row id can be found.
        main.findViewById(R.id.drawer_header_menu_settings).performClick();
        StartFlow.idle(Duration.ofSeconds(1));
        main.findViewById(rowId).performClick();
        StartFlow.idle(Duration.ofMillis(800));
        // nextStarted drains the started queue until it reaches the intent for type, so intents
        // started earlier are skipped.
        T screen = Robolectric.buildActivity(type, StartFlow.nextStarted(type)).setup().get();
        // Lets the new screen run its own start-up work before the caller inspects it.
        StartFlow.idle(Duration.ofMillis(500));
        return screen;
    }
}
