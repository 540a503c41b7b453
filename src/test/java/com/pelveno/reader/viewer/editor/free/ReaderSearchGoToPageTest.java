/*
 * Tests going to a page from the search panel. Toolbar icon two opens the panel, its second tab is
 * the page tab, "2" is typed and Enter is sent, and the reader must then show that page. The
 * reader view's page numbers start at 0 while typed numbers start at 1, so "2" must give
 * getPageNum 1.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.EditText;

import com.google.android.material.tabs.TabLayout;
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity;
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.PdfSearchFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** From the search panel: the toolbar search icon, the page tab, a typed page number and Enter show that page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ReaderSearchGoToPageTest {

    @Test
    public void pageTabGoesToTheTypedPage() throws Exception {
        PdfReaderActivity reader = ReaderOpenTest.openReader(ReaderOpenTest.makePdf("searchgoto.pdf", null));
        assertEquals(0, reader.getReaderView().getPageNum());

        reader.findViewById(R.id.tool_icon_2).performClick();
        StartFlow.idle(Duration.ofSeconds(1));
        assertTrue(StartFlow.has(reader, PdfSearchFragment.class));
        TabLayout tabs = reader.findViewById(R.id.fragment_reader_search_tab_layout);
        // Clicking the tab's own view goes through the same listener path as a user's tap.
        tabs.getTabAt(1).view.performClick();
        StartFlow.idle(Duration.ofMillis(500));

        EditText page = reader.findViewById(R.id.id_reader_search_page);
        page.setText("2");
        // Only a key-down Enter is sent; no key-up follows.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        StartFlow.idle(Duration.ofSeconds(1));

        assertEquals(1, reader.getReaderView().getPageNum());
        // isShown is true only if the view and all its ancestors are visible.
        assertTrue(reader.getReaderView().isShown());       // the panel closed back to the page
    }
}
