package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;

import androidx.viewpager.widget.ViewPager;

import com.pelveno.reader.viewer.editor.free.screenui.scan.bean.LocalScanData;
import com.pelveno.reader.viewer.editor.free.screenui.scan.view.activity.ScanActivity;
import com.pelveno.reader.viewer.editor.free.screenui.scan.view.activity.ScanProjectActivity;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/**
 * Export with edited pages: a project made from three gallery images in DCIM/, its second page filtered and its first
 * rotated, saves a PDF with all three pages (an edited page is PNG data under a .jpg name; page paths are stored
 * lower-cased, which the device's storage answers in any case).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanExportEditedPagesTest {

    @Test
    public void editedPagesAreExported() throws Exception {
        ScanActivity scanner = ScanGalleryImportTest.openScanner();
        ScanGalleryImportTest.pickFromGallery(scanner, 3);
        ScanProjectActivity screen = ScanGalleryImportTest.savedProject(scanner);
        ViewPager pages = screen.findViewById(R.id.n);
        pages.setCurrentItem(1);
        ScanFilterTest.applyLastPreset(screen);
        pages.setCurrentItem(0);
        screen.findViewById(R.id.l).performClick();
        StartFlow.idle(Duration.ofSeconds(2));

        File pdf = ScanExportPdfTest.savedPdf(screen, LocalScanData.onQueryAll().get(0).getProjectname());
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            assertEquals(3, doc.getNumberOfPages());
        }
    }
}
