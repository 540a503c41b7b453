/*
 * Pinches outwards on the PDF reader's page view and checks that both the view's scale and its
 * first child's width grow. The test opens a reader through ReaderOpenTest and records the
 * starting width. It then feeds the view a hand-built gesture made by pinch: one finger down, a
 * second finger down, ten moves that widen the gap, and both fingers up.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;

import com.briribex.kmpdfreader.reader.KMPDFReaderView;
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** Zoom: a two-finger pinch outwards on the reader (wider than the framework's minimum scaling span) makes the pages bigger. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ReaderZoomTest {

    @Test
    public void pinchOutZoomsIn() throws Exception {
        PdfReaderActivity reader = ReaderOpenTest.openReader(ReaderOpenTest.makePdf("zoom.pdf", null));
        KMPDFReaderView view = reader.getReaderView();
        // The scale must start at 1, so that the later check against 1.5 measures only this
        // gesture.
        assertEquals(1f, view.getScale(), 0.01f);
        int width = view.getChildAt(0).getWidth();

        float cx = view.getWidth() / 2f;
        float cy = view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(pinch(down, down, MotionEvent.ACTION_DOWN, 1, cx, cy, 600));
        // OR-ing 1 into the pointer-index bits marks pointer index 1 as the finger going down. The
        // event carries both fingers, 600 px apart.
        view.dispatchTouchEvent(pinch(down, down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, cx, cy, 600));
        // Each step adds 80 px to the gap and 16 ms to the time, so the span runs 680, 760 … 1400
        // over 160 ms. That ends about 2.3 times the starting 600.
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(pinch(down, down + step * 16, MotionEvent.ACTION_MOVE, 2, cx, cy, 600 + step * 80));
        }
        // Pointer index 1 lifts at the final 1400 px gap, then ACTION_UP ends the gesture with the
        // remaining finger.
        view.dispatchTouchEvent(pinch(down, down + 200, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, cx, cy, 1400));
        view.dispatchTouchEvent(pinch(down, down + 210, MotionEvent.ACTION_UP, 1, cx, cy, 1400));
        StartFlow.idle(Duration.ofSeconds(1));

        assertTrue("scale " + view.getScale(), view.getScale() > 1.5f);
        assertTrue(view.getChildAt(0).getWidth() > width);
    }

    /** A touch event with one or two fingers placed gap/2 above and below the centre. */
    private static MotionEvent pinch(long down, long time, int action, int fingers, float cx, float cy, float gap) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = cx;
            coords[i].y = i == 0 ? cy - gap / 2 : cy + gap / 2;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Every event shares the same down time, which ties them into one gesture. The remaining
        // arguments are no meta or button state, precision 1 on both axes, device 0, no edge
        // flags, a touchscreen source and no flags.
        return MotionEvent.obtain(down, time, action, fingers, props, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }
}
