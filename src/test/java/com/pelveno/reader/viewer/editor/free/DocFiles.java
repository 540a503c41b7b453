package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pelveno.reader.viewer.editor.free.screenui.document.bean.LocalFileBeanData;
import com.pelveno.reader.viewer.editor.free.screenui.document.view.fragment.KTLocalFileFragment;
import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.ProMainActivity;
import com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment.ProDocumentFragment;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A storage tree of PDFs, a TXT and an image for the Documents tests, and taps on the Documents screens. */
final class DocFiles {

    private DocFiles() {
    }

    /** The tree's root: storage/docs (made afresh). */
    static File root() {
        return StartFlow.storage().resolve("docs").toFile();
    }

    /** docs/download/{alpha,beta}.pdf (3 and 1 pages, alpha the newer), docs/books/gamma.pdf, docs/notes/readme.txt, docs/pictures/photo.png, docs/archive/ (empty). */
    static void makeTree() throws Exception {
        deleteAll(root());
        pdf(new File(root(), "download/alpha.pdf"), 3);
        pdf(new File(root(), "download/beta.pdf"), 1).setLastModified(System.currentTimeMillis() - 3_600_000);
        pdf(new File(root(), "books/gamma.pdf"), 2);
        new File(root(), "archive").mkdirs();
        File txt = new File(root(), "notes/readme.txt");
        txt.getParentFile().mkdirs();
        Files.write(txt.toPath(), "Chapter 1\nHello reader.\n".getBytes(StandardCharsets.UTF_8));
        File png = new File(root(), "pictures/photo.png");
        png.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        b.eraseColor(android.graphics.Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static File pdf(File file, int pages) throws Exception {
        file.getParentFile().mkdirs();
        try (PDDocument d = new PDDocument()) {
            for (int i = 0; i < pages; i++) {
                d.addPage(new PDPage());
            }
            d.save(file);
        }
        return file;
    }

    private static void deleteAll(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteAll(c);
            }
        }
        f.delete();
    }

    static ProDocumentFragment documents(ProMainActivity main) {
        return find(main.getSupportFragmentManager().getFragments(), ProDocumentFragment.class);
    }

    /** Taps the Documents screen's tab at that position (0 recent, 1 local, 2 favourites). */
    static void showTab(ProMainActivity main, int position) {
        documents(main).getBinding().tabLayout.getTabAt(position).select();
        StartFlow.idle(Duration.ofSeconds(1));
    }

    /** Taps the Local tab and gives its fragment. */
    static KTLocalFileFragment showLocal(ProMainActivity main) {
        showTab(main, 1);
        return localTab(main);
    }

    static KTLocalFileFragment localTab(ProMainActivity main) {
        return find(main.getSupportFragmentManager().getFragments(), KTLocalFileFragment.class);
    }

    static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T inner = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The names of the Local tab's file rows under the tree, in list order, folder headers as "[Folder]". */
    static List<String> localRows(KTLocalFileFragment local) {
        List<String> rows = new ArrayList<>();
        String root = root().getPath().toLowerCase();
        for (LocalFileBeanData d : local.adapter_.getDataList()) {
            if ("is_header".equals(d.getParentabsolutepath())) {
                if (d.getAbsolutepath().startsWith(root)) {
                    rows.add("[" + new File(d.getAbsolutepath()).getName() + "]");
                }
            } else if (d.getFileRealPath().startsWith(root().getPath())) {
                rows.add(d.getFilename());
            }
        }
        return rows;
    }

    /** Taps an entry of the Documents toolbar's menu. */
    static void tapMenu(ProMainActivity main, int id) {
        android.view.Menu menu = documents(main).getToolbar().getMenu();
        assertNotNull("toolbar menu entry", menu.findItem(id));
        menu.performIdentifierAction(id, 0);
        StartFlow.idle(Duration.ofSeconds(1));
    }

