package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;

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

/** Reordering pages in the reader's page editor after a page was held and let go in place. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class EditPagesReorderInPlaceTest {

    /** A page held and let go in place moves nothing, and the next drag of page 1 onto page 2 still swaps them in the saved file. */
    @Test
    public void dragInPlaceThenDragFirstPageAfterSecond() throws Exception {
        File pdf = ReaderOpenTest.makePdf("reorder-in-place.pdf", null);
        PdfReaderActivity reader = ReaderOpenTest.openReader(pdf);
        FragmentEditPageBinding ui = EditPagesTest.editMode(reader);

        RecyclerView list = ui.recyclerView;
        EditPagesReorderTest.drag(list, 1, 1);
        // A frame ends the drop's finished animation, as the screen draws one after a drop.
        list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));
        EditPagesReorderTest.drag(list, 0, 1);
        EditPagesTest.tap(ui.idEditPageDone);
        StartFlow.idle(Duration.ofSeconds(2));

        try (PDDocument saved = Loader.loadPDF(pdf)) {
            PDFTextStripper text = new PDFTextStripper();
            text.setEndPage(1);
            assertEquals("Page 2", text.getText(saved).trim());
        }
    }
}
