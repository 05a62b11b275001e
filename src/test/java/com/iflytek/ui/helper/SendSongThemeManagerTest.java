/*
 * Starts the backend once, then loads a theme through the shared SendSongThemeManager and records
 * which thread runs onThemeLoadComplete. The manager is reset, given a listener, handed the theme
 * and then asked to load it by the same id. The test waits for the callback and requires it to
 * have run on the main looper's thread.
 */
package com.iflytek.ui.helper;

import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.iflytek.http.protocol.queryfreesendskin.FreeSendTheme;
import com.iflytek.start.Start;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The pictures of the theme a song is sent with, loaded for the screen that sends it.
 */
@RunWith(RobolectricTestRunner.class)
public class SendSongThemeManagerTest {

    @BeforeClass
    public static void startBackend() {
        server.BackendServer.start();
    }

    @Test
    public void aLoadedThemeIsToldOnTheMainThread() throws Exception {
        FreeSendTheme theme = new FreeSendTheme();
        theme.mThemeId = "1";
        theme.mBackgoundUrl = "http://client.service.example/res/pic/theme1.png";
        // A one-slot array lets the anonymous listener store the thread for the test thread to
        // read, because captured locals must be effectively final.
        final Thread[] told = new Thread[1];
        SendSongThemeManager manager = SendSongThemeManager.getInstance();
        // The singleton outlives each test, so it is reset before this test uses it.
        manager.reset();
        manager.listener = new ThemeLoadListener() {
            @Override
            public void onThemeLoadStart(ThemeLoadItem item) {
            }

            @Override
            public void onThemeLoadComplete(ThemeLoadItem item) {
                told[0] = Thread.currentThread(); // screens close their wait dialog here
            }

            @Override
            public void onThemeLoadError(ThemeLoadItem item) {
            }
        };
        // setTheme comes before loadTheme, so the manager already holds the theme that the id
        // refers to.
        manager.setTheme(theme);
        manager.loadTheme(theme.mThemeId);
        Start.waitUntil(() -> told[0] != null);
        assertSame(Looper.getMainLooper().getThread(), told[0]);
    }
}
