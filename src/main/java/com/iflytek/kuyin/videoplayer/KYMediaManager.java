/*
 * Process-wide player for MV videos. prepare releases any previous players and builds a looping
 * video player on the given surface. When the video has no sound, the video is muted and a second
 * looping player plays the soundtrack. start, pause and isPlaying act on both players, but only
 * after the video reports prepared. mHasVol and curAudioUrl must be set before prepare, because
 * they are read only there.
 */
package com.iflytek.kuyin.videoplayer;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Surface;

import java.io.IOException;

/**
 * MV视频播放的单例：一个视频播放器，视频自身没有声音（mHasVol为false）时另用一个播放器循环播放配乐curAudioUrl
 */
public class KYMediaManager implements MediaPlayer.OnPreparedListener {
    private static KYMediaManager sInstance;

    /**
     * 视频自带声音
     */
    public boolean mHasVol;
    /**
     * 与视频同时播放的配乐
     */
    public String curAudioUrl;

    private MediaPlayer mVideoPlayer;
    private MediaPlayer mAudioPlayer;
    private boolean mPrepared;

    /**
     * Created lazily under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized KYMediaManager instance() {
        if (sInstance == null) {
            sInstance = new KYMediaManager();
        }
        return sInstance;
    }

    /**
     * 在surface上准备播放url，准备好后开始
     */
    public void prepare(String url, Surface surface) throws IOException {
        // Releasing first drops both old players and resets mPrepared, so start does nothing until
        // the new video is ready.
        release();
        mVideoPlayer = new MediaPlayer();
        mVideoPlayer.setLooping(true);
        mVideoPlayer.setSurface(surface);
        mVideoPlayer.setOnPreparedListener(this);
        mVideoPlayer.setDataSource(url);
        // A video without sound is muted, and the soundtrack is prepared synchronously here. This
        // call therefore blocks until the soundtrack is ready and throws if it cannot be loaded;
        // the video itself prepares asynchronously below.
        if (!mHasVol) {
            mVideoPlayer.setVolume(0, 0);
            if (!TextUtils.isEmpty(curAudioUrl)) {
                mAudioPlayer = new MediaPlayer();
                mAudioPlayer.setLooping(true);
                mAudioPlayer.setDataSource(curAudioUrl);
                mAudioPlayer.prepare();
            }
        }
        mVideoPlayer.prepareAsync();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The soundtrack was already prepared in prepare, so both players start together.
        mPrepared = true;
        start();
    }

    public void start() {
        if (mVideoPlayer != null && mPrepared) {
            mVideoPlayer.start();
            if (mAudioPlayer != null) {
                mAudioPlayer.start();
            }
        }
    }

    public void pause() {
        if (isPlaying()) {
            mVideoPlayer.pause();
            if (mAudioPlayer != null) {
                mAudioPlayer.pause();
            }
        }
    }

    public boolean isPlaying() {
        return mVideoPlayer != null && mPrepared && mVideoPlayer.isPlaying();
    }

    public void release() {
        mPrepared = false;
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
            mVideoPlayer = null;
        }
        if (mAudioPlayer != null) {
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
    }
}
