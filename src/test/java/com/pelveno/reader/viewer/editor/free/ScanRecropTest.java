/*
 * Saves a two-page project, opens its screen, and recrops the first page through
 * ScanCropImageActivity. It then checks storage: the project still has two pages, and page one now
 * points to a different, non-empty file in the scan folder. The path captured before the crop is
 * what shows the page was replaced and not left as it was.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.pelveno.reader.viewer.editor.free.screenui.scan.bean.LocalScanData;
import com.pelveno.reader.viewer.editor.free.screenui.scan.bean.LocalScanItemData;
import com.pelveno.reader.viewer.editor.free.screenui.scan.view.activity.ScanCropImageActivity;
import com.pelveno.reader.viewer.editor.free.screenui.scan.view.activity.ScanProjectActivity;
import com.pelveno.reader.viewer.editor.free.utils.AppDirectoryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/** Recrop in an existing project: from a project, Crop -> crop the page -> Done writes the cropped page and updates the project. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanRecropTest {

    @Test
    public void croppedPageUpdatesTheProject() throws Exception {
        // The nanoTime suffix keeps the project name unique; the 2 asks for two pages.
        LocalScanData project = ScanExportPdfTest.saveProject("recrop" + System.nanoTime(), 2);
        // Page one's path is captured before any change, so it can be compared after the crop.
        String before = LocalScanItemData.onQueryAll(project.getId()).get(0).getAbsolutepath();
        ScanProjectActivity screen = ScanExportPdfTest.openFirstProject();

        // The tap on the view with id d must start ScanCropImageActivity, which the next line
        // looks for.
        screen.findViewById(R.id.d).performClick();
        Intent intent = StartFlow.nextStarted(ScanCropImageActivity.class);
        assertNotNull(intent);
        ScanCropImageActivity crop = Robolectric.buildActivity(ScanCropImageActivity.class, intent).setup().get();
        StartFlow.idle(Duration.ofSeconds(1));
        // The crop is applied before Done, so Done saves a cropped image instead of the original.
        crop.findViewById(R.id.id_crop_scan_image_crop).performClick();
        StartFlow.idle(Duration.ofSeconds(1));
        crop.findViewById(R.id.id_crop_scan_image_done).performClick();
        StartFlow.idle(Duration.ofSeconds(1));
        // Done closes the crop screen; isFinishing shows that it returned.
        assertTrue(crop.isFinishing());

        LocalScanData stored = LocalScanData.onFind(project.getId());
        // The recrop replaces a page without adding or removing one, so the count stays 2.
        assertEquals(2, stored.getPicitems().size());
        String after = stored.getPicitems().get(0).getAbsolutepath();
        assertNotEquals(before, after);
        // The new page sits in the scan folder (its path stored lower-cased).
        boolean written = false;
        for (File f : AppDirectoryManager.Companion.getInstance().getPrimaryScanDir().listFiles()) {
            // The |= keeps written true once any file matches the new path and is non-empty. An
            // empty file at that path would not count.
            written |= f.getCanonicalPath().equalsIgnoreCase(after) && f.length() > 0;
        }
        assertTrue(written);
    }
}
