/*
 * Queries the media store for music on a new thread. It keeps rows whose path is an existing file,
 * and with onlyMp3 only those ending in .mp3. It then sorts the rows and passes them to the
 * listener. scan stores the context, listener and filter in fields before starting the thread, and
 * run reads them from there. Either cancel flag stops the loop and suppresses the callback.
 */
package com.iflytek.utility;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 在后台线程从媒体库读出本地音乐（按名字拼音排序）；onlyMp3 为 true 时只要 mp3。
 * 取消（cancelled 或 mCanceled 为 true）后不回调。
 */
public class LocalAudioScanner implements Runnable {

    /**
     * The column order matters: run reads the title at 0, the path at 1 and the artist at 2.
     */
    private static final String[] PROJECTION = new String[]{
            MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ARTIST
    };

    /**
     * Volatile, so a flag set from another thread is seen by the scanning loop.
     */
    public volatile boolean cancelled;
    public volatile boolean mCanceled;

    private Context context;
    private LocalAudioScanListener listener;
    private boolean onlyMp3;

    private boolean isCancelled() {
        return cancelled || mCanceled;
    }

    public void scan(Context context, LocalAudioScanListener listener, boolean onlyMp3) {
        // The application context is kept, so a long scan does not hold on to an activity.
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.onlyMp3 = onlyMp3;
        // Each call starts another thread that reads these same fields.
        new Thread(this, "LocalAudioScanner").start();
    }

    /**
     * Same as scan.
     */
    public void start(Context context, LocalAudioScanListener listener, boolean onlyMp3) {
        scan(context, listener, onlyMp3);
    }

    public void startScan(Context context, LocalAudioScanListener listener, boolean onlyMp3) {
        scan(context, listener, onlyMp3);
    }

    @Override
    public void run() {
        ArrayList<AudioInfo> list = new ArrayList<AudioInfo>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                    MediaStore.Audio.Media.IS_MUSIC + " != 0", null, null);
            // Cancellation is checked for each row, so a cancel stops the read early.
            while (cursor != null && cursor.moveToNext() && !isCancelled()) {
                String path = cursor.getString(1);
                // Skips entries with no path, whose file no longer exists, or, with onlyMp3, that
                // lack a case-insensitive .mp3 ending.
                if (path == null || !new File(path).isFile()
                        || (onlyMp3 && !path.toLowerCase().endsWith(".mp3"))) {
                    continue;
                }
                AudioInfo info = new AudioInfo();
                String title = cursor.getString(0);
                // When the store has no title, falls back to a name derived from the path.
                info.setName(title != null ? title : FileNameUtils.getTitle(path), true);
                info.mPath = path;
                info.mSinger = cursor.getString(2);
                list.add(info);
            }
        } catch (RuntimeException e) {
            // 没有读存储的权限
            list.clear();
        } finally {
            // The cursor is closed on every path, including failure and cancellation.
            if (cursor != null) {
                cursor.close();
            }
        }
        // A cancel during the read drops the whole result.
        if (isCancelled()) {
            return;
        }
        // Sorting uses AudioInfo's natural ordering.
        Collections.sort(list);
        // A failed query still delivers an empty list unless the scan was cancelled.
        if (listener != null) {
            listener.onLoadLocalAudioComplete(list);
        }
    }
}
