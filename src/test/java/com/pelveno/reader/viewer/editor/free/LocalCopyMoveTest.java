/*
 * Copies gamma.pdf and moves beta.pdf into the archive folder through the folder picker, then
 * opens the picker for alpha.pdf and backs out, checking the disk after each step. The three steps
 * run in this order against one file tree, so each step sees the files the earlier ones left. pick
 * opens a row's file sheet, taps a copy or move entry and takes the picker intent the app started.
 * It then builds a live picker from that intent with Robolectric. open lays out the picker's
 * folder list so its rows exist as views, then clicks the row that shows the folder name.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelveno.reader.viewer.editor.free.screenui.document.view.activity.DocumentChooseFolderActivity;
import com.pelveno.reader.viewer.editor.free.screenui.document.view.fragment.KTLocalFileFragment;
import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.ProMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;

/** Copy and move from a Local row's sheet go through the folder picker into the chosen folder; backing out of the picker copies nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class LocalCopyMoveTest {

    /**
     * Set once the Local tab is showing; pick reads the row and the sheet's fragment manager
     * through it.
     */
    private KTLocalFileFragment local;

    @Test
    public void copyAndMoveIntoAChosenFolder() throws Exception {
        // The assertions rely on this tree: books/gamma.pdf, download/alpha.pdf, download/beta.pdf
        // and an archive folder under DocFiles.root().
        DocFiles.makeTree();
        ProMainActivity main = StartFlow.toMainScreen();
        DocFiles.showTab(main, 1);
        local = DocFiles.localTab(main);
        // The picker reaches this same folder by opening docs and then archive.
        File archive = new File(DocFiles.root(), "archive");

        // Copy gamma.pdf into docs/archive.
        DocumentChooseFolderActivity picker = pick(local, "gamma.pdf", R.id.menu_copy);
        open(picker, "docs");
        open(picker, "archive");
        // Confirms the folder that is open; the two-second idle lets the copy run and the picker
        // finish before the checks.
        picker.findViewById(R.id.action_button).performClick();
        StartFlow.idle(Duration.ofSeconds(2));
        assertTrue(picker.isFinishing());
        assertTrue(new File(archive, "gamma.pdf").exists());
        // A copy leaves the source in place, unlike the move below.
        assertTrue(new File(DocFiles.root(), "books/gamma.pdf").exists());

        // Move beta.pdf into docs/archive.
        picker = pick(local, "beta.pdf", R.id.menu_move);
        open(picker, "docs");
        open(picker, "archive");
        picker.findViewById(R.id.action_button).performClick();
        StartFlow.idle(Duration.ofSeconds(2));
        assertTrue(new File(archive, "beta.pdf").exists());
        // The move is only proven by the source being gone from download as well as present in
        // archive.
        assertFalse(new File(DocFiles.root(), "download/beta.pdf").exists());

        // Back out of the picker from its root: nothing is copied.
        picker = pick(local, "alpha.pdf", R.id.menu_copy);
        // No folder was opened, so back is pressed at the picker's root and must close it without
        // copying.
        picker.onBackPressed();
        StartFlow.idle(Duration.ofSeconds(1));
        assertTrue(picker.isFinishing());
        assertFalse(new File(archive, "alpha.pdf").exists());
    }

    /** Taps the sheet entry of the row and shows the folder picker it starts. */
    static DocumentChooseFolderActivity pick(KTLocalFileFragment local, String file, int entry) {
        // Clicking this view of the row opens the file sheet; the short idle lets the sheet show
        // before tapSheet looks for the entry.
        DocFiles.row(local, file).findViewById(R.id.id_item_recent_file_delete).performClick();
        StartFlow.idle(Duration.ofMillis(500));
        DocFiles.tapSheet(local.getChildFragmentManager(), entry);
        // A null intent means the sheet entry did not start the picker, which the next line
        // reports.
        Intent intent = StartFlow.nextStarted(DocumentChooseFolderActivity.class);
        assertNotNull("folder picker started", intent);
        // setup() takes the picker through create, start and resume, so its folder list can load
        // during the idle.
        DocumentChooseFolderActivity picker = Robolectric.buildActivity(DocumentChooseFolderActivity.class, intent).setup().get();
        StartFlow.idle(Duration.ofSeconds(1));
        return picker;
    }

    /** Taps the picker's row for that folder. */
    static void open(DocumentChooseFolderActivity picker, String folder) {
        RecyclerView list = picker.findViewById(R.id.folder_list);
        // Without an exact measure and layout the RecyclerView has no child views and the loop
        // finds nothing; the tall height gives rows further down the list views too.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (DocFiles.findText(list.getChildAt(i), folder) != null) {
                list.getChildAt(i).performClick();
                StartFlow.idle(Duration.ofSeconds(1));
                return;
            }
        }
        // Reaching here means no laid-out row showed the folder name.
        throw new AssertionError("no folder " + folder);
    }
}
