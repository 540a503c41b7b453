/*
 * Writes a title and an author into a two-page PDF's document information, opens it, and taps the
 * right menu's info icon. The PdfInfoDialog must show the file name, a page count of "2", the
 * title and author as written, and the app's "no" string for encryption, since makePdf got no
 * password. text() reads each of these fields from the dialog's window.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity;
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.ReaderRightMenuFragment;
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.dialog.PdfInfoDialog;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/** PDF info: the right menu's info icon shows the file's name, page count and its own title and author. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ReaderPdfInfoTest {

    @Test
    public void infoShowsTheDocumentsData() throws Exception {
        File pdf = ReaderOpenTest.makePdf("info.pdf", null);
        try (PDDocument d = Loader.loadPDF(pdf)) {
            d.getDocumentInformation().setTitle("Annual Report");
            d.getDocumentInformation().setAuthor("Ada Lovelace");
            // Saved over the same file, so the reader shows the edited metadata.
            d.save(pdf);
        }
        PdfReaderActivity reader = ReaderOpenTest.openReader(pdf);

        AnnotDeleteAllTest.find(reader, ReaderRightMenuFragment.class).requireView()
                .findViewById(R.id.id_reader_setting_infos).performClick();
        StartFlow.idle(Duration.ofSeconds(1));
        PdfInfoDialog info = AnnotDeleteAllTest.find(reader, PdfInfoDialog.class);
        assertEquals("info.pdf", text(info, R.id.file_name_text));
        // The page count is shown as text, so it is compared as the string "2".
        assertEquals("2", text(info, R.id.page_count_text));
        assertEquals("Annual Report", text(info, R.id.title_text));
        assertEquals("Ada Lovelace", text(info, R.id.author_text));
        // Compared with the resource string, not a literal, so the check holds in any locale.
        assertEquals(reader.getString(R.string.no), text(info, R.id.encrypted_text));
    }

    /**
     * Looks views up through requireDialog rather than requireView, since the fields sit in the
     * Dialog's window; the cast expects each id to name a TextView.
     */
    private static String text(PdfInfoDialog dialog, int id) {
        return ((TextView) dialog.requireDialog().findViewById(id)).getText().toString();
    }
}
