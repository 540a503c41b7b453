/*
 * Adds one square annotation to the first page of a two-page PDF, opens it, and taps the right
 * menu's tenth item. That tap should write flat_flatten.pdf into the app's flatten folder. After a
 * wait, the common dialog must be showing and the copy must keep both pages with no annotations on
 * the first. The source file must still hold its single annotation.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelveno.reader.viewer.editor.free.databinding.FragmentReaderRightMenuBinding;
import com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment.CustomizedCommonDialog;
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity;
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.ReaderRightMenuFragment;
import com.pelveno.reader.viewer.editor.free.utils.AppDirectoryManager;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationSquare;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/** Flatten a copy: the right menu's flatten item writes a copy without live annotations and leaves the file as it was. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ReaderFlattenCopyTest {

    @Test
    public void flattenWritesACopy() throws Exception {
        File pdf = ReaderOpenTest.makePdf("flat.pdf", null);
        try (PDDocument d = Loader.loadPDF(pdf)) {
            PDAnnotationSquare square = new PDAnnotationSquare();
            square.setRectangle(new PDRectangle(100, 100, 200, 100));
            // An appearance stream is what a flattened annotation leaves behind as page content,
            // so the square is given one before it is saved.
            square.constructAppearances(d);
            d.getPage(0).getAnnotations().add(square);
            // Saved over the same file, so the reader opens the annotated version.
            d.save(pdf);
        }
        PdfReaderActivity reader = ReaderOpenTest.openReader(pdf);
        File copy = new File(AppDirectoryManager.Companion.getInstance().getFlattenDirPath(), "flat_flatten.pdf");
        // Removing any copy left by an earlier run means the isFile check can only pass if this
        // flatten wrote the file.
        copy.delete();

        FragmentReaderRightMenuBinding.bind(AnnotDeleteAllTest.find(reader, ReaderRightMenuFragment.class).requireView())
                .tenthSettingItem.performClick();
        // Three seconds leave time for the copy to be written in the background.
        StartFlow.idle(Duration.ofSeconds(3));

        // Looked up only to check that the dialog came up; the returned fragment is not used.
        AnnotDeleteAllTest.find(reader, CustomizedCommonDialog.class);
        assertTrue(copy.isFile());
        try (PDDocument flat = Loader.loadPDF(copy)) {
            // Two pages, as in the file makePdf wrote: flattening keeps every page and removes
            // only the annotation.
            assertEquals(2, flat.getNumberOfPages());
            assertEquals(0, flat.getPage(0).getAnnotations().size());
        }
        try (PDDocument original = Loader.loadPDF(pdf)) {
            assertEquals(1, original.getPage(0).getAnnotations().size());
        }
    }
}
