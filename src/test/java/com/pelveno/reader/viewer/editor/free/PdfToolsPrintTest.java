/*
 * Taps the file in the Print tool's list and confirms the ReaderCommonDialog through its positive
 * button. It then taps HD in the PrintSettingDialog and checks the intent that tap started and
 * that the settings dialog is gone.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.pelveno.reader.viewer.editor.free.databinding.PrintSettingDialogBinding;
import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.ProUpgradeActivity;
import com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment.PrintSettingDialog;
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.dialog.ReaderCommonDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * Print: the Print tool asks, then offers the print quality for a listed PDF; HD is paid-only, so an unpaid user gets
 * the upgrade page. (SD goes to the system print service, which the test device does not have.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class PdfToolsPrintTest {

    @Test
    public void unpaidHdPrintOpensTheUpgradePage() throws Exception {
        ReaderOpenTest.makePdf("toprint.pdf", null);
        // Print is one of the two tiles that openToolList looks for in the other-tools list
        // instead of the main one.
        Activity list = PdfToolsFlattenTest.openToolList(R.string.print_pdf, "toprint.pdf");
        PdfToolsFlattenTest.clickFile(list, "toprint.pdf");
        StartFlow.idle(Duration.ofSeconds(1));
        // This dialog is the ask that comes before the quality choice; id_reader_common_pos is its
        // confirm button.
        AnnotDeleteAllTest.find((FragmentActivity) list, ReaderCommonDialog.class).requireView()
                .findViewById(R.id.id_reader_common_pos).performClick();
        StartFlow.idle(Duration.ofSeconds(1));
        PrintSettingDialog settings = AnnotDeleteAllTest.find((FragmentActivity) list, PrintSettingDialog.class);
        PrintSettingDialogBinding.bind(settings.requireView()).idPrintSettingHd.performClick();
        StartFlow.idle(Duration.ofSeconds(1));
        Intent upgrade = StartFlow.nextStarted(ProUpgradeActivity.class);
        assertNotNull("no upgrade page", upgrade);
        // HD print opens the upgrade pager at item 12, where Merge uses 3; -1 marks a missing
        // extra.
        assertEquals(12, upgrade.getIntExtra("current_page", -1));
        // The settings dialog has closed by the time the upgrade page is started.
        assertFalse(StartFlow.has((FragmentActivity) list, PrintSettingDialog.class));
    }
}
