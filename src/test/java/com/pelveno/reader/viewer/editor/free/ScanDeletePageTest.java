/*
 * Checks that deleting the page on screen from a three-page scan project's options menu shrinks
 * the project and keeps the page counter valid. The project is built with
 * ScanExportPdfTest.saveProject and opened as the first listed project.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.pelveno.reader.viewer.editor.free.screenui.scan.bean.LocalScanData;
import com.pelveno.reader.viewer.editor.free.screenui.scan.view.activity.ScanProjectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Rule: "delete current page" in the project options removes the page shown and the counter stays in range. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanDeletePageTest {

    @Test
    public void deletingTheLastPageLeavesTwoOfTwo() throws Exception {
        // The nanoTime suffix keeps the project name unique across runs in the same storage.
        LocalScanData project = ScanExportPdfTest.saveProject("delete" + System.nanoTime(), 3);
        ScanProjectActivity screen = ScanExportPdfTest.openFirstProject();

        // The user swipes to the third page and deletes it from the options.
        ((ViewPager) screen.findViewById(R.id.n)).setCurrentItem(2);
        StartFlow.idle(Duration.ofMillis(300));
        // The counter reads current/total with a 1-based position, so item 2 shows "3/3".
        assertEquals("3/3", ((TextView) screen.findViewById(R.id.c)).getText().toString());
        shadowOf(screen).clickMenuItem(R.id.action_more);
        StartFlow.idle(Duration.ofMillis(500));
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.id_scan_more_delete).performClick();
        StartFlow.idle(Duration.ofSeconds(2));

        // The stored project is re-read by id, so the count reflects what was saved, not the
        // screen's copy.
        assertEquals(2, LocalScanData.onFind(project.getId()).getPicitems().size());
        // After the last page goes, the counter shows the new last page: position 2 of 2, not 3 of
        // 2.
        assertEquals("2/2", ((TextView) screen.findViewById(R.id.c)).getText().toString());
    }
}
