package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.pelveno.reader.viewer.editor.free.screenui.document.view.fragment.KTLocalFileFragment;
import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.ProMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import localfile.LocalFileManager;

/** The file sheet of a Local tab row renames (and refuses a taken or empty name), favourites, shows info, shares and deletes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class LocalFileActionsTest {

    private ProMainActivity main;
    private KTLocalFileFragment local;

    @Test
    public void fileSheetActions() throws Exception {
        DocFiles.makeTree();
        main = StartFlow.toMainScreen();
        DocFiles.showTab(main, 1);
        local = DocFiles.localTab(main);
        File download = new File(DocFiles.root(), "download");

        // Error paths: a name another file has, and an empty name, leave the file as it is.
        rename("beta.pdf", "alpha");
        assertEquals(main.getString(R.string.toast_filename_existed), ShadowToast.getTextOfLatestToast());
        rename("beta.pdf", "");
        assertEquals(main.getString(R.string.input_empty_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(new File(download, "beta.pdf").exists());

        // A new name renames the file and its row.
        rename("beta.pdf", "delta");
        assertTrue(new File(download, "delta.pdf").exists());
        assertFalse(new File(download, "beta.pdf").exists());
        StartFlow.idle(Duration.ofSeconds(3));
        DocFiles.awaitEquals(Arrays.asList("[download]", "alpha.pdf", "delta.pdf", "[books]", "gamma.pdf"), () -> DocFiles.localRows(local));

        // Favourite from the sheet; the stored row is marked.
        sheet("gamma.pdf", R.id.menu_no_collection);
        assertTrue(LocalFileManager.getInstance().findByPath(new File(DocFiles.root(), "books/gamma.pdf").getPath()).isIscollection());

        // Info shows the file's name and path.
        sheet("alpha.pdf", R.id.menu_info);
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("alpha.pdf", ((TextView) info.findViewById(R.id.body_title)).getText().toString());
        assertEquals(new File(download, "alpha.pdf").getCanonicalPath(), ((TextView) info.findViewById(R.id.body)).getText().toString());
        info.dismiss();

        // Share sends the file through the share sheet.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the start's own requests
        }
        sheet("alpha.pdf", R.id.menu_share);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("share sheet", chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM));

        // Delete asks first; confirmed, the file and its row are gone.
        sheet("delta.pdf", R.id.menu_delete);
        DocFiles.confirm(local.getChildFragmentManager());
        assertFalse(new File(download, "delta.pdf").exists());
        StartFlow.idle(Duration.ofSeconds(3));
        DocFiles.awaitEquals(Arrays.asList("[download]", "alpha.pdf", "[books]", "gamma.pdf"), () -> DocFiles.localRows(local));
    }

    private void sheet(String file, int entry) {
        DocFiles.row(local, file).findViewById(R.id.id_item_recent_file_delete).performClick();
        StartFlow.idle(Duration.ofMillis(500));
        DocFiles.tapSheet(local.getChildFragmentManager(), entry);
    }

    private void rename(String file, String name) {
        sheet(file, R.id.menu_rename);
        FragmentManager fm = local.getChildFragmentManager();
        DocFiles.enterName(fm, name);
    }
}
