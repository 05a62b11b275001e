/*
 * Plays a local mp3 through StreamAudioPlayer: it opens the source, registers a listener that
 * calls play once preparation finishes, then calls prepare.
 */
package com.iflytek.phoneshow.player.streamplayer.test;

import android.os.Handler;

import com.iflytek.player.streamplayer.PreparedListener;
import com.iflytek.player.streamplayer.StreamAudioPlayer;

/**
 * 用于测试流式播放器。
 */
public class TestStreamPlayer {

	public final static void test() {
		final StreamAudioPlayer player = new StreamAudioPlayer(new Handler());
		player.openSource("/sdcard/test.mp3", 0);
		
		player.preparedListener = new PreparedListener() {
			@Override
			public final void onPrepared(StreamAudioPlayer mp) {
				player.play();
			}
		};
		
		player.prepare();
	}
}