    /** Taps the row labelled text in the popup menu on screen. */
    static void tapPopupRow(String text) {
        PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("a popup menu", popup);
        View row = findText(popup.getContentView(), text);
        assertNotNull("popup row " + text, row);
        row.performClick();
        StartFlow.idle(Duration.ofSeconds(1));
    }

    /** The popup on screen. */
    static View popupView() {
        return org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row showing the file of that name. */
    static View row(KTLocalFileFragment local, String name) {
        RecyclerView list = local.getBinding().recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            LocalFileBeanData d = local.adapter_.getDataList().get(list.getChildAdapterPosition(child));
            if (name.equals(d.getFilename()) && d.getFileRealPath().startsWith(root().getPath())) {
                return child;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Taps the entry of the file sheet (the bottom sheet of file actions) shown in that fragment manager. */
    static void tapSheet(androidx.fragment.app.FragmentManager fm, int id) {
        androidx.fragment.app.DialogFragment sheet =
                (androidx.fragment.app.DialogFragment) fm.findFragmentByTag("BottomSheetNavigationFragment");
        assertNotNull("file sheet", sheet);
        com.google.android.material.navigation.NavigationView nav = sheet.requireDialog().findViewById(
                R.id.bottom_navigation_drawer_navigation_view);
        assertNotNull("sheet entry", nav.getMenu().findItem(id));
        nav.getMenu().performIdentifierAction(id, 0);
        StartFlow.idle(Duration.ofSeconds(1));
    }

    /** Types the text into the name dialog shown in that fragment manager and taps its confirm button. */
    static void enterName(androidx.fragment.app.FragmentManager fm, String text) {
        androidx.fragment.app.DialogFragment dialog =
                (androidx.fragment.app.DialogFragment) fm.findFragmentByTag("NewNameFragmentDialog:insert");
        assertNotNull("name dialog", dialog);
        androidx.appcompat.app.AlertDialog alert = (androidx.appcompat.app.AlertDialog) dialog.requireDialog();
        ((android.widget.EditText) alert.findViewById(R.id.editText)).setText(text);
        alert.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        StartFlow.idle(Duration.ofSeconds(2));
    }

    /** Taps the confirm button of the app's confirm dialog shown in that fragment manager. */
    static void confirm(androidx.fragment.app.FragmentManager fm) {
        androidx.fragment.app.DialogFragment dialog =
                (androidx.fragment.app.DialogFragment) fm.findFragmentByTag("CommonDialogHelper:confirm");
        assertNotNull("confirm dialog", dialog);
        ((androidx.appcompat.app.AlertDialog) dialog.requireDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        StartFlow.idle(Duration.ofSeconds(2));
    }

    /** The device's media index: MediaStore's files table lists every file under the shared storage, as the media scanner keeps it. */
    static void indexMedia() {
        org.robolectric.Robolectric.setupContentProvider(MediaIndex.class, android.provider.MediaStore.AUTHORITY);
    }

    /** Answers MediaStore.Files queries with the files under the shared storage (their _data paths). */
    public static class MediaIndex extends android.content.ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection,
                String[] args, String order) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(
                    new String[]{android.provider.MediaStore.MediaColumns.DATA});
            addFiles(StartFlow.storage().toFile(), cursor);
            return cursor;
        }

        /** Lists the folder's files, tolerating files the app removes meanwhile. */
        private static void addFiles(File dir, android.database.MatrixCursor cursor) {
            File[] children = dir.listFiles();
            if (children == null) {
                return;
            }
            for (File child : children) {
                if (child.isDirectory()) {
                    addFiles(child, cursor);
                } else {
                    cursor.addRow(new Object[]{child.getPath()});
                }
            }
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Lets the app run (up to 30 s, as background scans may be slow) until the value equals the expected one, then asserts it. */
    static <T> void awaitEquals(T expected, java.util.function.Supplier<T> value) {
        long end = System.currentTimeMillis() + 30_000;
        while (!expected.equals(value.get()) && System.currentTimeMillis() < end) {
            StartFlow.idle(Duration.ofMillis(200));
        }
        org.junit.Assert.assertEquals(expected, value.get());
    }
}
