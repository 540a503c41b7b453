/*
 * Draws four lines of Helvetica text on an A4 page and opens the file. For each line it picks the
 * next markup tool on the bottom bar and drags across that line. After saving, it checks that the
 * page holds the four markup subtypes in drawing order. Each drag's screen y comes from the line's
 * PDF baseline, flipped against the page height and multiplied by the page view's scale.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;

import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Markup: highlight, underline, strikeout and squiggly dragged over lines of text are in the saved file. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AnnotMarkupSaveTest {

    /**
     * Baselines are in PDF units measured up from the bottom of the page. They are listed in the
     * same order as the bottom bar tools at positions 1 to 4.
     */
    private static final int[] BASELINES = {700, 600, 500, 400};

    @Test
    public void fourMarkupsSaved() throws Exception {
        File pdf = StartFlow.storage().resolve("lines.pdf").toFile();
        try (PDDocument d = new PDDocument()) {
            PDPage page = new PDPage(PDRectangle.A4);
            d.addPage(page);
            try (PDPageContentStream s = new PDPageContentStream(d, page)) {
                for (int baseline : BASELINES) {
                    s.beginText();
                    s.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 24);
                    s.newLineAtOffset(60, baseline);
                    s.showText("Some words here");
                    s.endText();
                }
            }
            d.save(pdf);
        }
        PdfReaderActivity reader = ReaderOpenTest.openReader(pdf);
        float top = AnnotTextTest.pageView(reader).getTop();
        float scale = AnnotTextTest.pageView(reader).getScaleValue();
        for (int i = 0; i < 4; i++) {
            AnnotInkTest.bottomBar(reader, i + 1);
            // PDF y grows upward, so 842 minus the baseline gives the distance from the top of an
            // A4 page, and 8 more moves up into the 24 pt letters. For the first line, 842 - 700 -
            // 8 = 134, times the scale, plus the page view's top.
            float y = top + (842 - BASELINES[i] - 8) * scale;
            AnnotInkTest.drag(reader.getReaderView(), 110, y, 400, y);
        }
        // The file is read only after the second back press and its two-second wait.
        reader.onBackPressed();
        StartFlow.idle(Duration.ofMillis(500));
        reader.onBackPressed();
        StartFlow.idle(Duration.ofSeconds(2));

        try (PDDocument saved = Loader.loadPDF(pdf)) {
            List<String> types = new ArrayList<>();
            for (PDAnnotation a : saved.getPage(0).getAnnotations()) {
                types.add(a.getSubtype());
            }
            // The list must match in order, so each tool has to have produced its annotation on
            // its own line in turn.
            assertEquals(List.of("Highlight", "Underline", "StrikeOut", "Squiggly"), types);
        }
    }
}
