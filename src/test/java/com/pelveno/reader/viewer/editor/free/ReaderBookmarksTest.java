/*
 * Walks the bookmark feature through the reader's own UI. Marks are added, removed and re-added on
 * the first two pages through the right menu's icon, and each prompt is answered through the
 * latest ReaderCommonDialog. In the AOB panel's bookmark list, the test renames a mark, is refused
 * on an empty name, deletes one after confirming, and jumps to the last one. It then presses back
 * and reopens the file with KMPDFDocument to read what was written to disk.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.briribex.kmpdfkit.document.KMPDFBookmark;
import com.briribex.kmpdfkit.document.KMPDFDocument;
import com.google.android.material.navigation.NavigationView;
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity;
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.AOBFragment;
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.ReaderRightMenuFragment;
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.dialog.ReaderCommonDialog;
import com.pelveno.reader.viewer.editor.free.screenui.widget.BottomSheetNavigationFragment;
import com.pelveno.reader.viewer.editor.free.screenui.widget.commondialog.CommonDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/**
 * Bookmarks: the right menu's bookmark icon adds and removes the current page's bookmark; the AOB panel lists them,
 * renames (an empty name is refused), deletes and jumps; leaving the reader writes them into the file.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ReaderBookmarksTest {

    @Test
    public void addRemoveListRenameDeleteJump() throws Exception {
        File pdf = ReaderOpenTest.makePdf("marks.pdf", null);
        PdfReaderActivity reader = ReaderOpenTest.openReader(pdf);
        // The icon view is looked up once and reused, so the test relies on the same view staying
        // attached across every openMenu call.
        View icon = AnnotDeleteAllTest.find(reader, ReaderRightMenuFragment.class).requireView()
                .findViewById(R.id.id_reader_setting_bookmark);

        openMenu(reader);
        icon.performClick();                       // page 1: add "Cover"
        answer(reader, "Cover");
        // Display indexes are zero-based, so index 1 is page 2. The saved mark's getPageIndex of 1
        // is checked against this at the end.
        reader.getReaderView().setDisplayPageIndex(1);
        StartFlow.idle(Duration.ofMillis(500));
        openMenu(reader);
        icon.performClick();                       // page 2: add "Intro"
        answer(reader, "Intro");
        openMenu(reader);
        icon.performClick();                       // page 2 has one now: the icon removes it
        answer(reader, null);
        openMenu(reader);
        icon.performClick();                       // and adds it again
        answer(reader, "Intro");
        reader.getReaderView().setDisplayPageIndex(0);
        StartFlow.idle(Duration.ofMillis(500));

        reader.findViewById(R.id.tool_icon_3).performClick();
        StartFlow.idle(Duration.ofSeconds(1));
        ViewPager pager = AnnotDeleteAllTest.find(reader, AOBFragment.class).requireView().findViewById(R.id.view_pager);
        // Item 2 of the AOB pager is where the bookmark list is expected. The list is then looked
        // up by id on the reader.
        pager.setCurrentItem(2);
        StartFlow.idle(Duration.ofSeconds(2));
        RecyclerView list = reader.findViewById(R.id.id_bookmark_list);
        // Two rows must remain, Cover and Intro, so removing Intro and adding it back left no
        // duplicate. Intro is expected in row 1, after Cover.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Intro", title(list, 1));

        menu(reader, list, 1, R.id.item_modify_information);   // rename "Intro" to "Chapter"
        answer(reader, "Chapter");
        assertEquals("Chapter", title(list, 1));
        menu(reader, list, 0, R.id.item_modify_information);   // an empty name is refused
        answer(reader, "");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.string_modify_bookmark_title_fail),
                ShadowToast.getTextOfLatestToast());
        assertEquals("Cover", title(list, 0));

        menu(reader, list, 0, R.id.item_delete);                // delete "Cover"
        // Delete first asks for confirmation through a CommonDialogFragment that holds an
        // AlertDialog. The mark is only removed once its positive button is clicked.
        AlertDialog confirm = (AlertDialog) last(reader.getSupportFragmentManager(), CommonDialogFragment.class, null).getDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StartFlow.idle(Duration.ofSeconds(2));
        assertEquals(1, list.getAdapter().getItemCount());

        // After the delete, Chapter is the only row, at child 0, and its mark sits on page index
        // 1.
        list.getChildAt(0).performClick();                      // jump to "Chapter"
        StartFlow.idle(Duration.ofSeconds(1));
        assertEquals(1, reader.getReaderView().getPageNum());
        assertTrue(reader.getReaderView().isShown());           // the panel closed back to the page

        reader.onBackPressed();                                 // leave the reader: it saves
        StartFlow.idle(Duration.ofSeconds(2));
        // A new KMPDFDocument opened on the path reads the bookmarks back from the file, so the
        // check sees only what the back press wrote. It is closed at the end.
        KMPDFDocument saved = new KMPDFDocument(reader);
        saved.open(pdf.getPath(), null);
        KMPDFBookmark[] marks = saved.getBookmarks();
        assertEquals(1, marks.length);
        assertEquals("Chapter", marks[0].getTitle());
        assertEquals(1, marks[0].getPageIndex());
        saved.close();
    }

    /** Opens the right menu from the bottom bar's menu button (closing it first if it is open). */
    private static void openMenu(PdfReaderActivity reader) {
        // Closing without animation first means each call starts from a closed drawer, whether or
        // not an earlier step left the menu open.
        reader.getDrawerLayout().closeDrawer(Gravity.RIGHT, false);
        StartFlow.idle(Duration.ofMillis(300));
        reader.getBottombar().findViewById(R.id.top_select_item_icon).performClick();
        StartFlow.idle(Duration.ofMillis(500));
    }

    /** Types the text into the open reader dialog (none for a yes/no one) and taps its OK button. */
    private static void answer(FragmentActivity activity, String text) {
        StartFlow.idle(Duration.ofMillis(500));
        // last returns the final added match in its walk, so the dialog just opened is chosen over
        // any earlier one still held by the manager.
        ReaderCommonDialog dialog = last(activity.getSupportFragmentManager(), ReaderCommonDialog.class, null);
        assertNotNull(dialog);
        if (text != null) {
            ((EditText) dialog.requireView().findViewById(R.id.id_reader_common_input)).setText(text);
        }
        dialog.requireView().findViewById(R.id.id_reader_common_pos).performClick();
        StartFlow.idle(Duration.ofSeconds(1));
    }

    /** Taps a row's more button and picks the entry from its bottom sheet. */
    private static void menu(FragmentActivity activity, RecyclerView list, int row, int item) {
        list.getChildAt(row).findViewById(R.id.iv_bookmark_more).performClick();
        StartFlow.idle(Duration.ofMillis(500));
        BottomSheetNavigationFragment sheet = last(activity.getSupportFragmentManager(), BottomSheetNavigationFragment.class, null);
        assertNotNull(sheet);
        // The NavigationView is found inside the sheet dialog's window. performIdentifierAction
        // with flags 0 runs the menu item as a tap would.
        NavigationView nav = find(sheet.getDialog().getWindow().getDecorView(), NavigationView.class);
        nav.getMenu().performIdentifierAction(item, 0);
        StartFlow.idle(Duration.ofMillis(500));
    }

    private static String title(RecyclerView list, int row) {
        // Rows are read from laid-out children, so a row index only works while that row is on
        // screen.
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_bookmark_title)).getText().toString();
    }

    /** The last shown fragment of the type, searched through child fragment managers too. */
    private static <T extends Fragment> T last(FragmentManager manager, Class<T> type, T found) {
        // Fragments are visited in manager order, each followed by its children, and every added
        // match overwrites found. The result is therefore the last added match in that walk, or
        // null if there is none. found carries the running result down the recursion.
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f) && f.isAdded()) {
                found = type.cast(f);
            }
            found = last(f.getChildFragmentManager(), type, found);
        }
        return found;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        return ReaderOpenTest.find(view, type);
    }
}
