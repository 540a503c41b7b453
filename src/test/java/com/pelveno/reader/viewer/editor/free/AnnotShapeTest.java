/*
 * Draws a square, a circle, a line and an arrow, each through shape, then saves. It checks the
 * page's subtypes in drawing order and that one line ends in an OpenArrow. shape is the step
 * shared with other tests: a long press on bottom bar position 6 opens the shape sheet, the given
 * shape is picked, the sheet is dismissed and the shape is dragged on the page.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity;
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.dialog.ShapeSettingFragment;
import com.pelveno.reader.viewer.editor.free.screenui.reader.inter.IBottombarAnnotCallback;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Shapes: square, circle, line and arrow chosen in the shape sheet and dragged on the page are saved as PDF annotations. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AnnotShapeTest {

    @Test
    public void drawFourShapesThenSave() throws Exception {
        File pdf = ReaderOpenTest.makePdf("shapes.pdf", null);
        PdfReaderActivity reader = ReaderOpenTest.openReader(pdf);
        // The four drags cover separate screen areas: two in the upper row, from 200 to 400, and
        // two in the lower row, from 700 to 900.
        shape(reader, R.id.id_shape_select_rectangle, 100, 200, 400, 400);
        shape(reader, R.id.id_shape_select_circle, 600, 200, 900, 400);
        shape(reader, R.id.id_shape_select_line, 100, 700, 400, 900);
        shape(reader, R.id.id_shape_select_arrow, 600, 700, 900, 900);
        // If a tool mode is still active, one back press clears it first, so the next back press
        // is the one that saves.
        if (reader.getAnnotPresenter().getAnnotMode() != IBottombarAnnotCallback.AnnotMode.None) {
            reader.onBackPressed();
        }
        reader.onBackPressed();
        StartFlow.idle(Duration.ofSeconds(2));

        try (PDDocument saved = Loader.loadPDF(pdf)) {
            List<String> types = new ArrayList<>();
            String arrowEnd = null;
            for (PDAnnotation a : saved.getPage(0).getAnnotations()) {
                types.add(a.getSubtype());
                // Lines and arrows are both saved as Line, so the arrow is told apart as the line
                // whose end style is not "None".
                if (a instanceof PDAnnotationLine && !"None".equals(((PDAnnotationLine) a).getEndPointEndingStyle())) {
                    arrowEnd = ((PDAnnotationLine) a).getEndPointEndingStyle();
                }
            }
            assertEquals(List.of("Square", "Circle", "Line", "Line"), types);
            assertEquals("OpenArrow", arrowEnd);
        }
    }

    /** Long-presses the shape tool, picks the shape in its sheet, closes the sheet and drags on the page. */
    static void shape(PdfReaderActivity reader, int shapeId, float x1, float y1, float x2, float y2) {
        RecyclerView items = ReaderOpenTest.find(reader.getBottombar(), RecyclerView.class);
        // Scrolling first makes sure position 6 is laid out. findViewHolderForAdapterPosition
        // returns null for an item without a view.
        items.scrollToPosition(6);
        StartFlow.idle(Duration.ofMillis(300));
        // The sheet opens on a long click, not on a plain click.
        items.findViewHolderForAdapterPosition(6).itemView.performLongClick();
        StartFlow.idle(Duration.ofMillis(800));
        ShapeSettingFragment sheet = AnnotDeleteAllTest.find(reader, ShapeSettingFragment.class);
        sheet.getDialog().findViewById(shapeId).performClick();
        StartFlow.idle(Duration.ofMillis(500));
        // The sheet is dismissed before the drag, so the touches reach the reader view.
        sheet.dismiss();
        StartFlow.idle(Duration.ofMillis(500));
        AnnotInkTest.drag(reader.getReaderView(), x1, y1, x2, y2);
    }
}
