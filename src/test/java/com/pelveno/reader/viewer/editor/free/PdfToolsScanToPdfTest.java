package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.TextView;

import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.ProMainActivity;
import com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment.PdfToolsFragment;
import com.pelveno.reader.viewer.editor.free.screenui.scan.view.activity.ScanActivity;
import com.pelveno.reader.viewer.editor.free.screenui.scan.view.activity.ScanCropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Scan to PDF: the PDF tools' Scan tile opens the scanner; a gallery pick goes on to the crop screen. With no camera
 * (the host), the scanner shows the camera error and closes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfToolsScanToPdfTest {

    @Test
    public void scanTileOpensTheScanner() throws Exception {
        File image = new File(StartFlow.storage().toFile(), "tile_scan.jpg");
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 90, 160));
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowSystemClock.advanceBy(Duration.ofHours(2));
        ProMainActivity main = StartFlow.toMainScreen();
        main.findViewById(R.id.drawer_header_menu_pdf_tools).performClick();
        StartFlow.idle(Duration.ofSeconds(1));
        PdfToolsFragment tools = AnnotDeleteAllTest.find(main, PdfToolsFragment.class);
        PdfToolsFlattenTest.clickRowWithText(tools.requireView().findViewById(R.id.id_pdf_tools_recycler), main.getString(R.string.scan_to_pdf));
        Intent next = StartFlow.nextStarted(ScanActivity.class);
        assertNotNull("the tile opened no scanner", next);
        ScanActivity scanner = Robolectric.buildActivity(ScanActivity.class, next).setup().get();
        // The host has no camera: the camera view reports it, and the scanner says so and closes, as on such a device.
        DocFiles.awaitEquals("Camera error!", ShadowToast::getTextOfLatestToast);
        DocFiles.awaitEquals(true, scanner::isFinishing);

        // Its gallery route (the screen's views still answer on the host): a picked image goes on to the crop screen.
        scanner.findViewById(R.id.f).performClick();
        StartFlow.idle(Duration.ofMillis(500));
        ShadowActivity.IntentForResult picker = shadowOf(scanner).getNextStartedActivityForResult();
        assertNotNull("no gallery picker", picker);
        shadowOf(scanner).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        DocFiles.awaitEquals("1", () -> ((TextView) scanner.findViewById(R.id.j)).getText().toString());
        scanner.findViewById(R.id.d).performClick();
        StartFlow.idle(Duration.ofMillis(500));
        assertNotNull("Done opened no crop screen", StartFlow.nextStarted(ScanCropImageActivity.class));
    }
}
