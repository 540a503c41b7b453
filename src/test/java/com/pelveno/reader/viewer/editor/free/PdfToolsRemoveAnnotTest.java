/*
 * Starts from the two-page PDF with a square annotation on page 1, opens the Remove annotations
 * tool's list, taps that file, confirms, and reloads the same file.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.dialog.ReaderCommonDialog;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;

/** Remove annotations: after its confirm, the tool clears the annotations of a listed PDF and saves it in place. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class PdfToolsRemoveAnnotTest {

    @Test
    public void removesAnnotationsFromThePickedFile() throws Exception {
        File pdf = PdfToolsFlattenTest.makeAnnotatedPdf("annotated.pdf");
        Activity list = PdfToolsFlattenTest.openToolList(R.string.remove_annotation, "annotated.pdf");
        PdfToolsFlattenTest.clickFile(list, "annotated.pdf");
        StartFlow.idle(Duration.ofSeconds(1));
        // The confirm is the ReaderCommonDialog's positive button.
        AnnotDeleteAllTest.find((FragmentActivity) list, ReaderCommonDialog.class).requireView()
                .findViewById(R.id.id_reader_common_pos).performClick();
        // Three seconds give the save time to finish before the file is read back.
        StartFlow.idle(Duration.ofSeconds(3));
        try (PDDocument d = Loader.loadPDF(pdf)) {
            // Two pages still present shows that only the annotation went, not the page holding
            // it.
            assertEquals(2, d.getNumberOfPages());
            assertEquals(0, d.getPage(0).getAnnotations().size());
        }
    }
}
