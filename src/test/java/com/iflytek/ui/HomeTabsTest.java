package com.iflytek.ui;

import com.iflytek.player.PlayerService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/**
 * Job 2, the home screen: the recommend tab shows the stand-in's columns and their rings, and
 * tapping a ring plays it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    @BeforeClass
    public static void startBackend() {
        server.BackendServer.start();
    }

    @Test
    public void recommendTabShowsRingsAndPlaysOne() throws Exception {
        AppUser user = new AppUser();
        user.startLauncher();
        assertTrue(user.waitForActivity(HomeTabFragmentActivity.class));
        // A column of the stand-in's catalogue and one of its rings.
        assertTrue("no ring list: " + user.texts(), user.waitForText("晨光序曲"));
        user.tap(user.findText("晨光序曲"));
        assertTrue("the ring is not played", user.waitUntil(() -> {
            PlayerService player = MyApplication.getPlayer();
            return player != null && player.currentItem != null;
        }));
    }
}
