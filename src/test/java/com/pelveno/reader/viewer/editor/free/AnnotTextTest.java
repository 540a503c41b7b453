/*
 * Opens a PDF and uses the note tool and the free text tool with taps in reader-view pixels. It
 * keeps one of each and leaves one of each empty, then backs out twice and reloads the file with
 * PDFBox. It compares each annotation's subtype and contents, in page order. The tap and pageView
 * helpers are shared with the other annotation tests.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.briribex.kmpdfreader.reader.KMPDFPageView;
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity;
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.dialog.NoteDialog;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Free text and note: typed text and a saved note are written to the file; a free text left
 * empty and a note cancelled empty are not kept.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AnnotTextTest {

    @Test
    public void freeTextAndNoteSavedEmptyOnesDropped() throws Exception {
        File pdf = ReaderOpenTest.makePdf("texts.pdf", null);
        PdfReaderActivity reader = ReaderOpenTest.openReader(pdf);

        AnnotInkTest.bottomBar(reader, 0);          // note
        tap(reader.getReaderView(), 150, 300);
        // The tap with the note tool opens a NoteDialog. Clicking icon_two after typing is the
        // step the test counts on to keep the note.
        NoteDialog note = AnnotDeleteAllTest.find(reader, NoteDialog.class);
        ((EditText) note.requireView().findViewById(R.id.note_input)).setText("Remember");
        note.requireView().findViewById(R.id.icon_two).performClick();
        StartFlow.idle(Duration.ofMillis(500));
        tap(reader.getReaderView(), 150, 1100);
        // Cancelling the second note's dialog with nothing typed must leave no second Text
        // annotation in the file.
        AnnotDeleteAllTest.find(reader, NoteDialog.class).getDialog().cancel();   // left empty
        StartFlow.idle(Duration.ofMillis(500));

        AnnotInkTest.bottomBar(reader, 7);          // free text
        tap(reader.getReaderView(), 500, 300);
        pageView(reader).editText.setText("Hello");
        // Tapping elsewhere with the free text tool ends the first box, holding "Hello", and opens
        // a second box that gets no text.
        tap(reader.getReaderView(), 500, 1100);     // ends the first, starts a second left empty
        reader.onBackPressed();                      // leaves the tool
        StartFlow.idle(Duration.ofMillis(500));
        // The first back press must only leave the tool; if it finished the reader, the second
        // back would never save.
        assertFalse(reader.isFinishing());
        reader.onBackPressed();                      // saves
        StartFlow.idle(Duration.ofSeconds(2));

        try (PDDocument saved = Loader.loadPDF(pdf)) {
            List<String> found = new ArrayList<>();
            for (PDAnnotation a : saved.getPage(0).getAnnotations()) {
                found.add(a.getSubtype() + ":" + a.getContents());
            }
            // List equality checks both the order, note before free text, and that neither empty
            // annotation was saved.
            assertEquals(List.of("Text:Remember", "FreeText:Hello"), found);
        }
    }

    /**
     * Sends a down and an up at the same view coordinates with one shared down time and the up 50
     * ms later. It then idles 800 ms so the tap's handlers, dialogs and redraws run before the
     * caller goes on.
     */
    static void tap(View view, float x, float y) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        StartFlow.idle(Duration.ofMillis(800));
    }

    /**
     * Casts every child of the reader view to KMPDFPageView and returns the one showing page 0. If
     * no such page is laid out, it fails with an AssertionError.
     */
    static KMPDFPageView pageView(PdfReaderActivity reader) {
        for (int i = 0; i < reader.getReaderView().getChildCount(); i++) {
            KMPDFPageView page = (KMPDFPageView) reader.getReaderView().getChildAt(i);
            if (page.getPageNum() == 0) {
                return page;
            }
        }
        throw new AssertionError("no first page");
    }
}
