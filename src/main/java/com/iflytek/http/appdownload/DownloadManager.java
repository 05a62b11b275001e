/*
 * Keeps the app-download tasks, the one task running now, and a list of app ids already added. A
 * task calls onTaskFinished when it ends. The manager ignores tasks that are not current, then
 * starts the first task in list order that is still waiting.
 */
package com.iflytek.http.appdownload;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用下载的队列：同一时间下载一个（currentTask），完成或失败后开始下一个等待的任务。
 */
public class DownloadManager {

    public final Context context;

    public List<DownloadTask> tasks = new ArrayList<DownloadTask>();

    public DownloadTask currentTask;

    public int nextTaskId = 1;

    private final List<String> mAppIds = new ArrayList<String>();

    public DownloadManager(Context context) {
        this.context = context;
    }

    public synchronized boolean containsAppId(String appId) {
        return mAppIds.contains(appId);
    }

    public synchronized void addAppId(String appId) {
        mAppIds.add(appId);
    }

    /**
     * task 结束了：开始下一个等待的任务。
     */
    synchronized void onTaskFinished(DownloadTask task) {
        // A late finish from a task that is no longer current is dropped, so it cannot start a
        // second download next to the current one.
        if (currentTask != task) {
            return;
        }
        currentTask = null;
        for (DownloadTask t : tasks) {
            // A stopped task returns to WAITING, so it can be picked again here.
            if (t.info.status == AppDownloadInfo.STATUS_WAITING) {
                currentTask = t;
                t.start();
                break;
            }
        }
    }
}
