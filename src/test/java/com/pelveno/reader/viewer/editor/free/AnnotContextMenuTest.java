/*
 * Drives the reader through two shapes' context menus on a generated PDF and checks the saved
 * file: a note is added to one square, that square is dragged down, and the other square is
 * deleted. Page coordinates become screen taps through the page view's scale and top. Each UI step
 * is followed by an idle wait so the next step sees its result. The file is saved on back press
 * and then reloaded with PDFBox.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.briribex.kmpdfreader.contextmenu.ContextMenuPopup;
import com.briribex.kmpdfreader.reader.KMPDFPageView;
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity;
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.dialog.NoteDialog;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationSquare;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.List;

/**
 * Context menu and move: a tapped shape's menu adds a note, the selected shape is dragged to a
 * new place, and another shape is deleted from its menu; the saved file shows all three.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AnnotContextMenuTest {

    @Test
    public void noteMoveAndDeleteFromMenu() throws Exception {
        // Squares with left edges 100 and 350 span x 100..250 and 350..500 and y 600..700, so
        // their centres are at x 175 and 425 and PDF y 650; on an A4 page about 842 units high,
        // that y lies 842 - 650 = 192 units below the top, hence the 192 times scale in the taps.
        File pdf = squaresPdf("shapes2.pdf", 100, 350);
        PdfReaderActivity reader = ReaderOpenTest.openReader(pdf);
        float scale = AnnotTextTest.pageView(reader).getScaleValue();
        float top = AnnotTextTest.pageView(reader).getTop();

        AnnotTextTest.tap(reader.getReaderView(), 175 * scale, top + 192 * scale);   // first square
        menu(reader, 0);                                                               // note
        NoteDialog note = AnnotDeleteAllTest.find(reader, NoteDialog.class);
        ((EditText) note.requireView().findViewById(R.id.note_input)).setText("Checked");
        note.requireView().findViewById(R.id.icon_two).performClick();
        StartFlow.idle(Duration.ofMillis(500));
        KMPDFPageView page = AnnotTextTest.pageView(reader);
        page.draw(new Canvas(Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888)));   // a frame shows the selection handles
        // The drag moves the square 200 units down the screen, which lowers it in PDF space: from
        // its bottom at 600 it should end near 400, and the final check only needs it below 520.
        AnnotInkTest.drag(reader.getReaderView(), 175 * scale, top + 192 * scale, 175 * scale, top + 392 * scale);

        AnnotTextTest.tap(reader.getReaderView(), 425 * scale, top + 192 * scale);   // second square
        // Position 2 has to remove the tapped second square, since the saved file may hold only
        // one annotation.
        menu(reader, 2);                                                               // delete
        reader.onBackPressed();
        // The two-second idle after back press lets the save finish before the file is reopened.
        StartFlow.idle(Duration.ofSeconds(2));

        try (PDDocument saved = Loader.loadPDF(pdf)) {
            List<PDAnnotation> annots = saved.getPage(0).getAnnotations();
            assertEquals(1, annots.size());
            // The one remaining annotation must be the first square, and it must carry the text
            // typed into the note dialog.
            assertEquals("Checked", annots.get(0).getContents());
            float bottom = annots.get(0).getRectangle().getLowerLeftY();
            assertTrue("moved down: " + bottom, bottom < 520);
        }
    }

    /** A one-page A4 PDF with a 150 x 100 square at y 600 for each left edge given. */
    static File squaresPdf(String name, int... lefts) throws Exception {
        return ReaderOpenTest.onePagePdf(name, (d, page) -> {
            for (int x : lefts) {
                PDAnnotationSquare square = new PDAnnotationSquare();
                square.setRectangle(new PDRectangle(x, 600, 150, 100));
                square.constructAppearances(d);
                page.getAnnotations().add(square);
            }
        });
    }

    /** Taps the item at the position in the annotation's context menu. */
    private static void menu(PdfReaderActivity reader, int position) {
        // The reader view's context-menu listener is cast to the popup, so a listener of any other
        // type ends the test with a ClassCastException.
        ContextMenuPopup popup = (ContextMenuPopup) reader.getReaderView().getContextMenuShowListener();
        RecyclerView items = ReaderOpenTest.find(popup.popupWindow.getContentView(), RecyclerView.class);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, which
        // would end the test with a NullPointerException rather than a failed assertion.
        items.findViewHolderForAdapterPosition(position).itemView.performClick();
        StartFlow.idle(Duration.ofMillis(800));
    }
}
