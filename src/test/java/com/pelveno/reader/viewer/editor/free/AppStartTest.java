package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.ProMainActivity;
import com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment.ProDocumentFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start, from the launcher through consent and storage access to the main screen with the Documents tab. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startReachesMainScreenWithDocuments() {
        ProMainActivity main = StartFlow.toMainScreen();
        assertFalse(main.isFinishing());
        assertTrue(StartFlow.has(main, ProDocumentFragment.class));
    }
}
