/*
 * Adds an AcroForm with one signature field to the annotated PDF, so page 1 carries two
 * annotations: the square and the field's widget. After the tool runs, exactly the square must
 * remain.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.dialog.ReaderCommonDialog;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationSquare;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;

/** Remove signatures: after its confirm, the tool removes the signature field of a listed PDF and keeps other annotations. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class PdfToolsRemoveSignTest {

    @Test
    public void removesTheSignatureField() throws Exception {
        File pdf = PdfToolsFlattenTest.makeAnnotatedPdf("signed.pdf");
        try (PDDocument d = Loader.loadPDF(pdf)) {
            PDAcroForm form = new PDAcroForm(d);
            // The form is set on the catalog so the field is reachable from the document, not only
            // from the page.
            d.getDocumentCatalog().setAcroForm(form);
            PDSignatureField field = new PDSignatureField(form);
            // The new field's own dictionary serves as its single widget. Placed at (300, 100)
            // with width 150, it spans x 300 to 450, right beside the square's 100 to 300.
            PDAnnotationWidget widget = field.getWidgets().get(0);
            widget.setRectangle(new PDRectangle(300, 100, 150, 50));
            widget.setPage(d.getPage(0));
            // The widget is added to the page's annotations as well as linked to the page, so it
            // shows up as a page annotation.
            d.getPage(0).getAnnotations().add(widget);
            form.getFields().add(field);
            // The file is saved over itself before the app ever lists it.
            d.save(pdf);
        }
        Activity list = PdfToolsFlattenTest.openToolList(R.string.remove_sign, "signed.pdf");
        PdfToolsFlattenTest.clickFile(list, "signed.pdf");
        StartFlow.idle(Duration.ofSeconds(1));
        AnnotDeleteAllTest.find((FragmentActivity) list, ReaderCommonDialog.class).requireView()
                .findViewById(R.id.id_reader_common_pos).performClick();
        StartFlow.idle(Duration.ofSeconds(3));
        try (PDDocument d = Loader.loadPDF(pdf)) {
            // Two annotations before and one after shows that only the widget went.
            assertEquals(1, d.getPage(0).getAnnotations().size());
            assertTrue(d.getPage(0).getAnnotations().get(0) instanceof PDAnnotationSquare);
        }
    }
}
