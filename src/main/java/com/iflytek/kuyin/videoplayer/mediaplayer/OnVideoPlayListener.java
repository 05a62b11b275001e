/*
 * Callbacks that VideoPlayer forwards from its MediaPlayer after updating its own state, one per
 * MediaPlayer listener method.
 */
package com.iflytek.kuyin.videoplayer.mediaplayer;

import android.media.MediaPlayer;

/**
 * VideoPlayer的播放回调，都在主线程
 */
public interface OnVideoPlayListener {
    void onPrepared(MediaPlayer mp);

    boolean onError(MediaPlayer mp, int what, int extra);

    void onCompletion(MediaPlayer mp);

    void onBufferingUpdate(MediaPlayer mp, int percent);

    void onSeekComplete(MediaPlayer mp);
}
