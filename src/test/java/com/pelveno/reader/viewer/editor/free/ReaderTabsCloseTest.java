/*
 * Checks that closing an earlier tab leaves each remaining tab on its own document. Three PDFs are
 * each opened in a reader and sent to tabs through ReaderTabsTest.openInTabs. Only the last
 * returned intent starts the tab reader, yet three tabs must appear, so each call adds its
 * document. The test visits tabs 0 and 1, closes tab 0, and then checks that the new first tab is
 * labelled "two" and its fragment holds two.pdf.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter;
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity;
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.ReadersActivity;
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.ReaderFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/** Multi-document tabs: closing a tab before others leaves every remaining tab on the document of its label. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ReaderTabsCloseTest {

    /** After visiting the earlier tabs and closing the first, the tab now first shows its own document. */
    @Test
    public void closingAnEarlierTabKeepsEachTabOnItsOwnDocument() throws Exception {
        PdfReaderActivity first = ReaderOpenTest.openReader(ReaderOpenTest.makePdf("one.pdf", null));
        // The intents returned here are discarded; only the third one, built after all three
        // documents were added, is used.
        ReaderTabsTest.openInTabs(first);
        File two = ReaderOpenTest.makePdf("two.pdf", null);
        ReaderTabsTest.openInTabs(ReaderOpenTest.openReader(first, two));
        Intent intent = ReaderTabsTest.openInTabs(ReaderOpenTest.openReader(first, ReaderOpenTest.makePdf("three.pdf", null)));
        ReadersActivity tabs = Robolectric.buildActivity(ReadersActivity.class, intent).setup().get();
        StartFlow.idle(Duration.ofSeconds(3));

        // The strip of tab views is the tab layout's first child, with one child per tab.
        ViewGroup strip = (ViewGroup) ((ViewGroup) tabs.findViewById(R.id.tab_layout)).getChildAt(0);
        assertEquals(3, strip.getChildCount());
        // Tabs 0 and 1 are selected before the close, so the close happens after their pages have
        // been created and shown.
        strip.getChildAt(0).performClick();
        StartFlow.idle(Duration.ofSeconds(1));
        strip.getChildAt(1).performClick();
        StartFlow.idle(Duration.ofSeconds(1));
        // iconView inside a tab view is its close icon.
        strip.getChildAt(0).findViewById(R.id.iconView).performClick();
        StartFlow.idle(Duration.ofSeconds(1));

        // The strip is looked up again after the close instead of reusing the old reference.
        strip = (ViewGroup) ((ViewGroup) tabs.findViewById(R.id.tab_layout)).getChildAt(0);
        assertEquals(2, strip.getChildCount());
        assertEquals("two", ((TextView) strip.getChildAt(0).findViewById(R.id.labelText)).getText().toString());
        strip.getChildAt(0).performClick();
        StartFlow.idle(Duration.ofSeconds(1));
        ViewPager pager = tabs.findViewById(R.id.view_pager);
        assertEquals(0, pager.getCurrentItem());
        // getPage(0) returns the fragment at adapter position 0. Comparing against the canonical
        // path of two.pdf catches a fragment left on the closed document.
        ReaderFragment shown = (ReaderFragment) ((FragmentStatePagerItemAdapter) pager.getAdapter()).getPage(0);
        assertEquals(two.getCanonicalPath(), shown.getReaderView().getKmpdfDocument().getAbsolutePath());
    }
}
