/*
 * Reaches the PDF tools fragment through the drawer, taps the Merge tile by its title, and checks
 * which activity the tap started. The upgrade screen is then built from that same intent and its
 * upgrade button tapped.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.ProMainActivity;
import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.ProUpgradeActivity;
import com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment.PdfToolsFragment;
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.MergePdfActivity;
import com.pelveno.reader.viewer.editor.free.utils.sputils.SpUtils;
import com.tmall.ultraviewpager.UltraViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * Gate: Merge on the PDF tools screen is paid-only; an unpaid user gets the upgrade page, not the merge screen.
 * The upgrade screen opens on the gate's feature page, and buying there answers unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class PdfToolsMergeGateTest {

    @Test
    public void unpaidMergeOpensTheUpgradePage() {
        ProMainActivity main = StartFlow.toMainScreen();
        main.findViewById(R.id.drawer_header_menu_pdf_tools).performClick();
        StartFlow.idle(Duration.ofSeconds(1));
        // The fragment is looked up only after the drawer click and a second of idle time, once it
        // has been added.
        PdfToolsFragment tools = AnnotDeleteAllTest.find(main, PdfToolsFragment.class);
        // Merge sits in the main tools list, id_pdf_tools_recycler, not in the other-tools list.
        PdfToolsFlattenTest.clickRowWithText(tools.requireView().findViewById(R.id.id_pdf_tools_recycler),
                main.getString(R.string.merge_pdfs));

        Intent upgrade = StartFlow.nextStarted(ProUpgradeActivity.class);
        assertNotNull("no upgrade page", upgrade);
        // The default of -1 makes a missing extra fail here instead of passing as some real page.
        assertEquals(3, upgrade.getIntExtra("current_page", -1));
        assertNull(StartFlow.nextStarted(MergePdfActivity.class));

        // Building the activity from the captured intent lets it read the same current_page extra.
        ProUpgradeActivity page = Robolectric.buildActivity(ProUpgradeActivity.class, upgrade).setup().get();
        StartFlow.idle(Duration.ofMillis(500));
        // The pager resting on item 3 shows that the screen honoured the extra.
        assertEquals(3, ((UltraViewPager) page.findViewById(R.id.vp_pro)).getCurrentItem());
        page.findViewById(R.id.btn_pro_upgrade).performClick();
        StartFlow.idle(Duration.ofSeconds(2));
        // After the tap and two seconds of idle time, the stored all-access flag still reads
        // false.
        assertFalse(SpUtils.Companion.getInstance().isGoogleAllAccessPackPay());
    }
}
