/*
 * Wraps one MediaPlayer and tracks which state it is in, so calls that MediaPlayer would reject in
 * the wrong state are skipped instead of made. The player registers itself for all five
 * MediaPlayer events. For each event it updates mPlayState first and then hands the event to the
 * OnVideoPlayListener. The expected order is setSurface or setDisplayer, then setDataSource, then
 * wait for onPrepared before calling start, pause and seekTo. reset returns the player to idle for
 * a new source, and release ends its use.
 */
package com.iflytek.kuyin.videoplayer.mediaplayer;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 对MediaPlayer的封装：记录播放状态，设置地址后异步准备，准备好后由监听者开始播放
 */
public class VideoPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnSeekCompleteListener {

    /**
     * The numeric order matters. getDuration treats every value from STATE_PREPARED (4) up to, but
     * not including, STATE_END (9) as having a duration, so place any new state with that in mind.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_INITIALIZED = 1;
    public static final int STATE_PREPARING = 2;
    public static final int STATE_ERROR = 3;
    public static final int STATE_PREPARED = 4;
    public static final int STATE_STARTED = 5;
    public static final int STATE_STOPPED = 6;
    public static final int STATE_PAUSED = 7;
    public static final int STATE_COMPLETED = 8;
    public static final int STATE_END = 9;

    private MediaPlayer mMediaPlayer;
    private OnVideoPlayListener mListener;
    private int mPlayState = STATE_IDLE;

    public VideoPlayer() {
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnBufferingUpdateListener(this);
        mMediaPlayer.setOnSeekCompleteListener(this);
    }

    public void setOnVideoPlayListener(OnVideoPlayListener listener) {
        mListener = listener;
    }

    public MediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    public int getPlayState() {
        return mPlayState;
    }

    public void setDisplayer(SurfaceHolder holder) {
        mMediaPlayer.setDisplay(holder);
    }

    public void setSurface(Surface surface) {
        mMediaPlayer.setSurface(surface);
    }

    /**
     * 设置地址并异步准备，准备好后回调onPrepared
     */
    public void setDataSource(String path) {
        // MediaPlayer accepts a source only when idle, so call this on a new or reset player. In
        // any other state it throws IllegalStateException; the catch then sets STATE_ERROR and
        // reports MEDIA_ERROR_UNKNOWN with extra 0 to the listener.
        try {
            mMediaPlayer.setDataSource(path);
            mPlayState = STATE_INITIALIZED;
            mMediaPlayer.prepareAsync();
            mPlayState = STATE_PREPARING;
        } catch (IOException | IllegalStateException | IllegalArgumentException e) {
            e.printStackTrace();
            mPlayState = STATE_ERROR;
            if (mListener != null) {
                mListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    public void start() {
        // STATE_STARTED is accepted, so start may be called again while playing.
        if (mPlayState == STATE_PREPARED || mPlayState == STATE_PAUSED || mPlayState == STATE_COMPLETED
                || mPlayState == STATE_STARTED) {
            mMediaPlayer.start();
            mPlayState = STATE_STARTED;
        }
    }

    public void pause() {
        if (mPlayState == STATE_STARTED) {
            mMediaPlayer.pause();
            mPlayState = STATE_PAUSED;
        }
    }

    /**
     * Seeking leaves mPlayState unchanged; the finish arrives through onSeekComplete.
     */
    public void seekTo(int msec) {
        if (mPlayState == STATE_PREPARED || mPlayState == STATE_STARTED || mPlayState == STATE_PAUSED
                || mPlayState == STATE_COMPLETED) {
            mMediaPlayer.seekTo(msec);
        }
    }

    public boolean isPlaying() {
        return mPlayState == STATE_STARTED && mMediaPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        // Only idle, error and released players report 0. In STATE_INITIALIZED or STATE_PREPARING
        // the position is still read from MediaPlayer.
        return mPlayState == STATE_IDLE || mPlayState == STATE_ERROR || mPlayState == STATE_END ? 0
                : mMediaPlayer.getCurrentPosition();
    }

    public int getDuration() {
        // Example: STATE_PAUSED (7) is at least 4 and not 9, so the real duration is returned;
        // STATE_PREPARING (2) and STATE_ERROR (3) give 0.
        return mPlayState >= STATE_PREPARED && mPlayState != STATE_END ? mMediaPlayer.getDuration() : 0;
    }

    public void reset() {
        mMediaPlayer.reset();
        mPlayState = STATE_IDLE;
    }

    public void release() {
        mMediaPlayer.release();
        // STATE_END makes start, pause and seekTo skip the MediaPlayer and makes both getters
        // return 0.
        mPlayState = STATE_END;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mPlayState = STATE_PREPARED;
        if (mListener != null) {
            mListener.onPrepared(mp);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mPlayState = STATE_ERROR;
        // The listener's answer goes back to MediaPlayer as whether the error was handled; with no
        // listener it is false.
        return mListener != null && mListener.onError(mp, what, extra);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // While looping, playback goes on past the end, so the state stays STATE_STARTED and only
        // the listener is told.
        if (!mp.isLooping()) {
            mPlayState = STATE_COMPLETED;
        }
        if (mListener != null) {
            mListener.onCompletion(mp);
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (mListener != null) {
            mListener.onBufferingUpdate(mp, percent);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (mListener != null) {
            mListener.onSeekComplete(mp);
        }
    }
}
