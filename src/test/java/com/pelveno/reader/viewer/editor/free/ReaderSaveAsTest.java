/*
 * Moves a fresh two-page PDF into the app's files folder, records its length and makes it
 * read-only. Tapping the right menu's ninth item must bring up a CustomizedCommonDialog whose
 * positive button reads the "save as" string. Pressing that button must start a new reader on a
 * copy in the app's PDF reader folder that has both pages. The original's length must not change,
 * and the finally block makes the file writable again whatever the outcome.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.pelveno.reader.viewer.editor.free.databinding.FragmentReaderRightMenuBinding;
import com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment.CustomizedCommonDialog;
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity;
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.ReaderRightMenuFragment;
import com.pelveno.reader.viewer.editor.free.utils.AppDirectoryManager;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** Save as: saving a read-only file is refused in place; the offered "Save as" writes a copy and opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ReaderSaveAsTest {

    @Test
    public void readOnlyFileIsSavedAsACopy() throws Exception {
        // exFAT keeps no write permission: the read-only file lies in the app's own folder, on the host's disk.
        File pdf = new File(RuntimeEnvironment.getApplication().getFilesDir(), "readonly.pdf");
        Files.move(ReaderOpenTest.makePdf("readonly.pdf", null).toPath(), pdf.toPath());
        // Taken after the move and before any reader work, as the baseline for checking that the
        // original was not written.
        long length = pdf.length();
        setReadOnly(pdf, true);
        try {
            PdfReaderActivity reader = ReaderOpenTest.openReader(pdf);
            FragmentReaderRightMenuBinding menu = FragmentReaderRightMenuBinding.bind(
                    AnnotDeleteAllTest.find(reader, ReaderRightMenuFragment.class).requireView());
            menu.ninthSettingItem.performClick();
            StartFlow.idle(Duration.ofSeconds(1));

            CustomizedCommonDialog offer = AnnotDeleteAllTest.find(reader, CustomizedCommonDialog.class);
            // The positive button's label shows that the dialog offers saving as a copy rather
            // than some other action.
            assertEquals(reader.getString(R.string.reader_setting_save_as),
                    ((android.widget.TextView) offer.requireView().findViewById(R.id.id_common_pop_couple_positive)).getText().toString());
            offer.requireView().findViewById(R.id.id_common_pop_couple_positive).performClick();
            StartFlow.idle(Duration.ofSeconds(2));

            Intent opened = StartFlow.nextStarted(PdfReaderActivity.class);
            assertNotNull(opened);
            File copy = new File(opened.getStringExtra("absolutePath"));
            // Both sides are made canonical so that symlinks or relative parts in either path do
            // not fail the comparison.
            assertEquals(new File(AppDirectoryManager.Companion.getInstance().getPdfReaderDirPath()).getCanonicalFile(),
                    copy.getParentFile().getCanonicalFile());
            try (PDDocument d = Loader.loadPDF(copy)) {
                assertEquals(2, d.getNumberOfPages());
            }
            // An unchanged length shows the save was not done in place.
            assertEquals(length, pdf.length());
        } finally {
            // Runs even when an assertion fails, so the file does not stay locked, immutable flag
            // included, for later runs or clean-up.
            setReadOnly(pdf, false);
        }
    }

    /** Makes the file read-only; as root, whom permission bits do not stop, also immutable. */
    private static void setReadOnly(File file, boolean readOnly) throws Exception {
        // With ownerOnly false the write bit changes for everyone. For readOnly true, if canWrite
        // is still true (root), chattr +i is run and the bit cleared again. For false, if canWrite
        // is still false (immutable), chattr -i is run and the bit set again.
        file.setWritable(!readOnly, false);
        if (file.canWrite() == readOnly) {
            new ProcessBuilder("chattr", readOnly ? "+i" : "-i", file.getPath()).inheritIO().start().waitFor();
            file.setWritable(!readOnly, false);
        }
        // Fails the test if neither step reached the wanted state.
        assertEquals(!readOnly, file.canWrite());
    }
}
