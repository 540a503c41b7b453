/*
 * Saves a three-page project, opens its review screen, and enters select mode, which shows a hint
 * that is stored as seen once confirmed. It then selects and deletes the second page. The test
 * compares page paths before and after, so it catches a delete that removes the wrong page or
 * changes the order of the rest. openReview is package-visible and also used by the reorder test.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelveno.reader.viewer.editor.free.screenui.scan.bean.LocalScanData;
import com.pelveno.reader.viewer.editor.free.screenui.scan.bean.LocalScanItemData;
import com.pelveno.reader.viewer.editor.free.screenui.scan.view.activity.ScanProjectReviewActivity;
import com.pelveno.reader.viewer.editor.free.utils.sputils.SharedPreferencesSava;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/**
 * From a project, Review -> Select shows the one-time hint; the second page is selected and deleted, leaving
 * pages one and three in order.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ScanReviewTest {

    @Test
    public void selectAndDeleteAPage() throws Exception {
        LocalScanData project = ScanExportPdfTest.saveProject("review" + System.nanoTime(), 3);
        // The page records are read before any change; their paths are the reference for the later
        // checks.
        List<LocalScanItemData> before = LocalScanItemData.onQueryAll(project.getId());
        ScanProjectReviewActivity review = openReview();
        shadowOf(review).clickMenuItem(R.id.action_select_all);
        StartFlow.idle(Duration.ofMillis(500));
        ShadowDialog.getLatestDialog().findViewById(R.id.id_scan_project_review_hint_confirm).performClick();
        StartFlow.idle(Duration.ofMillis(300));
        // Confirming the hint stores scan_review_prompted as true. The default here is false, so
        // reading true proves it was saved.
        assertTrue(SharedPreferencesSava.getInstanceLazy().getBoolean("pdf_reader_pro.pref", "scan_review_prompted", false));

        RecyclerView pages = review.findViewById(R.id.id_scan_project_review_list);
        // Adapter position 1 is the second page. Its select_layout is the part that receives the
        // tap.
        View page = pages.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.select_layout);
        assertTrue("the page a user taps has a size", page.getWidth() > 0 && page.getHeight() > 0);
        page.performClick();
        StartFlow.idle(Duration.ofMillis(500));
        // Delete must be enabled once a page is selected, which shows the tap registered as a
        // selection.
        assertTrue(review.findViewById(R.id.id_scan_project_review_delete).isEnabled());
        review.findViewById(R.id.id_scan_project_review_delete).performClick();
        StartFlow.idle(Duration.ofSeconds(1));

        List<LocalScanItemData> after = LocalScanItemData.onQueryAll(project.getId());
        assertEquals(2, after.size());
        assertEquals(before.get(0).getAbsolutepath(), after.get(0).getAbsolutepath());
        // With pages a, b, c, deleting b leaves a, c, so after[1] must equal before[2].
        assertEquals(before.get(2).getAbsolutepath(), after.get(1).getAbsolutepath());
        // The grid's adapter must also drop the page, not only storage.
        assertEquals(2, pages.getAdapter().getItemCount());
    }

    /** From the start, the first listed project's Review screen. */
    static ScanProjectReviewActivity openReview() {
        // openFirstProject opens the project screen. The view with id j there is tapped and must
        // start the review screen.
        ScanExportPdfTest.openFirstProject().findViewById(R.id.j).performClick();
        // The review screen is built from the captured intent and taken through setup; nextStarted
        // must find that intent for this to work.
        ScanProjectReviewActivity review = Robolectric.buildActivity(ScanProjectReviewActivity.class,
                StartFlow.nextStarted(ScanProjectReviewActivity.class)).setup().get();
        StartFlow.idle(Duration.ofSeconds(1));
        return review;
    }
}
