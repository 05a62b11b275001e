/*
 * Wraps one MediaPlayer for video and keeps a state field that tracks its lifecycle, so callers
 * can check it. MediaPlayer needs setDataSource(), then prepare() (asynchronous), then start()
 * once the listener hears onPrepared(), with attachSurface() giving it a display. The constructor
 * routes the MediaPlayer callbacks here; each one updates state where needed and forwards to
 * listener if one is set. After release() the player reference is null, and methods that return a
 * value give 0 or false.
 */
package com.iflytek.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.iflytek.utility.LogUtils;
import com.iflytek.utility.StringUtils;

import java.io.IOException;

public final class VideoPlayer implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
		SurfaceHolder.Callback, MediaPlayer.OnSeekCompleteListener {
	private MediaPlayer mediaPlayer = new MediaPlayer();
	/**
	 * Bound to the main looper, so posted error reports run on the main thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	public VideoPlayerListener listener;
	public VideoPlayState state;

	public enum VideoPlayState {	
		IDLE, INIT, PREPARING, PREPARED, PLAYING, PAUSED, STOP, COMPLETED,	ERROR, END
	};

	public VideoPlayer() {
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnSeekCompleteListener(this);
		state = VideoPlayState.IDLE;
	}

	public final void reset() {
		if (mediaPlayer != null) {
			mediaPlayer.reset();
		}
		// IDLE again lets setDataSource() be called, as MediaPlayer accepts a source only in its
		// idle state.
		state = VideoPlayState.IDLE;
	}

	public final void release() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// After this the player is null, so every later call leaves it untouched.
		state = VideoPlayState.END;
	}

	public final void setDataSource(String path) {
		if (StringUtils.isEmpty(path))
			return;
		try {
			if (mediaPlayer != null) {
				mediaPlayer.setDataSource(path);
				// state stays unchanged if the path is empty or the player is not idle (the source
				// it has stays); a path that cannot be opened sets ERROR, which prepare() reports.
				state = VideoPlayState.INIT;
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			state = VideoPlayState.ERROR;
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			state = VideoPlayState.ERROR;
		}
	}

	public final void prepare() {
		if (mediaPlayer != null) {
			// With no source there is nothing to prepare: the listener hears of the error after
			// this call, as it does of a failed prepare.
			if (state == VideoPlayState.ERROR) {
				// This calls onError() directly rather than through MediaPlayer, so no
				// onCompletion() follows and state stays ERROR. onError() also resets the player,
				// so a new setDataSource() is needed.
				handler.post(() -> onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO));
				return;
			}
			// Returns at once; state becomes PREPARED only in onPrepared().
			mediaPlayer.prepareAsync();
			state = VideoPlayState.PREPARING;
		}
	}

	public final boolean isPlaying() {
		return state == VideoPlayState.PLAYING;
	}

	public final int getPosition() {
		return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
	}

	public final int getDuration() {
		return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
	}

	public final void start() {
		if (mediaPlayer != null) {
			mediaPlayer.start();
			state = VideoPlayState.PLAYING;
		}
	}

	public final void pause() {
		if (mediaPlayer != null) {
			mediaPlayer.pause();
			state = VideoPlayState.PAUSED;
		}
	}

	public final void stop() {
		if (mediaPlayer != null)
		{
			// Stops only after preparation has finished; in IDLE, INIT, PREPARING, STOP, ERROR or
			// END it does nothing.
			if (
				state == VideoPlayState.PREPARED
				||state == VideoPlayState.PAUSED
				|| state == VideoPlayState.PLAYING
				||state == VideoPlayState.COMPLETED) 
			{
				mediaPlayer.stop();
				state = VideoPlayState.STOP;
			}
		}
	}

	public final boolean attachSurface(SurfaceHolder surfaceHolder) {
		if (surfaceHolder != null) {
			if (mediaPlayer != null && surfaceHolder != null) {
				mediaPlayer.setDisplay(surfaceHolder);
				return true;
			}
		}
		return false;
	}

	public final void seekTo(int position) {
		if (mediaPlayer != null) {
			// Completion is reported later through onSeekComplete().
			mediaPlayer.seekTo(position);
		}
	}

	@Override
	public final void onSeekComplete(MediaPlayer mp) {
		if (listener != null) {
			listener.onSeekComplete(mp);
		}
	}

	@Override
	public final void onPrepared(MediaPlayer mp) {
		state = VideoPlayState.PREPARED;
		if (listener != null) {
			listener.onPrepared(mp);
		}
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format,
			int width, int height) {

	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {

	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {

	}

	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		if (mediaPlayer != null) {
			// The reset leaves the player idle, ready for a new source.
			mediaPlayer.reset();
			state = VideoPlayState.ERROR;
		}
		if (listener != null) {
			listener.onError(mp, what, extra);
		}
		LogUtils.info("", "视频播放出错了");
		// Returning false makes MediaPlayer call onCompletion() next, which is why onCompletion()
		// checks for ERROR.
		return false;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {

		// 出错后的完成回调只把状态恢复为IDLE
		if (state == VideoPlayState.ERROR) {
			state = VideoPlayState.IDLE;
		} else {
			// Only a normal finish reaches the listener's onCompletion().
			state = VideoPlayState.COMPLETED;
			if (listener != null) {
				listener.onCompletion(mp);
			}
		}
	}

	@Override
	public final void onBufferingUpdate(MediaPlayer mp, int percent) {
		if (listener != null) {
			listener.onBufferingUpdate(mp, percent);
		}
	}
}
