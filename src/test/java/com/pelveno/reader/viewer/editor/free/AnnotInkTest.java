package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.List;

/** Ink: strokes drawn on the page in ink mode, undo drops the last stroke, redo brings it back; Done saves the drawing as an image stamp. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AnnotInkTest {

    @Test
    public void drawUndoRedoThenSave() throws Exception {
        File pdf = ReaderOpenTest.makePdf("ink.pdf", null);
        PdfReaderActivity reader = ReaderOpenTest.openReader(pdf);
        bottomBar(reader, 5);
        drag(reader.getReaderView(), 200, 400, 600, 500);
        drag(reader.getReaderView(), 200, 700, 600, 800);
        click(reader.getInkMenu().findViewById(R.id.close));   // undo: the second stroke goes
        click(reader.getInkMenu().findViewById(R.id.close));   // undo: the first stroke goes
        click(reader.getInkMenu().findViewById(R.id.text));    // redo: the first stroke comes back
        click(reader.getInkMenu().findViewById(R.id.eraser));  // done
        reader.onBackPressed();
        StartFlow.idle(Duration.ofSeconds(2));

        try (PDDocument saved = Loader.loadPDF(pdf)) {
            List<PDAnnotation> annots = saved.getPage(0).getAnnotations();
            assertEquals(1, annots.size());
            assertEquals("Stamp", annots.get(0).getSubtype());     // the handwriting layer is saved as an image
            assertTrue("one stroke tall", annots.get(0).getRectangle().getHeight() < 100);
        }
    }

    /** Taps the bottom bar's tool at the position, as the user does. */
    static void bottomBar(PdfReaderActivity reader, int position) {
        RecyclerView items = ReaderOpenTest.find(reader.getBottombar(), RecyclerView.class);
        items.scrollToPosition(position);
        StartFlow.idle(Duration.ofMillis(300));
        items.findViewHolderForAdapterPosition(position).itemView.performClick();
        StartFlow.idle(Duration.ofMillis(800));
    }

    /** A finger drag over the view, from (x1, y1) to (x2, y2) in the view's pixels. */
    static void drag(View view, float x1, float y1, float x2, float y2) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= 10; i++) {
            float x = x1 + (x2 - x1) * i / 10f;
            float y = y1 + (y2 - y1) * i / 10f;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, x2, y2, 0));
        StartFlow.idle(Duration.ofMillis(500));
    }

    static void click(View view) {
        view.performClick();
        StartFlow.idle(Duration.ofMillis(500));
    }
}
