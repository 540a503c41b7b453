/*
 * Runs PDF to image through its whole flow. The test clears any earlier output folder, taps the
 * PDF in the tool list and accepts the settings dialog as shown. It builds the folder picker from
 * the intent that was started and presses its action button, then checks for 1.jpg and 2.jpg.
 * Finally it taps the result dialog's positive button and skips started activities until a chooser
 * appears, which must send a zip written beside the folder.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.pelveno.reader.viewer.editor.free.databinding.ActivityDocumentChooseFolderBinding;
import com.pelveno.reader.viewer.editor.free.databinding.PdfToImageSettingDialogBinding;
import com.pelveno.reader.viewer.editor.free.screenui.document.view.activity.DocumentChooseFolderActivity;
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.dialog.PdfToImageSettingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment.CustomizedCommonDialog;

import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

/** PDF to image: the tool's settings, then the folder picker's Save as, write one JPEG per page into a folder named after the PDF. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class PdfToolsToImageTest {

    @Test
    public void writesOneImagePerPage() throws Exception {
        ReaderOpenTest.makePdf("toimage.pdf", null);
        File folder = StartFlow.storage().resolve("toimage").toFile();
        // Files are removed before the folder because File.delete does not remove a non-empty
        // directory. listFiles is only called when the folder exists.
        for (File f : folder.exists() ? folder.listFiles() : new File[0]) {
            f.delete();
        }
        folder.delete();
        Activity list = PdfToolsFlattenTest.openToolList(R.string.pdf_to_image, "toimage.pdf");
        PdfToolsFlattenTest.clickFile(list, "toimage.pdf");
        StartFlow.idle(Duration.ofSeconds(1));
        PdfToImageSettingDialog settings = AnnotDeleteAllTest.find((FragmentActivity) list, PdfToImageSettingDialog.class);
        PdfToImageSettingDialogBinding.bind(settings.requireView()).idPdfToImageSettingPositive.performClick();
        StartFlow.idle(Duration.ofMillis(500));

        Intent pick = StartFlow.nextStarted(DocumentChooseFolderActivity.class);
        assertNotNull("no folder picker", pick);
        // Robolectric records the started intent but does not launch the activity, so the test
        // builds the picker from that intent and runs it through setup.
        Activity picker = Robolectric.buildActivity(DocumentChooseFolderActivity.class, pick).setup().get();
        StartFlow.idle(Duration.ofSeconds(1));
        ActivityDocumentChooseFolderBinding.bind(((android.view.ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0))
                .actionButton.performClick();
        StartFlow.idle(Duration.ofSeconds(4));

        assertTrue("no image folder", folder.isDirectory());
        for (int page = 1; page <= 2; page++) {
            BufferedImage image = ImageIO.read(new File(folder, page + ".jpg"));
            assertNotNull("no image of page " + page, image);
            // Each image's height must follow a 595 by 842 ratio within 3 pixels. For example, a
            // 1190-pixel-wide image is expected to be about 1684 tall.
            assertEquals(image.getWidth() * 842f / 595f, image.getHeight(), 3);
        }

        // The result offers to share the images: several go out as one zip beside the folder.
        CustomizedCommonDialog done = AnnotDeleteAllTest.find((FragmentActivity) list, CustomizedCommonDialog.class);
        done.requireView().findViewById(R.id.id_common_pop_couple_positive).performClick();
        StartFlow.idle(Duration.ofSeconds(2));
        Intent chooser;
        // Started activities that are not a chooser are skipped. If none is a chooser, the queue
        // runs out, getNextStartedActivity returns null, and getAction throws, failing the test.
        do {
            chooser = org.robolectric.Shadows.shadowOf(list.getApplication()).getNextStartedActivity();
        } while (!Intent.ACTION_CHOOSER.equals(chooser.getAction()));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/zip", send.getType());
        // The zip sits beside the folder, with the folder's path plus ".zip", and must not be
        // empty.
        assertTrue(new File(folder.getPath() + ".zip").length() > 0);
    }
}
