/*
 * Checks that the Split tool's All choice survives the page-choice dialog being paused and resumed
 * before Done. The test clears earlier output, taps the PDF in the split tool's list and finds the
 * PageNumberChooseDialog by its simple-name tag. It picks All, caps the dialog's lifecycle at
 * STARTED, raises it back to RESUMED, and only then taps Done. It expects the dialog to be gone
 * and a two-page file to be written in PDFExtract.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import com.pelveno.reader.viewer.editor.free.databinding.PageChooseDialogBinding;
import com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment.PageNumberChooseDialog;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;

/** Split: the page choice the user made holds when the app goes to the background and comes back before Done. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class PdfToolsSplitAllTest {

    /** Picking All, then leaving the app and coming back before Done, still splits out every page. */
    @Test
    public void allPagesSurvivesAPauseOfTheDialog() throws Exception {
        ReaderOpenTest.makePdf("splitall.pdf", null);
        // The output name is the source's base name plus "_All pages". Deleting it first keeps a
        // file left by an earlier run from passing the isFile check.
        File out = StartFlow.storage().resolve("PDF Reader Plus/PDFExtract/splitall_All pages.pdf").toFile();
        out.delete();
        Activity list = PdfToolsFlattenTest.openToolList(R.string.split_pdf, "splitall.pdf");
        PdfToolsFlattenTest.clickFile(list, "splitall.pdf");
        StartFlow.idle(Duration.ofSeconds(1));
        FragmentManager fm = ((FragmentActivity) list).getSupportFragmentManager();
        PageNumberChooseDialog dialog = (PageNumberChooseDialog) fm.findFragmentByTag(PageNumberChooseDialog.class.getSimpleName());
        assertNotNull("no page choice", dialog);
        PageChooseDialogBinding ui = PageChooseDialogBinding.bind(dialog.requireView());

        ui.idPageChooseAll.performClick();
        StartFlow.idle(Duration.ofMillis(700));
        // Capping the max lifecycle at STARTED takes the resumed fragment through onPause, and
        // raising it to RESUMED brings onResume again. commitNow applies each step at once, so
        // both happen before Done is clicked.
        fm.beginTransaction().setMaxLifecycle(dialog, Lifecycle.State.STARTED).commitNow();
        fm.beginTransaction().setMaxLifecycle(dialog, Lifecycle.State.RESUMED).commitNow();
        StartFlow.idle(Duration.ofMillis(700));
        ui.idPageChooseDone.performClick();
        StartFlow.idle(Duration.ofSeconds(3));
        assertNull("the dialog stayed open", fm.findFragmentByTag(PageNumberChooseDialog.class.getSimpleName()));
        assertTrue("no split file", out.isFile());
        try (PDDocument d = Loader.loadPDF(out)) {
            // Two pages is the whole of the generated PDF, as the split test's "Page 2" check also
            // expects.
            assertEquals(2, d.getNumberOfPages());
        }
    }
}
