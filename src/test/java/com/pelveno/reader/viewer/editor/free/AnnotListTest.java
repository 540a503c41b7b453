/*
 * Writes a two-page file with a text note on each page and then drives the reader's annotation
 * panel. Tapping the second note's row must move the reader to page index 1. In edit mode,
 * checking the first note and confirming the delete must leave page 0 with no annotations and page
 * 1 with one after saving. openList opens the panel through a toolbar button and pulls the list
 * out of the AnnotationListFragment, which listFragment finds among the AOBFragment's child
 * fragments. The delete dialog is then looked up among that list fragment's own children.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pelveno.reader.viewer.editor.free.databinding.FragmentOutlineBookmarkBinding;
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity;
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.AOBFragment;
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.AnnotationListFragment;
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.dialog.ReaderCommonDialog;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;

/** Annotation list: a row jumps to its page; an annotation checked in edit mode is deleted and stays deleted in the file. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AnnotListTest {

    @Test
    public void jumpToAnnotationThenDeleteOne() throws Exception {
        File pdf = StartFlow.storage().resolve("notes.pdf").toFile();
        try (PDDocument d = new PDDocument()) {
            // Each page gets one note at the same spot, so the list groups them under two page
            // headers.
            for (int i = 0; i < 2; i++) {
                PDPage page = new PDPage(PDRectangle.A4);
                d.addPage(page);
                PDAnnotationText note = new PDAnnotationText();
                note.setRectangle(new PDRectangle(300, 300, 20, 20));
                note.setContents("note " + (i + 1));
                page.getAnnotations().add(note);
            }
            d.save(pdf);
        }
        PdfReaderActivity reader = ReaderOpenTest.openReader(pdf);

        RecyclerView rows = openList(reader);          // header, note 1, header, note 2
        assertEquals(4, rows.getAdapter().getItemCount());
        // Position 3 is the note on the second page. getPageNum counts from zero, so landing there
        // reads as 1.
        rows.findViewHolderForAdapterPosition(3).itemView.performClick();
        StartFlow.idle(Duration.ofSeconds(1));
        assertEquals(1, reader.getReaderView().getPageNum());

        // The panel is opened again and a fresh list reference is taken for the edit steps, rather
        // than reusing the earlier one.
        rows = openList(reader);
        AOBFragment aob = AnnotDeleteAllTest.find(reader, AOBFragment.class);
        FragmentOutlineBookmarkBinding panel = aob.getBinding();
        panel.toolbar.getMenu().performIdentifierAction(R.id.menu_item_all, 0);   // edit mode
        StartFlow.idle(Duration.ofMillis(500));
        // In edit mode a row tap checks the row. Position 1 is the first page's note.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        StartFlow.idle(Duration.ofMillis(500));
        panel.btnDelete.performClick();
        StartFlow.idle(Duration.ofMillis(500));
        // The confirmation dialog is taken as the first child fragment of the list fragment. The
        // cast fails the test if anything else sits there.
        ReaderCommonDialog confirm = (ReaderCommonDialog) listFragment(aob).getChildFragmentManager().getFragments().get(0);
        confirm.requireView().findViewById(R.id.id_reader_common_pos).performClick();
        StartFlow.idle(Duration.ofSeconds(2));
        reader.onBackPressed();     // leaves edit mode
        reader.onBackPressed();     // closes the panel
        StartFlow.idle(Duration.ofSeconds(1));
        reader.onBackPressed();     // saves
        StartFlow.idle(Duration.ofSeconds(2));

        // Only the first page's note may be gone; the second page must keep its one note.
        try (PDDocument saved = Loader.loadPDF(pdf)) {
            assertEquals(0, saved.getPage(0).getAnnotations().size());
            assertEquals(1, saved.getPage(1).getAnnotations().size());
        }
    }

    /** Taps the toolbar's annotation panel button and returns the annotation list once loaded. */
    static RecyclerView openList(PdfReaderActivity reader) {
        reader.findViewById(R.id.tool_icon_3).performClick();
        StartFlow.idle(Duration.ofSeconds(3));
        // listFragment throws an AssertionError when the panel has no annotation list, so the
        // failure names the cause instead of surfacing as a null dereference.
        View list = listFragment(AnnotDeleteAllTest.find(reader, AOBFragment.class)).requireView();
        return ReaderOpenTest.find(list, RecyclerView.class);
    }

    /**
     * Returns the first child fragment of the panel that is an AnnotationListFragment.
     */
    private static AnnotationListFragment listFragment(AOBFragment aob) {
        for (Fragment f : aob.getChildFragmentManager().getFragments()) {
            if (f instanceof AnnotationListFragment) {
                return (AnnotationListFragment) f;
            }
        }
        throw new AssertionError("no annotation list");
    }
}
