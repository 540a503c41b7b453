/*
 * Drives the reader's right menu in two steps and checks the result on the reader view and in
 * ReaderPreferences. In the display section, the third item reveals the single/double choice.
 * Single leaves double-page mode off, and double turns it on without cover mode and stores
 * "DOUBLES". In the colour section, the black and the custom-set options each start
 * ProUpgradeActivity, after which the background is still white and the stored mode is still
 * "Day". Each click is followed by StartFlow.idle so posted work and delays run before the
 * asserts.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;

import com.briribex.kmpdfreader.reader.KMPDFReaderView;
import com.pelveno.reader.viewer.editor.free.databinding.FragmentReaderRightMenuBinding;
import com.pelveno.reader.viewer.editor.free.databinding.LayoutDisplayPageSetBinding;
import com.pelveno.reader.viewer.editor.free.databinding.LayoutNewReaderModeBinding;
import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.ProUpgradeActivity;
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import app.prefs.ReaderPreferences;

/**
 * Display and reading colour modes from the reader's right menu: single and double pages switch the
 * page view; the paid colour modes (night, custom colour) send an unpaid user to the upgrade screen
 * and leave the day colours in place.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ReaderDisplayColourModeTest {

    @Test
    public void displayModesSwitchAndPaidColourModesShowTheUpgradeScreen() throws Exception {
        PdfReaderActivity reader = ReaderOpenTest.openReader(ReaderOpenTest.makePdf("display.pdf", null));
        KMPDFReaderView view = reader.getReaderView();
        FragmentReaderRightMenuBinding menu = ReaderViewSettingsTest.rightMenu(reader);

        // The display section sits as the first child of its container view, so the binding is
        // made on that child and not on the container.
        LayoutDisplayPageSetBinding display = LayoutDisplayPageSetBinding.bind(menu.displayPageSettingView.getChildAt(0));
        // Hidden before the tap, so the VISIBLE check below proves that tapping the third item
        // revealed it.
        assertEquals(View.GONE, display.idDisplaySetSignal.getVisibility());
        display.thirdItem.performClick();
        StartFlow.idle(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, display.idDisplaySetSignal.getVisibility());
        display.idDisplaySetSignal.performClick();
        StartFlow.idle(Duration.ofMillis(300));
        // Choosing single first gives a known state, so the switch to double below is a real
        // change.
        assertFalse(view.isDoublePageMode());
        display.idDisplaySetDouble.performClick();
        StartFlow.idle(Duration.ofMillis(300));
        assertTrue(view.isDoublePageMode());
        assertFalse(view.isCoverPageMode());
        assertEquals("DOUBLES", ReaderPreferences.INSTANCE.getDisplayPageMode());

        LayoutNewReaderModeBinding colours = LayoutNewReaderModeBinding.bind(menu.readerModeView.getChildAt(0));
        assertEquals(Color.WHITE, view.getReadBackgroudColor());
        // isShown alone would pass for a view of zero width; the width check makes sure the black
        // option is laid out and can take the click.
        assertTrue(colours.idReadermodeBlack.isShown() && colours.idReadermodeBlack.getWidth() > 0);
        colours.idReadermodeBlack.performClick();
        StartFlow.idle(Duration.ofMillis(300));
        // A non-null intent means the tap started the upgrade screen in place of applying the
        // black mode.
        assertNotNull(StartFlow.nextStarted(ProUpgradeActivity.class));
        colours.idReadermodeSet.performClick();
        StartFlow.idle(Duration.ofMillis(300));
        assertNotNull(StartFlow.nextStarted(ProUpgradeActivity.class));
        // Both paid taps must leave the background colour and the stored "Day" mode as they were.
        assertEquals(Color.WHITE, view.getReadBackgroudColor());
        assertEquals("Day", ReaderPreferences.INSTANCE.getReaderMode());
    }
}
