/*
 * Opens the Flatten tool's PDF list and keeps the adapter's file rows. Then, ten times over, it
 * posts an empty list and right after it those rows to the screen's OtherFileModel, and after 300
 * ms checks that the file still has a row.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.pelveno.reader.viewer.editor.free.screenui.document.bean.OthersFilesBean;
import com.pelveno.reader.viewer.editor.free.screenui.document.model.OtherFileModel;
import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.PdfToolsFileActivity;
import com.pelveno.reader.viewer.editor.free.screenui.home.view.adapter.PdfToolsFileAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The tools' PDF list: its first opening shows the device's PDF; results that arrive close together (an older,
 * empty one, then the newer one) leave the newer one shown.
 */
@RunWith(RobolectricTestRunner.class)
public class PdfToolsFileListTest {

    @Test
    public void newestResultStaysShown() throws Exception {
        // The PDF must exist before the list opens, since openToolList waits until the list shows
        // it.
        ReaderOpenTest.makePdf("listed.pdf", null);
        Activity list = PdfToolsFlattenTest.openToolList(R.string.flatten_pdf, "listed.pdf");
        PdfToolsFileAdapter adapter = (PdfToolsFileAdapter) ((RecyclerView) list.findViewById(R.id.id_pdf_tools_list)).getAdapter();
        List<OthersFilesBean> found = new ArrayList<>();
        for (OthersFilesBean bean : adapter.getFiles()) {
            // Rows whose parent path is the marker "is_header" are skipped, so only file rows are
            // posted back.
            if (!"is_header".equals(bean.getParentAbsolutePath())) {
                found.add(bean);
            }
        }
        // With the activity as owner, the provider returns the model stored for that owner,
        // creating one only if none exists yet.
        OtherFileModel model = new ViewModelProvider((PdfToolsFileActivity) list).get(OtherFileModel.class);
        for (int i = 0; i < 10; i++) {
            // There is no idle time between the two posts, so both arrive before the list settles;
            // the assertion fails if the empty one ends up shown.
            model.onSetOthersFileBeanList(Collections.emptyList());
            model.onSetOthersFileBeanList(found);
            StartFlow.idle(Duration.ofMillis(300));
            assertTrue("an older, empty result replaced the newer one", PdfToolsFlattenTest.rowOf(list, "listed.pdf") >= 0);
        }
    }
}
