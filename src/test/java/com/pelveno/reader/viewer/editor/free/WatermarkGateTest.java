/*
 * Opens a generated PDF in the reader, clicks the first setting item of the reader's right menu
 * and lets posted work run. It then checks that the next started activity is the upgrade page with
 * a current_page extra of 1, and that no watermark-add fragment is present.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.pelveno.reader.viewer.editor.free.databinding.FragmentReaderRightMenuBinding;
import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.ProUpgradeActivity;
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity;
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.ReaderRightMenuFragment;
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.WaterMarkAddFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** Adding a watermark from the reader's right menu is paid-only; an unpaid user gets the upgrade page, not the editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class WatermarkGateTest {

    @Test
    public void unpaidAddWatermarkOpensTheUpgradePage() throws Exception {
        // The reader must be fully open with its right menu fragment attached before find can
        // locate that fragment.
        PdfReaderActivity reader = ReaderOpenTest.openReader(ReaderOpenTest.makePdf("towatermark.pdf", null));
        ReaderRightMenuFragment menu = AnnotDeleteAllTest.find(reader, ReaderRightMenuFragment.class);
        // Binding the fragment's existing view reaches firstSettingItem directly, and this click
        // alone starts the flow under test.
        FragmentReaderRightMenuBinding.bind(menu.requireView()).firstSettingItem.performClick();
        // Gives work posted by the click 700 ms to run, so its effects are in place before the
        // checks.
        StartFlow.idle(Duration.ofMillis(700));

        Intent upgrade = StartFlow.nextStarted(ProUpgradeActivity.class);
        assertNotNull("no upgrade page", upgrade);
        // With -1 as the default, a missing extra fails differently from a wrong value.
        assertEquals(1, upgrade.getIntExtra("current_page", -1));
        // Checks the other half of the gate: the editor must not open alongside the upgrade page.
        assertFalse(StartFlow.has(reader, WaterMarkAddFragment.class));
    }
}
