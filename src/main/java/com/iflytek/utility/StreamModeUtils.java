/*
 * Reads the current audio mode from the system AudioManager.
 */
package com.iflytek.utility;

import android.content.Context;
import android.media.AudioManager;

/**
 * 当前音频模式（AudioManager.MODE_*）；MODE_RINGTONE（1）时电话正在响，不自动开始播放
 */
public final class StreamModeUtils {

    private StreamModeUtils() {
    }

    public static int getStreamMode(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // A missing audio service is reported as MODE_NORMAL, so callers behave as if no call is
        // ringing.
        return am == null ? AudioManager.MODE_NORMAL : am.getMode();
    }
}
