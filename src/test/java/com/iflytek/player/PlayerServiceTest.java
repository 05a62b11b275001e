/*
 * Drives PlayerService directly through a Robolectric ServiceController, with no activity. A ring
 * fetched from the backend into a temporary folder is played, paused, resumed and stopped. A ring
 * still opening when a call arrives is held and plays once the call ends. A stream from the
 * backend is played and stopped. Each test gets a freshly created service, destroyed afterwards,
 * and reads its state from playbackEngine.
 */
package com.iflytek.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.iflytek.player.item.LocalPlayableItem;
import com.iflytek.player.item.StreamPlayableItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import server.BackendServer;

/** The player service plays a local ring and a stream, pauses, resumes and stops. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerServiceTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ServiceController<PlayerService> controller;
    private PlayerService service;

    @Before
    public void setUp() {
        controller = Robolectric.buildService(PlayerService.class).create();
        service = controller.get();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    /**
     * Polls for up to 500 rounds of 10 ms (about five seconds), idling the main looper each round
     * so the engine's posted callbacks can move its state. The final assert reports the state
     * actually reached if the wait ran out.
     */
    private void waitFor(PlayState state) throws Exception {
        for (int i = 0; i < 500 && service.playbackEngine.getPlayState() != state; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(state, service.playbackEngine.getPlayState());
    }

    @Test
    public void localRingPlaysPausesResumesAndStops() throws Exception {
        File ring = new File(folder.getRoot(), "ring.wav");
        // BackendServer.start() supplies the base address the ring is fetched from. Files.copy
        // fails if ring.wav already exists, which the per-test temporary folder rules out.
        Files.copy(new URL(BackendServer.start() + "/res/ring/bg01.wav").openStream(), ring.toPath());

        service.playItem(new LocalPlayableItem(ring.getPath()));
        waitFor(PlayState.PLAYING);
        assertTrue(service.pausePlayback());
        assertEquals(PlayState.PAUSED, service.playbackEngine.getPlayState());
        assertTrue(service.playbackEngine.resume());
        assertEquals(PlayState.PLAYING, service.playbackEngine.getPlayState());
        service.stopPlayback();
        assertEquals(PlayState.READY, service.playbackEngine.getPlayState());
    }

    @Test
    public void aRingOpeningWhenACallComesPlaysWhenTheCallEnds() throws Exception {
        File ring = new File(folder.getRoot(), "ring.wav");
        Files.copy(new URL(BackendServer.start() + "/res/ring/bg01.wav").openStream(), ring.toPath());

        service.playItem(new LocalPlayableItem(ring.getPath()));
        // The state is read straight after playItem, with no waiting, so the item is still OPENING
        // when the call arrives.
        assertEquals(PlayState.OPENING, service.playbackEngine.getPlayState());
        service.pauseForCall();
        assertEquals(PlayState.READY, service.playbackEngine.getPlayState());
        service.resumeAfterCall();
        waitFor(PlayState.PLAYING);
    }

    @Test
    public void streamIsFetchedFromTheServerAndPlayed() throws Exception {
        String base = BackendServer.start();
        service.playItem(new StreamPlayableItem(base + "/res/ring/bg01.wav"));
        waitFor(PlayState.PLAYING);
        service.stopPlayback();
        assertEquals(PlayState.READY, service.playbackEngine.getPlayState());
    }
}
