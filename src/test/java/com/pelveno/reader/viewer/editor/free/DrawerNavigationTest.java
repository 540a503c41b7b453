/*
 * Drives the main screen through its drawer entries under Robolectric. Each step clicks one
 * entry's view, lets queued main-thread work run for a second, then scans the fragment manager for
 * a visible fragment of the expected class. All steps share one activity, so each check starts
 * from the screen the previous tap left behind.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.ProMainActivity;
import com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment.PdfToolsFragment;
import com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment.ProDocTypeFragment;
import com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment.ProDocumentFragment;
import com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment.ProScanFragment;
import com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment.ProSettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Each drawer entry of the main screen shows its screen. */
@RunWith(RobolectricTestRunner.class)
public class DrawerNavigationTest {

    @Test
    public void eachDrawerEntryShowsItsScreen() {
        ProMainActivity main = StartFlow.toMainScreen();
        tap(main, R.id.drawer_header_menu_doctype, ProDocTypeFragment.class);
        tap(main, R.id.drawer_header_menu_pdf_tools, PdfToolsFragment.class);
        tap(main, R.id.drawer_header_menu_scan, ProScanFragment.class);
        tap(main, R.id.drawer_header_menu_settings, ProSettingsFragment.class);
        // The document entry is tapped last, after four other screens have been shown in turn.
        tap(main, R.id.drawer_header_menu_doc, ProDocumentFragment.class);
    }

    private static void tap(ProMainActivity main, int id, Class<? extends Fragment> type) {
        main.findViewById(id).performClick();
        StartFlow.idle(Duration.ofSeconds(1));
        boolean shown = false;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // The flag is OR-ed across every attached fragment, so other fragments, including
            // hidden ones of the same class, do not fail the check. One visible instance of the
            // type is enough.
            shown |= type.isInstance(f) && f.isVisible();
        }
        assertTrue(type.getSimpleName() + " shown", shown);
    }
}
