/*
 * Starts the app to the main screen and looks through each top-level fragment's children for the
 * recent-files fragment. It checks that the first record is the help file and that the copy on
 * disk is larger than 1000 bytes.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.pelveno.reader.viewer.editor.free.base.bean.HelpFileBean;
import com.pelveno.reader.viewer.editor.free.screenui.document.bean.RecentRecordBean;
import com.pelveno.reader.viewer.editor.free.screenui.document.view.fragment.KTRecentRecordFragment;
import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.ProMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

/** After the start the Quick Start Guide is copied from the assets and pinned first in the recent files. */
@RunWith(RobolectricTestRunner.class)
public class QuickStartGuideTest {

    @Test
    public void guideIsCopiedAndPinnedInRecents() {
        ProMainActivity main = StartFlow.toMainScreen();
        StartFlow.idle(Duration.ofSeconds(1));
        KTRecentRecordFragment recents = null;
        // The recents fragment is searched for one level down, in each top-level fragment's child
        // manager. If several match, the last one found is kept.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof KTRecentRecordFragment) {
                    recents = (KTRecentRecordFragment) child;
                }
            }
        }
        // A null result means the recents tab was never attached, and later lines would then throw
        // on it.
        assertTrue("recent files tab", recents != null);
        assertFalse(recents.adapter_.getRecords().isEmpty());
        RecentRecordBean first = recents.adapter_.getRecords().get(0);
        // isSameFile is given the first record's canonical path, so the guide must be pinned at
        // index 0, not just be somewhere in the list.
        assertTrue(HelpFileBean.Companion.isSameFile(first.getCanonicalPath()));
        File guide = new File(first.getCanonicalPath());
        // A size over 1000 bytes shows the asset was copied with content rather than created
        // empty.
        assertTrue("guide copied", guide.length() > 1000);
    }
}
