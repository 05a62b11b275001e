/*
 * Reads the device's current default ringtone, notification sound and alarm sound from
 * RingtoneManager, and turns each URI into an AudioItem holding a display title and a file path.
 * All getters funnel into getAudioItem. It resolves content URIs through the media store and falls
 * back to the URI string when no file path can be found.
 */
package com.iflytek.utility;

import android.content.Context;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 系统当前的来电、短信（通知）、闹钟铃声
 */
public class NotifyUtils {

    /** 系统是否有单独的通知铃声可设 */
    public static boolean isSupported() {
        // Always true, so every caller is told a separate notification sound can be set.
        return true;
    }

    public boolean isNotificationRingSupported() {
        return isSupported();
    }

    public AudioItem getDefaultRingtone(Context context) {
        return getRingtone(context);
    }

    /** 当前的通知铃声 */
    public AudioItem getRingtonePath(Context context) {
        return getSmsRing(context);
    }

    public static AudioItem getRingtone(Context context) {
        return getAudioItem(context, RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE));
    }

    public static AudioItem getSmsRing(Context context) {
        return getAudioItem(context,
                RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION));
    }

    public static AudioItem getAlarm(Context context) {
        return getAudioItem(context, RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM));
    }

    /** 铃声地址对应的名字与文件路径；没有设铃声时名字、路径都为 null */
    public static AudioItem getAudioItem(Context context, Uri uri) {
        AudioItem item = new AudioItem();
        if (uri == null) {
            return item;
        }
        try {
            Ringtone ringtone = RingtoneManager.getRingtone(context, uri);
            item.name = ringtone == null ? null : ringtone.getTitle(context);
        } catch (RuntimeException e) {
            item.name = null;
        }
        item.path = uri.toString();
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                        null, null, null);
                if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                    item.path = cursor.getString(0);
                }
            } catch (RuntimeException e) {
                // 没有读存储的权限，保留地址
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if ("file".equals(uri.getScheme())) {
            item.path = uri.getPath();
        }
        return item;
    }
}
