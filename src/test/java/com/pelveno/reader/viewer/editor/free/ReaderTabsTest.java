/*
 * Checks the multi-document tab reader. openInTabs taps a reader's tabs entry and returns the
 * intent queued to start ReadersActivity, and other tab tests reuse it. The test opens two PDFs
 * that way and starts the tab reader from the second intent. It expects the labels in opening
 * order, the pager on the newest tab, and that tab's fragment on second.pdf. Closing the first tab
 * then leaves only "second".
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter;
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity;
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.ReadersActivity;
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.ReaderFragment;
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.ReaderRightMenuFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/**
 * Multi-document tabs: the right menu's tabs entry opens the tab reader, which holds one tab per document
 * opened that way (oldest first) and shows the newest; a tab's close icon drops it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ReaderTabsTest {

    @Test
    public void tabsHoldTheOpenedDocumentsAndShowTheNewest() throws Exception {
        PdfReaderActivity first = ReaderOpenTest.openReader(ReaderOpenTest.makePdf("first.pdf", null));
        // The intent from the first call is discarded; the tab reader built from the second call's
        // intent must still list both documents.
        openInTabs(first);
        File second = ReaderOpenTest.makePdf("second.pdf", null);
        Intent intent = openInTabs(ReaderOpenTest.openReader(first, second));
        ReadersActivity tabs = Robolectric.buildActivity(ReadersActivity.class, intent).setup().get();
        StartFlow.idle(Duration.ofSeconds(3));

        ViewGroup strip = (ViewGroup) ((ViewGroup) tabs.findViewById(R.id.tab_layout)).getChildAt(0);
        assertEquals(2, strip.getChildCount());
        // Labels are file names without the ".pdf" extension.
        assertEquals("first", ((TextView) strip.getChildAt(0).findViewById(R.id.labelText)).getText().toString());
        assertEquals("second", ((TextView) strip.getChildAt(1).findViewById(R.id.labelText)).getText().toString());
        ViewPager pager = tabs.findViewById(R.id.view_pager);
        // Pager item 1 is the second, newest tab.
        assertEquals(1, pager.getCurrentItem());
        ReaderFragment shown = (ReaderFragment) ((FragmentStatePagerItemAdapter) pager.getAdapter()).getPage(1);
        // Canonical paths are compared, so a path that differs only by links or relative parts
        // does not fail the check.
        assertEquals(second.getCanonicalPath(), shown.getReaderView().getKmpdfDocument().getAbsolutePath());

        // The close icon of tab 0, the oldest tab, is clicked.
        strip.getChildAt(0).findViewById(R.id.iconView).performClick();
        StartFlow.idle(Duration.ofSeconds(1));
        // The strip is looked up again after the close.
        strip = (ViewGroup) ((ViewGroup) tabs.findViewById(R.id.tab_layout)).getChildAt(0);
        assertEquals(1, strip.getChildCount());
        assertEquals("second", ((TextView) strip.getChildAt(0).findViewById(R.id.labelText)).getText().toString());
    }

    /** Taps the reader's right menu tabs entry and gives the intent that starts the tab reader. */
    static Intent openInTabs(PdfReaderActivity reader) {
        // Expects the right menu fragment to be attached with a view; otherwise requireView
        // throws.
        View entry = AnnotDeleteAllTest.find(reader, ReaderRightMenuFragment.class).requireView()
                .findViewById(R.id.id_reader_setting_tabs);
        entry.performClick();
        StartFlow.idle(Duration.ofSeconds(1));
        // nextStarted filters started intents by ReadersActivity, and the assertion fails the
        // calling test if the tap queued none.
        Intent intent = StartFlow.nextStarted(ReadersActivity.class);
        assertNotNull(intent);
        return intent;
    }
}
