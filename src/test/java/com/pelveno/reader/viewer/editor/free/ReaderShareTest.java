/*
 * Checks that the right menu's share icon starts a share chooser carrying the opened PDF. After
 * the click, the test drains the application's queue of started activities to find the chooser. It
 * then unwraps the inner ACTION_SEND intent and checks its type and stream URI. Finally it queries
 * that URI through the content resolver to confirm its name and size match the file on disk.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity;
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.ReaderRightMenuFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/** Share: the right menu's share icon starts the system share sheet with the PDF itself. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ReaderShareTest {

    @Test
    public void shareSendsThePdf() throws Exception {
        File pdf = ReaderOpenTest.makePdf("share.pdf", null);
        PdfReaderActivity reader = ReaderOpenTest.openReader(pdf);
        AnnotDeleteAllTest.find(reader, ReaderRightMenuFragment.class).requireView()
                .findViewById(R.id.id_reader_setting_share).performClick();
        StartFlow.idle(Duration.ofSeconds(2));

        Intent chooser = null;
        Intent next;
        // The queue can hold more than one started intent, so every entry is drained and the last
        // ACTION_CHOOSER seen is kept. A null from getNextStartedActivity marks the empty queue.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (Intent.ACTION_CHOOSER.equals(next.getAction())) {
                chooser = next;
            }
        }
        assertNotNull(chooser);
        // A chooser wraps the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream must be a content URI under the app's ".fileprovider" authority, not a file:
        // URI of the PDF.
        assertEquals(reader.getPackageName() + ".fileprovider", stream.getAuthority());
        // The name and size returned must equal "share.pdf" and the file's length, which ties the
        // URI to this exact PDF.
        try (Cursor c = reader.getContentResolver().query(stream, null, null, null, null)) {
            c.moveToFirst();
            assertEquals("share.pdf", c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(pdf.length(), c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        }
    }
}
