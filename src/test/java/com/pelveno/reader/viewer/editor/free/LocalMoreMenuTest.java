package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.pelveno.reader.viewer.editor.free.screenui.document.bean.RecentOpenType;
import com.pelveno.reader.viewer.editor.free.screenui.document.bean.SDCardDirsBean;
import com.pelveno.reader.viewer.editor.free.screenui.document.view.activity.SDCardFileManagerActivity;
import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.ProMainActivity;
import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.ProUpgradeActivity;
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** D15, D16, D21: the Local tab's More menu imports a PDF through the system picker, shows the upgrade page for merge (unpaid), and opens the folder manager, which adds a tree through the system picker. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class LocalMoreMenuTest {

    @Test
    public void moreMenuEntries() throws Exception {
        DocFiles.makeTree();
        ProMainActivity main = StartFlow.toMainScreen();
        DocFiles.showTab(main, 1);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the start's own requests
        }

        // D15: import asks the system picker for a PDF; the picked document opens in the reader.
        DocFiles.tapMenu(main, R.id.local_doc_more);
        DocFiles.tapPopupRow(main.getString(R.string.import_files));
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertNotNull("system picker", pick);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        assertEquals("application/pdf", pick.getType());
        Uri doc = Uri.parse("content://com.android.externalstorage.documents/document/primary%3Adocs%2Fdownload%2Falpha.pdf");
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(doc));
        StartFlow.idle(Duration.ofMillis(500));
        Intent reader = StartFlow.nextStarted(PdfReaderActivity.class);
        assertNotNull("reader started", reader);
        assertEquals(doc.toString(), reader.getStringExtra("uri"));
        assertEquals(RecentOpenType.SYSTEM.name(), String.valueOf(reader.getSerializableExtra("file_source")));

        // D16: merge, unpaid, shows the upgrade page.
        DocFiles.tapMenu(main, R.id.local_doc_more);
        DocFiles.tapPopupRow(main.getString(R.string.merge_pdf));
        assertNotNull("upgrade page", StartFlow.nextStarted(ProUpgradeActivity.class));

        // D21: the folder manager adds a folder tree picked in the system picker.
        DocFiles.tapMenu(main, R.id.local_doc_more);
        DocFiles.tapPopupRow(main.getString(R.string.Recycle_bin));
        Intent manager = StartFlow.nextStarted(SDCardFileManagerActivity.class);
        assertNotNull("folder manager", manager);
        SDCardFileManagerActivity sd = Robolectric.buildActivity(SDCardFileManagerActivity.class, manager).setup().get();
        StartFlow.idle(Duration.ofSeconds(1));
        sd.findViewById(R.id.id_sdcard_manager_add).performClick();
        Intent tree = shadowOf(sd).getNextStartedActivity();
        assertNotNull("tree picker", tree);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, tree.getAction());
        Uri treeUri = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3Adocs");
        shadowOf(sd).receiveResult(tree, Activity.RESULT_OK, new Intent().setData(treeUri));
        // Saved trees are matched by their tree document uri.
        String saved = androidx.documentfile.provider.DocumentFile.fromTreeUri(sd, treeUri).getUri().toString();
        DocFiles.awaitEquals(true, () -> SDCardDirsBean.Companion.containsUri(saved));
    }
}
