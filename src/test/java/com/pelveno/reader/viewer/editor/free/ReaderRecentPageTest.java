/*
 * Opens a two-page PDF from the main screen, moves to page index 1, backs out and stops the
 * activity. It then waits until the recent record for that path holds page 1. The second launch
 * only creates the reader, submits a task to the view's taskManager that waits on a latch, and
 * then brings the activity up. The latch is released only once the back-page view's tag, keyed by
 * its own id, reads "hide". After that the view must settle on page index 1.
 */
package com.pelveno.reader.viewer.editor.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import com.pelveno.reader.viewer.editor.free.screenui.document.bean.RecentOpenType;
import com.pelveno.reader.viewer.editor.free.screenui.document.bean.RecentRecordBean;
import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.ProMainActivity;
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import util.AsyncRunner;

/** Recent position: a PDF left on page 2 reopens on page 2. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ReaderRecentPageTest {

    @Test
    public void reopensOnTheLastPage() throws Exception {
        File pdf = ReaderOpenTest.makePdf("recent.pdf", null);
        ProMainActivity main = StartFlow.toMainScreen();
        ActivityController<PdfReaderActivity> first = open(main, pdf);
        assertEquals(0, first.get().getReaderView().getPageNum());
        // Index 1 is the second page, the same value the saved record is later checked for.
        first.get().getReaderView().setDisplayPageIndex(1);
        StartFlow.idle(Duration.ofMillis(500));
        first.get().onBackPressed();
        StartFlow.idle(Duration.ofSeconds(1));
        // The wait for the saved record comes after pause and stop, so the test allows the
        // position to be written as late as those lifecycle steps.
        first.pause().stop();
        // Polls until savedPage returns 1; -1 means no record has been written yet.
        DocFiles.awaitEquals(1, () -> savedPage(pdf));
        first.destroy();

        // As on a loaded machine, the reopened view's page load is held back until the saved page
        // has been asked for.
        PdfReaderActivity.Launcher.startFromPath(main, pdf.getPath(), RecentOpenType.LOCAL);
        ActivityController<PdfReaderActivity> second =
                Robolectric.buildActivity(PdfReaderActivity.class, StartFlow.nextStarted(PdfReaderActivity.class)).create();
        CountDownLatch hold = new CountDownLatch(1);
        second.get().getReaderView().taskManager.submit(new AsyncRunner.Task2<Boolean>() {
            @Override
            public Boolean doInBackground() {
                try {
                    // Waits at most 30 seconds; await then returns false and the task ends, and an
                    // interrupt also gives false, so the task cannot block for good.
                    return hold.await(30, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    return false;
                }
            }
        });
        second.start().postCreate(null).resume().visible();
        View back = second.get().getBackPageView();
        // String.valueOf turns a tag that is not set yet into "null", which keeps the wait polling
        // without a NullPointerException.
        DocFiles.awaitEquals("hide", () -> String.valueOf(back.getTag(back.getId())));
        // Released only after the tag check, so the held page load runs after the saved page has
        // been asked for.
        hold.countDown();
        DocFiles.awaitEquals(1, () -> second.get().getReaderView().getPageNum());
    }

    /**
     * Looks the record up by path with null as the second argument and "LOCAL" as the type; -1
     * stands for no record.
     */
    private static int savedPage(File pdf) {
        RecentRecordBean record = RecentRecordBean.Companion.findRecord(pdf.getPath(), null, "LOCAL");
        return record == null ? -1 : record.getPageNum();
    }

    /**
     * Starts the reader as the main screen does, takes the intent it started, and runs the full
     * lifecycle with setup. It then idles three seconds so the file can load.
     */
    private static ActivityController<PdfReaderActivity> open(ProMainActivity main, File pdf) {
        PdfReaderActivity.Launcher.startFromPath(main, pdf.getPath(), RecentOpenType.LOCAL);
        Intent intent = StartFlow.nextStarted(PdfReaderActivity.class);
        assertNotNull(intent);
        ActivityController<PdfReaderActivity> controller = Robolectric.buildActivity(PdfReaderActivity.class, intent).setup();
        StartFlow.idle(Duration.ofSeconds(3));
        return controller;
    }
}
