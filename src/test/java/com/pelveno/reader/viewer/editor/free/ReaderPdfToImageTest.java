/*
 * Opens a two-page PDF and taps the right menu's eighth item as a user who has not paid. The next
 * started activity must be ProUpgradeActivity, and its intent must carry a "current_page" extra of
 * 2.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.pelveno.reader.viewer.editor.free.databinding.FragmentReaderRightMenuBinding;
import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.ProUpgradeActivity;
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity;
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.ReaderRightMenuFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** PDF to image: for an unpaid user the right menu's "PDF to JPG" item opens the upgrade page (the paid gate). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ReaderPdfToImageTest {

    @Test
    public void unpaidUserMeetsTheUpgradePage() throws Exception {
        PdfReaderActivity reader = ReaderOpenTest.openReader(ReaderOpenTest.makePdf("jpg.pdf", null));
        // The item is reached by its binding field, which names a position in the menu, not an
        // action.
        FragmentReaderRightMenuBinding.bind(AnnotDeleteAllTest.find(reader, ReaderRightMenuFragment.class).requireView())
                .eighthSettingItem.performClick();
        StartFlow.idle(Duration.ofSeconds(1));
        // nextStarted returns null when no ProUpgradeActivity was started, which assertNotNull
        // reports.
        Intent upgrade = StartFlow.nextStarted(ProUpgradeActivity.class);
        assertNotNull(upgrade);
        // A default of -1 makes a missing extra fail this check instead of reading as some page
        // number.
        assertEquals(2, upgrade.getIntExtra("current_page", -1));
    }
}
