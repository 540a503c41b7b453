/*
 * Saves a three-page project, opens its review grid, enters select mode through the select-all
 * menu item and its one-time hint, and then drags page one onto page two. The stored page paths,
 * read in order, are what show the swap. The expected order is built from the paths read before
 * the drag.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.robolectric.Shadows.shadowOf;

import com.pelveno.reader.viewer.editor.free.screenui.scan.bean.LocalScanData;
import com.pelveno.reader.viewer.editor.free.screenui.scan.bean.LocalScanItemData;
import com.pelveno.reader.viewer.editor.free.screenui.scan.view.activity.ScanProjectReviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** Reorder: in a project's review grid, in select mode, the first page dragged onto the second swaps them in the project. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ScanReviewReorderTest {

    @Test
    public void dragFirstPageOntoSecond() throws Exception {
        // Three pages are used, so the untouched third page can be checked to stay last.
        LocalScanData project = ScanExportPdfTest.saveProject("reorder" + System.nanoTime(), 3);
        List<String> before = paths(project.getId());
        ScanProjectReviewActivity review = ScanReviewTest.openReview();
        shadowOf(review).clickMenuItem(R.id.action_select_all);
        StartFlow.idle(Duration.ofMillis(500));
        // The hint dialog has to be confirmed before the grid responds to the drag.
        ShadowDialog.getLatestDialog().findViewById(R.id.id_scan_project_review_hint_confirm).performClick();
        StartFlow.idle(Duration.ofMillis(300));

        // The drag goes from adapter position 0 to position 1 in the review list.
        EditPagesReorderTest.drag(review.findViewById(R.id.id_scan_project_review_list), 0, 1);
        // The expected order is before[1], before[0], before[2]; for pages a, b, c it is b, a, c.
        // The lambda re-reads storage on each check.
        DocFiles.awaitEquals(Arrays.asList(before.get(1), before.get(0), before.get(2)), () -> paths(project.getId()));
    }

    /** The project's page files in their stored order. */
    private static List<String> paths(long projectId) {
        // The project's page paths, read from storage in the order onQueryAll returns them.
        return LocalScanItemData.onQueryAll(projectId).stream().map(LocalScanItemData::getAbsolutepath).collect(Collectors.toList());
    }
}
