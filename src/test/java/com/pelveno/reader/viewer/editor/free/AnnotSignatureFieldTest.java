/*
 * Builds a page holding an empty signature form field and taps that field in the reader. It then
 * plays the signature pad by hand from the intent the reader started: it draws a stroke, presses
 * Save and hands the pad's result back to the reader. The test waits until the annotation on the
 * page has an appearance. After a back press it waits until the saved field's normal appearance
 * contains an image XObject.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.robolectric.Shadows.shadowOf;

import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity;
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.SignatureEditActivity;
import com.pelveno.reader.viewer.editor.free.screenui.reader.widget.KMSigntureView;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/** Signature field: tapped, it opens the signature pad; the drawn signature becomes the field's appearance in the saved file. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AnnotSignatureFieldTest {

    @Test
    public void signTheField() throws Exception {
        File pdf = ReaderOpenTest.onePagePdf("sigfield.pdf", (d, page) -> {
            PDAcroForm form = new PDAcroForm(d);
            d.getDocumentCatalog().setAcroForm(form);
            PDSignatureField field = new PDSignatureField(form);
            PDAnnotationWidget widget = field.getWidgets().get(0);
            // The field spans x 100 to 300 and y 600 to 660 in PDF units.
            widget.setRectangle(new PDRectangle(100, 600, 200, 60));
            widget.setPage(page);
            page.getAnnotations().add(widget);
            form.getFields().add(field);
        });
        PdfReaderActivity reader = ReaderOpenTest.openReader(pdf);
        float scale = AnnotTextTest.pageView(reader).getScaleValue();
        float top = AnnotTextTest.pageView(reader).getTop();
        // x 200 is the middle of the field's width. 842 - 212 = 630 is the middle of 600 to 660 in
        // PDF y, measured from the page top.
        AnnotTextTest.tap(reader.getReaderView(), 200 * scale, top + 212 * scale);

        // Robolectric records the activity the reader started instead of running it, so the pad is
        // built from that recorded intent.
        ShadowActivity.IntentForResult sign = shadowOf(reader).getNextStartedActivityForResult();
        SignatureEditActivity pad = Robolectric.buildActivity(SignatureEditActivity.class, sign.intent).setup().get();
        AnnotInkTest.drag(ReaderOpenTest.find(pad.getWindow().getDecorView(), KMSigntureView.class), 50, 50, 400, 200);
        AnnotSignatureTest.button(pad.getWindow().getDecorView(), pad.getString(R.string.save)).performClick();
        // The pad's result code and intent are passed to the reader by hand, as the reply to the
        // intent it started.
        shadowOf(reader).receiveResult(sign.intent, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
        // Polls until the first annotation view on the page reports an appearance, before the back
        // press that saves.
        DocFiles.awaitEquals(true, () -> AnnotTextTest.pageView(reader).annotationViews.get(0).getAnnotation().hasAp());
        reader.onBackPressed();

        // Polled, since the saved file may not be ready at the moment back returns.
        DocFiles.awaitEquals(true, () -> signedWithImage(pdf));
    }

    /** Whether the saved field's normal appearance draws an image. */
    private static boolean signedWithImage(File pdf) {
        // Any exception while loading or walking the file, such as a null appearance, counts as
        // not signed, so awaitEquals keeps polling.
        try (PDDocument saved = Loader.loadPDF(pdf)) {
            PDAnnotationWidget widget = saved.getDocumentCatalog().getAcroForm().getFields().get(0).getWidgets().get(0);
            PDAppearanceStream normal = widget.getAppearance().getNormalAppearance().getAppearanceStream();
            // Scans the XObject names in the appearance's resources and returns true at the first
            // one that is an image.
            for (COSName name : normal.getResources().getXObjectNames()) {
                if (normal.getResources().isImageXObject(name)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }
}
