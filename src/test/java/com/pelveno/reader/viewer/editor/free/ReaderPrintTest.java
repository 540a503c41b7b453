/*
 * Replaces PrintManager.print with a shadow that keeps the job name and adapter in static fields
 * and returns no PrintJob. The test goes through the right menu's print icon, the confirming
 * ReaderCommonDialog and the PrintSettingDialog's positive button. It then checks that the job is
 * named after the file. Next it runs the adapter's layout step with A4 attributes and a callback
 * that captures the result, expecting two pages, and finally finishes the adapter.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;

import com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment.PrintSettingDialog;
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity;
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.ReaderRightMenuFragment;
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.dialog.ReaderCommonDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.time.Duration;

/** Print: the right menu's print icon, the prompt and the print settings hand the system a print job laid out with every page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = ReaderPrintTest.PrintService.class)
public class ReaderPrintTest {

    /** The system print service: it keeps the job it is handed. */
    @Implements(PrintManager.class)
    public static class PrintService {
        /**
         * Static so that the test method can read what the shadow received; only print sets these
         * fields.
         */
        static String jobName;
        static PrintDocumentAdapter adapter;

        @Implementation
        protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
            jobName = printJobName;
            adapter = documentAdapter;
            // The test reads only the stored fields, never a returned job.
            return null;
        }
    }

    @Test
    public void printHandsTheSystemAJobWithEveryPage() throws Exception {
        File pdf = ReaderOpenTest.makePdf("print.pdf", null);
        PdfReaderActivity reader = ReaderOpenTest.openReader(pdf);
        AnnotDeleteAllTest.find(reader, ReaderRightMenuFragment.class).requireView()
                .findViewById(R.id.id_reader_setting_print).performClick();
        StartFlow.idle(Duration.ofSeconds(1));
        AnnotDeleteAllTest.find(reader, ReaderCommonDialog.class).requireView()
                .findViewById(R.id.id_reader_common_pos).performClick();
        StartFlow.idle(Duration.ofSeconds(1));
        AnnotDeleteAllTest.find(reader, PrintSettingDialog.class).requireDialog()
                .findViewById(R.id.id_print_setting_positive).performClick();
        StartFlow.idle(Duration.ofSeconds(1));

        assertEquals("print.pdf", PrintService.jobName);
        assertNotNull(PrintService.adapter);
        // The print spooler lays the job out on A4.
        PrintAttributes a4 = new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(new PrintAttributes.Resolution("id", "print", 300, 300))
                .setColorMode(PrintAttributes.COLOR_MODE_COLOR).setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();
        // A one-element array lets the anonymous callback store its result, because a captured
        // local must be effectively final.
        PrintDocumentInfo[] info = new PrintDocumentInfo[1];
        // onStart before onLayout and onFinish after follow the order in which the framework calls
        // a PrintDocumentAdapter.
        PrintService.adapter.onStart();
        // The old attributes, the cancellation signal and the extras are passed as null. The
        // assert right after needs onLayoutFinished to have run before onLayout returns.
        PrintService.adapter.onLayout(null, a4, null, new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo i, boolean changed) {
                info[0] = i;
            }
        }, null);
        // Two pages, the whole file as made by makePdf.
        assertEquals(2, info[0].getPageCount());
        // (Writing the pages needs android.graphics.pdf.PdfDocument, which has no native backing under Robolectric.)
        PrintService.adapter.onFinish();
    }
}
