/*
 * Exercises the scan-project export flow from the drawer's Scan screen down to the files it
 * writes. saveProject writes JPEG pages and a LocalScanData record the list can show. scanList
 * finds a tab's RecyclerView among nested fragments, and openFirstProject and savedPdf replay the
 * taps other tests reuse. The main test first sets A5 in the options dialog. It then checks the
 * saved PDF with PDFBox, the share chooser intent and the reader launch. Last, it checks that a
 * project with no pages is neither listed nor exported.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.ProMainActivity;
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity;
import com.pelveno.reader.viewer.editor.free.screenui.scan.bean.LocalScanData;
import com.pelveno.reader.viewer.editor.free.screenui.scan.bean.LocalScanItemData;
import com.pelveno.reader.viewer.editor.free.screenui.scan.view.activity.ScanProjectActivity;
import com.pelveno.reader.viewer.editor.free.screenui.scan.view.fragment.ScanAllFragment;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A scan project opened from the Scan list gets page size A5 in its options and is exported (Save) to a PDF
 * with one page of that size per image; Share sends it, Open opens it in the reader. Rule: a project without pages is neither listed nor opened, so nothing exports.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanExportPdfTest {

    @Test
    public void projectExportsOnePagePerImageInTheChosenSize() throws Exception {
        // The nanoTime suffix makes the name unique, so the PDF found by name is this run's
        // export.
        String name = "export" + System.nanoTime();
        LocalScanData project = saveProject(name, 2);
        LocalScanData empty = saveProject("empty" + System.nanoTime(), 0);
        ProMainActivity main = StartFlow.toMainScreen();
        main.findViewById(R.id.drawer_header_menu_scan).performClick();
        StartFlow.idle(Duration.ofSeconds(2));

        RecyclerView list = scanList(main);
        // Two projects were saved, so a count of 1 shows the zero-page project is left out of the
        // list.
        assertEquals("only the project with pages is listed", 1, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cl_item);
        // A zero-sized row would still accept performClick, so the size check shows the row a user
        // sees is laid out.
        assertTrue("the row a user taps has a size", row.getWidth() > 0 && row.getHeight() > 0);
        row.performClick();
        Intent intent = StartFlow.nextStarted(ScanProjectActivity.class);
        assertNotNull(intent);
        ScanProjectActivity screen = Robolectric.buildActivity(ScanProjectActivity.class, intent).setup().get();
        StartFlow.idle(Duration.ofSeconds(2));

        // Options: page size A5.
        shadowOf(screen).clickMenuItem(R.id.action_more);
        StartFlow.idle(Duration.ofMillis(500));
        View options = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        options.findViewById(R.id.id_scan_more_page).performClick();
        StartFlow.idle(Duration.ofMillis(500));
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.id_scan_more_page_a5).performClick();
        StartFlow.idle(Duration.ofMillis(500));
        // The page size is read back from storage by id, showing the dialog choice was saved
        // before export.
        assertEquals("A5", LocalScanData.onFind(project.getId()).getPagesize());

        // Export, Save.
        File pdf = savedPdf(screen, name);
        File dir = pdf.getParentFile();
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            assertEquals(2, doc.getNumberOfPages());
            for (PDPage page : doc.getPages()) {
                // A5 is 148×210 mm. At 72 points per inch that is about 419.5×595.3 pt, hence 420
                // and 595 with a 1 pt tolerance.
                assertEquals(420f, page.getMediaBox().getWidth(), 1f);
                assertEquals(595f, page.getMediaBox().getHeight(), 1f);
                // At least one XObject in the page resources shows an image is drawn, not just an
                // empty page.
                assertTrue("page draws the image", page.getResources().getXObjectNames().iterator().hasNext());
            }
        }

        // Export, Share: the PDF goes out through the share sheet; Export, Open: the reader opens it and the screen closes.
        screen.findViewById(R.id.f).performClick();
        StartFlow.idle(Duration.ofMillis(500));
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.card_export_share).performClick();
        StartFlow.idle(Duration.ofSeconds(3));
        // The chooser is read from the application shadow, since the share sheet is started as a
        // chooser wrapping the real send intent.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", send.getType());
        // A share without EXTRA_STREAM would send no file, so the stream's presence is checked,
        // not its value.
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        screen.findViewById(R.id.f).performClick();
        StartFlow.idle(Duration.ofMillis(500));
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.card_export_open).performClick();
        StartFlow.idle(Duration.ofSeconds(3));
        Intent reader = StartFlow.nextStarted(PdfReaderActivity.class);
        assertNotNull(reader);
        // Only the prefix is compared, so the check holds whatever suffix or extension the export
        // adds to the name.
        assertTrue(new File(reader.getStringExtra("absolutePath")).getName().startsWith(name));
        assertTrue(screen.isFinishing());
        // Emptying the export folder means the final check on the empty project's PDF cannot pick
        // up an earlier file.
        for (File f : dir.listFiles()) {
            f.delete();
        }

        // The empty project: its screen closes at once.
        ScanProjectActivity.launch(main, empty.getId());
        // launch only queues the intent; the activity is then built from it so its startup runs.
        ScanProjectActivity closed = Robolectric.buildActivity(ScanProjectActivity.class,
                StartFlow.nextStarted(ScanProjectActivity.class)).setup().get();
        // The empty project's screen is already finishing right after setup.
        assertTrue(closed.isFinishing());
        assertFalse(new File(dir, empty.getProjectname() + ".pdf").exists());
    }

    /** The project screen's Export, Save: the PDF is saved under the given name in the scan PDF folder. */
    static File savedPdf(ScanProjectActivity screen, String name) {
        screen.findViewById(R.id.f).performClick();
        StartFlow.idle(Duration.ofMillis(500));
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.card_export_save).performClick();
        StartFlow.idle(Duration.ofSeconds(3));
        // The toast text is the success signal. If it differs, the returned path would point at a
        // file that was not written.
        assertEquals(screen.getString(R.string.docconvert_save_success), ShadowToast.getTextOfLatestToast());
        // The path is built, not discovered: the name passed in must match the project's name.
        return StartFlow.storage().resolve("PDF Reader Plus/ScanPDFFiles/" + name + ".pdf").toFile();
    }

    /**
     * A project saved as the crop screen saves one, with the given number of photo-like pages in shared storage.
     */
    static LocalScanData saveProject(String name, int pages) throws Exception {
        // All pages go into one scanpages folder under shared storage. Names are made unique by
        // the project-name prefix.
        File dir = StartFlow.storage().resolve("scanpages").toFile();
        dir.mkdirs();
        List<LocalScanItemData> items = new ArrayList<>();
        for (int i = 0; i < pages; i++) {
            File image = new File(dir, name + "_" + i + ".jpg");
            // Even-numbered pages are 300×400 (portrait) and odd ones 400×300 (landscape), so a
            // two-page project has one of each.
            Bitmap bitmap = Bitmap.createBitmap(i % 2 == 0 ? 300 : 400, i % 2 == 0 ? 400 : 300, Bitmap.Config.ARGB_8888);
            // The red channel steps by 40 per page (0, 40, 80 …), keeping pages visually distinct.
            // It exceeds 255 only after page 6.
            bitmap.eraseColor(Color.rgb(40 * i, 120, 200));
            try (FileOutputStream out = new FileOutputStream(image)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            LocalScanItemData item = new LocalScanItemData();
            item.setPicname(image.getName());
            // The canonical path is stored, so later comparisons on the record are not thrown off
            // by links or relative parts.
            item.setAbsolutepath(image.getCanonicalPath());
            item.setSort(i);
            items.add(item);
        }
        LocalScanData project = new LocalScanData();
        project.setCreatetime(System.currentTimeMillis());
        project.setProjectname(name);
        project.setPicitems(items);
        project.setExport("Batch");
        project.setRotate("Single");
        // A4 is the starting size; the main test changes it to A5 through the options dialog.
        project.setPagesize("A4");
        LocalScanData.onSaveOrUpdate(project);
        return project;
    }

    /** From the start, the drawer's Scan screen, then the first listed project's screen. */
    static ScanProjectActivity openFirstProject() {
        ProMainActivity main = StartFlow.toMainScreen();
        main.findViewById(R.id.drawer_header_menu_scan).performClick();
        StartFlow.idle(Duration.ofSeconds(2));
        // The first row is assumed to belong to the project the caller just saved, so callers save
        // one project before calling.
        scanList(main).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cl_item).performClick();
        Intent intent = StartFlow.nextStarted(ScanProjectActivity.class);
        assertNotNull(intent);
        ScanProjectActivity screen = Robolectric.buildActivity(ScanProjectActivity.class, intent).setup().get();
        StartFlow.idle(Duration.ofSeconds(2));
        return screen;
    }

    /** The list of the Scan screen's All tab. */
    static RecyclerView scanList(FragmentActivity main) {
        return scanList(main, ScanAllFragment.class);
    }

    /** The list of the Scan screen's tab of the given type (All or Favourites). */
    static RecyclerView scanList(FragmentActivity main, Class<? extends Fragment> tab) {
        // Tabs live as child fragments of a top-level fragment, so each top-level fragment's
        // children are searched.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (tab.isInstance(child)) {
                    return child.requireView().findViewById(R.id.id_base_fragment_list);
                }
            }
        }
        // Reaching here means no matching tab was attached, which fails the test instead of
        // returning null.
        throw new AssertionError("no scan list");
    }
}
