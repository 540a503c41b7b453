package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.ProMainActivity;
import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.ProWelcomeActivity;
import com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment.ProDocumentFragment;
import com.pelveno.reader.viewer.editor.free.screenui.widget.commondialog.WarnDailogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Job H1: the start, from the launcher through consent and storage access to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startReachesMainScreenWithDocuments() {
        ProMainActivity main = StartFlow.toMainScreen();
        assertFalse(main.isFinishing());
        assertTrue(has(main, ProDocumentFragment.class));
    }

    @Test
    public void decliningConsentClosesTheApp() {
        ActivityController<ProWelcomeActivity> welcome = StartFlow.launch();
        StartFlow.answerConsent(welcome.get(), false);
        assertTrue(welcome.get().isFinishing());
        assertNull(StartFlow.nextStarted(ProMainActivity.class));
    }

    @Test
    public void refusingStorageAccessShowsTheDeniedDialog() {
        ActivityController<ProWelcomeActivity> welcome = StartFlow.launch();
        StartFlow.answerConsent(welcome.get(), true);
        welcome.pause().resume();
        ShadowLooper.idleMainLooper();
        assertTrue(has(welcome.get(), WarnDailogFragment.class));
        assertNull(StartFlow.nextStarted(ProMainActivity.class));
    }

    private static boolean has(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return true;
            }
        }
        return false;
    }
}
