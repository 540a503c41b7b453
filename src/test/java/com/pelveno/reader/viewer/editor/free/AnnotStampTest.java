/*
 * Opens a PDF made by ReaderOpenTest in the reader and picks the stamp tool from the bottom bar.
 * Robolectric only records the stamp screen's start, so the test builds that screen from the
 * recorded intent. It checks that the custom stamps tab leads to the upgrade screen, then picks
 * the first standard stamp, closes the stamp screen and taps the page to place the stamp. It
 * checks that two more bar tools lead to the upgrade screen and backs out of the reader. Then it
 * reloads the file with PDFBox and expects exactly one Stamp annotation.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.ProUpgradeActivity;
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity;
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.StampAnnotActivity;
import com.pelveno.reader.viewer.editor.free.screenui.reader.inter.IBottombarAnnotCallback;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.List;

/**
 * Stamps: a standard stamp chosen in the stamp screen is placed, shown and saved; for an unpaid user
 * the custom stamp tab and the bottom bar's custom stamp and link tools show the upgrade page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AnnotStampTest {

    @Test
    public void standardStampPlacedCustomStampsGated() throws Exception {
        File pdf = ReaderOpenTest.makePdf("stamp.pdf", null);
        PdfReaderActivity reader = ReaderOpenTest.openReader(pdf);
        AnnotInkTest.bottomBar(reader, 9);
        Intent open = StartFlow.nextStarted(StampAnnotActivity.class);
        assertNotNull(open);
        // setup runs the stamp screen through create, start and resume, so its views and lists
        // exist before any tab or row is touched.
        ActivityController<StampAnnotActivity> stamps = Robolectric.buildActivity(StampAnnotActivity.class, open).setup();
        StartFlow.idle(Duration.ofMillis(500));

        ((TabLayout) stamps.get().findViewById(R.id.details_tablayout)).getTabAt(1).select();   // custom stamps: paid
        StartFlow.idle(Duration.ofMillis(500));
        assertNotNull(StartFlow.nextStarted(ProUpgradeActivity.class));

        RecyclerView standard = stamps.get().findViewById(R.id.standard_stamps_list);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so this
        // relies on setup and the idle above having laid out the first standard stamp.
        standard.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Pausing, stopping and destroying the stamp screen by hand hands control back to the
        // reader, which keeps the chosen stamp for the next tap on the page.
        stamps.pause().stop().destroy();
        StartFlow.idle(Duration.ofMillis(500));
        // Page coordinates are offset by the page view's top within the reader view, so the tap
        // lands on the page itself.
        float top = AnnotTextTest.pageView(reader).getTop();
        AnnotTextTest.tap(reader.getReaderView(), 600, top + 900);
        assertTrue(hasGreen(AnnotSoundTest.frame(AnnotTextTest.pageView(reader))));   // the next frame shows the green stamp

        AnnotInkTest.bottomBar(reader, 10);     // custom stamp tool: paid
        assertNotNull(StartFlow.nextStarted(ProUpgradeActivity.class));
        AnnotInkTest.bottomBar(reader, 11);     // link tool: paid
        assertNotNull(StartFlow.nextStarted(ProUpgradeActivity.class));

        // With a tool still active, a back press only leaves that tool, so one extra back is sent
        // first; the final back then closes the reader and saves the file.
        if (reader.getAnnotPresenter().getAnnotMode() != IBottombarAnnotCallback.AnnotMode.None) {
            reader.onBackPressed();
        }
        reader.onBackPressed();
        // The two-second idle lets the save finish before PDFBox reads the file.
        StartFlow.idle(Duration.ofSeconds(2));
        try (PDDocument saved = Loader.loadPDF(pdf)) {
            List<PDAnnotation> annots = saved.getPage(0).getAnnotations();
            // One annotation means the two gated tools added nothing to the page.
            assertEquals(1, annots.size());
            assertEquals("Stamp", annots.get(0).getSubtype());
        }
    }

    /**
     * Samples every second pixel in each direction, a quarter of the frame, and stops at the first
     * clearly green one. A pixel counts when green beats red by more than 50 and blue by more than
     * 40. For example, (30, 160, 40) passes with 130 and 120, while white (255, 255, 255) fails
     * with 0.
     */
    private static boolean hasGreen(Bitmap frame) {
        for (int y = 0; y < frame.getHeight(); y += 2) {
            for (int x = 0; x < frame.getWidth(); x += 2) {
                int c = frame.getPixel(x, y);
                if (Color.green(c) - Color.red(c) > 50 && Color.green(c) - Color.blue(c) > 40) {
                    return true;
                }
            }
        }
        return false;
    }
}
