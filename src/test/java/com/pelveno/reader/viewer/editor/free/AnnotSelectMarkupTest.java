/*
 * Long-presses inside the word "Page" on the first page and takes the popup menu shown by the
 * reader view's context menu listener. It taps the menu item at position 1 and, after a back press
 * saves, expects exactly one Highlight annotation in the file. The class runs with native graphics
 * mode.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;


import androidx.recyclerview.widget.RecyclerView;

import com.briribex.kmpdfreader.reader.KMPDFPageView;
import com.briribex.kmpdfreader.reader.KMPDFReaderView;
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity;
import com.pelveno.reader.viewer.editor.free.screenui.reader.logic.PdfAnnotMenuHelper;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.List;

/** Markup from a text selection: a long-pressed word's menu highlight item writes a highlight on save. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AnnotSelectMarkupTest {

    @Test
    public void highlightSelectedWord() throws Exception {
        File pdf = ReaderOpenTest.makePdf("selmark.pdf", null);
        PdfReaderActivity reader = ReaderOpenTest.openReader(pdf);
        KMPDFReaderView view = reader.getReaderView();
        KMPDFPageView page = AnnotTextTest.pageView(reader);
        // "Page 1" stands at x 60, baseline y 500 (36 pt): press inside "Page".
        float scale = page.getScaleValue();
        // 85 pt from the page's left edge is 25 pt past where the text starts at x 60, so the
        // press lands inside the word.
        float x = page.getLeft() + 85 * scale;
        // 842 - 512 = 330 pt down from the page top, which is 12 pt above the 500 baseline and
        // within the 36 pt letters.
        float y = page.getTop() + (842 - 512) * scale;
        ReaderTextSelectCopyTest.longPress(view, x, y);

        // The cast assumes the context menu listener is a PdfAnnotMenuHelper. Its popupWindow
        // holds the menu's RecyclerView.
        PdfAnnotMenuHelper menu = (PdfAnnotMenuHelper) view.getContextMenuShowListener();
        RecyclerView items = ReaderOpenTest.find(menu.popupWindow.getContentView(), RecyclerView.class);
        items.findViewHolderForAdapterPosition(1).itemView.performClick();   // highlight
        StartFlow.idle(Duration.ofMillis(800));
        reader.onBackPressed();
        StartFlow.idle(Duration.ofSeconds(2));

        try (PDDocument saved = Loader.loadPDF(pdf)) {
            List<PDAnnotation> annots = saved.getPage(0).getAnnotations();
            assertEquals(1, annots.size());
            assertEquals("Highlight", annots.get(0).getSubtype());
        }
    }
}
