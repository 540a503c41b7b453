package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.ProMainActivity;
import com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment.CustomizedCommonDialog;
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/** SD card removed: the storage-removed broadcast reaches the reader of a PDF opened from another app, which tells the user and closes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ReaderSdCardRemovedTest {

    @Test
    public void removedCardClosesTheReader() throws Exception {
        File pdf = ReaderOpenTest.makePdf("card.pdf", null);
        ProMainActivity main = StartFlow.toMainScreen();
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(pdf), "application/pdf")
                .setClass(main, PdfReaderActivity.class);
        PdfReaderActivity reader = Robolectric.buildActivity(PdfReaderActivity.class, view).setup().get();
        StartFlow.idle(Duration.ofSeconds(3));

        // The system's storage-removed broadcast. (Robolectric drops the <data android:scheme="file"/> of a manifest
        // receiver's filter, so here the broadcast goes without the volume's file: uri.)
        Intent removed = new Intent(Intent.ACTION_MEDIA_REMOVED);
        main.sendBroadcast(removed);
        StartFlow.idle(Duration.ofSeconds(2));
        CustomizedCommonDialog dialog = AnnotDeleteAllTest.find(reader, CustomizedCommonDialog.class);
        dialog.requireView().findViewById(R.id.id_common_pop_ok).performClick();
        StartFlow.idle(Duration.ofSeconds(1));
        assertTrue(reader.isFinishing());
    }
}
