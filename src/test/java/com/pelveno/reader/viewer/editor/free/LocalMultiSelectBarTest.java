/*
 * Walks the Documents screen's multi-select bar through favourite, un-favourite, share and delete
 * on files of the Local tab. select enters select mode with a long-press, adds more files with
 * clicks and waits until the bar counts them. tap finds a bar item by the string id it is tagged
 * with and clicks it. favouriteNames reads the Favourites tab's adapter to check the first two
 * steps. The steps run in order on one tree, and each later step counts on what the earlier ones
 * left: alpha un-favourited, then both files deleted.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.pelveno.reader.viewer.editor.free.databinding.FragmentMainDocumentBinding;
import com.pelveno.reader.viewer.editor.free.screenui.document.view.adapter.CollectionFileAdapter;
import com.pelveno.reader.viewer.editor.free.screenui.document.view.fragment.CollectionFragment;
import com.pelveno.reader.viewer.editor.free.screenui.document.view.fragment.KTLocalFileFragment;
import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.ProMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/** In select mode the Documents screen shows the action bar; its items favourite, share and delete the selected files. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class LocalMultiSelectBarTest {

    /**
     * The Local tab's fragment, set once; select and the delete confirmation go through it.
     */
    private KTLocalFileFragment local;
    /**
     * The Documents screen's binding, which holds the bar, its scroll container and the tabs.
     */
    private FragmentMainDocumentBinding doc;

    @Test
    public void barActsOnTheSelectedFiles() throws Exception {
        DocFiles.makeTree();
        ProMainActivity main = StartFlow.toMainScreen();
        local = DocFiles.showLocal(main);
        doc = DocFiles.documents(main).getBinding();
        // Waits for the scanned list, since the rows must exist before they can be selected.
        DocFiles.awaitEquals(Arrays.asList("[download]", "alpha.pdf", "beta.pdf", "[books]", "gamma.pdf"), () -> DocFiles.localRows(local));
        File alpha = new File(DocFiles.root(), "download/alpha.pdf");
        File beta = new File(DocFiles.root(), "download/beta.pdf");

        // Favourite: both selected files are in the Favourites tab.
        select("alpha.pdf", "beta.pdf");
        // The bar's scroll container turns visible only once select mode is on.
        assertEquals(View.VISIBLE, doc.horizontalScrollView.getVisibility());
        tap(R.string.main_bottom_multi_select_favorite);
        DocFiles.showTab(main, 2);
        // The Favourites tab's fragment is looked up after the tab shows; the un-favourite step
        // later reads the same fragment again.
        CollectionFragment favourites = DocFiles.find(main.getSupportFragmentManager().getFragments(), CollectionFragment.class);
        DocFiles.awaitEquals(Arrays.asList("alpha.pdf", "beta.pdf"), () -> favouriteNames(favourites));

        // A favourite selected: the item's icon switches and a tap un-favourites.
        DocFiles.showTab(main, 1);
        select("alpha.pdf");
        // Bar items are tagged with their label's string id, so the boxed int finds the favourite
        // item.
        View favourite = doc.multiActionToolbar.findViewWithTag(R.string.main_bottom_multi_select_favorite);
        ImageView icon = favourite.findViewById(R.id.bottom_nav_item_icon);
        // With an already favourite file selected, the item shows
        // R.drawable.watch_bottom_multi_select_scollect_uncheck, and a tap now un-favourites.
        assertEquals(R.drawable.watch_bottom_multi_select_scollect_uncheck, shadowOf(icon.getDrawable()).getCreatedFromResId());
        tap(R.string.main_bottom_multi_select_favorite);
        DocFiles.showTab(main, 2);
        // Only beta.pdf is left, so the tap removed just the selected file.
        DocFiles.awaitEquals(List.of("beta.pdf"), () -> favouriteNames(favourites));

        // Share sends both files at once.
        DocFiles.showTab(main, 1);
        // Drains earlier starts so the next recorded start is the share sheet.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the start's own requests
        }
        select("alpha.pdf", "beta.pdf");
        tap(R.string.local_doc_more_menu_share);
        // The started intent wraps the send, which is read from its EXTRA_INTENT.
        Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        // Two stream uris, one for each selected file.
        assertEquals(2, send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        // Delete asks once, then both files leave the disk and the list.
        select("alpha.pdf", "beta.pdf");
        tap(R.string.action_delete);
        // One confirmation covers both files.
        DocFiles.confirm(local.getChildFragmentManager());
        // The download header goes once its folder lists no files.
        DocFiles.awaitEquals(Arrays.asList("[books]", "gamma.pdf"), () -> DocFiles.localRows(local));
        assertFalse(alpha.exists() || beta.exists());
        assertTrue(new File(DocFiles.root(), "books/gamma.pdf").exists());
    }

    /** Long-presses the first file (select mode) and taps the others. */
    private void select(String first, String... others) {
        // A long-press enters select mode with this row selected; plain clicks then add rows.
        DocFiles.row(local, first).performLongClick();
        StartFlow.idle(Duration.ofMillis(500));
        for (String name : others) {
            DocFiles.row(local, name).performClick();
            StartFlow.idle(Duration.ofMillis(500));
        }
        // Waits for the count to reach one plus the others, for example two for alpha.pdf and
        // beta.pdf, so the next tap acts on the full selection.
        DocFiles.awaitEquals(others.length + 1, () -> doc.multiActionToolbar.getSelectedCount());
    }

    private void tap(int label) {
        // The tag is an Integer, and findViewWithTag compares tags with equals, so the boxed label
        // id matches.
        doc.multiActionToolbar.findViewWithTag(label).performClick();
        StartFlow.idle(Duration.ofSeconds(1));
    }

    private static List<String> favouriteNames(CollectionFragment favourites) {
        // Reads the Favourites tab's adapter directly, not its views, so no layout is needed.
        CollectionFileAdapter a = favourites.adapter_;
        // Items that are null or outside DocFiles.root() are dropped, so favourites from elsewhere
        // do not count, and sorting makes the check independent of the tab's order.
        return IntStream.range(0, a.getItemCount()).mapToObj(a::getItem)
                .filter(d -> d != null && d.getFileRealPath().startsWith(DocFiles.root().getPath()))
                .map(d -> d.getFilename()).sorted().collect(Collectors.toList());
    }
}
