/*
 * Runs MVSimpleDownloadHelper against the backend. download() builds an MVSimple with only an id,
 * waits for one of the listener outcomes and returns the detail. One test checks the detail's name
 * and the written video file. The other checks that no progress report reaches 100.
 */
package com.iflytek.kuyin.bizmvbase.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.iflytek.corebusiness.model.mv.MVSimple;
import com.iflytek.corebusiness.model.mv.MvDetail;
import com.iflytek.start.Start;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MVSimpleDownloadHelperTest {

    @BeforeClass
    public static void startServer() throws Exception {
        BackendServer.start();
    }

    /** Downloads the MV of this id through the helper, its progress into progress; its detail once it is done without error. */
    private static MvDetail download(String id, final List<String> progress) throws Exception {
        // Only the id is set; the helper asks the server for everything else.
        MVSimple mv = new MVSimple();
        mv.id = id;
        final MvDetail[] done = new MvDetail[1];
        final String[] error = new String[1];
        new MVSimpleDownloadHelper(RuntimeEnvironment.getApplication(), mv, new MVSimpleDownloadHelper.OnDownloadMVListener() {
            @Override
            public void onDownloadProgress(String id, String percent) {
                progress.add(percent);
            }

            @Override
            public void onDownloadError(String id, String errorMsg) {
                error[0] = errorMsg;
            }

            @Override
            public void onDownloadComplete(String id, MvDetail mvDetail) {
                done[0] = mvDetail;
            }
        }).download();
        // The wait stops on either outcome. The error is then asserted null, so a failed download
        // reports its message.
        Start.waitUntil(() -> done[0] != null || error[0] != null);
        assertNull(error[0]);
        return done[0];
    }

    @Test
    public void downloadsAnMvAfterAskingForItsDetail() throws Exception {
        MvDetail done = download("mv002", new ArrayList<String>());
        assertEquals("海边日落", done.name);
        // A non-empty file at getVideoPath shows the video was written, not only the detail
        // fetched.
        assertTrue(new File(done.getVideoPath()).length() > 0);
    }

    @Test
    public void anImageMvsProgressStaysUnderAHundred() throws Exception {
        List<String> progress = new ArrayList<String>();
        download("mv003", progress);
        // three pictures and the audio, each counted on its own
        assertFalse(progress.isEmpty());
        for (String percent : progress) {
            // Strips the percent sign before parsing, so "75%" becomes 75. The whole list is used
            // as the failure message, so the offending value is visible.
            assertTrue(progress.toString(), Integer.parseInt(percent.replace("%", "")) <= 99);
        }
    }
}
