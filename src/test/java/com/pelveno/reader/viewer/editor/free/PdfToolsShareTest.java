/*
 * Drives the Share tool end to end. The test builds a PDF, opens the tool's file list for it and
 * taps the file. It then reads the next activity started on the application and checks that it is
 * a chooser wrapping an ACTION_SEND of type application/pdf.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Share: the Share tool hands a listed PDF to the system share sheet, as a link to the file. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class PdfToolsShareTest {

    @Test
    public void sharesThePickedFile() throws Exception {
        java.io.File pdf = ReaderOpenTest.makePdf("toshare.pdf", null);
        Activity list = PdfToolsFlattenTest.openToolList(R.string.pdf_Share, "toshare.pdf");
        PdfToolsFlattenTest.clickFile(list, "toshare.pdf");
        StartFlow.idle(Duration.ofSeconds(1));

        // The started activity is read from the application's shadow, not from the list activity.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no share sheet", chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Only the last path segment is compared, so the check holds for any authority or folder
        // in the shared Uri, as long as it ends in the file's name.
        assertEquals(pdf.getName(), stream.getLastPathSegment());
    }
}
