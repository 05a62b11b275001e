package com.iflytek.player;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.start.Start;
import com.iflytek.ui.PlayVideoActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The video page's player: a video that can't be opened is reported to the page as a play error. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    @BeforeClass
    public static void startBackend() {
        server.BackendServer.start();
    }

    @Test
    public void playingAVideoThatCannotBeOpenedShowsThePlayError() throws Exception {
        Start user = new Start();
        user.start(PlayVideoActivity.class, new Intent().putExtra("path", "/sdcard/missing.mp4"));
        user.tap(user.findId("play"));
        assertEquals("视频播放出错", Start.waitForToast());
        Start.runMainLooper(100);
        assertEquals(View.GONE, Start.top().findViewById(R.id.loading).getVisibility());
    }
}
