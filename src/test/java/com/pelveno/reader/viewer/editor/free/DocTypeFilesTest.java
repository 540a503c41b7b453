/*
 * Builds the DocFiles tree and registers a MediaStore provider that lists the files under the test
 * storage. It starts the app, opens the document-type hub and opens one list screen per type from
 * the intent each cell starts. Each list is checked for the tree's files of that type, and a tap
 * on an entry must lead to the right viewer or to a chooser. The PDF list's file sheet is then
 * used to rename and delete, with the disk and the list checked after each step. The list screens
 * stay open, so the last steps act on the PDF list built first.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bifan.txtreaderlib.main.TxtReaderView;
import com.pelveno.reader.viewer.editor.free.screenui.document.bean.OthersFilesBean;
import com.pelveno.reader.viewer.editor.free.screenui.document.view.activity.ImageActivity;
import com.pelveno.reader.viewer.editor.free.screenui.document.view.activity.ProDocTypeFileActivity;
import com.pelveno.reader.viewer.editor.free.screenui.document.view.activity.TxtReaderActivity;
import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.ProMainActivity;
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The document-type hub opens per-type lists of the device's files; their sheet renames and deletes; a tap opens the PDF reader, the TXT reader, the image viewer, or offers an office file to other apps. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class DocTypeFilesTest {

    /**
     * Kept in a field because openType reads the hub's views and strings through it.
     */
    private ProMainActivity main;

    @Test
    public void typeListsShowAndOpenTheirFiles() throws Exception {
        DocFiles.makeTree();
        // The provider is registered before the app starts, so MediaStore queries made from then
        // on are answered from the tree just built.
        DocFiles.indexMedia();
        main = StartFlow.toMainScreen();
        main.findViewById(R.id.drawer_header_menu_doctype).performClick();
        StartFlow.idle(Duration.ofSeconds(1));

        // The PDF cell lists the device's PDFs.
        Files.write(new File(DocFiles.root(), "notes/paper.docx").toPath(), new byte[]{'P', 'K', 3, 4});
        ProDocTypeFileActivity pdfs = openType(R.string.doctype_pdf);
        // awaitEquals polls for up to 30 s because the list fills in the background. names keeps
        // only files under the tree and sorts them, so other files on the device and the list's
        // own order do not matter.
        DocFiles.awaitEquals(Arrays.asList("alpha.pdf", "beta.pdf", "gamma.pdf"), () -> names(pdfs));
        assertEquals(main.getString(R.string.main_other_pdf), pdfs.getSupportActionBar().getTitle().toString());

        // A tap on a PDF opens it in the reader.
        while (StartFlow.nextStarted(PdfReaderActivity.class) != null) {
            // earlier starts
        }
        // The loop above drains earlier reader starts, so the next nextStarted returns the start
        // made by this tap.
        row(pdfs, "gamma.pdf").performClick();
        Intent reader = StartFlow.nextStarted(PdfReaderActivity.class);
        assertNotNull(reader);
        // The reader gets the file through the absolutePath extra, compared in canonical form.
        assertEquals(new File(DocFiles.root(), "books/gamma.pdf").getCanonicalPath(), reader.getStringExtra("absolutePath"));

        // The TXT list opens the file in the TXT reader, which shows its text.
        ProDocTypeFileActivity txts = openType(R.string.doctype_txt);
        DocFiles.awaitEquals(Collections.singletonList("readme.txt"), () -> names(txts));
        TxtReaderActivity txt = open(txts, "readme.txt", TxtReaderActivity.class);
        TxtReaderView view = txt.findViewById(R.id.txt_reader_view);
        // The character count equals the whole file's length, 9 + 1 + 13 + 1 = 24, so the complete
        // text was loaded.
        assertEquals("Chapter 1\nHello reader.\n".length(), view.getTxtReaderContext().getParagraphData().getCharNum());
        assertEquals("Chapter 1", view.getCurrentChapter().getTitle());
        assertEquals("0%", ((TextView) txt.findViewById(R.id.progress_text)).getText().toString());
        // The message carries the view's size because a zero-sized view is drawn into a 1x1
        // bitmap, where no second colour can appear.
        assertTrue("page drawn " + view.getWidth() + "x" + view.getHeight(), hasInk(view));

        // The Images list opens the picture in the image viewer, which draws it.
        ProDocTypeFileActivity images = openType(R.string.doctype_image);
        DocFiles.awaitEquals(Collections.singletonList("photo.png"), () -> names(images));
        ImageActivity image = open(images, "photo.png", ImageActivity.class);
        View picture = image.findViewById(R.id.pdf_image);
        Bitmap shot = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        picture.draw(new Canvas(shot));
        // The photo is a solid red 8x8 PNG saved at quality 100, so wherever the viewer draws it,
        // its centre pixel is exactly Color.RED.
        assertEquals(Color.RED, shot.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));

        // The Others list offers an office file to the apps that can view it.
        ProDocTypeFileActivity others = openType(R.string.doctype_others);
        DocFiles.awaitEquals(Collections.singletonList("paper.docx"), () -> names(others));
        // All recorded starts are drained, not just one class's, because the chooser is read back
        // as a plain intent.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // earlier starts
        }
        row(others, "paper.docx").performClick();
        StartFlow.idle(Duration.ofSeconds(1));
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("apps offered", chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_VIEW intent in its EXTRA_INTENT extra.
        Intent viewIt = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, viewIt.getAction());
        assertTrue(viewIt.getData().getPath().endsWith("paper.docx"));

        // Rename from the row's sheet (a taken name is refused), then delete with confirm.
        sheet(pdfs, "beta.pdf", R.id.menu_rename);
        // beta.pdf sits next to alpha.pdf in download, so the name "alpha" is taken and refused
        // with a toast; the sheet is then opened again for the second attempt.
        DocFiles.enterName(pdfs.getSupportFragmentManager(), "alpha");
        assertEquals(main.getString(R.string.toast_filename_existed), ShadowToast.getTextOfLatestToast());
        sheet(pdfs, "beta.pdf", R.id.menu_rename);
        DocFiles.enterName(pdfs.getSupportFragmentManager(), "omega");
        // Only the base name is typed; the rename keeps the .pdf extension.
        assertTrue(new File(DocFiles.root(), "download/omega.pdf").exists());
        DocFiles.awaitEquals(Arrays.asList("alpha.pdf", "gamma.pdf", "omega.pdf"), () -> names(pdfs));
        sheet(pdfs, "alpha.pdf", R.id.menu_delete);
        DocFiles.confirm(pdfs.getSupportFragmentManager());
        // The file must be gone once the confirm's two-second idle has passed, while the list is
        // still awaited because it refreshes later.
        assertFalse(new File(DocFiles.root(), "download/alpha.pdf").exists());
        DocFiles.awaitEquals(Arrays.asList("gamma.pdf", "omega.pdf"), () -> names(pdfs));

    }

    /** Whether the view draws anything but its background colour. */
    private static boolean hasInk(View view) {
        // Math.max(1, …) keeps createBitmap from rejecting a zero width or height. The top-left
        // pixel is taken as the background, and every second pixel in each direction is compared
        // with it.
        Bitmap shot = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        int first = shot.getPixel(0, 0);
        for (int y = 0; y < shot.getHeight(); y += 2) {
            for (int x = 0; x < shot.getWidth(); x += 2) {
                if (shot.getPixel(x, y) != first) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps the hub's cell with that label and shows the list screen it starts. */
    private ProDocTypeFileActivity openType(int label) {
        // findText matches the TextView holding the label; the loop climbs to the RecyclerView's
        // direct child, the whole cell, which is what gets clicked.
        View cell = DocFiles.findText(main.findViewById(R.id.fragment_doctype_recycler_view1), main.getString(label));
        assertNotNull("cell " + main.getString(label), cell);
        while (!(cell.getParent() instanceof RecyclerView)) {
            cell = (View) cell.getParent();
        }
        cell.performClick();
        StartFlow.idle(Duration.ofMillis(500));
        Intent intent = StartFlow.nextStarted(ProDocTypeFileActivity.class);
        assertNotNull(intent);
        // visible() attaches the window so the list is laid out, and the three-second idle lets
        // the list load its files.
        ProDocTypeFileActivity list = Robolectric.buildActivity(ProDocTypeFileActivity.class, intent).setup().visible().get();
        StartFlow.idle(Duration.ofSeconds(3));
        return list;
    }

    /** Taps the row and shows the screen it starts. */
    private static <T extends Activity> T open(ProDocTypeFileActivity list, String name, Class<T> type) {
        row(list, name).performClick();
        StartFlow.idle(Duration.ofMillis(500));
        Intent intent = StartFlow.nextStarted(type);
        assertNotNull(type.getSimpleName() + " started", intent);
        T screen = Robolectric.buildActivity(type, intent).setup().visible().get();
        StartFlow.idle(Duration.ofSeconds(2));
        return screen;
    }

    private static void sheet(ProDocTypeFileActivity list, String name, int entry) {
        // The row's view with id_item_recent_file_delete opens the file sheet that tapSheet then
        // looks up by tag.
        row(list, name).findViewById(R.id.id_item_recent_file_delete).performClick();
        StartFlow.idle(Duration.ofMillis(500));
        DocFiles.tapSheet(list.getSupportFragmentManager(), entry);
        StartFlow.idle(Duration.ofSeconds(2));
    }

    private static View row(ProDocTypeFileActivity list, String name) {
        // The list is measured and laid out at a fixed 1080x4000 px so it creates child views for
        // its rows before they are searched.
        RecyclerView rv = list.findViewById(R.id.id_doc_type_file_recycler);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            OthersFilesBean b = items(list).get(rv.getChildAdapterPosition(child));
            // The name is taken from the row's visible text, and the path filter skips a file of
            // the same name outside the tree.
            if (name.equals(((TextView) child.findViewById(R.id.id_item_recent_file_name)).getText().toString())
                    && b.getCanonicalPath().startsWith(DocFiles.root().getPath())) {
                return child;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static List<OthersFilesBean> items(ProDocTypeFileActivity list) {
        RecyclerView rv = list.findViewById(R.id.id_doc_type_file_recycler);
        return ((ProDocTypeFileActivity.ProDocTypeFileAdapter) rv.getAdapter()).getItems();
    }

    /** The listed files under the test's tree, by name. */
    private static List<String> names(ProDocTypeFileActivity list) {
        List<String> names = new ArrayList<>();
        for (OthersFilesBean b : items(list)) {
            if (b.getCanonicalPath().startsWith(DocFiles.root().getPath())) {
                names.add(b.getFileName());
            }
        }
        // Sorting makes the result independent of the list's order, so the expected lists are
        // written alphabetically.
        Collections.sort(names);
        return names;
    }
}
