/*
 * Creates a two-page PDF protected with "secret" and opens it, which should bring up
 * PdfPasswordEnterDialog under its simple class name as tag. The enter helper types into the
 * dialog, presses confirm and waits. A wrong password must make the dialog's titleTextView visible
 * and leave the reader with no pages. The right password, typed into the same dialog, must then
 * load both pages.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.briribex.kmpdfreader.reader.KMPDFReaderView;
import com.briribex.kmpdfreader.reader.PageView;
import com.pelveno.reader.viewer.editor.free.databinding.DialogEnterPasswordBinding;
import com.pelveno.reader.viewer.editor.free.screenui.document.bean.RecentOpenType;
import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.ProMainActivity;
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity;
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.dialog.PdfPasswordEnterDialog;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/** A protected PDF asks for its password; a wrong one shows the error, the right one opens the document. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ReaderPasswordTest {

    @Test
    public void protectedFileAsksForThePassword() throws Exception {
        File pdf = ReaderOpenTest.makePdf("locked.pdf", "secret");
        PdfReaderActivity reader = ReaderOpenTest.openReader(pdf);
        PdfPasswordEnterDialog dialog = (PdfPasswordEnterDialog) reader.getSupportFragmentManager()
                .findFragmentByTag(PdfPasswordEnterDialog.class.getSimpleName());
        // The dialog has to be there as soon as openReader returns; a null here means the file was
        // opened without a password prompt.
        assertNotNull(dialog);
        DialogEnterPasswordBinding binding = dialog.getBinding();

        enter(binding, "wrong");
        assertEquals(View.VISIBLE, binding.titleTextView.getVisibility());
        // A page count of 0 shows the document was not opened behind the dialog after the wrong
        // password.
        assertEquals(0, reader.getReaderView().getPageCount());

        // The same binding is used again, so this step also requires that the dialog stays open
        // after a wrong try.
        enter(binding, "secret");
        assertEquals(2, reader.getReaderView().getPageCount());
    }

    /**
     * Finds the first EditText inside passwordView by type, so the test does not rely on the
     * field's id. Two seconds of idling covers the check and, for a correct password, the loading
     * of the pages.
     */
    private static void enter(DialogEnterPasswordBinding dialog, String password) {
        ReaderOpenTest.find(dialog.passwordView, EditText.class).setText(password);
        dialog.idEnterPassConfirm.performClick();
        StartFlow.idle(Duration.ofSeconds(2));
    }

}
