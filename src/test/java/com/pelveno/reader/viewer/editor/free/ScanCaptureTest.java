/*
 * Drives the scanner screen from ScanGalleryImportTest.openScanner and checks that a delivered
 * camera photo becomes a saved page. Clicks first toggle one view's visibility and check that
 * another click adds no page. pictureTaken then builds a JPEG, wraps it in a PictureResult.Stub
 * and calls the CameraView's callback dispatcher by reflection. The test finally expects one
 * proscan_ JPEG on disk, a count text of "1" and one saved project page.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.PictureFormat;
import com.otaliastudios.cameraview.size.Size;
import com.pelveno.reader.viewer.editor.free.screenui.scan.view.activity.ScanActivity;
import com.pelveno.reader.viewer.editor.free.utils.AppDirectoryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

/**
 * Camera: Scan FAB -> scanner; the panel button shows and hides its panel; the shutter does nothing while no camera is
 * open (the host has none); a photo handed on by the camera view is saved as a page, and Done -> crop -> Done makes a
 * project of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanCaptureTest {

    @Test
    public void photoBecomesAProjectPage() throws Exception {
        ScanActivity scanner = ScanGalleryImportTest.openScanner();
        TextView count = scanner.findViewById(R.id.j);

        // Two clicks on h must flip g to GONE and back to VISIBLE. awaitEquals waits for each
        // state instead of reading it once.
        scanner.findViewById(R.id.h).performClick();
        DocFiles.awaitEquals(View.GONE, () -> scanner.findViewById(R.id.g).getVisibility());
        scanner.findViewById(R.id.h).performClick();
        DocFiles.awaitEquals(View.VISIBLE, () -> scanner.findViewById(R.id.g).getVisibility());
        scanner.findViewById(R.id.i).performClick();
        StartFlow.idle(Duration.ofMillis(500));
        // After clicking i with no photo delivered, the count text is still empty, so no page was
        // added.
        assertEquals("", count.getText().toString());

        // The folder is taken before the photo is delivered, so it can be listed afterwards for
        // the new file.
        File shots = AppDirectoryManager.getInstance().getScannedFilesDir();
        pictureTaken(scanner.findViewById(R.id.c));
        // The count text turning to "1" shows the delivered photo was handled.
        DocFiles.awaitEquals("1", () -> count.getText().toString());
        // Only files named proscan_*.jpg count, and exactly one must exist and be non-empty.
        File[] saved = shots.listFiles((dir, name) -> name.startsWith("proscan_") && name.endsWith(".jpg"));
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        assertEquals(1, ScanGalleryImportTest.savedProjectPages(scanner));
    }

    /** Hands the camera view's listeners a JPEG photo the way the camera view does when a picture is taken. */
    private static void pictureTaken(CameraView camera) throws Exception {
        // The photo is a flat-colour 300×400 bitmap encoded as JPEG at quality 90. The same size
        // is written into stub.size below.
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 200, 190));
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // The Stub's no-argument constructor is reached through reflection with setAccessible
        // before the stub is filled.
        Constructor<PictureResult.Stub> make = PictureResult.Stub.class.getDeclaredConstructor();
        make.setAccessible(true);
        PictureResult.Stub stub = make.newInstance();
        stub.data = jpeg.toByteArray();
        stub.format = PictureFormat.JPEG;
        stub.size = new Size(300, 400);
        stub.facing = Facing.BACK;
        // The private mCameraCallbacks field and its dispatchOnPictureTaken(Stub) method are both
        // reached by reflection. The stub therefore enters the camera view's own picture-taken
        // dispatch.
        Field field = CameraView.class.getDeclaredField("mCameraCallbacks");
        field.setAccessible(true);
        Object callbacks = field.get(camera);
        Method dispatch = callbacks.getClass().getDeclaredMethod("dispatchOnPictureTaken", PictureResult.Stub.class);
        dispatch.setAccessible(true);
        dispatch.invoke(callbacks, stub);
    }
}
