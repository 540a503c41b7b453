/*
 * Drives the page slide bar with raw touch events. A drag down the bar's full height goes to the
 * last page, and a thumbnail must be drawn during the drag. Releasing jumps to that page, and the
 * back button then returns to the first page and hides itself. With this two-page PDF (the label
 * reads "2/2"), the bottom of the bar maps to page index 1.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.briribex.kmpdfreader.reader.KMPDFReaderView;
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity;
import com.pelveno.reader.viewer.editor.free.screenui.reader.widget.ProPDFSlideBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * Slide bar and back to the previous page: dragging the page slider shows a thumbnail of the page
 * under the thumb and goes to that page when let go; the "back" button then returns to the page left.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ReaderSlideBarTest {

    @Test
    public void slideBarGoesToAPageAndBackReturns() throws Exception {
        PdfReaderActivity reader = ReaderOpenTest.openReader(ReaderOpenTest.makePdf("slide.pdf", null));
        KMPDFReaderView view = reader.getReaderView();
        ProPDFSlideBar bar = reader.getBinding().slideBar;
        assertEquals(0, view.getPageNum());

        long t = SystemClock.uptimeMillis();
        // The touch stays 10 px inside the bar's right edge. Only y changes, from 10 to height
        // minus 10, so the drag runs top to bottom.
        float x = bar.getWidth() - 10;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, bar.getHeight() - 10, 0));
        StartFlow.idle(Duration.ofSeconds(2));
        // The thumbnail is checked before ACTION_UP, while the drag is still in progress.
        assertTrue("thumbnail of page 2 beside the thumb", hasDarkPixels(bar));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, bar.getHeight() - 10, 0));
        StartFlow.idle(Duration.ofSeconds(1));
        assertEquals(1, view.getPageNum());
        assertEquals("2/2", reader.getBinding().idPdfReaderPage.getText().toString());

        View back = reader.getBackPageView();
        // The back button appears only after the jump; after it is used it must be GONE again.
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        StartFlow.idle(Duration.ofSeconds(1));
        assertEquals(0, view.getPageNum());
        assertEquals(View.GONE, back.getVisibility());
    }

    /** Whether the slide bar draws the page's black box (the thumbnail), not only its white placeholder. */
    private static boolean hasDarkPixels(View bar) {
        Bitmap bitmap = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(bitmap));
        for (int y = 0; y < bitmap.getHeight(); y += 3) {
            for (int x = 0; x < bitmap.getWidth() - 100; x += 3) {
                int p = bitmap.getPixel(x, y);
                if (Color.alpha(p) > 200 && Color.red(p) < 60 && Color.green(p) < 60 && Color.blue(p) < 60) {
                    return true;
                }
            }
        }
        return false;
    }
}
