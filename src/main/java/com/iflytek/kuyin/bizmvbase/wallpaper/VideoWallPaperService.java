/*
 * Live wallpaper engine that loops the stored video muted on the wallpaper surface. Each surface
 * creation loads the item from VideoWallPaperManager (preview engines get the pending one) and
 * prepares a MediaPlayer asynchronously. Visibility changes start or pause playback, and surface
 * destruction releases the player.
 */
package com.iflytek.kuyin.bizmvbase.wallpaper;

import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.iflytek.corebusiness.model.WallpaperItem;

import java.io.IOException;

/**
 * 视频壁纸：在桌面上静音循环播放VideoWallPaperManager记下的视频
 */
public class VideoWallPaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new VideoEngine();
    }

    class VideoEngine extends Engine {
        private MediaPlayer mMediaPlayer;

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            WallpaperItem wallpaper = VideoWallPaperManager.getWallpaper(VideoWallPaperService.this, isPreview());
            // With no stored item or path, the engine stays blank and creates no player.
            if (wallpaper == null || wallpaper.videoPath == null) {
                return;
            }
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setSurface(holder.getSurface());
            mMediaPlayer.setLooping(true);
            mMediaPlayer.setVolume(0, 0);
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Starts only if the wallpaper is visible when preparation ends; otherwise the
                    // next visibility change starts it.
                    if (isVisible()) {
                        mp.start();
                    }
                }
            });
            try {
                mMediaPlayer.setDataSource(wallpaper.videoPath);
                mMediaPlayer.prepareAsync();
            } catch (IOException | IllegalStateException e) {
                // A bad source or state frees the player and leaves mMediaPlayer null, so later
                // callbacks do nothing.
                release();
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (mMediaPlayer == null) {
                return;
            }
            try {
                if (visible) {
                    mMediaPlayer.start();
                } else if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                }
            } catch (IllegalStateException e) {
                // 还没准备好：准备好时按可见与否开始
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            release();
        }

        private void release() {
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
                // Nulled so that repeated release calls and later visibility changes are no-ops.
                mMediaPlayer = null;
            }
        }
    }
}
