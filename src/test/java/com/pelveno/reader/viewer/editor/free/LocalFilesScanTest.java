package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.pelveno.reader.viewer.editor.free.screenui.document.bean.LocalFileBeanData;
import com.pelveno.reader.viewer.editor.free.screenui.document.utils.ScanDeviceFilesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import localfile.LocalFileManager;

/** Jobs D4 and D12: the device scan stores the PDFs it finds on storage, and a favourite is kept. */
@RunWith(RobolectricTestRunner.class)
public class LocalFilesScanTest {

    @Test
    public void deviceScanStoresPdfsAndKeepsFavourites() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setIsExternalStorageManager(true);
        File dir = new File(Environment.getExternalStorageDirectory(), "Download");
        assertTrue(dir.isDirectory() || dir.mkdirs());
        File pdf = new File(dir, "Report.pdf");
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            out.write("%PDF-1.4\n%%EOF\n".getBytes("US-ASCII"));
        }

        // The storage walk (callback type 2), as the Local tab's pull-to-refresh runs it.
        AtomicReference<List<LocalFileBeanData>> walked = new AtomicReference<>();
        ScanDeviceFilesUtils.Companion.getInstance().onLoadLocalFiles(false, false, true, false, false, null,
                (type, list) -> {
                    if (type == 2) {
                        walked.set(list);
                    }
                    return Unit.INSTANCE;
                });
        long end = System.currentTimeMillis() + 10_000;
        while (walked.get() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertNotNull(walked.get());

        LocalFileBeanData found = LocalFileManager.getInstance().findByPath(pdf.getCanonicalPath());
        assertNotNull(found);
        assertEquals("Report.pdf", found.getFilename());
        assertTrue(walked.get().stream().anyMatch(it -> "Report.pdf".equals(it.getFilename())));

        // Favourite it, as the file sheet does, and read the Favourites tab's list.
        LocalFileManager.getInstance().setCollected(found, true);
        assertTrue(LocalFileManager.getInstance().getLocalFiles().stream()
                .anyMatch(it -> pdf.getAbsolutePath().equals(it.getFileRealPath())));

        // A later scan keeps the favourite flag on the stored row.
        LocalFileManager.getInstance().addFile(pdf.getCanonicalPath(), false);
        assertTrue(LocalFileManager.getInstance().findByPath(pdf.getCanonicalPath()).isIscollection());
    }
}
