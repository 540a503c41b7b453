package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.pelveno.reader.viewer.editor.free.databinding.ActivityDocumentChooseFolderBinding;
import com.pelveno.reader.viewer.editor.free.databinding.PdfToImageSettingDialogBinding;
import com.pelveno.reader.viewer.editor.free.screenui.document.view.activity.DocumentChooseFolderActivity;
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.dialog.PdfToImageSettingDialog;
import com.pelveno.reader.viewer.editor.free.utils.sputils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

/** PDF to image with a page size saved from an earlier run: the settings show it, and the images are made at it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class PdfToolsToImageSavedSizeTest {

    /** US Legal was picked last time; the user confirms the settings as shown, without opening the size picker. */
    @Test
    public void savedSizeIsTheOneUsed() throws Exception {
        ReaderOpenTest.makePdf("legal.pdf", null);
        Activity list = PdfToolsFlattenTest.openToolList(R.string.pdf_to_image, "legal.pdf");
        SpUtils.Companion.getInstance().setPdfToImagePageSizeValue("LEGAL");
        PdfToolsFlattenTest.clickFile(list, "legal.pdf");
        StartFlow.idle(Duration.ofSeconds(1));
        PdfToImageSettingDialog settings = AnnotDeleteAllTest.find((FragmentActivity) list, PdfToImageSettingDialog.class);
        PdfToImageSettingDialogBinding dialog = PdfToImageSettingDialogBinding.bind(settings.requireView());
        assertEquals(list.getString(R.string.legal), dialog.idPdfToImageSettingSize.getText().toString());
        dialog.idPdfToImageSettingPositive.performClick();
        StartFlow.idle(Duration.ofMillis(500));

        Intent pick = StartFlow.nextStarted(DocumentChooseFolderActivity.class);
        Activity picker = Robolectric.buildActivity(DocumentChooseFolderActivity.class, pick).setup().get();
        StartFlow.idle(Duration.ofSeconds(1));
        ActivityDocumentChooseFolderBinding.bind(((android.view.ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0))
                .actionButton.performClick();
        StartFlow.idle(Duration.ofSeconds(4));

        BufferedImage image = ImageIO.read(StartFlow.storage().resolve("legal").resolve("1.jpg").toFile());
        assertNotNull("no image of page 1", image);
        // The image is as wide as the size in points, and keeps the page's proportions.
        assertEquals(612, image.getWidth());
    }
}
