/*
 * Runs the gallery import path: main screen, scanner, system picker, crop screen, then the new
 * project screen. The picker is not real. The test catches the scanner's startActivityForResult
 * and answers it with a ClipData that holds freshly written JPEG files. openScanner,
 * pickFromGallery, savedProject and savedProjectPages are static and package-visible so other
 * tests can chain them. Those helpers must run in that order on the same scanner. savedProject
 * also requires that no other project exists.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.TextView;

import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.ProMainActivity;
import com.pelveno.reader.viewer.editor.free.screenui.scan.bean.LocalScanData;
import com.pelveno.reader.viewer.editor.free.screenui.scan.view.activity.ScanActivity;
import com.pelveno.reader.viewer.editor.free.screenui.scan.view.activity.ScanCropImageActivity;
import com.pelveno.reader.viewer.editor.free.screenui.scan.view.activity.ScanProjectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Scan FAB -> scanner -> gallery picks two images -> Done -> crop screen -> Done saves a new project of two pages and opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanGalleryImportTest {

    @Test
    public void galleryImagesBecomeANewProject() throws Exception {
        // The camera permission is granted inside openScanner, so the scanner opens without a
        // permission prompt.
        ScanActivity scanner = openScanner();
        pickFromGallery(scanner, 2);
        // After the pick, the view with id j shows "2", the number of images returned.
        assertEquals("2", ((TextView) scanner.findViewById(R.id.j)).getText().toString());

        // Done: the crop screen, then its Done saves the project and opens it.
        assertEquals(2, savedProjectPages(scanner));
    }

    /** The scanner's Gallery: the picker comes back with the given number of images. */
    static void pickFromGallery(ScanActivity scanner, int count) throws Exception {
        // The images go under DCIM in the test storage from StartFlow.storage. mkdirs covers the
        // first run, when the folder does not yet exist.
        File dir = StartFlow.storage().resolve("DCIM").toFile();
        dir.mkdirs();
        scanner.findViewById(R.id.f).performClick();
        StartFlow.idle(Duration.ofMillis(500));
        // Robolectric records the picker launch instead of running it. That record's intent is
        // needed later to route the answer back.
        ShadowActivity.IntentForResult picker = shadowOf(scanner).getNextStartedActivityForResult();
        assertNotNull(picker);
        ClipData clip = null;
        // The first URI creates the ClipData and every later one is added to it. For count 2 that
        // gives two items; for count 0, clip stays null.
        for (int i = 0; i < count; i++) {
            // The nanoTime in the name keeps files from different runs, or different picks, from
            // overwriting one another.
            Uri uri = Uri.fromFile(image(new File(dir, "IMG_" + i + "_" + System.nanoTime() + ".jpg")));
            if (clip == null) {
                clip = ClipData.newRawUri("images", uri);
            } else {
                clip.addItem(new ClipData.Item(uri));
            }
        }
        Intent chosen = new Intent();
        chosen.setClipData(clip);
        // Hands the result to the scanner as if the picker had returned RESULT_OK with the chosen
        // clip, which drives the scanner's onActivityResult.
        shadowOf(scanner).receiveResult(picker.intent, Activity.RESULT_OK, chosen);
        StartFlow.idle(Duration.ofSeconds(1));
    }

    /** From the start, the Scan tab's FAB opens the scanner (camera permission granted). */
    static ScanActivity openScanner() {
        // The permission is granted before the main screen starts, so every later camera check
        // sees it already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ProMainActivity main = StartFlow.toMainScreen();
        // The drawer entry switches to the Scan tab, which must be showing before its FAB can be
        // tapped.
        main.findViewById(R.id.drawer_header_menu_scan).performClick();
        StartFlow.idle(Duration.ofSeconds(1));
        main.findViewById(R.id.fab_scan).performClick();
        StartFlow.idle(Duration.ofMillis(500));
        Intent next = StartFlow.nextStarted(ScanActivity.class);
        assertNotNull(next);
        // The scanner is built from the recorded intent and taken through setup, so it receives
        // whatever extras the main screen put in.
        ScanActivity scanner = Robolectric.buildActivity(ScanActivity.class, next).setup().get();
        StartFlow.idle(Duration.ofMillis(500));
        return scanner;
    }

    /** The scanner's Done, then the crop screen's Done save one new project and open its screen. */
    static ScanProjectActivity savedProject(ScanActivity scanner) {
        // The view with id d is tapped to leave the scanner; the next step expects
        // ScanCropImageActivity to have been started.
        scanner.findViewById(R.id.d).performClick();
        StartFlow.idle(Duration.ofMillis(500));
        Intent crop = StartFlow.nextStarted(ScanCropImageActivity.class);
        assertNotNull(crop);
        ScanCropImageActivity cropper = Robolectric.buildActivity(ScanCropImageActivity.class, crop).setup().get();
        StartFlow.idle(Duration.ofSeconds(1));
        // Done on the crop screen saves the project. The two-second idle gives the save time to
        // finish before the project screen is looked for.
        cropper.findViewById(R.id.id_crop_scan_image_done).performClick();
        StartFlow.idle(Duration.ofSeconds(2));
        Intent project = StartFlow.nextStarted(ScanProjectActivity.class);
        assertNotNull(project);
        // Exactly one project must be stored, so this helper fails if any project existed before
        // the import.
        assertEquals(1, LocalScanData.onQueryAll().size());
        ScanProjectActivity screen = Robolectric.buildActivity(ScanProjectActivity.class, project).setup().get();
        StartFlow.idle(Duration.ofSeconds(2));
        return screen;
    }

    /** As savedProject; gives the new project's page count. */
    static int savedProjectPages(ScanActivity scanner) {
        savedProject(scanner);
        // Index 0 is the only project, as savedProject has just checked.
        return LocalScanData.onQueryAll().get(0).getPicitems().size();
    }

    /**
     * Writes a 300 by 400 solid-colour JPEG at quality 90 and returns the same File, so the result
     * can be passed straight to Uri.fromFile.
     */
    private static File image(File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 90, 160));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
