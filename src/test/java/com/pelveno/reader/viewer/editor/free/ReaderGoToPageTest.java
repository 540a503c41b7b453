/*
 * Opens a two-page PDF on page 0 and taps the page label from the activity's binding. The dialog
 * that opens is found by using its simple class name as the fragment tag. Typing "2" into its
 * input and pressing its positive button should move the reader view to the second page.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity;
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.dialog.ReaderCommonDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** A tap on the page label asks for a page number and the reader goes there. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ReaderGoToPageTest {

    @Test
    public void goesToTheTypedPage() throws Exception {
        PdfReaderActivity reader = ReaderOpenTest.openReader(ReaderOpenTest.makePdf("goto.pdf", null));
        assertEquals(0, reader.getReaderView().getPageNum());

        reader.getBinding().idPdfReaderPage.performClick();
        StartFlow.idle(Duration.ofMillis(500));
        // The tag lookup returns null if the dialog was not added under that name, which
        // assertNotNull turns into a clear failure.
        ReaderCommonDialog dialog = (ReaderCommonDialog) reader.getSupportFragmentManager()
                .findFragmentByTag(ReaderCommonDialog.class.getSimpleName());
        assertNotNull(dialog);
        ((TextView) dialog.getBinding().idReaderCommonInput).setText("2");
        dialog.getBinding().idReaderCommonPos.performClick();
        StartFlow.idle(Duration.ofSeconds(1));

        // Typed "2" gives index 1: the dialog takes page numbers that count from one, while
        // getPageNum counts from zero.
        assertEquals(1, reader.getReaderView().getPageNum());
    }
}
