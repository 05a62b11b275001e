/*
 * Tracks cached files in one SharedPreferences file. Each path is a key whose long value is its
 * last use time, and a separate boolean key with the in-use prefix marks files that must stay.
 * init must run first: until prefs is set, record and markInUse do nothing. Every record stamps
 * the time and then trims, so after each call at most MAX_FILES unmarked files remain.
 */
package com.iflytek.cache;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 缓存音频文件的登记：每个缓存文件记下最近使用时间，超过 MAX_FILES 个时删掉最久没用的；
 * 设成铃声在用的文件不删
 */
public final class CacheManager {

    static final int MAX_FILES = 50;
    private static final String PREFS = "cache_files";
    private static final String IN_USE = "inuse:";

    private static SharedPreferences prefs;

    private CacheManager() {
    }

    public static synchronized void init(Context context) {
        if (prefs == null) {
            // Keeps the application context's preferences, so the static field never holds an
            // Activity.
            prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }
    }

    /** 登记一个缓存文件（或刷新它的使用时间），然后按数量上限清理 */
    public static synchronized void record(String path) {
        if (prefs == null || path == null) {
            return;
        }
        prefs.edit().putLong(path, System.currentTimeMillis()).apply();
        trim();
    }

    public static void updateFile(String path) {
        record(path);
    }

    /** 这个文件正被用作铃声，清理时跳过 */
    public static synchronized void markInUse(String path) {
        if (prefs == null || path == null) {
            return;
        }
        prefs.edit().putBoolean(IN_USE + path, true).apply();
    }

    private static void trim() {
        List<Map.Entry<String, ?>> files = new ArrayList<Map.Entry<String, ?>>();
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            // Skips the marker keys themselves and every path marked in use, so marked files
            // neither count toward the limit nor get deleted.
            if (!e.getKey().startsWith(IN_USE) && !prefs.getBoolean(IN_USE + e.getKey(), false)) {
                files.add(e);
            }
        }
        if (files.size() <= MAX_FILES) {
            return;
        }
        Collections.sort(files, new Comparator<Map.Entry<String, ?>>() {
            @Override
            public int compare(Map.Entry<String, ?> a, Map.Entry<String, ?> b) {
                return Long.compare((Long) a.getValue(), (Long) b.getValue());
            }
        });
        SharedPreferences.Editor editor = prefs.edit();
        // Entries are sorted oldest first, so with 53 unmarked files the loop handles indexes 0 to
        // 2. It deletes each file and drops its entry even when the delete fails.
        for (int i = 0; i < files.size() - MAX_FILES; i++) {
            String path = files.get(i).getKey();
            new File(path).delete();
            editor.remove(path);
        }
        editor.apply();
    }
}
