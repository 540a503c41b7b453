/*
 * Tests scan project storage without any screen. Two empty page files are recorded as
 * LocalScanItemData entries and attached to a new LocalScanData. The project is saved, then read
 * back by id and by name search. Deleting it must also remove its page records.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.pelveno.reader.viewer.editor.free.screenui.scan.bean.LocalScanData;
import com.pelveno.reader.viewer.editor.free.screenui.scan.bean.LocalScanItemData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** A new scan project is saved with its pages, listed, searched and deleted with them. */
@RunWith(RobolectricTestRunner.class)
public class ScanProjectSaveTest {

    @Test
    public void projectIsSavedWithItsPagesAndListed() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        List<LocalScanItemData> pages = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File image = new File(dir, "proscan_" + i + ".jpg");
            // Existing files are reused, so a repeat run in the same files directory does not
            // fail. The pages are empty files because only their paths are stored.
            assertTrue(image.exists() || image.createNewFile());
            LocalScanItemData page = new LocalScanItemData();
            page.setPicname(image.getName());
            page.setAbsolutepath(image.getCanonicalPath());
            // The sort values are 0 and 1, following creation order.
            page.setSort(i);
            pages.add(page);
        }

        // As ScanCropImageActivity.saveProject makes a new project.
        LocalScanData project = new LocalScanData();
        project.setCreatetime(System.currentTimeMillis());
        // The name is "scan" plus the creation time, e.g. "scan1700000000000", so the later search
        // for "scan" finds it.
        project.setProjectname("scan" + project.getCreatetime());
        project.setPicitems(pages);
        project.setExport("Batch");
        project.setRotate("Single");
        project.setPagesize("A4");
        LocalScanData.onSaveOrUpdate(project);
        // Saving assigns the project its id; a value above zero shows it was inserted.
        assertTrue(project.getId() > 0);

        LocalScanData stored = LocalScanData.onFind(project.getId());
        assertNotNull(stored);
        assertEquals(2, stored.getPicitems().size());
        // Exactly one result means the name search matched this project and nothing else.
        assertEquals(1, LocalScanData.onQueryAllWithProjectName("scan").size());

        LocalScanData.onDelete(stored);
        assertTrue(LocalScanData.onQueryAll().isEmpty());
        // The pages are queried by the deleted project's id, which proves that deleting a project
        // also removes its page records.
        assertTrue(LocalScanItemData.onQueryAll(project.getId()).isEmpty());
    }
}
