/*
 * Downloads one APK through com.iflytek.download.DownloadManager.fetch on a worker thread and
 * broadcasts progress as percentages. On success it opens the system installer; after success or
 * failure it tells its DownloadManager to move to the next task. Each start makes a new thread
 * that first joins the previous one, and only the thread stored in mThread counts as current.
 * onProgress returns false for any other thread or after stop, and run reports nothing for a
 * superseded thread.
 */
package com.iflytek.http.appdownload;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.iflytek.download.DownloadManager.Progress;

import java.io.File;
import java.io.IOException;

/**
 * 下载一个应用的安装包，发进度与结果的广播（DownloadBroadcastActions），完成后打开安装界面。
 */
public class DownloadTask implements Runnable, Progress {

    private final Context mContext;

    public final AppDownloadInfo info;

    private final DownloadManager mManager;

    public final int id;

    private volatile boolean mStopped;

    /**
     * Volatile because start writes it under the lock and isCurrent reads it without the lock on
     * worker threads.
     */
    private volatile Thread mThread;

    public DownloadTask(Context context, AppDownloadInfo info, DownloadManager manager, int id) {
        mContext = context;
        this.info = info;
        mManager = manager;
        this.id = id;
    }

    /**
     * 安装包文件。
     */
    public File getFile() {
        File dir = mContext.getExternalFilesDir(null);
        // Uses the external app files dir when available, else the internal files dir. For
        // example, appId 123 gives <dir>/apk/123.apk.
        return new File(dir != null ? dir : mContext.getFilesDir(), "apk" + File.separator + info.appId + ".apk");
    }

    public synchronized void start() {
        // A second start while downloading does nothing.
        if (info.status == AppDownloadInfo.STATUS_DOWNLOADING) {
            return;
        }
        mStopped = false;
        info.status = AppDownloadInfo.STATUS_DOWNLOADING;
        // The new thread waits for the old one to end, so the runs of one task execute one after
        // another.
        final Thread previous = mThread;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (previous != null) {
                    try {
                        previous.join();
                    } catch (InterruptedException e) {
                        // If interrupted while waiting, the interrupt flag is restored and this
                        // run is skipped.
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
                DownloadTask.this.run();
            }
        }, "appdownload");
        mThread.start();
    }

    public synchronized void stop() {
        // Only a downloading task is stopped. Its status goes back to WAITING, so the manager may
        // start it again later, and CANCEL is sent.
        if (info.status == AppDownloadInfo.STATUS_DOWNLOADING) {
            mStopped = true;
            info.status = AppDownloadInfo.STATUS_WAITING;
            broadcast(DownloadBroadcastActions.CANCEL);
        }
    }

    /**
     * 删掉已下载的安装包。
     */
    public void delete() {
        getFile().delete();
        info.progress = 0;
    }

    private boolean isCurrent() {
        // True only on the thread made by the latest start; an older thread that is still running
        // sees false.
        return Thread.currentThread() == mThread;
    }

    private void broadcast(String action) {
        Intent intent = new Intent(action);
        intent.putExtra("appid", info.appId);
        intent.putExtra("progress", info.progress);
        mContext.sendBroadcast(intent);
    }

    @Override
    public boolean onProgress(long loaded, long total) {
        // Whole percentage: 512 of 2048 bytes gives 25, and an unknown total (0 or less) gives 0.
        int progress = total > 0 ? (int) (loaded * 100 / total) : 0;
        // Broadcast only when the whole percentage changes, not on every chunk.
        if (progress != info.progress) {
            info.progress = progress;
            broadcast(DownloadBroadcastActions.PROGRESS);
        }
        return !mStopped && isCurrent();
    }

    @Override
    public void run() {
        File file = getFile();
        try {
            // A false result or a superseded thread ends silently: no status change and no next
            // task.
            if (!com.iflytek.download.DownloadManager.fetch(info.url, file, this) || !isCurrent()) {
                return;
            }
        } catch (IOException e) {
            if (!mStopped && isCurrent()) {
                info.status = AppDownloadInfo.STATUS_FAILED;
                File dir = file.getParentFile();
                // Usable space below 1 048 576 bytes reports the failure as NO_SPACE.
                broadcast(dir != null && dir.exists() && dir.getUsableSpace() < 1024 * 1024
                        ? DownloadBroadcastActions.NO_SPACE : DownloadBroadcastActions.FAILED);
                mManager.onTaskFinished(this);
            }
            return;
        }
        // Status and progress are set before COMPLETE so that broadcast carries 100.
        info.status = AppDownloadInfo.STATUS_COMPLETE;
        info.progress = 100;
        broadcast(DownloadBroadcastActions.COMPLETE);
        try {
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            // Needed because the context may not be an Activity, and starting an activity from a
            // non-activity context requires a new task.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(install);
        } catch (RuntimeException e) {
            broadcast(DownloadBroadcastActions.FAILED_INSTALL);
        }
        // Reached after either install outcome, so the queue always moves on after a finished
        // download.
        mManager.onTaskFinished(this);
    }
}
