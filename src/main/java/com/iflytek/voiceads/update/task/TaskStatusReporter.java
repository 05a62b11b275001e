/*
 * Turns download task events into broadcasts of one action, limited to this app's package by
 * setPackage. Each report method passes an event name to send(). Task events carry the task's id,
 * error, status, percent, file name, url and extra info, while error and stop events carry only an
 * id and an error code.
 */
package com.iflytek.voiceads.update.task;

import android.content.Context;
import android.content.Intent;

/**
 * Broadcasts the state changes of download tasks (action {@link #ACTION}, extras "id",
 * "status", "error", "percent", "file_name", "url", "additional_info") inside the app.
 */
public class TaskStatusReporter {

    public static final String ACTION = "com.iflytek.voiceads.download.STATUS";
    public static final String EXTRA_EVENT = "event";

    private final Context context;

    public TaskStatusReporter(Context context) {
        // Keeps the application context when there is one, so an Activity passed in is not held by
        // this reporter.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private void send(String event, DownloadTask task, long id, int error) {
        Intent intent = new Intent(ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_EVENT, event);
        // With a task, its own id and error code replace the arguments, which the task callers
        // pass as 0.
        intent.putExtra("id", task != null ? task.getId() : id);
        intent.putExtra("error", task != null ? task.getErrorCode() : error);
        if (task != null) {
            intent.putExtra("status", task.getStatus());
            intent.putExtra("percent", task.getPercent());
            intent.putExtra("file_name", task.getFileName());
            intent.putExtra("url", task.getUrl());
            intent.putExtra("additional_info", task.getAdditionalInfo());
        }
        context.sendBroadcast(intent);
    }

    public void reportPending(DownloadTask task) { send("pending", task, 0, 0); }
    public void reportRunning(DownloadTask task) { send("running", task, 0, 0); }
    public void reportResponse(DownloadTask task) { send("response", task, 0, 0); }
    public void reportProgress(DownloadTask task) { send("progress", task, 0, 0); }
    public void reportComplete(DownloadTask task) { send("complete", task, 0, 0); }
    public void reportFailed(DownloadTask task) { send("failed", task, 0, 0); }
    public void reportError(int errorCode, long taskId) { send("error", null, taskId, errorCode); }
    /**
     * Stopping everything has no single task, so it reports id -1 and error 0.
     */
    public void reportAllStopped() { send("stopped", null, -1L, 0); }
}
