/*
 * Opens the reader by building the activity directly from a view intent that carries the file's
 * URI and the PDF type. It then taps the bottom bar's item at position 1 and checks that the
 * annotation presenter's mode became Highlight. list walks the bottom bar's view tree to reach its
 * RecyclerView.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity;
import com.pelveno.reader.viewer.editor.free.screenui.reader.inter.IBottombarAnnotCallback;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;

/** Markup: the bottom bar's highlight button puts the reader's annotation presenter in highlight mode. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AnnotMarkupModeTest {

    @Test
    public void highlightButtonEntersHighlightMode() throws Exception {
        // The main screen activity is reached first and serves as the context for the intent
        // below.
        Activity main = StartFlow.toMainScreen();
        File pdf = StartFlow.storage().resolve("markup.pdf").toFile();
        try (PDDocument d = new PDDocument()) {
            d.addPage(new PDPage(PDRectangle.A4));
            d.save(pdf);
        }
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(pdf), "application/pdf")
                .setClass(main, PdfReaderActivity.class);
        // setup takes the activity through create, start and resume. The idle that follows gives
        // the document time to load.
        PdfReaderActivity reader = Robolectric.buildActivity(PdfReaderActivity.class, view).setup().get();
        StartFlow.idle(Duration.ofSeconds(2));

        RecyclerView items = list(reader.getBottombar());
        // The test depends on position 1 being the highlight tool.
        items.findViewHolderForAdapterPosition(1).itemView.performClick();
        StartFlow.idle(Duration.ofMillis(500));
        assertEquals(IBottombarAnnotCallback.AnnotMode.Highlight, reader.getAnnotPresenter().getAnnotMode());
    }

    /**
     * Depth-first search that checks the view itself and then each child in order, returning the
     * first RecyclerView found. It returns null when there is none, which makes the holder lookup
     * in the test throw.
     */
    private static RecyclerView list(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
