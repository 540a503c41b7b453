/*
 * Checks inserting a page for several selected pages, end to end. A two-page PDF from
 * ReaderOpenTest.makePdf is opened in the reader, and both thumbnails are tapped in the page
 * editor. A blank page is inserted and the edit is saved. PDFBox then rereads the same file.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;

import com.pelveno.reader.viewer.editor.free.databinding.FragmentEditPageBinding;
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity;
import com.pelveno.reader.viewer.editor.free.screenui.reader.adapter.EditPageRecyclerViewAdapter;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The reader's page editor inserts a new page after each of several selected pages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class EditPagesInsertEachTest {

    /** The user selects both pages of a two-page file, inserts a blank page and saves: a blank follows each original page. */
    @Test
    public void insertBlankAfterEachSelectedPage() throws Exception {
        File pdf = ReaderOpenTest.makePdf("insert-each.pdf", null);
        PdfReaderActivity reader = ReaderOpenTest.openReader(pdf);
        FragmentEditPageBinding ui = EditPagesTest.editMode(reader);
        EditPagesTest.tapPage(ui.recyclerView, 0);
        EditPagesTest.tapPage(ui.recyclerView, 1);
        // Confirms the adapter holds both positions before the insert. A wrong page count later
        // then points at insertion, not at the taps.
        assertEquals(List.of(0, 1), ((EditPageRecyclerViewAdapter) ui.recyclerView.getAdapter()).getSelectedItems());
        EditPagesTest.insertPage(reader, ui, d -> d.idInsertPageSettingBlank);
        EditPagesTest.tap(ui.idEditPageDone);
        // The saved result is read back from the same path, so the idle gives the save time to
        // finish before PDFBox opens the file.
        StartFlow.idle(Duration.ofSeconds(2));

        try (PDDocument saved = Loader.loadPDF(pdf)) {
            assertEquals(4, saved.getNumberOfPages());
            PDFTextStripper text = new PDFTextStripper();
            List<String> pages = new ArrayList<>();
            for (int i = 1; i <= 4; i++) {
                text.setStartPage(i);
                text.setEndPage(i);
                // Each page is extracted alone and stripped of all whitespace. Text "Page 1"
                // becomes "Page1", and a blank page becomes "".
                pages.add(text.getText(saved).replaceAll("\\s", ""));
            }
            // The expected order, text then blank twice, shows a separate blank followed each
            // selected page rather than two blanks after the last.
            assertEquals(List.of("Page1", "", "Page2", ""), pages);
        }
    }
}
