/*
 * Builds a two-page A4 PDF whose AcroForm holds a two-option radio group, a list box, a combo box
 * and a push button with a go-to action, all with widgets on the first page. tapAt taps each
 * widget's centre, given in PDF units and converted to screen pixels. The list and combo choices
 * are made in the AlertDialog that each tap opens. The button must take the reader to the second
 * page. After back press saves, the reopened file must hold the chosen radio, list and combo
 * values.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.common.PDStream;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitDestination;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDComboBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDListBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDPushButton;
import org.apache.pdfbox.pdmodel.interactive.form.PDRadioButton;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;
import java.util.List;

/**
 * Form filling: a radio option tapped, list box and combo box items picked from their lists,
 * saved; a push button with a go-to action shows its page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AnnotFormChoiceTest {

    @Test
    public void radioChoicesAndPushButton() throws Exception {
        File pdf = StartFlow.storage().resolve("choices.pdf").toFile();
        try (PDDocument d = new PDDocument()) {
            PDPage page = new PDPage(PDRectangle.A4);
            d.addPage(page);
            d.addPage(new PDPage(PDRectangle.A4));
            PDAcroForm form = new PDAcroForm(d);
            d.getDocumentCatalog().setAcroForm(form);
            // This default appearance names a 12 pt font in black; the choice fields set none of
            // their own, so they fall back to the form's.
            form.setDefaultAppearance("/Helv 12 Tf 0 g");

            PDRadioButton radio = new PDRadioButton(form);
            radio.setPartialName("size");
            PDAnnotationWidget small = widget(page, new PDRectangle(100, 700, 20, 20));
            PDAnnotationWidget large = widget(page, new PDRectangle(150, 700, 20, 20));
            // A radio widget's on-state name is its export value, so choosing the widget whose on
            // state is L makes the field value L, as asserted at the end.
            onState(d, small, "S");
            onState(d, large, "L");
            radio.setWidgets(List.of(small, large));
            form.getFields().add(radio);

            PDListBox list = new PDListBox(form);
            list.setPartialName("fruit");
            list.setOptions(List.of("apple", "pear", "plum"));
            list.setWidgets(List.of(widget(page, new PDRectangle(100, 580, 150, 60))));
            form.getFields().add(list);

            PDComboBox combo = new PDComboBox(form);
            combo.setPartialName("city");
            combo.setOptions(List.of("Oslo", "Rome", "Lima"));
            combo.setWidgets(List.of(widget(page, new PDRectangle(100, 500, 150, 20))));
            form.getFields().add(combo);

            PDPushButton button = new PDPushButton(form);
            button.setPartialName("next");
            PDAnnotationWidget buttonWidget = widget(page, new PDRectangle(100, 400, 100, 30));
            PDPageFitDestination dest = new PDPageFitDestination();
            // Page index 1 is the second page, which the later getPageNum check expects.
            dest.setPage(d.getPage(1));
            PDActionGoTo goTo = new PDActionGoTo();
            goTo.setDestination(dest);
            buttonWidget.setAction(goTo);
            button.setWidgets(List.of(buttonWidget));
            form.getFields().add(button);
            d.save(pdf);
        }
        PdfReaderActivity reader = ReaderOpenTest.openReader(pdf);

        // (160, 710) is the centre of the L widget at x 150..170 and y 700..720; likewise 610 is
        // mid-height of the list box at 580..640, 510 is mid-height of the combo box at 500..520,
        // and (150, 415) is the centre of the button at 100..200 and 400..430.
        tapAt(reader, 160, 710);                 // radio option L
        tapAt(reader, 175, 610);                 // list box
        pick(1);                                 // pear
        tapAt(reader, 175, 510);                 // combo box
        pick(2);                                 // Lima
        tapAt(reader, 150, 415);                 // push button: go to page 2
        StartFlow.idle(Duration.ofSeconds(1));
        // getPageNum is compared with 1, the second page's index, so the reader counts pages from
        // zero.
        assertEquals(1, reader.getReaderView().getPageNum());
        reader.onBackPressed();
        StartFlow.idle(Duration.ofSeconds(2));

        try (PDDocument saved = Loader.loadPDF(pdf)) {
            PDAcroForm form = saved.getDocumentCatalog().getAcroForm();
            assertEquals("L", form.getField("size").getValueAsString());
            assertEquals(List.of("pear"), ((PDListBox) form.getField("fruit")).getValue());
            assertEquals(List.of("Lima"), ((PDComboBox) form.getField("city")).getValue());
        }
    }

    /** Taps the first page at a point given in PDF units (origin bottom left). */
    private static void tapAt(PdfReaderActivity reader, float x, float y) {
        // Scale and top are read again on every call, so each tap uses the page view's current
        // values.
        float scale = AnnotTextTest.pageView(reader).getScaleValue();
        float top = AnnotTextTest.pageView(reader).getTop();
        // 842 is roughly the A4 height in points, so a PDF y of 710 lies 842 - 710 = 132 units
        // below the page top; both coordinates are then multiplied by the page scale.
        AnnotTextTest.tap(reader.getReaderView(), x * scale, top + (842 - y) * scale);
    }

    private static void pick(int index) {
        // Takes the latest AlertDialog Robolectric recorded, which must be the list opened by the
        // preceding tap; clickOnItem picks by zero-based index, so 1 is pear and 2 is Lima.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(index);
        StartFlow.idle(Duration.ofMillis(500));
    }

    private static PDAnnotationWidget widget(PDPage page, PDRectangle rect) throws Exception {
        PDAnnotationWidget w = new PDAnnotationWidget();
        w.setRectangle(rect);
        // The widget is linked to its page and also added to that page's annotation list, so it is
        // placed on the first page.
        w.setPage(page);
        page.getAnnotations().add(w);
        return w;
    }

    /** Gives a radio widget its on state (and Off) as normal appearances. */
    private static void onState(PDDocument d, PDAnnotationWidget w, String on) {
        // The normal appearance maps each state name to a stream: one empty stream for the on
        // state and one for Off. Starting in Off leaves both options unselected until one is
        // tapped.
        COSDictionary states = new COSDictionary();
        states.setItem(COSName.getPDFName(on), new PDStream(d).getCOSObject());
        states.setItem(COSName.Off, new PDStream(d).getCOSObject());
        PDAppearanceDictionary ap = new PDAppearanceDictionary();
        ap.getCOSObject().setItem(COSName.N, states);
        w.setAppearance(ap);
        w.setAppearanceState("Off");
    }
}
