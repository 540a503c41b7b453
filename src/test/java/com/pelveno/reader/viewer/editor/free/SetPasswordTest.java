/*
 * Drives the Password tool from its file list: it picks a PDF, types the same password into both
 * fields and confirms, then checks with PDFBox that the file on disk now needs that password. It
 * then opens the file in the reader and expects the password prompt. A wrong password leaves the
 * prompt's title visible and no pages loaded. Helpers from other test classes build the file, open
 * the list and let background work finish.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.pelveno.reader.viewer.editor.free.databinding.DialogEnterPasswordBinding;
import com.pelveno.reader.viewer.editor.free.databinding.DialogPdfPasswordBinding;
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity;
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.dialog.PdfPasswordEnterDialog;
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.dialog.SetPdfPasswordDialog;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/** The Password tool sets a document password on a listed PDF; the file is encrypted and the reader asks for it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class SetPasswordTest {

    @Test
    public void setPasswordThenOpeningAsksForIt() throws Exception {
        File pdf = ReaderOpenTest.makePdf("tolock.pdf", null);
        Activity list = PdfToolsFlattenTest.openToolList(R.string.password_security, "tolock.pdf");
        PdfToolsFlattenTest.clickFile(list, "tolock.pdf");
        // The idle lets the click's dialog appear before the fragment manager is searched. The
        // dialog is found by its class's simple name, used as its tag.
        StartFlow.idle(Duration.ofSeconds(1));
        SetPdfPasswordDialog dialog = (SetPdfPasswordDialog) ((FragmentActivity) list).getSupportFragmentManager()
                .findFragmentByTag(SetPdfPasswordDialog.class.getSimpleName());
        assertNotNull("no password dialog", dialog);
        DialogPdfPasswordBinding ui = DialogPdfPasswordBinding.bind(dialog.requireView());
        // Both fields get identical text, so the dialog's match check passes. find pulls the
        // EditText out of each input widget.
        ReaderOpenTest.find(ui.passwordEnter, EditText.class).setText("s3cret");
        ReaderOpenTest.find(ui.passwordEnterAgain, EditText.class).setText("s3cret");
        ui.idPdfPasswordDone.performClick();
        // The longer idle gives the save time to finish before the file is read back below.
        StartFlow.idle(Duration.ofSeconds(3));

        // Loading with no password must throw InvalidPasswordException, which shows the file now
        // has a user password. The chained close only runs if loading unexpectedly succeeds.
        assertThrows(InvalidPasswordException.class, () -> Loader.loadPDF(pdf).close());
        // With the password the file opens and still has the two pages the test expects makePdf to
        // have written.
        try (PDDocument d = Loader.loadPDF(pdf, "s3cret")) {
            assertEquals(2, d.getNumberOfPages());
        }

        PdfReaderActivity reader = ReaderOpenTest.openReader(list, pdf);
        PdfPasswordEnterDialog ask = (PdfPasswordEnterDialog) reader.getSupportFragmentManager()
                .findFragmentByTag(PdfPasswordEnterDialog.class.getSimpleName());
        assertNotNull("opening asked for no password", ask);
        DialogEnterPasswordBinding enter = ask.getBinding();
        ReaderOpenTest.find(enter.passwordView, EditText.class).setText("wrong");
        enter.idEnterPassConfirm.performClick();
        StartFlow.idle(Duration.ofSeconds(2));
        // After the wrong password the prompt's title view stays visible and the reader has loaded
        // 0 pages.
        assertEquals(View.VISIBLE, enter.titleTextView.getVisibility());
        assertEquals(0, reader.getReaderView().getPageCount());
    }
}
