/*
 * Saves three projects, opens the Scan tab, and then drives three menu actions in turn: sort,
 * search and the list/grid switch. names reads the project list's adapter in display order, so
 * each order check compares plain project names. A fixed screen qualifier keeps layout and grid
 * span counts the same on every run. The grid choice is checked in two places: both tabs' layout
 * managers and the stored preference.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.ProMainActivity;
import com.pelveno.reader.viewer.editor.free.screenui.scan.view.adapter.ScanAllAdapter;
import com.pelveno.reader.viewer.editor.free.screenui.scan.view.fragment.ScanCollectionFragment;
import com.pelveno.reader.viewer.editor.free.screenui.widget.lsearchview.LSearchView;
import com.pelveno.reader.viewer.editor.free.utils.sputils.SharedPreferencesSava;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The Scan tab lists the projects (oldest first); the sort menu orders them by name and reverses; search
 * finds by part of the name; the list/grid entry switches both tabs to a grid and saves the choice.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ScanListTest {

    @Test
    public void sortSearchAndGrid() throws Exception {
        // Saving in the order charlie, alpha, bravo makes the creation order differ from the name
        // order. That way each sort can be told apart.
        for (String name : new String[] {"charlie", "alpha", "bravo"}) {
            ScanExportPdfTest.saveProject(name, 1);
            // The 5 ms pause keeps the three creation times apart, so the list order by creation
            // is not left to a tie.
            Thread.sleep(5);
        }
        ProMainActivity main = StartFlow.toMainScreen();
        main.findViewById(R.id.drawer_header_menu_scan).performClick();
        StartFlow.idle(Duration.ofSeconds(2));
        RecyclerView list = ScanExportPdfTest.scanList(main);
        // The starting list follows save order, which here is charlie, alpha, bravo.
        assertEquals(List.of("charlie", "alpha", "bravo"), names(list));

        // Sort: by name, then the other direction.
        shadowOf(main).clickMenuItem(R.id.scan_sort);
        StartFlow.idle(Duration.ofMillis(500));
        // Robolectric keeps the most recently shown popup, which is the sort menu just opened.
        PopupWindow sort = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("sort menu", sort);
        // The button with id btn_name_desc gives ascending name order in this list.
        sort.getContentView().findViewById(R.id.btn_name_desc).performClick();
        StartFlow.idle(Duration.ofSeconds(1));
        assertEquals(List.of("alpha", "bravo", "charlie"), names(list));
        shadowOf(main).clickMenuItem(R.id.scan_sort);
        StartFlow.idle(Duration.ofMillis(500));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_create_desc).performClick();
        StartFlow.idle(Duration.ofSeconds(1));
        assertEquals(List.of("charlie", "bravo", "alpha"), names(list));

        // Search by part of a name: one project, plus the count row; the results show only while the search is open.
        RecyclerView results = main.findViewById(R.id.rv_search);
        assertFalse(results.isShown());
        shadowOf(main).clickMenuItem(R.id.scan_search);
        StartFlow.idle(Duration.ofMillis(500));
        LSearchView search = main.findViewById(R.id.search_view);
        assertTrue(search.isShown());
        // "rav" appears only inside "bravo", so exactly one project matches.
        search.getEditSearch().setText("rav");
        StartFlow.idle(Duration.ofMillis(500));
        assertTrue(results.isShown());
        assertEquals(2, results.getAdapter().getItemCount());

        // List/grid: a grid, and the choice is kept.
        shadowOf(main).clickMenuItem(R.id.scan_list_mode);
        StartFlow.idle(Duration.ofSeconds(1));
        // The tab's RecyclerView keeps its identity across the switch; only its layout manager is
        // replaced.
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        // Favourites shows the same grid of cards.
        RecyclerView favourites = ScanExportPdfTest.scanList(main, ScanCollectionFragment.class);
        // The favourites list is taken from its own fragment, and its span count must equal the
        // main list's.
        assertEquals(((GridLayoutManager) list.getLayoutManager()).getSpanCount(),
                ((GridLayoutManager) favourites.getLayoutManager()).getSpanCount());
        // The default passed is true, so reading false proves the choice was stored rather than
        // left unset.
        assertFalse(SharedPreferencesSava.getInstanceLazy().getBoolean("pdf_reader_pro.pref", "scan_file_list_is_list_mode", true));
    }

    /**
     * Reads each adapter item's project name by position, so the list is in display order.
     */
    private static List<String> names(RecyclerView list) {
        ScanAllAdapter adapter = (ScanAllAdapter) list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            names.add(adapter.getItem(i).getProjectname());
        }
        return names;
    }
}
