/*
 * Builds a two-page A4 PDF with a highlight and a text note on each page and opens it in the
 * reader from the main screen with a view intent. It then deletes the annotations through the
 * right menu and its confirm dialog. The reopened file must have none on either page. The find
 * helper locates each fragment the steps depend on, and idle waits give the reader time to load,
 * act and save.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity;
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.ReaderRightMenuFragment;
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.dialog.ReaderCommonDialog;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationHighlight;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;

/** Delete all annotations: the reader's right menu item removes every annotation, and the saved file has none. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AnnotDeleteAllTest {

    @Test
    public void deleteAllAnnotationsThenSave() throws Exception {
        Activity main = StartFlow.toMainScreen();
        File pdf = StartFlow.storage().resolve("annots.pdf").toFile();
        // Try-with-resources closes the document after saving, so the file is complete before the
        // reader opens it.
        try (PDDocument d = new PDDocument()) {
            for (int i = 0; i < 2; i++) {
                PDPage page = new PDPage(PDRectangle.A4);
                d.addPage(page);
                PDAnnotationHighlight h = new PDAnnotationHighlight();
                h.setRectangle(new PDRectangle(50, 700, 200, 20));
                page.getAnnotations().add(h);
                PDAnnotationText note = new PDAnnotationText();
                note.setRectangle(new PDRectangle(300, 300, 20, 20));
                page.getAnnotations().add(note);
            }
            d.save(pdf);
        }
        // setClass aims the intent straight at the reader activity, so no resolution is needed;
        // the file URI and PDF type are what the reader receives to open.
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(pdf), "application/pdf")
                .setClass(main, PdfReaderActivity.class);
        PdfReaderActivity reader = Robolectric.buildActivity(PdfReaderActivity.class, view).setup().get();
        StartFlow.idle(Duration.ofSeconds(2));

        // This click has to show a ReaderCommonDialog, since the next find throws an
        // AssertionError otherwise.
        find(reader, ReaderRightMenuFragment.class).requireView().findViewById(2131297100 /* fourthSettingItem */).performClick();
        StartFlow.idle(Duration.ofMillis(500));
        ReaderCommonDialog dialog = find(reader, ReaderCommonDialog.class);
        // The dialog's positive button carries out the deletion; the back press that follows
        // closes the reader and saves the file.
        dialog.requireView().findViewById(R.id.id_reader_common_pos).performClick();
        StartFlow.idle(Duration.ofSeconds(2));
        reader.onBackPressed();
        StartFlow.idle(Duration.ofSeconds(2));

        try (PDDocument saved = Loader.loadPDF(pdf)) {
            assertEquals(0, saved.getPage(0).getAnnotations().size());
            assertEquals(0, saved.getPage(1).getAnnotations().size());
        }
    }

    /**
     * Searches only the fragments held directly by the activity's support fragment manager, not
     * their child fragments, and returns the first instance of the type. Other tests reuse it. A
     * missing fragment ends the test with an AssertionError naming the type.
     */
    static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
