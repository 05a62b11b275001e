package com.iflytek.ui;

import com.iflytek.player.PlayerService;
import com.iflytek.start.Start;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/**
 * Job 2, the home screen and its tabs: the recommend, rank and category pages of the first tab
 * and the mine tab show what the backend stand-in answers, and tapping a ring plays it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    @BeforeClass
    public static void startBackend() {
        server.BackendServer.start();
    }

    @Test
    public void tabsShowTheServersListsAndARingPlays() throws Exception {
        Start user = new Start();
        user.startLauncher();
        assertTrue("not home: " + user.top(), user.waitForActivity(HomeTabFragmentActivity.class));
        // a column of the stand-in's catalogue with its rings
        assertTrue("no recommend list: " + user.texts(), user.waitForText("晨光序曲"));
        user.tap(user.findText("排行"));
        assertTrue("no rank list: " + user.texts(), user.waitForText("1  起床号"));
        user.tap(user.findText("分类"));
        assertTrue("no categories: " + user.texts(), user.waitForText("新歌速递"));
        user.tap(user.findText("精选"));
        // the first ring's row (晨光序曲 by 林小夏; the banner above shows the title too)
        user.tap(user.findText("林小夏"));
        assertTrue("the ring is not played", user.waitUntil(() -> {
            PlayerService player = MyApplication.getPlayer();
            return player != null && player.currentItem != null;
        }));
        user.tap(user.findText("我的"));
        assertTrue("no mine tab: " + user.texts(), user.waitForText("我的主页"));
    }
}
