/*
 * One shared instance reads from the open section's preferences and collects writes in one Editor
 * per section. Every editor that has been written to sits in a static set, so a commit from any
 * path flushes all sections still pending. open must come before any get or put, since prefs is
 * null until then. Reads do not see writes until they are committed.
 */
package com.iflytek.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.iflytek.ui.MyApplication;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 按节（SharedPreferences 文件，如 "ring_config"）读写的设置。
 * 写入先记在节的编辑器里，commit / save / close / release 时一起保存（静态方法，保存所有实例未保存的写入）。
 */
public class ConfigStore {

    private static ConfigStore instance;
    /**
     * Guarded by the class lock, which both edit and the static synchronized methods take.
     */
    private static final Set<SharedPreferences.Editor> pendingEditors = new LinkedHashSet<SharedPreferences.Editor>();

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public static synchronized ConfigStore getInstance() {
        if (instance == null) {
            instance = new ConfigStore();
        }
        return instance;
    }

    /** 选定节；之前未保存的写入会先保存 */
    public void open(String section) {
        commit();
        prefs = MyApplication.getInstance().getSharedPreferences(section, Context.MODE_PRIVATE);
        // Cleared so the next write starts an editor on the new section; the old editor was
        // already flushed by the commit above.
        editor = null;
    }

    public void load(String section) {
        open(section);
    }

    public void useFile(String section) {
        open(section);
    }

    public void setSection(String section) {
        open(section);
    }

    private SharedPreferences.Editor edit() {
        if (editor == null) {
            editor = prefs.edit();
        }
        synchronized (ConfigStore.class) {
            // Added on every write, but the set keeps each editor only once.
            pendingEditors.add(editor);
        }
        return editor;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public boolean getBoolean(String key, Boolean defValue) {
        // Unboxes defValue, so a null default throws NullPointerException.
        return getBoolean(key, defValue.booleanValue());
    }

    public boolean get(String key, Boolean defValue) {
        return getBoolean(key, defValue.booleanValue());
    }

    /** 没有时为 0 */
    public long getLong(String key) {
        return prefs.getLong(key, 0L);
    }

    public void putBoolean(String key, boolean value) {
        edit().putBoolean(key, value);
    }

    public void putBoolean(String key, Boolean value) {
        putBoolean(key, value.booleanValue());
    }

    public void put(String key, boolean value) {
        putBoolean(key, value);
    }

    public void put(String key, Boolean value) {
        putBoolean(key, value.booleanValue());
    }

    public void put(String key, String value) {
        edit().putString(key, value);
    }

    public void putLong(String key, long value) {
        edit().putLong(key, value);
    }

    /** 保存所有未保存的写入 */
    public static synchronized void commit() {
        for (SharedPreferences.Editor e : pendingEditors) {
            // commit writes synchronously, so this blocks until each section is on disk; the set
            // is emptied afterwards.
            e.commit();
        }
        pendingEditors.clear();
    }

    public static void save() {
        commit();
    }

    public static void close() {
        commit();
    }

    /** 保存并放掉共用实例 */
    public static synchronized void release() {
        commit();
        // The next getInstance call builds a new instance with no section open.
        instance = null;
    }
}
