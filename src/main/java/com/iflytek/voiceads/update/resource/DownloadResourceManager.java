package com.iflytek.voiceads.update.resource;

import android.content.Context;
import android.os.PowerManager;

/** Keeps the CPU awake while ad downloads run; released when the download service goes idle. */
public final class DownloadResourceManager {

    private static DownloadResourceManager instance;

    private final PowerManager.WakeLock wakeLock;

    private DownloadResourceManager(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm == null ? null : pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "voiceads:download");
        if (wakeLock != null) {
            wakeLock.setReferenceCounted(false);
        }
    }

    public static synchronized DownloadResourceManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadResourceManager(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public void acquire() {
        if (wakeLock != null && !wakeLock.isHeld()) {
            wakeLock.acquire(10 * 60 * 1000L);
        }
    }

    public void release() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
