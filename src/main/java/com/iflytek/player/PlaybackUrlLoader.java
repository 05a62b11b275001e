/*
 * Plays one short sound at a time on its own MediaPlayer, apart from the main player. play()
 * always releases the previous player first, and every callback compares its MediaPlayer with the
 * current field, so late events from a released player are dropped. Opening, start, finish and
 * failure are reported to the single PlayerEventListener.
 */
package com.iflytek.player;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.iflytek.config.AppConfig;

/**
 * 播放提示音：assets中的文件、本地文件或网络地址，和主播放器互不影响
 */
public class PlaybackUrlLoader implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener {

	private final Context context;
	/**
	 * The current player. It is null before the first play, after release and after an error.
	 */
	private MediaPlayer mediaPlayer;
	private PlayerEventListener listener;

	public PlaybackUrlLoader(Context context) {
		this.context = context;
	}

	public void setListener(PlayerEventListener listener) {
		this.listener = listener;
	}

	public void play(String url, Context ctx) {
		release();
		if (url == null) {
			return;
		}
		// Falls back to the constructor's context when ctx is null; a context is only needed for
		// asset paths.
		Context c = ctx != null ? ctx : context;
		MediaPlayer mp = new MediaPlayer();
		mediaPlayer = mp;
		mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mp.setOnPreparedListener(this);
		mp.setOnCompletionListener(this);
		mp.setOnErrorListener(this);
		try {
			// http and https addresses go through AppConfig.serverAddress, and an absolute path or
			// any other scheme goes straight to the player. Anything else, such as
			// "tones/ding.mp3", is opened from assets.
			if (url.startsWith("http://") || url.startsWith("https://")) {
				mp.setDataSource(AppConfig.serverAddress(url));
			} else if (url.startsWith("/") || url.contains("://")) {
				mp.setDataSource(url);
			} else {
				AssetFileDescriptor afd = c.getAssets().openFd(url);
				mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				afd.close();
			}
			mp.prepareAsync();
			if (listener != null) {
				listener.onOpening();
			}
		} catch (Exception e) {
			// Open failures take the same path as player errors: mp is still current, so it is
			// released and ERROR_OPEN is reported.
			onError(mp, 0, 0);
		}
	}

	public void release() {
		MediaPlayer mp = mediaPlayer;
		mediaPlayer = null;
		if (mp != null) {
			mp.release();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (mp == mediaPlayer) {
			mp.start();
			if (listener != null) {
				listener.onStarted();
			}
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (mp == mediaPlayer && listener != null) {
			listener.onFinished();
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if (mp == mediaPlayer) {
			release();
			if (listener != null) {
				listener.onErrorOccured(PlayErrorMessages.ERROR_OPEN, null);
			}
		}
		// Returning true marks the error as handled, so MediaPlayer does not follow it with
		// onCompletion.
		return true;
	}
}
