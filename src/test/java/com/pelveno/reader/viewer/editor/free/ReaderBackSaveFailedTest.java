/*
 * Opens a PDF kept in its own folder and adds a bookmark so there is an unsaved change. It then
 * deletes the file and the folder, presses back, and expects the save-failed toast while the
 * reader finishes.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** Back with an unsaved change whose save fails (the file's folder is gone): the reader says so as it closes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ReaderBackSaveFailedTest {

    @Test
    public void failedSaveOnBackIsShown() throws Exception {
        File folder = StartFlow.storage().resolve("gone").toFile();
        // mkdirs returning true shows the folder did not exist before. The later folder.delete
        // succeeds only if the folder is empty by then.
        assertTrue(folder.mkdirs());
        File pdf = ReaderOpenTest.makePdf("gone/back.pdf", null);
        PdfReaderActivity reader = ReaderOpenTest.openReader(pdf);
        ReaderSaveTest.addBookmark(reader, "Unsaved mark");

        // Both deletes must succeed, so the save on back has no folder to write into.
        assertTrue(pdf.delete() && folder.delete());
        reader.onBackPressed();
        StartFlow.idle(Duration.ofSeconds(2));
        assertEquals(reader.getString(R.string.app_save_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(reader.isFinishing());
    }
}
