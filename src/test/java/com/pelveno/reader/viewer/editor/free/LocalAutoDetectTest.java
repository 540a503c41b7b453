package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertTrue;

import com.pelveno.reader.viewer.editor.free.screenui.document.view.fragment.KTLocalFileFragment;
import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.ProMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

/**
 * A PDF deleted from the storage by another app while this one runs is noticed (file watch, media scan) and leaves
 * the Local tab. (A new PDF is noticed on CLOSE_WRITE, which the test runtime's file watch does not report: it sends
 * CREATE and MODIFY only.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class LocalAutoDetectTest {

    @Test
    public void deletedPdfLeavesTheList() throws Exception {
        DocFiles.makeTree();
        DocFiles.indexMedia();
        ProMainActivity main = StartFlow.toMainScreen();
        DocFiles.showTab(main, 1);
        KTLocalFileFragment local = DocFiles.localTab(main);
        DocFiles.awaitEquals(Arrays.asList("[download]", "alpha.pdf", "beta.pdf", "[books]", "gamma.pdf"), () -> DocFiles.localRows(local));

        StartFlow.idle(Duration.ofSeconds(2));
        assertTrue(new File(DocFiles.root(), "download/beta.pdf").delete());
        DocFiles.awaitEquals(Arrays.asList("[download]", "alpha.pdf", "[books]", "gamma.pdf"), () -> DocFiles.localRows(local));
    }
}
