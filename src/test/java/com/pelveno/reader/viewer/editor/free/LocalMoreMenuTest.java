/*
 * Drives the three entries of the Local tab's More menu in one test: import, merge and the folder
 * manager. Import and the folder manager's add button start system pickers; the test reads each
 * started intent and answers it with receiveResult as if the user had chosen a document or a tree.
 * StorageDocs is registered as a content provider under the external-storage documents authority
 * and answers document queries from real files under StartFlow.storage(), so the folder manager
 * can list the chosen tree. names and tapRow lay out the manager's list before they read or click
 * its rows. The steps share one activity and must run in order: the tree is saved before it is
 * browsed.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The Local tab's More menu imports a PDF through the system picker, shows the upgrade page for merge (unpaid), and opens the folder manager, which adds a tree through the system picker and browses it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class LocalMoreMenuTest {

    @Test
    public void moreMenuEntries() throws Exception {
        // Builds the files that StorageDocs serves later, such as docs/download/alpha.pdf.
        DocFiles.makeTree();
        ProMainActivity main = StartFlow.toMainScreen();
        DocFiles.showTab(main, 1);
        // Drains the intents recorded during start-up, so each later read sees only what this test
        // causes.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the start's own requests
        }

        // Import asks the system picker for a PDF; the picked document opens in the reader.
        DocFiles.tapMenu(main, R.id.local_doc_more);
        DocFiles.tapPopupRow(main.getString(R.string.import_files));
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertNotNull("system picker", pick);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        assertEquals("application/pdf", pick.getType());
        // receiveResult hands this document back as the picker's result; the reader must get the
        // uri unchanged.
        Uri doc = Uri.parse("content://com.android.externalstorage.documents/document/primary%3Adocs%2Fdownload%2Falpha.pdf");
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(doc));
        StartFlow.idle(Duration.ofMillis(500));
        Intent reader = StartFlow.nextStarted(PdfReaderActivity.class);
        assertNotNull("reader started", reader);
        assertEquals(doc.toString(), reader.getStringExtra("uri"));
        // String.valueOf compares by name, so the check holds whether the extra is stored as the
        // enum or as its name.
        assertEquals(RecentOpenType.SYSTEM.name(), String.valueOf(reader.getSerializableExtra("file_source")));

        // Merge, unpaid, shows the upgrade page.
        DocFiles.tapMenu(main, R.id.local_doc_more);
        DocFiles.tapPopupRow(main.getString(R.string.merge_pdf));
        assertNotNull("upgrade page", StartFlow.nextStarted(ProUpgradeActivity.class));

        // The folder manager adds a folder tree picked in the system picker.
        StorageDocs.register();
        DocFiles.tapMenu(main, R.id.local_doc_more);
        // The row labelled by R.string.Recycle_bin is the one that starts
        // SDCardFileManagerActivity here.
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
        // The save happens after the result arrives, so the check waits for it.
        DocFiles.awaitEquals(true, () -> SDCardDirsBean.Companion.containsUri(saved));

        // The saved tree is listed; its folders open (folders and PDFs only), back goes up, a PDF opens in the reader.
        RecyclerView list = sd.findViewById(R.id.id_sdcard_manager_list);
        // Before a folder is opened the list holds only the saved tree, shown by its name.
        DocFiles.awaitEquals(List.of("docs"), () -> names(list));
        tapRow(list, "docs");
        DocFiles.awaitEquals(List.of("archive", "books", "download", "notes", "pictures"), () -> names(list));
        tapRow(list, "notes");
        // The empty list shows notes holds no folder or PDF for the manager to list.
        DocFiles.awaitEquals(List.of(), () -> names(list));
        // Back moves up one level, to the children of docs.
        sd.onBackPressed();
        DocFiles.awaitEquals(List.of("archive", "books", "download", "notes", "pictures"), () -> names(list));
        tapRow(list, "download");
        DocFiles.awaitEquals(List.of("alpha.pdf", "beta.pdf"), () -> names(list));
        // While browsing inside a tree the action bar shows R.string.common_sc_dir as its title.
        assertEquals(sd.getString(R.string.common_sc_dir), sd.getSupportActionBar().getTitle().toString());
        // The toolbar's grid entry shows the folder as a grid.
        ((Toolbar) sd.findViewById(R.id.toolBar)).getMenu().performIdentifierAction(R.id.id_document_menu_list_mode, 0);
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        // Switching to the grid keeps the rows, with the same names.
        DocFiles.awaitEquals(List.of("alpha.pdf", "beta.pdf"), () -> names(list));
        tapRow(list, "alpha.pdf");
        reader = StartFlow.nextStarted(PdfReaderActivity.class);
        assertNotNull("reader started", reader);
        assertEquals(RecentOpenType.SDCARD.name(), String.valueOf(reader.getSerializableExtra("file_source")));
        // getDocumentId reads the document segment, so any uri form for alpha.pdf inside the tree
        // gives this id.
        assertEquals("primary:docs/download/alpha.pdf", DocumentsContract.getDocumentId(Uri.parse(reader.getStringExtra("uri"))));
    }

    /** The names the manager's rows show, sorted. */
    private static List<String> names(RecyclerView list) {
        // The measure and layout give the RecyclerView child views to read; with no layout
        // getChildCount is zero.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row must hold a TextView with this id, in list and grid mode alike.
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.id_item_recent_file_name)).getText().toString());
        }
        // Sorting makes the comparisons independent of the manager's order and of the unordered
        // names File.list returns.
        Collections.sort(names);
        return names;
    }

    /**
     * Clicks the first laid-out row whose views show the name, then idles so the next folder or
     * the reader can start; it relies on names having just laid out the list.
     */
    private static void tapRow(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (DocFiles.findText(list.getChildAt(i), name) != null) {
                list.getChildAt(i).performClick();
                StartFlow.idle(Duration.ofSeconds(1));
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Stands in for the system's external-storage documents provider: documents "primary:PATH" are the files under the shared storage. */
    public static class StorageDocs extends android.content.ContentProvider {

        /**
         * Binds this provider to the authority of the content uris the test uses, so resolver
         * calls on them reach it.
         */
        static void register() {
            Robolectric.setupContentProvider(StorageDocs.class, "com.android.externalstorage.documents");
        }

        @Override
        public boolean onCreate() {
            // Nothing to load; true reports the provider as ready.
            return true;
        }

        /** A document's row, or with ".../children" its children's rows, in the asked columns. */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Both a document uri and a ".../children" uri carry a document segment, and this
            // reads its id.
            String id = DocumentsContract.getDocumentId(uri);
            MatrixCursor cursor = new MatrixCursor(projection);
            // A plain document uri gives its own row; a children uri of a directory gives one row
            // for each entry; a children uri of a file gives an empty cursor.
            if (!uri.getPath().endsWith("/children")) {
                add(cursor, id);
            } else if (file(id).isDirectory()) {
                for (String name : file(id).list()) {
                    // A child's id is the parent's id plus its name, so primary:docs with download
                    // gives primary:docs/download.
                    add(cursor, id + "/" + name);
                }
            }
            return cursor;
        }

        private static File file(String id) {
            // The id must start with "primary:"; the rest is a path under shared storage, so
            // primary:docs/download/alpha.pdf maps to storage()/docs/download/alpha.pdf.
            return StartFlow.storage().resolve(id.substring("primary:".length())).toFile();
        }

        private static void add(MatrixCursor cursor, String id) {
            File f = file(id);
            // A missing file adds no row, so a query for it returns an empty cursor.
            if (f.exists()) {
                // Directories get the directory type, names ending ".pdf" the PDF type and
                // anything else text/plain, which lets the manager tell folders and PDFs from
                // other files.
                String mime = f.isDirectory() ? Document.MIME_TYPE_DIR : f.getName().endsWith(".pdf") ? "application/pdf" : "text/plain";
                // Values for columns not in the projection are dropped by the row builder, so
                // callers get only the columns they asked for.
                cursor.newRow().add(Document.COLUMN_DOCUMENT_ID, id).add(Document.COLUMN_DISPLAY_NAME, f.getName())
                        .add(Document.COLUMN_MIME_TYPE, mime).add(Document.COLUMN_SIZE, f.length())
                        .add(Document.COLUMN_LAST_MODIFIED, f.lastModified()).add(Document.COLUMN_FLAGS, 0);
            }
        }

        /**
         * Only query serves data; these required overrides answer null or zero changes.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
