package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;

import com.pelveno.reader.viewer.editor.free.databinding.FragmentEditPageBinding;
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity;
import com.pelveno.reader.viewer.editor.free.utils.sputils.SpUtils;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/** The page editor's insert takes the page size saved from an earlier insert, the one its dialog shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class EditPagesInsertSavedSizeTest {

    /** Letter was picked last time; the user inserts a blank page without opening the size picker and saves. */
    @Test
    public void blankPageHasTheSavedSize() throws Exception {
        File pdf = ReaderOpenTest.makePdf("insert-letter.pdf", null);
        PdfReaderActivity reader = ReaderOpenTest.openReader(pdf);
        SpUtils.Companion.getInstance().setInsertPdfPageSizeValue("LETTER");
        FragmentEditPageBinding ui = EditPagesTest.editMode(reader);
        EditPagesTest.tapPage(ui.recyclerView, 0);
        EditPagesTest.insertPage(reader, ui, d -> d.idInsertPageSettingBlank);
        EditPagesTest.tap(ui.idEditPageDone);
        StartFlow.idle(Duration.ofSeconds(2));

        try (PDDocument saved = Loader.loadPDF(pdf)) {
            assertEquals(3, saved.getNumberOfPages());
            PDRectangle box = saved.getPage(1).getMediaBox();
            assertEquals(612f, box.getWidth(), 1f);
            assertEquals(792f, box.getHeight(), 1f);
        }
    }
}
