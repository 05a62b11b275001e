/*
 * On a worker thread, reads three sound settings through read into the fragment's fields, then
 * sends message 100001 to the handler. read turns a type's default URI into an AudioInfo. A file
 * URI supplies the path and name directly; any other URI is looked up in the media provider, with
 * the URI's last segment as the name when the lookup gives none. A null result means no sound is
 * set for that type.
 */
package com.iflytek.ui.fragment.minetab;

import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;

import com.iflytek.utility.AudioInfo;

/**
 * Reads the phone's current ringtone, message sound and alarm sound (message 100001 shows them).
 */
public class LoadConfigTask implements Runnable {

    private final MineTabFragmentV3 fragment;

    LoadConfigTask(MineTabFragmentV3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Context context = fragment.mActivity;
        if (context == null) {
            return;
        }
        fragment.defaultRingInfo = read(context, RingtoneManager.TYPE_RINGTONE);
        fragment.smsRingInfo = read(context, RingtoneManager.TYPE_NOTIFICATION);
        fragment.alarmRingInfo = read(context, RingtoneManager.TYPE_ALARM);
        fragment.mHandler.sendEmptyMessage(100001);
    }

    /** The sound set for the type: its title and file, null when none is set. */
    public static AudioInfo read(Context context, int type) {
        Uri uri = null;
        // A lookup that throws is logged and treated as if no sound were set.
        try {
            uri = RingtoneManager.getActualDefaultRingtoneUri(context, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (uri == null) {
            return null;
        }
        AudioInfo info = new AudioInfo();
        if ("file".equals(uri.getScheme())) {
            info.mPath = uri.getPath();
            String name = uri.getLastPathSegment();
            info.mName = name;
            return info;
        }
        Cursor cursor = null;
        try {
            // Only the first matching row is read, for its title and its data path.
            cursor = context.getContentResolver().query(uri,
                    new String[] { MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA }, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                info.mName = cursor.getString(0);
                info.mPath = cursor.getString(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed in finally, so it is released even when reading it throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        // When the query fails or finds no row, the name falls back to the URI's last segment, and
        // mPath may stay null.
        if (info.mName == null) {
            info.mName = uri.getLastPathSegment();
        }
        return info;
    }
}
