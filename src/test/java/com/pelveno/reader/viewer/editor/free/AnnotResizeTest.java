package com.pelveno.reader.viewer.editor.free;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.briribex.kmpdfreader.reader.KMPDFPageView;
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/** A7 resize: the bottom right handle of a selected square is dragged out; the saved square is larger, its top left corner stays. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AnnotResizeTest {

    @Test
    public void dragCornerHandleGrowsTheSquare() throws Exception {
        File pdf = AnnotContextMenuTest.squaresPdf("resize.pdf", 100);
        PdfReaderActivity reader = ReaderOpenTest.openReader(pdf);
        KMPDFPageView page = AnnotTextTest.pageView(reader);
        float scale = page.getScaleValue();
        float top = page.getTop();

        AnnotTextTest.tap(reader.getReaderView(), 175 * scale, top + 192 * scale);     // selects the square
        page.draw(new Canvas(Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888)));   // a frame places the handles
        float handle = 10 * reader.getResources().getDisplayMetrics().density;         // the handle's centre lies half its 20 dp outside the corner
        float x = 250 * scale + handle;
        float y = top + 242 * scale + handle;
        AnnotInkTest.drag(reader.getReaderView(), x, y, x + 100 * scale, y + 50 * scale);
        reader.onBackPressed();

        DocFiles.awaitEquals("100,550,250,150", () -> rect(pdf));
    }

    /** The saved square's rect as "left,bottom,width,height", rounded to tens of PDF units (the border adds one). */
    private static String rect(File pdf) {
        try (PDDocument saved = Loader.loadPDF(pdf)) {
            PDRectangle r = saved.getPage(0).getAnnotations().get(0).getRectangle();
            return tens(r.getLowerLeftX()) + "," + tens(r.getLowerLeftY()) + "," + tens(r.getWidth()) + "," + tens(r.getHeight());
        } catch (Exception e) {
            return e.toString();
        }
    }

    private static long tens(float v) {
        return Math.round(v / 10) * 10;
    }
}
