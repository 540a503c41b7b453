package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelveno.reader.viewer.editor.free.screenui.document.view.activity.DocumentChooseFolderActivity;
import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.PdfToolsFileActivity;
import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.ProMainActivity;
import com.pelveno.reader.viewer.editor.free.screenui.home.view.adapter.PdfToolsFileAdapter;
import com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment.PdfToolsFragment;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.color.PDColor;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceRGB;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationSquare;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;

/**
 * The PDF tools screen from the drawer; the Flatten tile opens the PDF list; a PDF tapped in the list, or picked
 * through the list's system-file button, is written as a flattened copy.
 */
@RunWith(RobolectricTestRunner.class)
public class PdfToolsFlattenTest {

    @Test
    public void flattenFromTheListAndFromThePicker() throws Exception {
        makeAnnotatedPdf("toflat.pdf");
        File dir = StartFlow.storage().resolve("PDF Reader Plus/PDFFlatten").toFile();
        for (File f : dir.isDirectory() ? dir.listFiles() : new File[0]) {
            f.delete();
        }
        File out = new File(dir, "toflat_flatten.pdf");
        Activity list = openToolList(R.string.flatten_pdf, "toflat.pdf");
        clickFile(list, "toflat.pdf");
        StartFlow.idle(Duration.ofSeconds(3));
        assertTrue("no flattened copy", out.isFile());
        try (PDDocument d = Loader.loadPDF(out)) {
            assertEquals(2, d.getNumberOfPages());
            assertEquals(0, d.getPage(0).getAnnotations().size());
        }

        // The same file picked through the system-file button flattens to a second copy.
        list.findViewById(R.id.id_pdf_tools_system_file).performClick();
        StartFlow.idle(Duration.ofMillis(500));
        Intent pick = StartFlow.nextStarted(DocumentChooseFolderActivity.class);
        assertNotNull("no system picker", pick);
        Activity picker = Robolectric.buildActivity(DocumentChooseFolderActivity.class, pick).setup().get();
        StartFlow.idle(Duration.ofSeconds(2));
        clickRowWithText(picker.findViewById(R.id.folder_list), "toflat.pdf");
        StartFlow.idle(Duration.ofSeconds(3));
        assertEquals(2, dir.listFiles().length);
    }

    /** The two-page test PDF with a red square annotation on page 1. */
    static File makeAnnotatedPdf(String name) throws Exception {
        File pdf = ReaderOpenTest.makePdf(name, null);
        try (PDDocument d = Loader.loadPDF(pdf)) {
            PDAnnotationSquare square = new PDAnnotationSquare();
            square.setRectangle(new PDRectangle(100, 100, 200, 100));
            square.setColor(new PDColor(new float[] {1, 0, 0}, PDDeviceRGB.INSTANCE));
            square.constructAppearances(d);
            d.getPage(0).getAnnotations().add(square);
            d.save(pdf);
        }
        return pdf;
    }

    /**
     * From the start, opens the PDF tools screen from the drawer, taps the tool's tile and shows the PDF list it opens, once
     * the list shows the given file.
     */
    static Activity openToolList(int tileTitle, String fileName) {
        // The device has been up for a while: the list scans the storage when its last scan is an hour old (never, at first).
        ShadowSystemClock.advanceBy(Duration.ofHours(2));
        ProMainActivity main = StartFlow.toMainScreen();
        main.findViewById(R.id.drawer_header_menu_pdf_tools).performClick();
        StartFlow.idle(Duration.ofSeconds(1));
        PdfToolsFragment tools = AnnotDeleteAllTest.find(main, PdfToolsFragment.class);
        boolean other = tileTitle == R.string.pdf_Share || tileTitle == R.string.print_pdf;
        clickRowWithText(tools.requireView().findViewById(other ? R.id.id_other_tools_recycler : R.id.id_pdf_tools_recycler),
                main.getString(tileTitle));
        Intent intent = StartFlow.nextStarted(PdfToolsFileActivity.class);
        assertNotNull("the tile opened no file list", intent);
        Activity list = Robolectric.buildActivity(PdfToolsFileActivity.class, intent).setup().get();
        DocFiles.awaitEquals(true, () -> rowOf(list, fileName) >= 0);
        return list;
    }

    /** The position of the named file in the tools' PDF list, or -1. */
    static int rowOf(Activity toolsList, String name) {
        PdfToolsFileAdapter adapter = (PdfToolsFileAdapter) ((RecyclerView) toolsList.findViewById(R.id.id_pdf_tools_list)).getAdapter();
        for (int pos = 0; pos < adapter.getFiles().size(); pos++) {
            if (name.equals(adapter.getFiles().get(pos).getFileName())) {
                return pos;
            }
        }
        return -1;
    }

    /** Scrolls the tools' PDF list to the named file and taps its row (looking again while the list is still updating). */
    static void clickFile(Activity toolsList, String name) {
        RecyclerView list = toolsList.findViewById(R.id.id_pdf_tools_list);
        for (int i = 0; i < 5; i++) {
            int pos = rowOf(toolsList, name);
            if (pos >= 0) {
                list.scrollToPosition(pos);
                StartFlow.idle(Duration.ofMillis(500));
                RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(pos);
                if (row != null && rowOf(toolsList, name) == pos) {
                    row.itemView.performClick();
                    StartFlow.idle(Duration.ofMillis(500));
                    return;
                }
            }
            StartFlow.idle(Duration.ofSeconds(1));
        }
        throw new AssertionError("no row shown for " + name + " at " + rowOf(toolsList, name) + " of " + list.getAdapter().getItemCount()
                + ", " + list.getChildCount() + " shown, h=" + list.getHeight() + " vis=" + list.getVisibility());
    }

    /** Taps the list row that shows the given text, scrolling to it. */
    static void clickRowWithText(RecyclerView list, String text) {
        // Looks through the shown rows, scrolling down a screen at a time.
        for (int screen = 0; screen < 10; screen++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (hasText(row, text)) {
                    row.performClick();
                    StartFlow.idle(Duration.ofMillis(500));
                    return;
                }
            }
            list.scrollBy(0, list.getHeight());
            StartFlow.idle(Duration.ofMillis(300));
        }
        throw new AssertionError("no row showing " + text + " among " + list.getChildCount() + " rows of "
                + (list.getAdapter() == null ? -1 : list.getAdapter().getItemCount()) + " h=" + list.getHeight());
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
