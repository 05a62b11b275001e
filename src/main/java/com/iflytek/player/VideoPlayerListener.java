/*
 * Mirrors MediaPlayer's seek, prepare, buffering, completion and error callbacks, so one object
 * can receive them all for a video player.
 */
package com.iflytek.player;

import android.media.MediaPlayer;

/**
 * 视频播放器的事件回调
 */
public interface VideoPlayerListener {

	void onSeekComplete(MediaPlayer mp);

	void onPrepared(MediaPlayer mp);

	void onBufferingUpdate(MediaPlayer mp, int percent);

	void onCompletion(MediaPlayer mp);

	boolean onError(MediaPlayer mp, int what, int extra);
}
