package com.iflytek.voiceads.update.manage.core;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.voiceads.update.task.TaskDatabase;

import java.io.File;

/** Holds the task database and the concurrency limits of the ad download service. */
public final class DownloadManager {

    public static final int ERROR_BAD_URL = 801701;
    public static final int ERROR_BAD_PATH = 801703;

    private static DownloadManager instance;

    private final TaskDatabase database;
    private final boolean debug;
    private int maxTotal = 3;
    private int maxPerType = 2;

    private DownloadManager(Context context, boolean debug) {
        this.database = new TaskDatabase(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        this.debug = debug;
    }

    public static synchronized DownloadManager getInstance() {
        return instance;
    }

    public static synchronized DownloadManager create(Context context, boolean debug) {
        if (instance == null) {
            instance = new DownloadManager(context, debug);
        }
        return instance;
    }

    public TaskDatabase getDatabase() {
        return database;
    }

    /** 0 when the task can be run, else an error code. */
    public int checkTask(String url, String filePath) {
        if (TextUtils.isEmpty(url) || !(url.startsWith("http:") || url.startsWith("https:"))) {
            return ERROR_BAD_URL;
        }
        if (!TextUtils.isEmpty(filePath)) {
            File dir = new File(filePath);
            File parent = dir.isDirectory() ? dir : dir.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                return ERROR_BAD_PATH;
            }
        }
        return 0;
    }

    public int getMaxTotal() {
        return maxTotal;
    }

    public void setMaxTotal(int maxTotal) {
        this.maxTotal = maxTotal;
    }

    public int getMaxPerType(int type) {
        return maxPerType;
    }

    public void setMaxPerType(int maxPerType) {
        this.maxPerType = maxPerType;
    }

    public boolean isDebug() {
        return debug;
    }
}
