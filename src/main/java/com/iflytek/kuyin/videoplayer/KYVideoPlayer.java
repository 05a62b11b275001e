/*
 * Video player view that shares the single KYMediaManager with every other instance;
 * sCurrentPlayer records which instance owns it. startVideo stops the previous owner, claims
 * ownership and adds a fresh TextureView. Playback begins only when that texture's surface becomes
 * available and prepare is called on it. The static onPause and onResume act on the shared
 * manager, not on any particular view.
 */
package com.iflytek.kuyin.videoplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import java.io.IOException;

/**
 * MV视频播放控件：setUp后startVideo在自己的TextureView上通过KYMediaManager播放；同一时间只有一个控件在播放
 */
public class KYVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {
    /**
     * Current owner of the shared media manager; null when nothing is playing.
     */
    private static KYVideoPlayer sCurrentPlayer;

    protected String mUrl;
    protected int mScreen;
    protected String mTitle;
    private TextureView mTextureView;

    public KYVideoPlayer(Context context) {
        super(context);
    }

    public KYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUp(String url, int screen, String title) {
        mUrl = url;
        mScreen = screen;
        mTitle = title;
    }

    /**
     * Writes the shared manager's field, so it affects the next prepare of whichever player starts
     * next.
     */
    public void setAudioUrl(String audioUrl) {
        KYMediaManager.instance().curAudioUrl = audioUrl;
    }

    public void startVideo() {
        if (sCurrentPlayer != null && sCurrentPlayer != this) {
            sCurrentPlayer.stop();
        }
        sCurrentPlayer = this;
        // A new TextureView each time forces a new surface, and that new surface is what triggers
        // prepare. Index 0 keeps it below the other children.
        if (mTextureView != null) {
            removeView(mTextureView);
        }
        mTextureView = new TextureView(getContext());
        mTextureView.setSurfaceTextureListener(this);
        addView(mTextureView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void stop() {
        // Only the owner releases the manager, so a stopped non-owner cannot end another view's
        // video.
        if (sCurrentPlayer == this) {
            KYMediaManager.instance().release();
            sCurrentPlayer = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // A surface that arrives after another view has taken ownership is ignored.
        if (sCurrentPlayer == this) {
            try {
                KYMediaManager.instance().prepare(mUrl, new Surface(surface));
            } catch (IOException | IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * 暂停正在播放的视频（页面不可见时）
     */
    public static void onPause() {
        KYMediaManager.instance().pause();
    }

    public static void onResume() {
        KYMediaManager.instance().start();
    }
}
