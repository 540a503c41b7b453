/*
 * Walks the signature flow across three activities, each started for a result. Bottom bar position
 * 8 starts a signature list, its "+" button starts the pad, and a drawn stroke is saved there. The
 * results are then passed back, pad to list and list to reader. A tap on the page places the
 * signature, and after saving the page must hold exactly one Stamp. button is the helper that
 * finds a Button by its text, and other tests use it too.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity;
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.SignatureAnnotActivity;
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.SignatureEditActivity;
import com.pelveno.reader.viewer.editor.free.screenui.reader.widget.KMSigntureView;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;
import java.util.List;

/** Signature: drawn on the pad, saved, chosen and placed on the page; the file keeps it as a stamp. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AnnotSignatureTest {

    @Test
    public void drawSignatureAndPlaceIt() throws Exception {
        File pdf = ReaderOpenTest.makePdf("sign.pdf", null);
        PdfReaderActivity reader = ReaderOpenTest.openReader(pdf);
        AnnotInkTest.bottomBar(reader, 8);

        // The reader's started intent is read from its Robolectric shadow, and the list activity
        // is built from it by hand.
        ShadowActivity.IntentForResult pick = shadowOf(reader).getNextStartedActivityForResult();
        SignatureAnnotActivity list = Robolectric.buildActivity(SignatureAnnotActivity.class, pick.intent).setup().get();
        button(list.getWindow().getDecorView(), "+").performClick();
        ShadowActivity.IntentForResult draw = shadowOf(list).getNextStartedActivityForResult();
        SignatureEditActivity pad = Robolectric.buildActivity(SignatureEditActivity.class, draw.intent).setup().get();
        AnnotInkTest.drag(ReaderOpenTest.find(pad.getWindow().getDecorView(), KMSigntureView.class), 50, 50, 400, 200);
        button(pad.getWindow().getDecorView(), pad.getString(R.string.save)).performClick();
        // RESULT_OK shows the pad accepted the stroke before any result is passed on.
        assertEquals(Activity.RESULT_OK, shadowOf(pad).getResultCode());

        // Results go back in reverse start order: the pad's result reaches the list first, and the
        // list's own result then reaches the reader.
        shadowOf(list).receiveResult(draw.intent, Activity.RESULT_OK, shadowOf(pad).getResultIntent());
        shadowOf(reader).receiveResult(pick.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        StartFlow.idle(Duration.ofMillis(500));
        float top = AnnotTextTest.pageView(reader).getTop();
        // The tap at x 600 and 900 pixels below the page view's top places the chosen signature.
        AnnotTextTest.tap(reader.getReaderView(), 600, top + 900);
        // If a placing mode is still active, one back press leaves it, so the next back press is
        // the one that saves.
        if (reader.getAnnotPresenter().getAnnotMode() != com.pelveno.reader.viewer.editor.free.screenui.reader.inter.IBottombarAnnotCallback.AnnotMode.None) {
            reader.onBackPressed();
        }
        reader.onBackPressed();
        StartFlow.idle(Duration.ofSeconds(2));

        try (PDDocument saved = Loader.loadPDF(pdf)) {
            List<PDAnnotation> annots = saved.getPage(0).getAnnotations();
            assertEquals(1, annots.size());
            assertEquals("Stamp", annots.get(0).getSubtype());
        }
    }

    /**
     * Depth-first search over the view tree that returns the first Button whose text equals the
     * given string. It returns null when there is none, so a caller's performClick then throws.
     */
    static Button button(View view, String text) {
        // contentEquals compares the string with the button's CharSequence text by content,
        // whatever CharSequence type that text is.
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
