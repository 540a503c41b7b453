/*
 * Exercises the reader's page editor and supplies the touch and dialog helpers the other editor
 * tests call. Every helper acts on the live views and then idles the main looper for a fixed time,
 * so the caller can act on the next screen state at once. The test walks one file through a
 * refused delete-all, a rotation, inserts and a delete, then checks the saved PDF's page count,
 * rotation, text and template images.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.pelveno.reader.viewer.editor.free.databinding.FragmentEditPageBinding;
import com.pelveno.reader.viewer.editor.free.databinding.InsertPageSettingDialogBinding;
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity;
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.EditPageFragment;
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.dialog.InsertPageSettingDialog;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.function.Function;

/** The reader's page editor rotates, inserts a blank, a Lined, a Music and a Grid page, deletes a page and saves; deleting every page is refused. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class EditPagesTest {

    @Test
    public void rotateInsertDeleteAndSave() throws Exception {
        File pdf = ReaderOpenTest.makePdf("pages.pdf", null);
        PdfReaderActivity reader = ReaderOpenTest.openReader(pdf);
        FragmentEditPageBinding ui = editMode(reader);

        // Every page selected: the delete is refused.
        tap(ui.idEditPageEdit);
        tap(ui.idEditPageFunctionDelete);
        confirm();
        assertEquals(reader.getString(R.string.cannot_delete_all_pages), ShadowToast.getTextOfLatestToast());
        // The second tap on the same control undoes the select-all, so the single-page taps that
        // follow pick one page each.
        tap(ui.idEditPageEdit);

        tapPage(ui.recyclerView, 0);
        tap(ui.idEditPageFunctionRotate);
        insertPage(reader, ui, d -> d.idInsertPageSettingBlank);
        // After the blank insert the pages are Page 1, blank, Page 2. Position 2 is the original
        // second page, and the saved-text checks show it is the one removed.
        tapPage(ui.recyclerView, 2);
        tap(ui.idEditPageFunctionDelete);
        confirm();
        StartFlow.idle(Duration.ofSeconds(1));
        // A Lined, a Music and a Grid page, each after the last page.
        tapPage(ui.recyclerView, 1);
        insertPage(reader, ui, d -> d.idInsertPageSettingLine);
        tapPage(ui.recyclerView, 2);
        insertPage(reader, ui, d -> d.idInsertPageSettingMusic);
        tapPage(ui.recyclerView, 3);
        insertPage(reader, ui, d -> d.idInsertPageSettingCell);
        tap(ui.idEditPageDone);
        StartFlow.idle(Duration.ofSeconds(2));

        try (PDDocument saved = Loader.loadPDF(pdf)) {
            // 2 pages, plus the blank, minus one deleted, plus the three templates, gives 5.
            assertEquals(5, saved.getNumberOfPages());
            // Indexes 2 to 4 are the Lined, Music and Grid pages. The first XObject name on each
            // page is taken as its image.
            for (int i = 2; i < 5; i++) {
                // The template image has the A4 portrait page's proportions.
                PDResources resources = saved.getPage(i).getResources();
                PDImageXObject image = (PDImageXObject) resources.getXObject(resources.getXObjectNames().iterator().next());
                // 842/595 is about 1.415. The 0.01 tolerance allows for the image's pixel size
                // being rounded.
                assertEquals(842f / 595f, image.getHeight() / (float) image.getWidth(), 0.01f);
            }
            // One tap on rotate turned the first page by 90 degrees.
            assertEquals(90, saved.getPage(0).getRotation());
            PDFTextStripper text = new PDFTextStripper();
            text.setEndPage(1);
            assertEquals("Page1", text.getText(saved).replaceAll("\\s", ""));
            text.setStartPage(2);
            // Page 2 is the blank inserted after the first page, so it has no text.
            text.setEndPage(2);
            assertEquals("", text.getText(saved).trim());
        }
    }

    /** The editor's add button, then the page type in the insert dialog and its positive button. */
    static void insertPage(PdfReaderActivity reader, FragmentEditPageBinding ui, Function<InsertPageSettingDialogBinding, View> type) {
        tap(ui.idEditPageFunctionAdd);
        // The dialog is looked up by its tag in the editor fragment's child fragment manager. If
        // it was not shown, the lookup yields null and requireView fails.
        InsertPageSettingDialog insert = (InsertPageSettingDialog) AnnotDeleteAllTest.find(reader, EditPageFragment.class).getChildFragmentManager().findFragmentByTag("InsertPageSettingDialog");
        InsertPageSettingDialogBinding dialog = InsertPageSettingDialogBinding.bind(insert.requireView());
        // The caller's function picks which page-type view in the dialog to click.
        tap(type.apply(dialog));
        tap(dialog.idInsertPageSettingpositive);
        StartFlow.idle(Duration.ofSeconds(1));
    }

    static void tap(View view) {
        view.performClick();
        StartFlow.idle(Duration.ofMillis(700));
    }

    /** A finger tap on the page thumbnail at the given position. */
    static void tapPage(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for items not laid out, so the list is
        // scrolled and given time to lay out first.
        list.scrollToPosition(position);
        StartFlow.idle(Duration.ofMillis(300));
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        float x = item.getLeft() + item.getWidth() / 2f;
        // getLeft and getTop are relative to the list, so these are the item's centre in the
        // list's own coordinates, as dispatchTouchEvent expects.
        float y = item.getTop() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        list.dispatchTouchEvent(down);
        // The up event comes 50 ms after the down, well under the long-press delay. The gesture
        // reads as a tap, not the hold that starts a drag.
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        list.dispatchTouchEvent(up);
        StartFlow.idle(Duration.ofMillis(500));
    }

    /**
     * Presses the positive button of the newest dialog, which must be an AlertDialog or the cast
     * throws.
     */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartFlow.idle(Duration.ofSeconds(1));
    }

    /**
     * Does nothing when no dialog was shown or it is already closed, so callers can use it whether
     * or not the hint appeared.
     */
    static void dismissHint() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** The reader's page-editor tool, then the editor's edit mode (its first-use hint dismissed). */
    static FragmentEditPageBinding editMode(PdfReaderActivity reader) {
        // The editor opens from the reader's fourth tool icon, and its fragment is given two
        // seconds to appear.
        reader.findViewById(R.id.tool_icon_4).performClick();
        StartFlow.idle(Duration.ofSeconds(2));
        EditPageFragment editor = AnnotDeleteAllTest.find(reader, EditPageFragment.class);
        FragmentEditPageBinding ui = FragmentEditPageBinding.bind(editor.requireView());
        tap(ui.idEditPageEdit);
        dismissHint();
        return ui;
    }
}
