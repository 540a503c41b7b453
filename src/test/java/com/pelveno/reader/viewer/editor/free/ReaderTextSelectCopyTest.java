package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.briribex.kmpdfreader.reader.KMPDFPageView;
import com.briribex.kmpdfreader.reader.KMPDFReaderView;
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity;
import com.pelveno.reader.viewer.editor.free.screenui.reader.logic.PdfAnnotMenuHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** Text selection: a long press on a word selects it and the page draws its handles; the selection menu's copy item puts it on the clipboard. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ReaderTextSelectCopyTest {

    @Test
    public void longPressSelectsAWordAndCopyPutsItOnTheClipboard() throws Exception {
        PdfReaderActivity reader = ReaderOpenTest.openReader(ReaderOpenTest.makePdf("select.pdf", null));
        KMPDFReaderView view = reader.getReaderView();
        KMPDFPageView page = null;
        for (int i = 0; i < view.getChildCount(); i++) {
            if (((KMPDFPageView) view.getChildAt(i)).getPageNum() == 0) {
                page = (KMPDFPageView) view.getChildAt(i);
            }
        }
        assertNotNull(page);
        // "Page 1" stands at x 60, baseline y 500 (36 pt) on the A4 page: press inside "Page".
        float scale = page.getWidth() / 595f;
        float x = page.getLeft() + 85 * scale;
        float y = page.getTop() + (842 - 512) * scale;
        longPress(view, x, y);

        // The next frame draws the selection with its two handle images (blue placeholders).
        Bitmap frame = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(frame));
        int[] pixels = new int[frame.getWidth() * frame.getHeight()];
        frame.getPixels(pixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
        assertTrue(java.util.Arrays.stream(pixels).anyMatch(p -> p == 0xFF1E88E5));

        PdfAnnotMenuHelper menu = (PdfAnnotMenuHelper) view.getContextMenuShowListener();
        assertNotNull(menu.popupWindow);
        View copy = firstItem(menu.popupWindow.getContentView());
        copy.performClick();
        StartFlow.idle(Duration.ofMillis(500));

        ClipboardManager clipboard = (ClipboardManager) reader.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Page", clipboard.getPrimaryClip().getItemAt(0).getText().toString().trim());
    }

    /** The first clickable view of the menu: its copy item. */
    private static View firstItem(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstItem(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Presses at (x, y) for a second and lets go: the reader's long press. */
    static void longPress(android.view.View view, float x, float y) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        StartFlow.idle(Duration.ofSeconds(1));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        StartFlow.idle(Duration.ofMillis(500));
    }
}
