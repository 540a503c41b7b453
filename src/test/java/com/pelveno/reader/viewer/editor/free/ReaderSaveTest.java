/*
 * Checks that saving writes a change into the PDF on disk. A fresh PDF is opened in the reader, a
 * bookmark is added through the right menu's bookmark dialog, and the menu's save item is clicked.
 * The result is checked twice: by the success toast text, and by reopening the file with a
 * separate KMPDFDocument, so the test fails if the bookmark only lives in memory. addBookmark is
 * static so other tests can reuse it, and it needs a reader whose right menu fragment already has
 * a view.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.briribex.kmpdfkit.document.KMPDFDocument;
import com.pelveno.reader.viewer.editor.free.databinding.FragmentReaderRightMenuBinding;
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity;
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.ReaderRightMenuFragment;
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.dialog.ReaderCommonDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** Save: after a change (a bookmark), the right menu's save item writes it into the PDF file itself. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ReaderSaveTest {

    @Test
    public void saveWritesTheChangeIntoTheFile() throws Exception {
        File pdf = ReaderOpenTest.makePdf("save.pdf", null);
        PdfReaderActivity reader = ReaderOpenTest.openReader(pdf);
        FragmentReaderRightMenuBinding menu = addBookmark(reader, "Saved mark");

        // In this test the ninth menu item is the save entry. The two-second idle lets the save
        // and its toast finish before the latest toast is read.
        menu.ninthSettingItem.performClick();
        StartFlow.idle(Duration.ofSeconds(2));
        assertEquals(reader.getString(R.string.app_editor_save_success), ShadowToast.getTextOfLatestToast());

        // A second document reads the file by its path, so the bookmark count and title come from
        // the bytes written to disk, not from the reader's open document.
        KMPDFDocument saved = new KMPDFDocument(reader);
        saved.open(pdf.getPath(), null);
        assertEquals(1, saved.getBookmarks().length);
        assertEquals("Saved mark", saved.getBookmarks()[0].getTitle());
        // The document is closed only when every assertion above passes.
        saved.close();
    }

    /** Adds a bookmark from the right menu, an unsaved change; gives the menu. */
    static FragmentReaderRightMenuBinding addBookmark(PdfReaderActivity reader, String title) {
        // The binding is bound over the live fragment view instead of being inflated, so its
        // clicks reach the menu the reader actually shows.
        FragmentReaderRightMenuBinding menu = FragmentReaderRightMenuBinding.bind(
                AnnotDeleteAllTest.find(reader, ReaderRightMenuFragment.class).requireView());
        menu.idReaderSettingBookmark.performClick();
        StartFlow.idle(Duration.ofMillis(500));
        // The dialog is looked up only after the idle, which gives the bookmark click time to show
        // it.
        ReaderCommonDialog dialog = AnnotDeleteAllTest.find(reader, ReaderCommonDialog.class);
        ((android.widget.EditText) dialog.requireView().findViewById(R.id.id_reader_common_input)).setText(title);
        dialog.requireView().findViewById(R.id.id_reader_common_pos).performClick();
        StartFlow.idle(Duration.ofSeconds(1));
        // hasChanges must be true before the caller saves, so the later check on the file really
        // tests the save and not some earlier write.
        assertTrue(reader.getReaderView().getKmpdfDocument().hasChanges());
        return menu;
    }
}
