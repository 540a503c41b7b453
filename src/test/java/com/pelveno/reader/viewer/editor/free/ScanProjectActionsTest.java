/*
 * Walks one project through the actions of its sheet: favourite, rename, info, export and delete.
 * Each step runs against the same project at list position 0, so the order matters. The rename
 * must come before the info and export checks, because those expect the new name "beta". action
 * opens the sheet and fires a menu entry by id. all flattens the fragment tree, so the test can
 * find the sheet and the Favourites fragment wherever they are nested.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.ProMainActivity;
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity;
import com.pelveno.reader.viewer.editor.free.screenui.scan.bean.LocalScanData;
import com.pelveno.reader.viewer.editor.free.screenui.scan.view.activity.ScanProjectActivity;
import com.pelveno.reader.viewer.editor.free.screenui.scan.view.fragment.ScanCollectionFragment;
import com.pelveno.reader.viewer.editor.free.screenui.widget.BottomSheetNavigationFragment;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

/**
 * A project's action sheet favourites it (it shows in Favourites), renames it, shows its info, exports it to a PDF that
 * opens in the reader, and deletes it with its pages.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ScanProjectActionsTest {

    @Test
    public void favouriteRenameExportDelete() throws Exception {
        // The two-page count used here is what the info dialog and the exported PDF are later
        // checked against.
        LocalScanData project = ScanExportPdfTest.saveProject("alpha", 2);
        ProMainActivity main = StartFlow.toMainScreen();
        main.findViewById(R.id.drawer_header_menu_scan).performClick();
        StartFlow.idle(Duration.ofSeconds(2));
        RecyclerView list = ScanExportPdfTest.scanList(main);

        action(main, list, R.id.menu_favorite);
        // The favourite flag is read back from storage by id, not from the list item.
        assertTrue(LocalScanData.onFind(project.getId()).isIscollection());
        RecyclerView favourites = null;
        // Only the last ScanCollectionFragment in the tree is kept. favourites stays null if that
        // fragment has not been created.
        for (Fragment f : all(main.getSupportFragmentManager())) {
            if (f instanceof ScanCollectionFragment) {
                favourites = f.requireView().findViewById(R.id.id_base_fragment_list);
            }
        }
        assertNotNull(favourites);
        assertEquals(1, favourites.getAdapter().getItemCount());
        // A tap on the favourite's card, which has a size, opens the project.
        StartFlow.idle(Duration.ofMillis(500));
        // The card must have a size, and the click must reach it, so the 500 ms idle before it
        // lets layout finish.
        View card = favourites.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.id_view_movie_item_container);
        assertTrue("the card a user taps has a size", card.getWidth() > 0 && card.getHeight() > 0);
        card.performClick();
        // Only the start of the project screen is checked; the activity itself is not built.
        assertNotNull(StartFlow.nextStarted(ScanProjectActivity.class));

        action(main, list, R.id.menu_rename);
        // The most recently shown dialog is the one the rename entry just opened.
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.editText)).setText("beta");
        // The positive button commits the rename; the name is then read back from storage by id.
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartFlow.idle(Duration.ofMillis(500));
        assertEquals("beta", LocalScanData.onFind(project.getId()).getProjectname());

        action(main, list, R.id.menu_info);
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("beta", ((TextView) info.findViewById(R.id.tv_project_name)).getText().toString());
        // "2" is the page count from saveProject's second argument.
        assertEquals("2", ((TextView) info.findViewById(R.id.tv_project_num)).getText().toString());
        // The time text is only checked for being non-empty, since its value depends on when the
        // project was saved.
        assertTrue(((TextView) info.findViewById(R.id.tv_project_time)).length() > 0);
        info.dismiss();

        action(main, list, R.id.menu_export);
        StartFlow.idle(Duration.ofSeconds(2));
        Intent reader = StartFlow.nextStarted(PdfReaderActivity.class);
        assertNotNull(reader);
        // The reader receives the exported file's path in the "absolutePath" extra.
        File pdf = new File(reader.getStringExtra("absolutePath"));
        // The PDF's file name follows the current project name, "beta" after the rename, with
        // ".pdf" added.
        assertEquals("beta.pdf", pdf.getName());
        // PDFBox opens the file, which proves it is a readable PDF, and its page count must match
        // the project's two pages.
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            assertEquals(2, doc.getNumberOfPages());
        }
        // Removes the exported file, so it does not stay in storage after the test.
        pdf.delete();

        action(main, list, R.id.menu_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartFlow.idle(Duration.ofSeconds(1));
        assertEquals(0, list.getAdapter().getItemCount());
        // The project's removal is checked both in the visible list and in storage.
        assertTrue(LocalScanData.onQueryAll().isEmpty());
    }

    /** Opens the first project's action sheet with its more button and picks the entry. */
    private static void action(ProMainActivity main, RecyclerView list, int entry) {
        // Position 0 is the only project in this test. Its more button opens the sheet, and the
        // 700 ms idle lets the sheet be shown.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_more).performClick();
        StartFlow.idle(Duration.ofMillis(700));
        DialogFragment sheet = null;
        for (Fragment f : all(main.getSupportFragmentManager())) {
            // The last BottomSheetNavigationFragment found is kept, so a sheet that is still open
            // from an earlier action would not be chosen over the newest one.
            sheet = f instanceof BottomSheetNavigationFragment ? (DialogFragment) f : sheet;
        }
        assertNotNull("action sheet", sheet);
        // The sheet's dialog exists only once the sheet is shown, so this lookup depends on the
        // idle in the step before it.
        NavigationView navigation = sheet.getDialog().findViewById(R.id.bottom_navigation_drawer_navigation_view);
        // Fires the entry's menu handler by id with flags 0, as if that row had been tapped.
        navigation.getMenu().performIdentifierAction(entry, 0);
        StartFlow.idle(Duration.ofMillis(700));
    }

    /**
     * Depth-first list of every fragment: each parent is added before its children from its child
     * manager. For example, a host fragment with one child gives host, then child.
     */
    private static java.util.List<Fragment> all(FragmentManager fm) {
        java.util.List<Fragment> out = new java.util.ArrayList<>();
        for (Fragment f : fm.getFragments()) {
            out.add(f);
            out.addAll(all(f.getChildFragmentManager()));
        }
        return out;
    }
}
