/*
 * Opens a two-page PDF and checks that the reader view starts in vertical mode. It then finds the
 * right menu fragment by its container id and taps the horizontal single item in its page display
 * section. After half a second the view must be neither vertical nor continuous, which is how the
 * test tells horizontal single pages from the other layouts.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.briribex.kmpdfreader.reader.KMPDFReaderView;
import com.pelveno.reader.viewer.editor.free.databinding.FragmentReaderRightMenuBinding;
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity;
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.ReaderRightMenuFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** Page modes: the reader's right menu switches the page view from vertical pages to horizontal single pages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ReaderPageModeTest {

    @Test
    public void rightMenuSwitchesToHorizontalSinglePages() throws Exception {
        PdfReaderActivity reader = ReaderOpenTest.openReader(ReaderOpenTest.makePdf("modes.pdf", null));
        KMPDFReaderView view = reader.getReaderView();
        assertTrue(view.isVerticalMode());

        // Looked up by container id rather than by tag; assertNotNull stops the test before
        // binding if no fragment sits there.
        ReaderRightMenuFragment menu = (ReaderRightMenuFragment) reader.getSupportFragmentManager()
                .findFragmentById(R.id.fragmentRightMenuContainer);
        assertNotNull(menu);
        FragmentReaderRightMenuBinding binding = FragmentReaderRightMenuBinding.bind(menu.requireView());
        binding.pageShowView.findViewById(R.id.horizontalSingleItem).performClick();
        StartFlow.idle(Duration.ofMillis(500));

        assertFalse(view.isVerticalMode());
        // Checking continuous as well as vertical mode rules out a horizontal layout that still
        // scrolls pages continuously.
        assertFalse(view.continuous);
    }
}
