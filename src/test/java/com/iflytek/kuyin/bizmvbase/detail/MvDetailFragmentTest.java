/*
 * Opens MvDetailFragment with the id "mv001" while the backend runs, then waits until the shared
 * KYMediaManager instance reports playing. This shows that loading the detail, downloading the
 * video and playing it are chained together.
 */
package com.iflytek.kuyin.bizmvbase.detail;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.iflytek.start.Start;
import com.iflytek.kuyin.videoplayer.KYMediaManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

/**
 * The detail of a video MV downloads its video and plays it (the host's media player stands in for
 * the device's decoder).
 */
@RunWith(RobolectricTestRunner.class)
public class MvDetailFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        BackendServer.start();
    }

    @Test
    public void aVideoMvIsDownloadedAndPlayed() throws Exception {
        Intent extras = new Intent().putExtra(MvDetailFragment.BUNDLE_ARG_MV_ID, "mv001");
        Start.startFragment(MvDetailFragment.class, extras);
        // The assert repeats the check after the wait returns, so a wait that ends without
        // playback still fails here.
        Start.waitUntil(KYMediaManager.instance()::isPlaying);
        assertTrue(KYMediaManager.instance().isPlaying());
    }
}
