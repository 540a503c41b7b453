package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity;
import com.pelveno.reader.viewer.editor.free.screenui.reader.inter.IBottombarAnnotCallback;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Shapes dragged on the page: the saved square keeps the dragged rectangle, and a purely horizontal drag draws a line. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AnnotShapeDragTest {

    /** The user drags a square and a purely horizontal line, then saves: the square keeps the dragged proportions and the line is saved. */
    @Test
    public void dragSquareAndHorizontalLineThenSave() throws Exception {
        File pdf = ReaderOpenTest.makePdf("shapes-drag.pdf", null);
        PdfReaderActivity reader = ReaderOpenTest.openReader(pdf);
        AnnotShapeTest.shape(reader, R.id.id_shape_select_rectangle, 100, 200, 400, 400);
        AnnotShapeTest.shape(reader, R.id.id_shape_select_line, 100, 700, 400, 700);
        if (reader.getAnnotPresenter().getAnnotMode() != IBottombarAnnotCallback.AnnotMode.None) {
            reader.onBackPressed();
        }
        reader.onBackPressed();
        StartFlow.idle(Duration.ofSeconds(2));

        try (PDDocument saved = Loader.loadPDF(pdf)) {
            List<String> types = new ArrayList<>();
            PDRectangle square = null;
            for (PDAnnotation a : saved.getPage(0).getAnnotations()) {
                types.add(a.getSubtype());
                if ("Square".equals(a.getSubtype())) {
                    square = a.getRectangle();
                }
            }
            assertEquals(List.of("Square", "Line"), types);
            assertNotNull(square);
            // 300 by 200 on screen; the border padding moves the ratio a little.
            assertEquals(1.5f, square.getWidth() / square.getHeight(), 0.1f);
        }
    }
}
