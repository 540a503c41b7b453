package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.pelveno.reader.viewer.editor.free.screenui.document.bean.LocalFileBeanData;
import com.pelveno.reader.viewer.editor.free.screenui.document.utils.ScanDeviceFilesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import localfile.LocalFileManager;

/** The PDFs the device scan finds are stored, missing ones pruned, and a favourite is kept. */
@RunWith(RobolectricTestRunner.class)
public class LocalFilesScanTest {

    @Test
    public void scannedPdfsAreStoredPrunedAndKeptAsFavourites() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // All-files access granted, as the start flow asks for it.
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.addExternalDir("emulated");
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.getApplicationInfo().uid,
                app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        File dir = new File(Environment.getExternalStorageDirectory(), "Download");
        assertTrue(dir.isDirectory() || dir.mkdirs());
        File pdf = new File(dir, "Report.pdf");
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            out.write("%PDF-1.4\n%%EOF\n".getBytes("US-ASCII"));
        }

        File gone = new File(dir, "Old.pdf");
        try (FileOutputStream out = new FileOutputStream(gone)) {
            out.write("%PDF-1.4\n%%EOF\n".getBytes("US-ASCII"));
        }
        // Each PDF the scan finds is stored this way; then the file "Old.pdf" disappears.
        assertTrue(LocalFileManager.getInstance().addFile(pdf.getCanonicalPath(), false));
        assertTrue(LocalFileManager.getInstance().addFile(gone.getCanonicalPath(), false));
        assertTrue(gone.delete());

        // The Local tab's first step: the stored rows (callback type 0), pruned of missing files.
        AtomicReference<List<? extends LocalFileBeanData>> rows = new AtomicReference<>();
        ScanDeviceFilesUtils.Companion.getInstance().onLoadLocalFiles(true, false, false, false, false, null,
                (type, list) -> {
                    if (type == 0) {
                        rows.set(list);
                    }
                    return Unit.INSTANCE;
                });
        long end = System.currentTimeMillis() + 10_000;
        while (rows.get() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertNotNull(rows.get());
        assertEquals(1, rows.get().size());
        assertEquals("Report.pdf", rows.get().get(0).getFilename());
        assertNull(LocalFileManager.getInstance().findByPath(gone.getCanonicalPath()));

        LocalFileBeanData found = LocalFileManager.getInstance().findByPath(pdf.getCanonicalPath());
        assertNotNull(found);

        // Favourite it, as the file sheet does, and read the Favourites tab's list.
        LocalFileManager.getInstance().setCollected(found, true);
        assertTrue(LocalFileManager.getInstance().getLocalFiles().stream()
                .anyMatch(it -> "Report.pdf".equals(it.getFilename())));

        // A later scan keeps the favourite flag on the stored row.
        LocalFileManager.getInstance().addFile(pdf.getCanonicalPath(), false);
        assertTrue(LocalFileManager.getInstance().findByPath(pdf.getCanonicalPath()).isIscollection());
    }
}
