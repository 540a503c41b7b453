/*
 * Lays out storage with a root PDF, a PDF inside papers and an empty nopdfs/inner chain. It then
 * goes through the Flatten tool's list and its system-file button to the folder picker, and reads
 * the name of each laid-out row.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.pelveno.reader.viewer.editor.free.databinding.ItemDocumentChooseFolderBinding;
import com.pelveno.reader.viewer.editor.free.screenui.document.view.activity.DocumentChooseFolderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The tools' "Open from storage" lists the folders that lead to a PDF, and not a folder that holds only an empty one. */
@RunWith(RobolectricTestRunner.class)
public class PdfToolsOpenFromStorageTest {

    @Test
    public void foldersWithoutPdfsAreLeftOut() throws Exception {
        ReaderOpenTest.makePdf("stored.pdf", null);
        Path storage = StartFlow.storage();
        // Two empty levels, so a folder must be left out even when it only leads to another folder
        // without PDFs.
        Files.createDirectories(storage.resolve("nopdfs").resolve("inner"));
        Files.createDirectories(storage.resolve("papers"));
        ReaderOpenTest.makePdf("papers/inside.pdf", null);
        // The Flatten list is only a way in; stored.pdf is the file it waits to show.
        Activity list = PdfToolsFlattenTest.openToolList(R.string.flatten_pdf, "stored.pdf");
        list.findViewById(R.id.id_pdf_tools_system_file).performClick();
        StartFlow.idle(Duration.ofMillis(500));
        Intent pick = StartFlow.nextStarted(DocumentChooseFolderActivity.class);
        Activity picker = Robolectric.buildActivity(DocumentChooseFolderActivity.class, pick).setup().get();
        StartFlow.idle(Duration.ofSeconds(2));

        RecyclerView rows = picker.findViewById(R.id.folder_list);
        List<String> shown = new ArrayList<>();
        // Only rows already laid out are read, so the check relies on the expected names fitting
        // on the picker's first screen.
        for (int i = 0; i < rows.getChildCount(); i++) {
            shown.add(ItemDocumentChooseFolderBinding.bind(rows.getChildAt(i)).nameView.getText().toString());
        }
        assertTrue(shown.toString(), shown.contains("papers") && shown.contains("stored.pdf"));
        assertFalse(shown.toString(), shown.contains("nopdfs"));
    }
}
