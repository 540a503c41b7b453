/*
 * Builds a one-page file, adds a highlight to it with PDFBox alone, then opens it in the reader
 * and checks that the annotation list shows the words lying under that highlight.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationHighlight;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/** Annotation list: a highlight another program made is listed with the text under it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AnnotListMarkupTextTest {

    @Test
    public void highlightMadeElsewhereListedWithItsText() throws Exception {
        File pdf = ReaderOpenTest.makePdf("marked.pdf", null);
        try (PDDocument d = Loader.loadPDF(pdf)) {
            PDAnnotationHighlight mark = new PDAnnotationHighlight();   // over "Page 1", by PDFBox alone
            // The rectangle spans x 58 to 178 and y 490 to 530. The quad points below trace the
            // same box, top edge first and then bottom edge.
            mark.setRectangle(new PDRectangle(58, 490, 120, 40));
            mark.setQuadPoints(new float[]{58, 530, 178, 530, 58, 490, 178, 490});
            d.getPage(0).getAnnotations().add(mark);
            // The highlight is saved into the file before the reader opens it, so the reader meets
            // it as an existing annotation rather than one it drew.
            d.save(pdf);
        }
        RecyclerView rows = AnnotListTest.openList(ReaderOpenTest.openReader(pdf));   // header, highlight
        // There are two rows, a page header and the one highlight row, so position 1 is the
        // highlight.
        assertEquals(2, rows.getAdapter().getItemCount());
        TextView text = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_content);
        assertEquals("Page 1", text.getText().toString());
    }
}
