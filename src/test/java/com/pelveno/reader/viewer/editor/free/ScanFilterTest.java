/*
 * Drives the filter flow end to end on a saved two-page project. It opens the project's screen,
 * moves to the filter screen, picks the last preset and applies it, then checks three results: the
 * first page's stored record, the file written to the scan folder, and the colour of that file's
 * centre pixel. applyLastPreset is kept package-visible so other tests can reuse the same filter
 * steps. Each tap is followed by a timed StartFlow.idle call, so the work that tap starts gets
 * time to run before the next lookup.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelveno.reader.viewer.editor.free.screenui.scan.bean.LocalScanData;
import com.pelveno.reader.viewer.editor.free.screenui.scan.bean.LocalScanItemData;
import com.pelveno.reader.viewer.editor.free.screenui.scan.view.activity.ScanFilterActivity;
import com.pelveno.reader.viewer.editor.free.screenui.scan.view.activity.ScanProjectActivity;
import com.pelveno.reader.viewer.editor.free.utils.AppDirectoryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;

/** From a project, Filters -> the last black-and-white preset on page one -> Apply writes a grey page and records the filter. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanFilterTest {

    @Test
    public void presetIsAppliedToThePage() throws Exception {
        // The nanoTime suffix gives each run its own project name, and the 2 asks for a two-page
        // project.
        LocalScanData project = ScanExportPdfTest.saveProject("filter" + System.nanoTime(), 2);
        ScanProjectActivity screen = ScanExportPdfTest.openFirstProject();
        // The filter screen reports isFinishing once Apply has closed it. That is the first sign
        // the apply went through.
        assertTrue(applyLastPreset(screen).isFinishing());

        // Index 0 is the page the filter screen was opened on, which is the one the filter was
        // applied to.
        LocalScanItemData page = LocalScanItemData.onQueryAll(project.getId()).get(0);
        assertTrue(page.isIsfilter());
        // The exact filter string the last preset stores; it must change if that preset's
        // definition changes.
        assertEquals("@adjust saturation 0 @adjust level 0 0.83921 0.8772", page.getFiltername());
        // The filtered page is a new file in the scan folder (the stored path is lower-cased).
        File written = null;
        for (File f : AppDirectoryManager.Companion.getInstance().getPrimaryScanDir().listFiles()) {
            // When f does not match, the ternary keeps the earlier value. So the last matching
            // file wins, and written stays null if no file matches.
            written = f.getCanonicalPath().equalsIgnoreCase(page.getAbsolutepath()) ? f : written;
        }
        assertNotNull(written);
        Bitmap bitmap;
        try (FileInputStream in = new FileInputStream(written)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        // The pixel is sampled at the centre, e.g. (150, 200) for a 300 by 400 page.
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // Greyness is checked with a tolerance of 3: red and green must each be within 3 of blue.
        // For example, (128, 130, 127) passes and (30, 90, 160) fails.
        assertEquals(Color.red(pixel), Color.blue(pixel), 3);
        assertEquals(Color.green(pixel), Color.blue(pixel), 3);
    }

    /** From a project screen, Filters -> the last black-and-white preset on the current page -> Apply; gives the filter screen. */
    static ScanFilterActivity applyLastPreset(ScanProjectActivity screen) {
        // The tap on the view with id g is expected to start ScanFilterActivity, which nextStarted
        // then looks for.
        screen.findViewById(R.id.g).performClick();
        Intent intent = StartFlow.nextStarted(ScanFilterActivity.class);
        assertNotNull(intent);
        // The filter screen is not launched by the tap itself. It is built from the captured
        // intent and taken through setup.
        ScanFilterActivity filters = Robolectric.buildActivity(ScanFilterActivity.class, intent).setup().get();
        StartFlow.idle(Duration.ofSeconds(1));
        // The page is decoded off the main thread; a loaded machine may take longer.
        ImageView page = filters.findViewById(R.id.id_scan_filter_image);
        // The lambda re-reads the drawable on each check, so the wait ends once the page image has
        // been set.
        DocFiles.awaitEquals(true, () -> page.getDrawable() != null);
        RecyclerView list = filters.findViewById(R.id.id_scan_filter_list);
        // The last preset is the final adapter position; with 12 presets it is 11.
        int last = list.getAdapter().getItemCount() - 1;
        // findViewHolderForAdapterPosition finds only holders that have been laid out. The list
        // therefore scrolls first, then idles so the layout can run.
        list.scrollToPosition(last);
        StartFlow.idle(Duration.ofMillis(300));
        list.findViewHolderForAdapterPosition(last).itemView.performClick();
        StartFlow.idle(Duration.ofMillis(500));
        // Apply is tapped only after the preset's click has had its idle time. The two-second idle
        // after it gives the write and the finish time to complete.
        filters.findViewById(R.id.id_scan_filter_apply).performClick();
        StartFlow.idle(Duration.ofSeconds(2));
        return filters;
    }
}
