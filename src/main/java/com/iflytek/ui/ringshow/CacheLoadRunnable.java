/*
 * Looks up the phone's current ringtone on whatever thread runs this task. If the ringtone points
 * at an existing file, it is wrapped as an AudioInfo and handed back to the UI thread. There it
 * becomes the activity's defaultAudio and the ring display is refreshed.
 */
package com.iflytek.ui.ringshow;

import com.iflytek.utility.AudioInfo;
import com.iflytek.utility.AudioItem;
import com.iflytek.utility.NotifyUtils;
import com.iflytek.utility.StringUtils;

import java.io.File;

/**
 * 没有传入铃声时，在后台读出手机当前的来电铃声作为默认铃声，再回到界面线程显示。
 */
final class CacheLoadRunnable implements Runnable {

    private final ReleaseRingShowActivity activity;

    CacheLoadRunnable(ReleaseRingShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AudioItem ringtone = NotifyUtils.getRingtone(activity);
        // Stops silently when there is no ringtone, its path is empty, or the file no longer
        // exists on disk.
        if (ringtone == null || StringUtils.isEmpty(ringtone.path) || !new File(ringtone.path).exists()) {
            return;
        }
        final AudioInfo audio = new AudioInfo(ringtone);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked on the UI thread because the activity may have finished, or a ring may
                // have been chosen, while the lookup ran; an existing defaultAudio is never
                // overwritten.
                if (!activity.isFinishing() && activity.defaultAudio == null) {
                    activity.defaultAudio = audio;
                    activity.refreshRingDisplay();
                }
            }
        });
    }
}
