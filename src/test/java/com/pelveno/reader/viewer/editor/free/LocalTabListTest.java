package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.pelveno.reader.viewer.editor.free.databinding.FragmentMainDocumentBinding;
import com.pelveno.reader.viewer.editor.free.screenui.document.bean.LocalFileBeanData;
import com.pelveno.reader.viewer.editor.free.screenui.document.view.adapter.LocalFileSearchAdapter;
import com.pelveno.reader.viewer.editor.free.screenui.document.view.fragment.KTLocalFileFragment;
import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.ProMainActivity;
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Local tab of the Documents screen lists, searches, sorts, switches layout and selects the scanned PDFs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class LocalTabListTest {

    private ProMainActivity main;
    private KTLocalFileFragment local;

    /** One start for the whole screen: the steps run in order on the same list. */
    @Test
    public void localTab() throws Exception {
        DocFiles.makeTree();
        main = StartFlow.toMainScreen();
        StartFlow.idle(Duration.ofSeconds(2));
        DocFiles.showTab(main, 1);
        local = DocFiles.localTab(main);
        listsTheScannedPdfsByFolder();
        sortMenuOrdersByNameAndSize();
        moreMenuSwitchesBetweenListAndGrid();
        selectModeShowsTheActionBarWithTheCount();
        searchListsFilesMatchingTheName();
    }

    /** After the start the Local tab shows the PDFs the device scan found, under folder headers, newest first. */
    private void listsTheScannedPdfsByFolder() {
        DocFiles.awaitEquals(Arrays.asList("[download]", "alpha.pdf", "beta.pdf", "[books]", "gamma.pdf"), () -> DocFiles.localRows(local));
    }

    /**
     * The results show only with the search open; the search entry opens the search box; typing part of a name
     * lists only the matching file; a tap opens it.
     */
    private void searchListsFilesMatchingTheName() {
        FragmentMainDocumentBinding doc = DocFiles.documents(main).getBinding();
        assertFalse("results with no search open", doc.recyclerView.isShown());
        DocFiles.tapMenu(main, R.id.menu_search_doc);
        assertTrue(doc.searchView.isShown());
        EditText box = doc.searchView.getEditSearch();
        box.setText("alph");
        StartFlow.idle(Duration.ofMillis(500));
        LocalFileSearchAdapter results = (LocalFileSearchAdapter) doc.recyclerView.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < results.getItemCount(); i++) {
            LocalFileBeanData d = results.getItem(i);
            if (d != null && d.getFileRealPath().startsWith(DocFiles.root().getPath())) {
                names.add(d.getFilename());
            }
        }
        assertEquals(Arrays.asList("alpha.pdf"), names);
        // A tap on the result opens it in the reader.
        while (StartFlow.nextStarted(PdfReaderActivity.class) != null) {
            // earlier starts
        }
        doc.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        doc.recyclerView.layout(0, 0, 1080, 4000);
        View hit = null;
        for (int i = 0; i < doc.recyclerView.getChildCount() && hit == null; i++) {
            View child = doc.recyclerView.getChildAt(i);
            hit = DocFiles.findText(child, "alpha.pdf") != null ? child : null;
        }
        assertNotNull("result row", hit);
        hit.performClick();
        StartFlow.idle(Duration.ofMillis(500));
        Intent reader = StartFlow.nextStarted(PdfReaderActivity.class);
        assertNotNull("reader started", reader);
        assertEquals(new java.io.File(DocFiles.root(), "download/alpha.pdf").getPath(), reader.getStringExtra("absolutePath"));
    }

    /** More > filter opens the sort menu; name and size orders apply in both directions, folders too. */
    private void sortMenuOrdersByNameAndSize() {
        sortBy(R.id.btn_name_desc);   // by name, the direction kept (descending)
        DocFiles.awaitEquals(Arrays.asList("[download]", "beta.pdf", "alpha.pdf", "[books]", "gamma.pdf"), () -> DocFiles.localRows(local));
        sortBy(R.id.btn_create_asc);  // ascending, by name
        DocFiles.awaitEquals(Arrays.asList("[books]", "gamma.pdf", "[download]", "alpha.pdf", "beta.pdf"), () -> DocFiles.localRows(local));
        sortBy(R.id.btn_size_desc);   // by size, ascending: the 1-page file first
        DocFiles.awaitEquals(Arrays.asList("[books]", "gamma.pdf", "[download]", "beta.pdf", "alpha.pdf"), () -> DocFiles.localRows(local));
        sortBy(R.id.btn_create_desc); // descending, by size: the 3-page file first
        DocFiles.awaitEquals(Arrays.asList("[download]", "alpha.pdf", "beta.pdf", "[books]", "gamma.pdf"), () -> DocFiles.localRows(local));
    }

    /** More > grid view shows the files in a grid; the list view entry goes back. */
    private void moreMenuSwitchesBetweenListAndGrid() {
        DocFiles.tapMenu(main, R.id.local_doc_more);
        DocFiles.tapPopupRow(main.getString(R.string.grid_view));
        assertTrue(local.getBinding().recyclerView.getLayoutManager() instanceof GridLayoutManager);
        DocFiles.tapMenu(main, R.id.local_doc_more);
        DocFiles.tapPopupRow(main.getString(R.string.list_view));
        assertTrue(!(local.getBinding().recyclerView.getLayoutManager() instanceof GridLayoutManager));
        assertTrue(local.getBinding().recyclerView.getLayoutManager() instanceof LinearLayoutManager);
    }

    /** Select swaps the tabs for the action bar; select-all counts every file in the bar and the title. */
    private void selectModeShowsTheActionBarWithTheCount() {
        DocFiles.tapMenu(main, R.id.menu_document_select);
        FragmentMainDocumentBinding doc = DocFiles.documents(main).getBinding();
        assertEquals(View.GONE, doc.tabLayout.getVisibility());
        assertEquals(View.VISIBLE, doc.horizontalScrollView.getVisibility());
        DocFiles.tapMenu(main, R.id.local_doc_all);
        int files = 0;
        for (LocalFileBeanData d : local.adapter_.getDataList()) {
            files += "is_header".equals(d.getParentabsolutepath()) ? 0 : 1;
        }
        final int selected = files;
        DocFiles.awaitEquals(selected, () -> doc.multiActionToolbar.getSelectedCount());
        DocFiles.awaitEquals(String.format(main.getString(R.string.txt_multi_file_selected), selected), () -> doc.toolbar.getTitle().toString());
        // Back leaves select mode and brings the tabs back.
        assertTrue(local.onBackPressed());
        StartFlow.idle(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, doc.tabLayout.getVisibility());
    }

    private void sortBy(int button) {
        DocFiles.tapMenu(main, R.id.local_doc_more);
        DocFiles.tapPopupRow(main.getString(R.string.filter));
        DocFiles.popupView().findViewById(button).performClick();
        StartFlow.idle(Duration.ofSeconds(1));
    }
}
