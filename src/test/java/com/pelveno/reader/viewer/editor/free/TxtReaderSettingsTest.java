package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bifan.txtreaderlib.main.TxtReaderView;
import com.pelveno.reader.viewer.editor.free.screenui.document.utils.TxtReaderSettings;
import com.pelveno.reader.viewer.editor.free.screenui.document.view.activity.TxtReaderActivity;
import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.ProMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/** The TXT reader's shown controls step between chapters and open the chapter list, and its settings change the text size, the page-turn mode, the brightness and the colours and keep them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class TxtReaderSettingsTest {

    @Test
    public void chaptersAndSettings() throws Exception {
        DocFiles.makeTree();
        File story = new File(DocFiles.root(), "notes/story.txt");
        StringBuilder text = new StringBuilder();
        for (int c = 1; c <= 3; c++) {
            text.append("Chapter ").append(c).append('\n');
            for (int i = 0; i < 40; i++) {
                text.append("Line ").append(i).append(" of chapter ").append(c).append(".\n");
            }
        }
        Files.write(story.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        ProMainActivity main = StartFlow.toMainScreen();

        // Opened with the launcher the typed lists use.
        TxtReaderActivity.Companion.start(main, story.getPath());
        Intent intent = StartFlow.nextStarted(TxtReaderActivity.class);
        assertNotNull(intent);
        TxtReaderActivity txt = Robolectric.buildActivity(TxtReaderActivity.class, intent).setup().visible().get();
        StartFlow.idle(Duration.ofSeconds(2));
        TxtReaderView view = txt.findViewById(R.id.txt_reader_view);
        assertEquals("Chapter 1", view.getCurrentChapter().getTitle());

        // The bar's next chapter, twice, then back one.
        tap(txt, R.id.id_txt_next);
        assertEquals("Chapter 2", view.getCurrentChapter().getTitle());
        tap(txt, R.id.id_txt_next);
        assertEquals("Chapter 3", view.getCurrentChapter().getTitle());
        assertEquals("Chapter 3", ((TextView) txt.findViewById(R.id.title_text)).getText().toString());
        tap(txt, R.id.id_txt_front);
        assertEquals("Chapter 2", view.getCurrentChapter().getTitle());

        // The chapter list jumps to the chapter picked.
        tap(txt, R.id.chapter_button);
        ListView chapters = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View first = chapters.getChildAt(0);
        assertTrue(first.isShown() && first.getHeight() > 0);
        chapters.performItemClick(first, 0, 0);
        StartFlow.idle(Duration.ofMillis(500));
        assertEquals("Chapter 1", view.getCurrentChapter().getTitle());

        // A+ raises the text size by 6 and keeps it; the size bar follows.
        tap(txt, R.id.id_txt_settings_button);
        int size = TxtReaderSettings.INSTANCE.getTextSize();
        tap(txt, R.id.id_txt_attr_text_add);
        assertEquals(size + 6, TxtReaderSettings.INSTANCE.getTextSize());
        assertEquals((int) ((size + 6 - com.bifan.txtreaderlib.main.TxtConfig.MIN_TEXT_SIZE) / 1.2f),
                ((SeekBar) txt.findViewById(R.id.text_size_seek_bar)).getProgress());
        tap(txt, R.id.id_txt_attr_text_subtract);
        assertEquals(size, TxtReaderSettings.INSTANCE.getTextSize());

        // The vertical page-turn mode is chosen and kept.
        tap(txt, R.id.id_txt_page_turn_vertical);
        assertEquals("Vertical", TxtReaderSettings.INSTANCE.getPageTurn());

        // Back to the bar; the brightness bar, tapped at 35 %, sets the window's brightness and keeps it.
        txt.onBackPressed();
        tap(txt, R.id.id_txt_brightness_button);
        SeekBar light = shown(txt, R.id.brightness_seek_bar);
        float x = light.getPaddingLeft() + (light.getWidth() - light.getPaddingLeft() - light.getPaddingRight()) * 0.35f;
        light.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, light.getHeight() / 2f, 0));
        light.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, light.getHeight() / 2f, 0));
        assertEquals(0.35f, txt.getWindow().getAttributes().screenBrightness, 0.011f);
        assertEquals(0.35f, TxtReaderSettings.INSTANCE.getBrightness(), 0.011f);

        // The dark swatch gives a dark page with white text and the day icon, and is kept.
        RecyclerView swatches = shown(txt, R.id.color_recycler_view);
        View dark = swatches.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.color_ring_view);
        assertTrue(dark.isShown() && dark.getWidth() > 0);
        dark.performClick();
        StartFlow.idle(Duration.ofMillis(500));
        assertEquals(0xFF333333, TxtReaderSettings.INSTANCE.getTextBgColor());
        assertEquals(Color.WHITE, TxtReaderSettings.INSTANCE.getTextColor());
        assertEquals(0xFF333333, ((ColorDrawable) txt.findViewById(R.id.main_layout).getBackground()).getColor());
        assertEquals(R.drawable.day_icon, shadowOf(((ImageView) txt.findViewById(R.id.theme_icon)).getDrawable()).getCreatedFromResId());
    }

    /** The view, shown on the screen with a size. */
    private static <T extends View> T shown(TxtReaderActivity txt, int id) {
        T view = txt.findViewById(id);
        assertTrue(txt.getResources().getResourceEntryName(id) + " shown " + view.getWidth() + "x" + view.getHeight(),
                view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        return view;
    }

    /** Taps the control, which must be shown with a size. */
    private static void tap(TxtReaderActivity txt, int id) {
        shown(txt, id).performClick();
        StartFlow.idle(Duration.ofMillis(800));
    }
}
