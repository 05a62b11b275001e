package com.iflytek.voiceads.update.manage.core;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.iflytek.voiceads.update.task.DownloadTask;

import java.io.File;

/** Shows the progress of visible download tasks in the status bar; a finished apk opens the installer. */
public class DownloadNotifier {

    private final Context context;
    private final NotificationManager manager;

    public DownloadNotifier(Context context) {
        this.context = context;
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private int notificationId(DownloadTask task) {
        return (int) (0x4d000000 + task.getId());
    }

    public void notifyUpdate(DownloadTask task) {
        if (manager == null) {
            return;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(task.getTitle() != null ? task.getTitle() : task.getUrl())
                .setOngoing(task.getStatus() == DownloadTask.STATUS_RUNNING
                        || task.getStatus() == DownloadTask.STATUS_STARTED);
        if (task.getStatus() == DownloadTask.STATUS_FAILED) {
            builder.setSmallIcon(android.R.drawable.stat_notify_error).setContentText("download failed");
        } else {
            builder.setProgress(100, task.getPercent(), task.getTotalSize() <= 0).setContentText(task.getPercent() + "%");
        }
        manager.notify(notificationId(task), builder.build());
    }

    public void notifyComplete(DownloadTask task) {
        if (manager == null) {
            return;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentTitle(task.getTitle() != null ? task.getTitle() : task.getUrl())
                .setContentText("download complete")
                .setAutoCancel(true);
        String fileName = task.getFileName();
        if (fileName != null && fileName.endsWith(".apk")) {
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(Uri.fromFile(new File(fileName)), "application/vnd.android.package-archive");
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            builder.setContentIntent(PendingIntent.getActivity(context, notificationId(task), install, 0));
        }
        manager.notify(notificationId(task), builder.build());
    }
}
