/*
 * Opens the rank top fragment with no extras on a 320×800 dp screen and waits until an MV title is
 * shown. It then checks that the rank names and another MV of the first rank are all on screen.
 */
package com.iflytek.kuyin.bizmvring;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.iflytek.start.Start;
import com.iflytek.kuyin.bizmvring.mvringhome.ranktop.MvRankTopFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import server.BackendServer;

/**
 * The qualifier fixes the screen size, so the layout of the ranks and MVs is the same on every
 * run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h800dp")
public class MvRankTopTest {

    @BeforeClass
    public static void startServer() throws Exception {
        BackendServer.start();
    }

    @Test
    public void rankTopShowsTheRanksAndTheMvsOfTheFirst() throws Exception {
        Activity activity = Start.startFragment(MvRankTopFragment.class, null);
        // The whole text list is the failure message, so a missing name shows what was rendered
        // instead.
        List<String> texts = Start.waitForText(activity.getWindow().getDecorView(), "城市夜景");
        assertTrue(texts.toString(), texts.contains("风景榜"));
        assertTrue(texts.toString(), texts.contains("萌宠榜"));
        assertTrue(texts.toString(), texts.contains("海边日落"));
    }
}
