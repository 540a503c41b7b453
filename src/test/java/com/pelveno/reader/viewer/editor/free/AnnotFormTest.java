/*
 * Builds a one-page A4 PDF with a text field and a check box and opens it in the reader. It types
 * into the text field through the page view's edit box, taps the check box, then reloads the file
 * saved on back press and checks both values. The taps use raw screen pixels offset from the page
 * view's top, so they depend on the screen configured for the class.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.drawable.GradientDrawable;

import com.briribex.kmpdfreader.widget.KMEditText;
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDCheckBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;

/** Form filling: a text field typed into and a check box tapped keep their values in the saved file. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AnnotFormTest {

    @Test
    public void fillTextFieldAndCheckBox() throws Exception {
        File pdf = StartFlow.storage().resolve("form.pdf").toFile();
        try (PDDocument d = new PDDocument()) {
            PDPage page = new PDPage(PDRectangle.A4);
            d.addPage(page);
            PDAcroForm form = new PDAcroForm(d);
            d.getDocumentCatalog().setAcroForm(form);
            PDTextField name = new PDTextField(form);
            name.setPartialName("name");
            form.setDefaultAppearance("/Helv 12 Tf 0 g");
            name.setDefaultAppearance("/Helv 12 Tf 0 g");
            add(form, page, name, new PDRectangle(100, 700, 200, 30));
            PDCheckBox agree = new PDCheckBox(form);
            agree.setPartialName("agree");
            add(form, page, agree, new PDRectangle(100, 600, 20, 20));
            d.save(pdf);
        }
        PdfReaderActivity reader = ReaderOpenTest.openReader(pdf);

        int top = AnnotTextTest.pageView(reader).getTop();
        // Unlike the scaled taps in other tests, these offsets are not multiplied by the page
        // scale, so they only land on the field at x 100..300 and y 700..730 under this class's
        // configured screen.
        AnnotTextTest.tap(reader.getReaderView(), 400, top + 263);     // the text field
        KMEditText box = AnnotTextTest.pageView(reader).editText;
        // Checks that the edit box's text colour differs from its background fill; the background
        // must be a GradientDrawable or the cast fails.
        assertNotEquals("the typed text shows on its box", box.getCurrentTextColor(),
                ((GradientDrawable) box.getBackground()).getColor().getDefaultColor());
        AnnotTextTest.pageView(reader).editText.setText("Ann");
        // The check box at x 100..120 and y 600..620 sits below the text field, so this one tap
        // both toggles it and moves input away from the edit box.
        AnnotTextTest.tap(reader.getReaderView(), 228, top + 480);     // the check box, ending the typing
        reader.onBackPressed();
        StartFlow.idle(Duration.ofSeconds(2));

        try (PDDocument saved = Loader.loadPDF(pdf)) {
            PDAcroForm form = saved.getDocumentCatalog().getAcroForm();
            assertEquals("Ann", form.getField("name").getValueAsString());
            assertEquals(true, ((PDCheckBox) form.getField("agree")).isChecked());
        }
    }

    /**
     * Places the field's first widget on the page and registers the field with the form; the
     * widget is the one the field already holds, so the field and its widget stay linked for
     * getField after saving.
     */
    private static void add(PDAcroForm form, PDPage page, PDField field, PDRectangle rect) throws Exception {
        PDAnnotationWidget widget = field.getWidgets().get(0);
        widget.setRectangle(rect);
        widget.setPage(page);
        page.getAnnotations().add(widget);
        form.getFields().add(field);
    }
}
