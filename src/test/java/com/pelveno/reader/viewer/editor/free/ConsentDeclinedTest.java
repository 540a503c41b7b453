/*
 * Answers the consent prompt on the launched welcome screen with a refusal, then checks that the
 * screen finishes and that no start of the main screen was recorded.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.ProMainActivity;
import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.ProWelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Consent declined: the app closes and the main screen never opens. */
@RunWith(RobolectricTestRunner.class)
public class ConsentDeclinedTest {

    @Test
    public void decliningConsentClosesTheApp() {
        ActivityController<ProWelcomeActivity> welcome = StartFlow.launch();
        StartFlow.answerConsent(welcome.get(), false);
        assertTrue(welcome.get().isFinishing());
        // A null from nextStarted means the app never asked to start ProMainActivity.
        assertNull(StartFlow.nextStarted(ProMainActivity.class));
    }
}
