package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/** D26, D27: the TXT reader steps between chapters, and its settings change the text size, the page-turn mode, the brightness and the colours and keep them. */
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

        // D26: next chapter, twice, then back one.
        txt.findViewById(R.id.id_txt_next).performClick();
        StartFlow.idle(Duration.ofMillis(500));
        assertEquals("Chapter 2", view.getCurrentChapter().getTitle());
        txt.findViewById(R.id.id_txt_next).performClick();
        StartFlow.idle(Duration.ofMillis(500));
        assertEquals("Chapter 3", view.getCurrentChapter().getTitle());
        assertEquals("Chapter 3", ((TextView) txt.findViewById(R.id.title_text)).getText().toString());
        txt.findViewById(R.id.id_txt_front).performClick();
        StartFlow.idle(Duration.ofMillis(500));
        assertEquals("Chapter 2", view.getCurrentChapter().getTitle());

        // D27: A+ raises the text size by 6 and keeps it; the size bar follows.
        int size = TxtReaderSettings.INSTANCE.getTextSize();
        txt.findViewById(R.id.id_txt_attr_text_add).performClick();
        StartFlow.idle(Duration.ofMillis(500));
        assertEquals(size + 6, TxtReaderSettings.INSTANCE.getTextSize());
        assertEquals((int) ((size + 6 - com.bifan.txtreaderlib.main.TxtConfig.MIN_TEXT_SIZE) / 1.2f),
                ((SeekBar) txt.findViewById(R.id.text_size_seek_bar)).getProgress());
        txt.findViewById(R.id.id_txt_attr_text_subtract).performClick();
        StartFlow.idle(Duration.ofMillis(500));
        assertEquals(size, TxtReaderSettings.INSTANCE.getTextSize());

        // D27: the vertical page-turn mode is chosen and kept.
        txt.findViewById(R.id.id_txt_page_turn_vertical).performClick();
        StartFlow.idle(Duration.ofMillis(500));
        assertEquals("Vertical", TxtReaderSettings.INSTANCE.getPageTurn());

        // D27: the brightness bar, moved by the user, sets the window's brightness and keeps it.
        txt.findViewById(R.id.id_txt_brightness_button).performClick();
        StartFlow.idle(Duration.ofMillis(500));
        SeekBar light = txt.findViewById(R.id.brightness_seek_bar);
        light.setProgress(35);
        shadowOf(light).getOnSeekBarChangeListener().onProgressChanged(light, 35, true);
        assertEquals(0.35f, txt.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(0.35f, TxtReaderSettings.INSTANCE.getBrightness(), 0.001f);

        // D27: the dark swatch gives a dark page with white text and the day icon, and is kept.
        RecyclerView swatches = txt.findViewById(R.id.color_recycler_view);
        swatches.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        swatches.layout(0, 0, 1080, 200);
        swatches.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.color_ring_view).performClick();
        StartFlow.idle(Duration.ofMillis(500));
        assertEquals(0xFF333333, TxtReaderSettings.INSTANCE.getTextBgColor());
        assertEquals(Color.WHITE, TxtReaderSettings.INSTANCE.getTextColor());
        assertEquals(0xFF333333, ((ColorDrawable) txt.findViewById(R.id.main_layout).getBackground()).getColor());
        assertEquals(R.drawable.day_icon, shadowOf(((ImageView) txt.findViewById(R.id.theme_icon)).getDrawable()).getCreatedFromResId());
    }
}
