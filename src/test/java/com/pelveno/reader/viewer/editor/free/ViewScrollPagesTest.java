/*
 * Builds a three-page A4 PDF with PDFBox and opens it with KMPDFDocument. A KMPDFReaderView fills
 * the content of a plain Activity, and the plain Application in the config keeps the app's own
 * Application class from running. The test checks the page count and that a page view got a
 * bitmap. Then, in single-page, non-continuous mode, it swipes upward by hand-built touch events
 * and expects page 1.
 */
package com.pelveno.reader.viewer.editor.free;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.briribex.kmpdfkit.document.KMPDFDocument;
import com.briribex.kmpdfreader.reader.KMPDFReaderView;
import com.briribex.kmpdfreader.reader.PageView;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * View and scroll: the reader view lays out page views from its pool, renders their bitmaps
 * through Glide and the PDF page fetcher, and in page-by-page mode a swipe moves to the next page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = Application.class)
public class ViewScrollPagesTest {

    @Test
    public void rendersPagesAndSwipesToNextPage() throws Exception {
        // A temp file keeps the document apart from the app's storage folders.
        File pdf = File.createTempFile("pages", ".pdf");
        try (PDDocument d = new PDDocument()) {
            for (int i = 0; i < 3; i++) {
                d.addPage(new PDPage(PDRectangle.A4));
            }
            d.save(pdf);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KMPDFReaderView readerView = new KMPDFReaderView(activity);
        // -1 for both sizes is MATCH_PARENT, so the reader view takes the whole window's size.
        activity.setContentView(readerView, new ViewGroup.LayoutParams(-1, -1));
        KMPDFDocument document = new KMPDFDocument(activity);
        // A null password opens the unencrypted file, and the open must report success.
        assertEquals(KMPDFDocument.PSOPDFDocumentError.kPDFDocumentErrorSuccess, document.open(pdf.getPath(), null));

        readerView.setKMPDFDocument(document);
        idle();
        assertEquals(3, readerView.getPageCount());
        assertTrue(readerView.getChildCount() > 0);
        // The last child is taken as a page view, and its base renderer must hold a bitmap after
        // idling, which needs the render threads to have run.
        PageView first = (PageView) readerView.getChildAt(readerView.getChildCount() - 1);
        assertNotNull(first.baseRenderer.getBitmap());

        // Single-page, non-continuous mode lets one swipe move by exactly one page.
        readerView.setDoublePageMode(false);
        readerView.setContinueMode(false);
        idle();
        readerView.goToPage(0, true);
        idle();
        assertEquals(0, readerView.getPageNum());

        // All events share downTime t. The ten moves come 10 ms apart, each 100 px higher, and the
        // up at t + 120 ends 1000 px above the start, three quarters down the view.
        long t = SystemClock.uptimeMillis();
        float x = readerView.getWidth() / 2f;
        float y = readerView.getHeight() * 0.75f;
        readerView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int k = 1; k <= 10; k++) {
            readerView.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10, MotionEvent.ACTION_MOVE, x, y - k * 100, 0));
        }
        readerView.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 1000, 0));
        // 30 steps of 20 ms advance the looper clock by 600 ms. computeScroll is called directly
        // at each step so the scroll animation advances without a real draw pass.
        for (int k = 0; k < 30; k++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            readerView.computeScroll();
        }
        idle();
        // The swipe must land on page 1, the second page.
        assertEquals(1, readerView.getPageNum());
    }

    /** Lets the main looper and the render threads run for a while. */
    private static void idle() throws InterruptedException {
        // 40 rounds of idling with a 25 ms sleep take about a second of wall time, which lets
        // render threads post their results back to the main looper.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }
}
