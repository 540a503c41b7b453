package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertTrue;

import com.pelveno.reader.viewer.editor.free.screenui.document.view.activity.DocumentChooseFolderActivity;
import com.pelveno.reader.viewer.editor.free.screenui.document.view.fragment.KTLocalFileFragment;
import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.ProMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Copy from a Local row's sheet when the file is deleted before the folder is confirmed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class LocalCopyMissingSourceTest {

    /** The file picked for copying is deleted before the folder is confirmed: the copy still finishes and says so. */
    @Test
    public void copyOfAFileDeletedMeanwhileFinishes() throws Exception {
        DocFiles.makeTree();
        ProMainActivity main = StartFlow.toMainScreen();
        DocFiles.showTab(main, 1);
        KTLocalFileFragment local = DocFiles.localTab(main);

        DocumentChooseFolderActivity picker = LocalCopyMoveTest.pick(local, "gamma.pdf", R.id.menu_copy);
        LocalCopyMoveTest.open(picker, "docs");
        LocalCopyMoveTest.open(picker, "archive");
        assertTrue(new File(DocFiles.root(), "books/gamma.pdf").delete());
        picker.findViewById(R.id.action_button).performClick();
        DocFiles.awaitEquals(main.getString(R.string.txt_copy_local_files_success), ShadowToast::getTextOfLatestToast);
    }
}
