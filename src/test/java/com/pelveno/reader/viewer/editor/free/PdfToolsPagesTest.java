/*
 * Runs with native graphics. It taps the file in the Pages tool's list, drives the page editor
 * through EditPagesTest's helpers, and reloads the file to read each page's rotation.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.pelveno.reader.viewer.editor.free.databinding.FragmentEditPageBinding;
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.EditPageFragment;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/** Pages: the tool opens the page editor over the list for a listed PDF; a rotated page is saved to the file. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class PdfToolsPagesTest {

    @Test
    public void pagesToolRotatesAndSaves() throws Exception {
        File pdf = ReaderOpenTest.makePdf("topages.pdf", null);
        Activity list = PdfToolsFlattenTest.openToolList(R.string.pdf_tools_add_or_delete_pages, "topages.pdf");
        PdfToolsFlattenTest.clickFile(list, "topages.pdf");
        StartFlow.idle(Duration.ofSeconds(2));
        // The editor is a fragment added to the list activity itself, so it is found there rather
        // than in a new activity.
        EditPageFragment editor = AnnotDeleteAllTest.find((FragmentActivity) list, EditPageFragment.class);
        FragmentEditPageBinding ui = FragmentEditPageBinding.bind(editor.requireView());
        EditPagesTest.dismissHint();
        // Index 1 selects the second page only.
        EditPagesTest.tapPage(ui.recyclerView, 1);
        EditPagesTest.tap(ui.idEditPageFunctionRotate);
        EditPagesTest.tap(ui.idEditPageDone);
        StartFlow.idle(Duration.ofSeconds(2));
        // Reloading the original path shows the rotation was saved in place: page 0 stays at 0,
        // and page 1 turns by one quarter, 90 degrees.
        try (PDDocument d = Loader.loadPDF(pdf)) {
            assertEquals(2, d.getNumberOfPages());
            assertEquals(0, d.getPage(0).getRotation());
            assertEquals(90, d.getPage(1).getRotation());
        }
    }
}
