package com.pelveno.reader.viewer.editor.free;

import com.briribex.kmpdfreader.reader.KMPDFPageView;
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationRubberStamp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Resize: the bottom right handle of a selected square, then of a selected stamp, is dragged out;
 * the saved annotations are larger, their top left corners stay.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AnnotResizeTest {

    @Test
    public void dragCornerHandlesGrowSquareAndStamp() throws Exception {
        File pdf = AnnotContextMenuTest.squaresPdf("resize.pdf", 100);
        try (PDDocument d = Loader.loadPDF(pdf)) {
            PDAnnotationRubberStamp stamp = new PDAnnotationRubberStamp();
            stamp.setRectangle(new PDRectangle(350, 600, 150, 100));
            d.getPage(0).getAnnotations().add(stamp);
            d.save(pdf);
        }
        PdfReaderActivity reader = ReaderOpenTest.openReader(pdf);
        KMPDFPageView page = AnnotTextTest.pageView(reader);
        float scale = page.getScaleValue();
        float handle = 10 * reader.getResources().getDisplayMetrics().density;         // a handle's centre lies half its 20 dp outside the corner

        resize(reader, 175 * scale, 192 * scale, 250 * scale + handle, 242 * scale + handle);
        resize(reader, 425 * scale, 192 * scale, 500 * scale + handle, 242 * scale + handle);
        reader.onBackPressed();

        DocFiles.awaitEquals("100,550,250,150 350,550,250,150", () -> rects(pdf));
    }

    /** Taps the annotation at (x, y), waits for its bottom right handle at (hx, hy) to show and drags it out by 100 x 50 PDF units. */
    private static void resize(PdfReaderActivity reader, float x, float y, float hx, float hy) {
        KMPDFPageView page = AnnotTextTest.pageView(reader);
        float top = page.getTop();
        AnnotTextTest.tap(reader.getReaderView(), x, top + y);
        DocFiles.awaitEquals(0xFF48B7F7, () -> AnnotSoundTest.frame(page).getPixel(Math.round(hx), Math.round(hy)));
        float scale = page.getScaleValue();
        AnnotInkTest.drag(reader.getReaderView(), hx, top + hy, hx + 100 * scale, top + hy + 50 * scale);
    }

    /** The saved annotations' rects as "left,bottom,width,height", rounded to tens of PDF units (a border adds one). */
    private static String rects(File pdf) {
        StringBuilder found = new StringBuilder();
        try (PDDocument saved = Loader.loadPDF(pdf)) {
            for (var a : saved.getPage(0).getAnnotations()) {
                PDRectangle r = a.getRectangle();
                found.append(found.length() > 0 ? " " : "").append(tens(r.getLowerLeftX())).append(',').append(tens(r.getLowerLeftY()))
                        .append(',').append(tens(r.getWidth())).append(',').append(tens(r.getHeight()));
            }
        } catch (Exception e) {
            return e.toString();
        }
        return found.toString();
    }

    private static long tens(float v) {
        return Math.round(v / 10) * 10;
    }
}
