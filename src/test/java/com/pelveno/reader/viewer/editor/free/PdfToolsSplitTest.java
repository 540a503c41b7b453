/*
 * Checks the Split tool's range check and its output. After the PDF is tapped, the page-choice
 * dialog is given "3", which must raise the invalid-format toast and leave the dialog open. It is
 * then given "2", which must close the dialog and write a one-page PDF whose text is "Page 2".
 * Both attempts use the same binding, so the second click reaches the same dialog instance.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.pelveno.reader.viewer.editor.free.databinding.PageChooseDialogBinding;
import com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment.PageNumberChooseDialog;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** Split: a page range past the end is refused; a valid one writes those pages to a new PDF in PDFExtract. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class PdfToolsSplitTest {

    @Test
    public void splitRefusesPagesPastTheEndThenExtracts() throws Exception {
        ReaderOpenTest.makePdf("tosplit.pdf", null);
        // The output name is the source's base name plus "_Page2". Deleting it first means the
        // isFile check can only pass on this run's output.
        File out = StartFlow.storage().resolve("PDF Reader Plus/PDFExtract/tosplit_Page2.pdf").toFile();
        out.delete();
        Activity list = PdfToolsFlattenTest.openToolList(R.string.split_pdf, "tosplit.pdf");
        PdfToolsFlattenTest.clickFile(list, "tosplit.pdf");
        StartFlow.idle(Duration.ofSeconds(1));
        FragmentManager fm = ((FragmentActivity) list).getSupportFragmentManager();
        PageNumberChooseDialog dialog = (PageNumberChooseDialog) fm.findFragmentByTag(PageNumberChooseDialog.class.getSimpleName());
        assertNotNull("no page choice", dialog);
        PageChooseDialogBinding ui = PageChooseDialogBinding.bind(dialog.requireView());

        ui.idPageChooseSkipPage.setText("3");
        ui.idPageChooseDone.performClick();
        StartFlow.idle(Duration.ofMillis(700));
        assertEquals(list.getString(R.string.invalid_format_hint), ShadowToast.getTextOfLatestToast());
        // Finding the dialog by its tag after the refusal shows that the user can correct the
        // entry without reopening the tool.
        assertNotNull("the dialog closed", fm.findFragmentByTag(PageNumberChooseDialog.class.getSimpleName()));

        ui.idPageChooseSkipPage.setText("2");
        ui.idPageChooseDone.performClick();
        StartFlow.idle(Duration.ofSeconds(3));
        assertNull(fm.findFragmentByTag(PageNumberChooseDialog.class.getSimpleName()));
        assertTrue("no split file", out.isFile());
        try (PDDocument d = Loader.loadPDF(out)) {
            assertEquals(1, d.getNumberOfPages());
            // Comparing the trimmed extracted text proves the kept page is the second one, not
            // merely that one page was written.
            assertEquals("Page 2", new PDFTextStripper().getText(d).trim());
        }
    }
}
