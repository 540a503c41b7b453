package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.briribex.kmpdfreader.proxy.SoundAnnotationProxy;
import com.briribex.kmpdfreader.reader.KMPDFPageView;
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Sound: a sound annotation in a PDF is shown; the page draws its icon; a tap selects it (it has no menu); dragged, it
 * moves, and the file keeps the new place.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AnnotSoundTest {

    @Test
    public void soundIconShownSelectedAndMoved() throws Exception {
        File pdf = ReaderOpenTest.onePagePdf("sound.pdf", (d, page) -> {
            COSDictionary sound = new COSDictionary();
            sound.setItem(COSName.TYPE, COSName.ANNOT);
            sound.setName(COSName.SUBTYPE, "Sound");
            sound.setItem(COSName.RECT, new PDRectangle(100, 650, 40, 40).getCOSArray());
            page.getAnnotations().add(PDAnnotation.createAnnotation(sound));
        });
        PdfReaderActivity reader = ReaderOpenTest.openReader(pdf);
        KMPDFPageView page = AnnotTextTest.pageView(reader);
        float scale = page.getScaleValue();
        float top = page.getTop();
        DocFiles.awaitEquals(1, () -> page.annotationViews == null ? 0 : page.annotationViews.size());
        SoundAnnotationProxy icon = (SoundAnnotationProxy) page.annotationViews.get(0);
        assertEquals(0xFF19962A, frame(page).getPixel(Math.round(120 * scale), Math.round(172 * scale)));

        AnnotTextTest.tap(reader.getReaderView(), 120 * scale, top + 172 * scale);
        assertTrue(icon.isSelected());
        frame(page);                                  // a frame places the selection box the drag grabs
        AnnotInkTest.drag(reader.getReaderView(), 120 * scale, top + 172 * scale, 120 * scale, top + 372 * scale);
        reader.onBackPressed();

        DocFiles.awaitEquals(450L, () -> bottom(pdf));
    }

    /** The page view drawn into a new bitmap, as a frame on screen. */
    static Bitmap frame(KMPDFPageView page) {
        Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The saved sound annotation's bottom edge, in whole PDF units. */
    private static long bottom(File pdf) {
        try (PDDocument saved = Loader.loadPDF(pdf)) {
            return Math.round(saved.getPage(0).getAnnotations().get(0).getRectangle().getLowerLeftY());
        } catch (Exception e) {
            return -1;
        }
    }
}
