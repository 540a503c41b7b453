/*
 * Checks reader settings through the right menu, in order and within one reader. The order matters
 * because the preference singleton and the window attributes changed by each step stay set for the
 * steps after it. Crop must send an unpaid user to the upgrade screen and leave crop off.
 * Fullscreen must set both the preference and the window flag. The seek bar sets brightness, and
 * releasing the brightness lock gives a negative value. A rotation option allows sensor rotation,
 * and switching the page label off hides it. Last, with the drawer closed, a tap on the page hides
 * the bottom bar. rightMenu and settle open the drawer and run its animation.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.briribex.kmpdfreader.reader.KMPDFReaderView;
import com.pelveno.reader.viewer.editor.free.databinding.FragmentReaderRightMenuBinding;
import com.pelveno.reader.viewer.editor.free.databinding.LayoutNewReaderBottombarBinding;
import com.pelveno.reader.viewer.editor.free.databinding.LayoutScreenRotateBinding;
import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.ProUpgradeActivity;
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity;
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.ReaderRightMenuFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import app.prefs.ReaderPreferences;

/**
 * Reader settings from the right menu: crop margins (paid: an unpaid user gets the upgrade screen),
 * fullscreen, brightness, screen rotation and the page label; and a tap on the page hides the toolbars.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ReaderViewSettingsTest {

    @Test
    public void cropFullscreenBrightnessRotationAndPageLabel() throws Exception {
        PdfReaderActivity reader = ReaderOpenTest.openReader(ReaderOpenTest.makePdf("settings.pdf", null));
        KMPDFReaderView view = reader.getReaderView();
        FragmentReaderRightMenuBinding menu = rightMenu(reader);

        // In this test the eleventh item is crop. An unpaid user gets ProUpgradeActivity, and
        // neither the view's crop mode nor the trim preference may turn on.
        menu.eleventhSettingItem.performClick();
        StartFlow.idle(Duration.ofMillis(300));
        assertNotNull(StartFlow.nextStarted(ProUpgradeActivity.class));
        assertFalse(view.isCropMode());
        assertFalse(ReaderPreferences.INSTANCE.isTrim());

        // The sixth item turns fullscreen on in both places: the preference and FLAG_FULLSCREEN on
        // the window.
        menu.sixthSettingItem.performClick();
        StartFlow.idle(Duration.ofMillis(300));
        assertTrue(ReaderPreferences.INSTANCE.isFullscreen());
        assertTrue((reader.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        // Progress 30 gives a window brightness of 0.3 (within 0.01), so the seek bar works in
        // hundredths of full brightness.
        menu.seekBar.setProgress(30);
        assertEquals(0.3f, reader.getWindow().getAttributes().screenBrightness, 0.01f);
        // The second item releases the brightness lock. A negative screenBrightness means the
        // window no longer overrides the system brightness.
        menu.secondSettingItem.performClick();
        StartFlow.idle(Duration.ofMillis(300));
        assertFalse(ReaderPreferences.INSTANCE.isBrightnessLock());
        assertTrue(reader.getWindow().getAttributes().screenBrightness < 0);

        // The rotation options are the first child of screenRotateShowView. The auto button must
        // become visible after optionTwo before it is clicked.
        LayoutScreenRotateBinding rotate = LayoutScreenRotateBinding.bind(menu.screenRotateShowView.getChildAt(0));
        rotate.optionTwo.performClick();
        StartFlow.idle(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, rotate.idScreenRotateAuto.getVisibility());
        rotate.idScreenRotateAuto.performClick();
        // The auto button asks for SCREEN_ORIENTATION_SENSOR, so the screen follows the device
        // sensor.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, reader.getRequestedOrientation());

        View label = reader.getBinding().idPdfReaderPage;
        // Before the switch, the label shows page 1 of this two-page PDF.
        assertEquals("1/2", ((android.widget.TextView) label).getText().toString());
        // The twelfth item turns the page label off, in both the preference and the view's
        // visibility.
        menu.twelfthSettingItem.performClick();
        StartFlow.idle(Duration.ofSeconds(1));
        assertFalse(ReaderPreferences.INSTANCE.isWithPage());
        assertEquals(View.GONE, label.getVisibility());

        // The drawer must be closed and settled first; otherwise the tap below could land on the
        // drawer instead of the page.
        reader.getDrawerLayout().closeDrawers();
        settle(reader);
        long t = SystemClock.uptimeMillis();
        // A 50 ms down and up at one third of the width and half the height counts as a tap, not a
        // long press.
        float x = view.getWidth() / 3f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        StartFlow.idle(Duration.ofSeconds(1));
        assertEquals(View.GONE, reader.getBinding().idPdfReaderBottombar.getVisibility());
    }

    /** Opens the reader's right menu with the bottom bar's menu button. */
    static FragmentReaderRightMenuBinding rightMenu(PdfReaderActivity reader) {
        // The bottom bar's menu button is found by binding the bar's first child.
        LayoutNewReaderBottombarBinding.bind(reader.getBottombar().getChildAt(0)).idBottombarMenu.performClick();
        StartFlow.idle(Duration.ofMillis(300));
        settle(reader);
        // settle has to run before this check, because the drawer opens only as its animation
        // advances.
        assertTrue(reader.getDrawerLayout().isDrawerOpen(Gravity.RIGHT));
        ReaderRightMenuFragment menu = (ReaderRightMenuFragment) reader.getSupportFragmentManager()
                .findFragmentById(R.id.fragmentRightMenuContainer);
        assertNotNull(menu);
        return FragmentReaderRightMenuBinding.bind(menu.requireView());
    }

    /** Runs the drawer's slide animation, which advances as the window draws. */
    private static void settle(PdfReaderActivity reader) {
        // 40 rounds of computeScroll, each followed by 20 ms of main-looper time, advance the
        // drawer by about 800 ms in total.
        for (int i = 0; i < 40; i++) {
            reader.getDrawerLayout().computeScroll();
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }
}
