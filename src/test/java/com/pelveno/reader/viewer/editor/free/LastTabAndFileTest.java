/*
 * Covers two pieces of state the main screen keeps across other activities: the tab shown before a
 * rebuild, and the last file opened in the reader. The test switches to Scan and recreates the
 * activity through its Robolectric controller. It then opens a PDF and builds the reader from the
 * intent the main screen started. Finally it takes the reader through pause, stop and destroy
 * before checking the drawer's last-file row and the intent its click starts.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelveno.reader.viewer.editor.free.screenui.document.bean.RecentOpenType;
import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.ProMainActivity;
import com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment.ProScanFragment;
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/** The main screen comes back on the tab last shown, and the drawer's last-file row reopens the last file read. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class LastTabAndFileTest {

    @Test
    public void lastTabAndLastFile() throws Exception {
        File pdf = ReaderOpenTest.makePdf("last.pdf", null);
        ActivityController<ProMainActivity> controller = StartFlow.toMainController();

        // Scan is shown, then the screen is rebuilt (as after the system reclaimed it).
        controller.get().findViewById(R.id.drawer_header_menu_scan).performClick();
        StartFlow.idle(Duration.ofSeconds(1));
        // recreate destroys the activity and builds a new one from its saved state. The old
        // reference is stale afterwards, hence the fresh controller.get().
        controller.recreate();
        StartFlow.idle(Duration.ofSeconds(1));
        ProMainActivity main = controller.get();
        boolean scanShown = false;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            scanShown |= f instanceof ProScanFragment && f.isVisible();
        }
        assertTrue("Scan tab again", scanShown);

        // A file read in the reader becomes the drawer's last file, and a tap reopens it.
        PdfReaderActivity.Launcher.startFromPath(main, pdf.getPath(), RecentOpenType.LOCAL);
        ActivityController<PdfReaderActivity> reader =
                Robolectric.buildActivity(PdfReaderActivity.class, StartFlow.nextStarted(PdfReaderActivity.class)).setup();
        StartFlow.idle(Duration.ofSeconds(2));
        // The reader is closed stage by stage, with idle time between stages. Work posted while
        // pausing or stopping runs before destroy and before the drawer is read.
        reader.pause().stop();
        StartFlow.idle(Duration.ofSeconds(1));
        reader.destroy();
        StartFlow.idle(Duration.ofSeconds(1));
        TextView lastFile = main.findViewById(R.id.drawer_header_text);
        assertEquals(View.VISIBLE, main.findViewById(R.id.drawer_header_last_file).getVisibility());
        // The row shows the bare file name, not its path.
        assertEquals("last.pdf", lastFile.getText().toString());
        lastFile.performClick();
        StartFlow.idle(Duration.ofSeconds(1));
        Intent reopen = StartFlow.nextStarted(PdfReaderActivity.class);
        assertNotNull(reopen);
        // The extra is compared with the canonical path rather than pdf.getPath().
        assertEquals(pdf.getCanonicalPath(), reopen.getStringExtra("absolutePath"));
    }
}
