/*
 * Checks full-text search in the reader. PDFBox writes a three-page A4 PDF in which only page two
 * contains "zebra". The file is opened through an ACTION_VIEW intent, and toolbar icon two opens
 * the search panel. search types a word, sends Enter and returns the result list's item count, so
 * one hit gives a page header row plus a snippet row, and a missing word gives an empty list.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.ProMainActivity;
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity;
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.PdfSearchFragment;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/** Text search: the reader's toolbar search icon opens the search panel; a word finds its pages, a missing word none. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ReaderTextSearchTest {

    @Test
    public void searchFindsWordAndNothingForMissingWord() throws Exception {
        ProMainActivity main = StartFlow.toMainScreen();
        // The PDF is written into the storage directory that StartFlow provides, after the main
        // screen is reached.
        File pdf = StartFlow.storage().resolve("search.pdf").toFile();
        try (PDDocument d = new PDDocument()) {
            // Page indices 0 to 2 get text; index 1, shown as page two, holds the only "zebra".
            for (int i = 0; i < 3; i++) {
                PDPage page = new PDPage(PDRectangle.A4);
                d.addPage(page);
                try (PDPageContentStream s = new PDPageContentStream(d, page)) {
                    s.beginText();
                    s.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 14);
                    // Text starts at 72, 700 in PDF points, near the top left of the 595 by 842
                    // point A4 page.
                    s.newLineAtOffset(72, 700);
                    s.showText(i == 1 ? "The zebra runs on page two" : "Plain text on page " + (i + 1));
                    s.endText();
                }
            }
            // The file is saved before the try block closes the document.
            d.save(pdf);
        }
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(pdf), "application/pdf")
                .setClass(main, PdfReaderActivity.class);
        PdfReaderActivity reader = Robolectric.buildActivity(PdfReaderActivity.class, view).setup().get();
        StartFlow.idle(Duration.ofSeconds(3));

        reader.findViewById(R.id.tool_icon_2).performClick();
        StartFlow.idle(Duration.ofSeconds(1));
        assertTrue(StartFlow.has(reader, PdfSearchFragment.class));

        assertEquals(2, search(reader, "zebra"));   // one page header and one snippet
        // Zero rows means the adapter is empty, with no header or placeholder row.
        assertEquals(0, search(reader, "giraffe"));
    }

    /** Types the word into the search field, presses Enter, and counts the result rows. */
    private static int search(PdfReaderActivity reader, String word) {
        // The same field is reused for each word; setText replaces the previous one, and only a
        // key-down Enter is sent.
        EditText field = reader.findViewById(R.id.id_reader_search_text);
        field.setText(word);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        StartFlow.idle(Duration.ofSeconds(2));
        RecyclerView list = reader.findViewById(R.id.id_reader_search_recycler_view);
        // The count includes page header rows, not only snippet rows.
        return list.getAdapter().getItemCount();
    }
}
