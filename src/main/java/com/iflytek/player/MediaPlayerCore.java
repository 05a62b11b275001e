/*
 * Wraps one MediaPlayer at a time. open always releases the previous player and prepares
 * asynchronously; the engine learns of readiness through onPrepared. Until then start, pause and
 * seek do nothing, and position and duration return 0. Every listener compares the reporting
 * player with the current one, so late callbacks from a player already released are ignored.
 */
package com.iflytek.player;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * 用系统MediaPlayer播放本地文件、资源文件和网络地址
 */
public class MediaPlayerCore extends PlayerCore implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener {

	private MediaPlayer mediaPlayer;
	private boolean prepared = false;

	@Override
	public boolean accepts(PlayerType type) {
		return type == PlayerType.TypeLocalMusic || type == PlayerType.TypeNetMusic
				|| type == PlayerType.TypeTTS;
	}

	@Override
	public void open(PlayableItem item, String source) throws Exception {
		// Releasing first means reopening the core never leaves the previous player alive.
		release();
		prepared = false;
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnBufferingUpdateListener(this);
		// Throws for sources it cannot read; the engine's open catches this and fails with
		// ERROR_OPEN.
		mediaPlayer.setDataSource(source);
		mediaPlayer.prepareAsync();
	}

	@Override
	public void start() {
		if (mediaPlayer != null && prepared) {
			mediaPlayer.start();
		}
	}

	@Override
	public void pause() {
		if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	@Override
	public void stop() {
		release();
	}

	@Override
	public void release() {
		if (mediaPlayer != null) {
			MediaPlayer mp = mediaPlayer;
			// Cleared before stop and release, so callbacks that still arrive from mp fail the
			// identity checks.
			mediaPlayer = null;
			prepared = false;
			try {
				mp.stop();
			} catch (IllegalStateException e) {
				// 未准备好时stop会抛出，直接释放
			}
			mp.release();
		}
	}

	@Override
	public void seekTo(int msec) {
		if (mediaPlayer != null && prepared) {
			mediaPlayer.seekTo(msec);
		}
	}

	@Override
	public int getPosition() {
		return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0;
	}

	@Override
	public int getDuration() {
		return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : 0;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (mp != mediaPlayer) {
			return;
		}
		prepared = true;
		// The engine field is set by PlaybackEngine.open before open is called here.
		engine.onCorePrepared(this);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (mp == mediaPlayer) {
			engine.onCoreCompleted(this);
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if (mp == mediaPlayer) {
			release();
			engine.onCoreError(this, PlayErrorMessages.ERROR_PLAYBACK);
		}
		// Returning true marks the error as handled, so MediaPlayer does not follow it with
		// onCompletion.
		return true;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		if (mp == mediaPlayer) {
			engine.onCoreBuffering(this, percent);
		}
	}
}
