package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelveno.reader.viewer.editor.free.databinding.FragmentEditPageBinding;
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/** Reorder: in the reader's page editor, a long-pressed page dragged onto the next one swaps them in the saved file. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class EditPagesReorderTest {

    @Test
    public void dragFirstPageAfterSecondAndSave() throws Exception {
        File pdf = ReaderOpenTest.makePdf("reorder.pdf", null);
        PdfReaderActivity reader = ReaderOpenTest.openReader(pdf);
        FragmentEditPageBinding ui = EditPagesTest.editMode(reader);

        drag(ui.recyclerView, 0, 1);
        EditPagesTest.tap(ui.idEditPageDone);
        StartFlow.idle(Duration.ofSeconds(2));

        try (PDDocument saved = Loader.loadPDF(pdf)) {
            PDFTextStripper text = new PDFTextStripper();
            text.setEndPage(1);
            assertEquals("Page 2", text.getText(saved).trim());
        }
    }

    /** A finger holds the page at one position until the drag starts, moves onto the page at another, and lifts. */
    static void drag(RecyclerView list, int from, int to) {
        View a = list.findViewHolderForAdapterPosition(from).itemView;
        View b = list.findViewHolderForAdapterPosition(to).itemView;
        float x0 = a.getLeft() + a.getWidth() / 2f;
        float y0 = a.getTop() + a.getHeight() / 2f;
        // A little past the target's centre, so the dragged page's edge passes the target's edge.
        float x1 = b.getLeft() + b.getWidth() * 0.6f;
        float y1 = b.getTop() + b.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        StartFlow.idle(Duration.ofSeconds(1));
        for (int i = 1; i <= 10; i++) {
            float x = x0 + (x1 - x0) * i / 10f;
            float y = y0 + (y1 - y0) * i / 10f;
            list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
            StartFlow.idle(Duration.ofMillis(50));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x1, y1, 0));
        StartFlow.idle(Duration.ofSeconds(1));
    }
}
