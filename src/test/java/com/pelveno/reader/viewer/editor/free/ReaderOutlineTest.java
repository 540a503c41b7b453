/*
 * Writes its own three-page PDF with two outline items, "Chapter One" pointing to page 0 and
 * "Chapter Two" to page 2, and opens it on page 0. The third toolbar icon opens the AOB panel,
 * whose ViewPager is moved to tab 1 to show the outline list. The list must hold both items in
 * order. Tapping the second row must bring the reader to page 2, show the reader view again and
 * hide the panel.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity;
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.AOBFragment;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/**
 * Outline: the toolbar's panel icon opens the AOB panel; its outline tab lists the PDF's own outline and a row jumps to
 * its page, the panel closed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ReaderOutlineTest {

    @Test
    public void outlineListsChaptersAndJumps() throws Exception {
        // Built here rather than with makePdf because this file needs three pages and an outline.
        File pdf = StartFlow.storage().resolve("outline.pdf").toFile();
        try (PDDocument d = new PDDocument()) {
            PDDocumentOutline outline = new PDDocumentOutline();
            String[] titles = {"Chapter One", "Chapter Two"};
            // Three pages let i * 2 land on indexes 0 and 2 and leave page 1 between them, so
            // reaching page 2 cannot be mistaken for moving one page on.
            for (int i = 0; i < 3; i++) {
                d.addPage(new PDPage(PDRectangle.A4));
            }
            for (int i = 0; i < 2; i++) {
                PDPageFitDestination dest = new PDPageFitDestination();
                // A fit destination points at a page object, not an index, so the page is taken
                // from this same document before saving.
                dest.setPage(d.getPage(i * 2));
                PDOutlineItem item = new PDOutlineItem();
                item.setTitle(titles[i]);
                item.setDestination(dest);
                // addLast keeps the written order, so "Chapter One" is row 0 and "Chapter Two" row
                // 1 in the list.
                outline.addLast(item);
            }
            d.getDocumentCatalog().setDocumentOutline(outline);
            d.save(pdf);
        }
        PdfReaderActivity reader = ReaderOpenTest.openReader(pdf);
        assertEquals(0, reader.getReaderView().getPageNum());

        reader.findViewById(R.id.tool_icon_3).performClick();
        StartFlow.idle(Duration.ofSeconds(1));
        AOBFragment aob = AnnotDeleteAllTest.find(reader, AOBFragment.class);
        ViewPager pager = aob.requireView().findViewById(R.id.view_pager);
        // The outline list is looked up only after switching to tab 1 and idling, giving that
        // tab's page time to be created.
        pager.setCurrentItem(1);
        StartFlow.idle(Duration.ofSeconds(1));

        RecyclerView list = reader.findViewById(R.id.id_outline_list);
        assertEquals(2, list.getAdapter().getItemCount());
        // getChildAt indexes laid-out row views, so child 1 is the second item only while the list
        // shows from its first item.
        TextView title = list.getChildAt(1).findViewById(R.id.tv_title);
        assertEquals("Chapter Two", title.getText().toString());
        list.getChildAt(1).performClick();
        StartFlow.idle(Duration.ofSeconds(1));
        // Chapter Two's destination is page index 2, two pages on from where the reader started.
        assertEquals(2, reader.getReaderView().getPageNum());
        assertTrue(reader.getReaderView().isShown());       // the panel closed back to the page
        assertFalse(aob.requireView().isShown());
    }
}
