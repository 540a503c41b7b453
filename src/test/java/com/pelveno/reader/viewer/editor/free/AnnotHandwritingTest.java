/*
 * Draws one horizontal stroke in handwriting mode, erases across its middle with a vertical drag,
 * finishes, and checks the first annotation saved on page one. Native graphics mode makes
 * Robolectric render real pixels, so the saved image has content to scan. The final check hands
 * the stamp helper to DocFiles.awaitEquals; the helper reads the annotation's appearance image and
 * sorts its columns into drawn and clear runs.
 */
package com.pelveno.reader.viewer.editor.free;

import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity;
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.dialog.EraseChangeFragment;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

/**
 * Handwriting: in ink mode the pen draws on the handwriting layer and the ink menu's eraser wipes
 * the middle of the stroke; Done saves the drawing as an image stamp with the gap.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AnnotHandwritingTest {

    @Test
    public void eraserWipesPartOfTheStroke() throws Exception {
        File pdf = ReaderOpenTest.makePdf("handwriting.pdf", null);
        PdfReaderActivity reader = ReaderOpenTest.openReader(pdf);
        AnnotInkTest.bottomBar(reader, 5);
        // A horizontal drag from x 200 to 800 at y 1200; the later vertical drag at x 500, from
        // 1100 to 1300, crosses its middle and should split the drawn columns in two.
        AnnotInkTest.drag(reader.getReaderView(), 200, 1200, 800, 1200);
        // After this click an EraseChangeFragment must be present; dismissing it leaves the next
        // drag to the page.
        AnnotInkTest.click(reader.getInkMenu().findViewById(R.id.lasso));     // eraser: its size sheet opens
        AnnotDeleteAllTest.find(reader, EraseChangeFragment.class).dismiss();
        AnnotInkTest.drag(reader.getReaderView(), 500, 1100, 500, 1300);
        AnnotInkTest.click(reader.getInkMenu().findViewById(R.id.eraser));    // done
        reader.onBackPressed();

        DocFiles.awaitEquals(List.of("Stamp", "gap"), () -> stamp(pdf));
    }

    /** The saved annotation's subtype, and "gap" when its image has a clear column between drawn ones. */
    private static List<String> stamp(File pdf) {
        try (PDDocument saved = Loader.loadPDF(pdf)) {
            PDAnnotation a = saved.getPage(0).getAnnotations().get(0);
            PDResources res = a.getAppearance().getNormalAppearance().getAppearanceStream().getResources();
            COSName name = res.getXObjectNames().iterator().next();
            BufferedImage image = ((PDImageXObject) res.getXObject(name)).getImage();
            String state = "none";
            // Scans columns left to right, and a column is clear when every pixel's alpha is zero.
            // The state goes from none to drawn at the first drawn column, from drawn to clear at
            // a clear column, and from clear to gap at the next drawn column. Leading clear
            // columns keep none, and gap never changes back. A stroke across 200..800 with 500
            // erased reads drawn, clear, drawn, giving gap.
            for (int x = 0; x < image.getWidth(); x++) {
                boolean clear = true;
                for (int y = 0; y < image.getHeight() && clear; y++) {
                    clear = (image.getRGB(x, y) >>> 24) == 0;
                }
                if (!clear) {
                    state = state.equals("clear") || state.equals("gap") ? "gap" : "drawn";
                } else if (state.equals("drawn")) {
                    state = "clear";
                }
            }
            return List.of(a.getSubtype(), state);
        } catch (Exception e) {
            return List.of(e.toString());
        }
    }
}
