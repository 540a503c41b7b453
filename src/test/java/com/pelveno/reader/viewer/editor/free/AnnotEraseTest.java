package com.pelveno.reader.viewer.editor.free;

import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity;
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.dialog.EraseChangeFragment;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** A2 eraser: in ink mode the ink menu's eraser cuts the middle out of a stroke; the saved ink has two pieces. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AnnotEraseTest {

    @Test
    public void eraserSplitsTheStroke() throws Exception {
        File pdf = ReaderOpenTest.makePdf("erase.pdf", null);
        PdfReaderActivity reader = ReaderOpenTest.openReader(pdf);
        AnnotInkTest.bottomBar(reader, 5);
        AnnotInkTest.drag(reader.getReaderView(), 200, 400, 800, 400);
        AnnotInkTest.click(reader.getInkMenu().findViewById(R.id.lasso));     // eraser: its size sheet opens
        AnnotDeleteAllTest.find(reader, EraseChangeFragment.class).dismiss();
        AnnotInkTest.drag(reader.getReaderView(), 500, 300, 500, 500);
        AnnotInkTest.click(reader.getInkMenu().findViewById(R.id.eraser));    // done
        reader.onBackPressed();

        DocFiles.awaitEquals(List.of("Ink:2"), () -> inks(pdf));
    }

    /** Each saved annotation as "subtype:strokes". */
    private static List<String> inks(File pdf) {
        List<String> found = new ArrayList<>();
        try (PDDocument saved = Loader.loadPDF(pdf)) {
            for (PDAnnotation a : saved.getPage(0).getAnnotations()) {
                COSArray strokes = (COSArray) a.getCOSObject().getDictionaryObject(COSName.INKLIST);
                found.add(a.getSubtype() + ":" + (strokes == null ? 0 : strokes.size()));
            }
        } catch (Exception e) {
            found.add(e.toString());
        }
        return found;
    }
}
