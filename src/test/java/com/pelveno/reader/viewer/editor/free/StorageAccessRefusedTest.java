/*
 * Runs the start like StartFlow.toMainController but skips grantStorageAndReturn. All-files access
 * therefore stays at the errored mode that launch sets. The pause and resume stand for the user
 * coming back from settings without granting. The warning dialog must then show, and no main
 * screen may be started.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.ProMainActivity;
import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.ProWelcomeActivity;
import com.pelveno.reader.viewer.editor.free.screenui.widget.commondialog.WarnDailogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** All-files access refused in the settings: the denied dialog shows and the main screen never opens. */
@RunWith(RobolectricTestRunner.class)
public class StorageAccessRefusedTest {

    @Test
    public void refusingStorageAccessShowsTheDeniedDialog() {
        ActivityController<ProWelcomeActivity> welcome = StartFlow.launch();
        StartFlow.answerConsent(welcome.get(), true);
        welcome.pause().resume();
        ShadowLooper.idleMainLooper();
        assertTrue(StartFlow.has(welcome.get(), WarnDailogFragment.class));
        // nextStarted drains the started queue; null means no intent for ProMainActivity was
        // started at all.
        assertNull(StartFlow.nextStarted(ProMainActivity.class));
    }
}
