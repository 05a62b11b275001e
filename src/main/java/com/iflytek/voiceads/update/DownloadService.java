/*
 * Runs download tasks as an Android service and funnels every state change onto one background
 * handler thread. Start intents and worker callbacks (onStart2, onProgress, onComplete, onError)
 * become messages on DownloadHandler, which calls back into scheduleTask, applyTaskInfo,
 * updateProgress, completeTask, failTask, cancelTask, resumeTask and pauseAllTasks on that thread.
 * The task maps are changed there, apart from stopAll during onDestroy. dispatchTask either starts
 * a DownloadWorker within the total and per-type limits from DownloadManager or parks the task in
 * pendingTasks, and startWaitingTasks promotes parked tasks whenever a running one ends. Each
 * change is written to the task database, reported through TaskStatusReporter and, for visible
 * tasks, shown by the notifier.
 */
package com.iflytek.voiceads.update;

import android.app.Service;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;
import android.text.TextUtils;

import com.iflytek.voiceads.update.manage.core.DownloadManager;
import com.iflytek.voiceads.update.manage.core.DownloadNotifier;
import com.iflytek.voiceads.update.task.DownloadTask;
import com.iflytek.voiceads.update.task.TaskDatabase;
import com.iflytek.voiceads.update.task.TaskStatusReporter;
import com.iflytek.voiceads.update.download.worker.DownloadWorker;
import com.iflytek.voiceads.update.download.api.Downloader;
import com.iflytek.voiceads.update.download.listener.DownloadListener2;
import com.iflytek.voiceads.update.resource.DownloadResourceManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Implements DownloadListener2 so every DownloadWorker it creates reports back here, and each
 * callback is then posted to the handler thread.
 */
public class DownloadService extends Service implements DownloadListener2 {
    static final String TAG = DownloadService.class.getSimpleName();

    // 下载任务管理器
    private DownloadManager manager;
    // 下载进程为中心处理器
    private DownloadHandler handler;
    // 下载进程
    private HandlerThread handlerThread;
    // 任务数据库
    private TaskDatabase database;
    // 状态上报器
    private TaskStatusReporter statusReporter;
    // 等待任务列表
    private HashMap<Long, DownloadTask> pendingTasks;
    // 运行任务列表
    private HashMap<Long, RunningTask> runningTasks;
    // 通知管理
    private DownloadNotifier notifier;


    /**
     * Called after every dispatched message and on a null start intent. The service stops only
     * when nothing is queued, running or waiting, and it releases the resource manager and closes
     * the database here rather than in onDestroy.
     */
    final void stopIfIdle() {
        if (!handler.hasPendingMessages() && runningTasks.isEmpty() && pendingTasks.isEmpty()) {
            DownloadResourceManager.getInstance(this).release();
            stopSelf();
            if (database != null) {
                database.close();
            }
        }
    }

    // 操作入口
    private void handleIntent(Intent intent) {
        // A missing action defaults to 0 and falls to the default branch, so nothing happens; a
        // missing id becomes -1.
        int action = intent.getIntExtra("com.iflytek.download.action", 0);
        long taskId = intent.getLongExtra("id",
                -1L);
        switch (action) {
            // 添加任务
            case 1:
                // Only builds the task from extras here; validation, database insertion and id
                // assignment happen later in scheduleTask on the handler thread. Missing extras
                // default to visible, ranged, retry count 3 and delete_db true.
                DownloadTask task = new DownloadTask();

                String url = intent.getStringExtra("url");
                String filePath = intent.getStringExtra("file_path");
                boolean visibility = intent.getBooleanExtra(
                        "visibility", true);
                int type = intent.getIntExtra("type", 0);
                boolean range = intent.getBooleanExtra(
                        "range", true);
                String title = intent.getStringExtra("title");
                boolean cover = intent.getBooleanExtra("cover", false);
                boolean deleteDb = intent.getBooleanExtra(
                        "delete_db", true);
                boolean foreground = intent.getBooleanExtra(
                        "foreground", false);
                int retryCnt = intent.getIntExtra(
                        "retry_cnt",
                        3);
                String additionalInfo = intent
                        .getStringExtra("additional_info");
                byte[] postData = intent.getByteArrayExtra("post_data");

                task.setUrl(url);
                task.setVisibility(visibility);
                task.setFilePath(filePath);
                task.setType(type);
                task.setRange(range);
                task.setTitle(title);
                task.setCover(cover);
                task.setDeleteDb(deleteDb);
                task.setForeground(foreground);
                task.setRetryCount(retryCnt);
                task.setAdditionalInfo(additionalInfo);
                task.setPostData(postData);

                handler.enqueue(handler.obtainMessage(11,
                        task));
                break;
            // 恢复任务
            case 2:
                handler.enqueue(handler.obtainMessage(
                        16, Long.valueOf(taskId)));
                break;
            // 取消任务
            case 4:
                handler.enqueue(handler.obtainMessage(
                        15, Long.valueOf(taskId)));
                break;
            // 暂停全部任务
            case 1001:
                handler.enqueue(handler.obtainMessage(
                        22, Long.valueOf(taskId)));
                break;
            default:
                break;
        }
    }

    // 接收异常退回
    @Override
    public void onError(int errorCode, String errorMessage, Downloader worker) {
        // Callbacks that arrive before onCreate has set the handler, or that carry no worker, are
        // dropped.
        if (handler == null || worker == null) {
            return;
        }
        // Values are copied into a plain holder so that the state changes happen later on the
        // handler thread, where case 2 reads the code, message and id.
        DownloadErrorInfo errorInfo = new DownloadErrorInfo();
        errorInfo.taskId = worker.getTaskId();
        errorInfo.state = worker.getState();
        errorInfo.errorCode = errorCode;
        errorInfo.errorMessage = errorMessage;

        handler.enqueue(handler.obtainMessage(2,
                errorInfo));

    }

    // 接收实时下载通知
    @Override
    public void onProgress(long progress, int percent, Downloader worker) {
        if (handler == null || worker == null) {
            return;
        }
        // A throwaway DownloadTask carries only the id and byte count; the percent goes in arg1
        // and the worker state in arg2.
        DownloadTask progressInfo = new DownloadTask();
        progressInfo.setId(worker.getTaskId());
        progressInfo.setDownloadedSize(progress);

        handler.enqueue(handler.obtainMessage(
                4,
                percent, worker.getState(), progressInfo));

    }

    // 接收响应回调
    @Override
    public void onStart2(long size, String type, String eTag, String transferEncoding,
            Downloader worker) {
        if (handler == null || worker == null) {
            return;
        }
        // Only the id and response fields are filled, and applyTaskInfo copies them onto the real
        // running task; the eTag argument is stored in the file-name field.
        DownloadTask taskInfo = new DownloadTask();

        taskInfo.setId(worker.getTaskId());
        taskInfo.setTotalSize(size);
        taskInfo.setMimeType(type);
        taskInfo.setFileName(eTag);
        taskInfo.setTransferEncoding(transferEncoding);

        handler.enqueue(handler.obtainMessage(1,
                taskInfo));
    }

    // 接收完成回调
    @Override
    public void onComplete(String fileName, Downloader worker) {
        if (handler == null || worker == null) {
            return;
        }
        DownloadTask completeTask = new DownloadTask();
        completeTask.setId(worker.getTaskId());
        completeTask.setFileName(fileName);

        handler.enqueue(handler.obtainMessage(3,
                completeTask));
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only started use is supported; any bind attempt throws.
        throw new UnsupportedOperationException("Cannot bind to Download Service");
    }

    /**
     * @see android.app.Service#onCreate()
     */
    @Override
    public void onCreate() {
        super.onCreate();
        notifier = new DownloadNotifier(this);
        // 启动异步线程
        handlerThread = new HandlerThread("Download Handler Thread",
                11);
        if (handlerThread != null) {
            handlerThread.start();
        }
        // getLooper waits until the started thread has created its looper, so the handler exists
        // before any onStart call arrives.
        handler = new DownloadHandler(this, handlerThread.getLooper());

        // Reuses the existing DownloadManager instance if there is one and creates one otherwise;
        // database is taken from it and stays null only when no manager is available.
        manager = DownloadManager.getInstance();
        if (manager == null) {
            manager = DownloadManager.create(this, false);
        }

        if (manager != null) {
            // 取出任务数据库
            database = manager.getDatabase();
        }

        statusReporter = new TaskStatusReporter(this);
        // 实例化队列
        pendingTasks = new HashMap<Long, DownloadTask>();
        runningTasks = new HashMap<Long, RunningTask>();

    }

    /**
     * @see android.app.Service#onDestroy()
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels workers and saves their state before release discards any still-queued messages
        // and quits the looper.
        stopAll();
        handler.release();// quit it!
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // With no intent there is no action to run, so the service only checks whether it can
        // stop.
        if (intent == null) {
            stopIfIdle();
        } else {
            handleIntent(intent);
        }
    }

    /**
     * Stop all tasks and reject all waiting tasks
     */
    private void stopAll() {

        // Clearing the waiting list and the all-stopped report also sit inside this check, so when
        // only waiting tasks exist nothing is cleared or reported.
        if (runningTasks.size() > 0) {
            Downloader tmp;
            DownloadTask tmpInfo;
            for (RunningTask runningTask : runningTasks.values()) {
                tmp = runningTask.worker;
                tmp.cancel();
                tmpInfo = runningTask.task;
                // Resumable tasks keep their row with status 4 so resumeTask can find them later;
                // other tasks lose both the row and the partial file.
                tmpInfo.setStatus(4);
                if (tmpInfo.isResumable()) {
                    database.update(tmpInfo);
                } else {
                    database.delete(tmpInfo.getId());
                    removeFile(tmpInfo.getFileName());
                }
            }

            runningTasks.clear();
            pendingTasks.clear();
            statusReporter.reportAllStopped();
        }
    }

    void resumeTask(long taskId) {
        DownloadTask tmpInfo;
        // Resume is refused with separate codes when the id is already running (901), already
        // waiting (906) or absent from the database (903).
        RunningTask runningTask = runningTasks.get(taskId);
        if (runningTask != null) {
            statusReporter.reportError(901,
                    taskId);
            return;
        }
        if (pendingTasks.get(taskId) != null) {
            statusReporter.reportError(906,
                    taskId);
            return;
        }

        // When come to here, indicates that this task is not in the queue.
        // Search in the database
        tmpInfo = database.query(taskId);
        if (tmpInfo == null) {
            statusReporter.reportError(903,
                    taskId);
            return;
        }

        // A task with no retries left, or one that cannot resume, is not continued; cancelTask
        // resets it and restarts it from zero instead.
        if (tmpInfo.getRetryCount() <= 0 || !tmpInfo.isResumable()) {
            cancelTask(taskId);
            return;
        }

        dispatchTask(tmpInfo);
    }

    /**
     * Stops the running worker or drops the waiting entry. If the row still exists, the task's
     * progress is cleared, retries reset to 3, the partial file deleted and the task dispatched
     * again.
     */
    void cancelTask(long taskId) {
        DownloadTask task;
        RunningTask runningTask = runningTasks.get(taskId);
        if (runningTask != null) {
            Downloader worker = runningTask.worker;
            worker.cancel();
            runningTasks.remove(taskId);
        } else {
            pendingTasks.remove(taskId);
        }

        // If the row is gone, handling ends here and nothing is reported.
        task = database.query(taskId);
        if (task != null) {
            task.setErrorCode(0);
            task.setTransferEncoding((String) null);
            task.setDownloadedSize(0L);
            task.setTotalSize(0L);
            task.setRetryCount(3);
            // Delete the file. Dispatch the task.
            removeFile(task.getFileName());
            dispatchTask(task);
        }
    }

    void scheduleTask(DownloadTask task) {
        if (task != null && !TextUtils.isEmpty(task.getUrl())) {
            // A non-zero result is treated as rejection and becomes the reported error code.
            int state = manager.checkTask(task.getUrl(),
                    task.getFilePath());
            if (state != 0) {
                task.setStatus(5);
                task.setErrorCode(state);
                statusReporter.reportFailed(task);
                return;
            }

            // A negative id signals an insert failure and is reported as 905; otherwise the row id
            // becomes the task's id and its key in both maps.
            long taskId = database.insert(task);

            if (taskId < 0) {
                task.setStatus(5);
                task.setErrorCode(905);
                statusReporter.reportFailed(task);
                return;
            } else {
                task.setId(taskId);
            }
            dispatchTask(task);
        } else {
            // Reached when the task is null or its URL is empty.
            task.setStatus(5);
            task.setErrorCode(801701);
            statusReporter.reportFailed(task);
        }

    }

    void updateProgress(long progress, int percent, long taskId) {

        // Messages from a worker already removed from runningTasks, for example after a cancel,
        // may still be queued and are ignored here.
        RunningTask runningTask = runningTasks.get(taskId);
        if (runningTask != null) {
            DownloadTask taskInfo = runningTask.task;
            taskInfo.setStatus(2);
            taskInfo.setDownloadedSize(progress);
            taskInfo.setPercent(percent);
            if (taskInfo.isVisible()) {
                notifier.notifyUpdate(taskInfo);
            }
            statusReporter.reportProgress(taskInfo);
        }
    }

    void applyTaskInfo(long size, String type, String fileName, String transferEncoding,
            long taskId) {

        RunningTask runningTask = runningTasks.get(taskId);
        if (runningTask != null) {
            DownloadTask taskInfo = runningTask.task;
            taskInfo.setStatus(2);
            taskInfo.setTotalSize(size);
            taskInfo.setMimeType(type);
            taskInfo.setFileName(fileName);
            taskInfo.setTransferEncoding(transferEncoding);
            // Response data is written to the database, while progress updates are only reported
            // and shown.
            database.update(taskInfo);
            if (taskInfo.isVisible()) {
                notifier.notifyUpdate(taskInfo);
            }
            statusReporter.reportResponse(taskInfo);
        }
    }

    void failTask(int error, String msg, long taskId) {

        RunningTask runningTask = runningTasks.get(taskId);
        if (runningTask != null) {
            DownloadTask task = runningTask.task;
            // Each failure uses up one retry; resumeTask restarts the task only while the count
            // stays above 0, otherwise it goes through cancelTask.
            task.setRetryCount(task.getRetryCount() - 1);
            task.setStatus(5);
            task.setErrorCode(error);

            if (task.isResumable()) {
                database.update(task);
            } else {
                database.delete(taskId);
                removeFile(task.getFileName());
            }
            if (task.isVisible()) {
                notifier.notifyUpdate(task);
            }
            statusReporter.reportFailed(task);
            // Removing the task frees a slot, so waiting tasks are tried right away.
            runningTasks.remove(taskId);
            startWaitingTasks();
        }
    }

    /**
     * Cancels each running task and saves it with status 4, then drops the waiting list. It then
     * sets every stored row to 4 except those at 5 or 3, the values set on failure and completion,
     * so queued tasks that never started are also saved as paused.
     */
    final void pauseAllTasks() {
        for (RunningTask runningTask : runningTasks.values()) {
            runningTask.worker.cancel();
            runningTask.task.setStatus(4);
            database.update(runningTask.task);
        }
        runningTasks.clear();
        pendingTasks.clear();
        List<DownloadTask> pausedTasks = database.queryAll();
        if (pausedTasks == null || pausedTasks.size() <= 0) {
            return;
        }
        for (DownloadTask task : pausedTasks) {
            if (task == null) {
                continue;
            }
            int status = task.getStatus();
            if (status == 5
                    || status == 3) {
                continue;
            }
            task.setStatus(4);
            database.update(task);
        }
    }

    void completeTask(String fileName, long taskId) {
        RunningTask runningTask = runningTasks.get(taskId);
        if (runningTask != null) {
            DownloadTask taskInfo = runningTask.task;
            taskInfo.setFileName(fileName);
            taskInfo.setStatus(3);
            database.update(taskInfo);
            if (taskInfo.isVisible()) {
                notifier.notifyUpdate(taskInfo);
            }
            statusReporter.reportComplete(taskInfo);
            // The row is deleted only after the complete report has gone out with the full task.
            if (taskInfo.shouldDeleteDb()) {
                database.delete(taskId);
            }
            runningTasks.remove(taskId);
            startWaitingTasks();

            // Files under the app's files directory get mode 755 on each path part below it.
            // Example: with files dir /d/files and file /d/files/a/b.apk, the suffix /a/b.apk
            // splits into "", "a" and "b.apk". The loop skips index 0 and runs chmod on
            // /d/files/a, then on /d/files/a/b.apk.
            String projectName = getFilesDir().getAbsolutePath();
            if (fileName.startsWith(projectName)) {
                fileName = fileName.substring(projectName.length());
                String[] files = fileName.split(File.separator);
                String path = "";
                try {
                    int filelength = files.length;
                    for (int i = 1; i < filelength; i++) {
                        path += File.separator + files[i];
                        // The started processes are not waited for, and an IOException skips any
                        // remaining chmod calls.
                        Process process = new ProcessBuilder(new String[]{"chmod", "755",
                                projectName + path}).start();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The completion notice goes out for every completed task, visible or not.
            notifier.notifyComplete(taskInfo);
        }

    }

    /**
     * An id that is already running is rejected with 801704. If a slot is free, a worker starts
     * and the task moves from waiting to running. Otherwise a new task is parked with status 0,
     * and a task that is already waiting is left untouched.
     */
    private void dispatchTask(DownloadTask task) {
        boolean existing = (pendingTasks.get(task.getId()) != null);

        if (runningTasks.get(task.getId()) != null) {
            task.setStatus(5);
            task.setErrorCode(801704);
            statusReporter.reportFailed(task);
            return;
        }

        if (canStartTask(task)) {
            Downloader worker = new DownloadWorker(task.getId(),
                    task.getType(), this);
            worker.setListener(this);
            // Start the worker for this task
            if (task.getPostData() == null) {

                worker.start(task.getUrl(), task.getFileName(),
                        task.getFilePath(), task.isRange(), task.getTransferEncoding());
            } else {

                worker.startPost(task.getUrl(), task.getPostData(),
                        task.getFilePath(), task.isRange());
            }

            RunningTask runningTask = new RunningTask();
            runningTask.task = task;
            runningTask.worker = worker;
            // Registering the task in runningTasks after starting is enough: worker callbacks
            // arrive as messages on this same handler thread and cannot be handled before this
            // method returns.
            task.setStatus(1);
            runningTasks.put(task.getId(), runningTask);//加入正在下载队列
            database.update(task);

            // Remove the task from the pending queue
            if (existing) {
                pendingTasks.remove(task.getId());
            }
            statusReporter.reportRunning(task);
            // Update the notification after dispatch
            if (task.isVisible()) {
                notifier.notifyUpdate(task);
            }
        } else {
            // If the task exists in the pending task, just break.
            if (!existing) {
                task.setStatus(0);
                pendingTasks.put(task.getId(), task);
                database.update(task);
                statusReporter.reportPending(task);
                if (task.isVisible()) {
                    notifier.notifyUpdate(task);
                }
            }
        }
    }

    private void startWaitingTasks() {
        // Iterate over a copy, dispatchTask removes started tasks from pendingTasks
        Iterator<DownloadTask> iter = new ArrayList<DownloadTask>(pendingTasks.values()).iterator();
        DownloadTask task;
        // Waiting tasks are tried in HashMap order, and the loop stops at the first task that
        // cannot start, so later tasks, even of a type with free slots, wait for the next call.
        while (iter.hasNext()) {
            task = iter.next();
            if (!canStartTask(task)) {
                return;
            } else {
                dispatchTask(task);
            }
        }
    }

    /**
     * Example: maxTotal 3, per-type max 2, and two tasks running, one of type A. Since 2 < 3 and 2
     * is not above 2, types are counted: 1 < 2, so a type-A task may start. A per-type max of 5
     * would return true at once, because no type can have more running tasks than the total.
     */
    private boolean canStartTask(DownloadTask task) {
        int maxTotal = manager.getMaxTotal();
        int maxTypeTotal = manager.getMaxPerType(task.getType());
        int totalCnt = runningTasks.size();
        if (totalCnt >= maxTotal) {
            return false;
        }

        if (maxTypeTotal > totalCnt) {
            return true;
        } else {
            int typeTotal = 0;
            for (RunningTask runningTask : runningTasks.values()) {
                if (runningTask.task.getType() == task.getType()) {
                    typeTotal++;
                }
            }
            return (typeTotal < maxTypeTotal);
        }
    }

    private void removeFile(String filePath) {
        // Null or empty paths are skipped, and the result of delete is ignored.
        if(!TextUtils.isEmpty(filePath)){
            File file = new File(filePath);
            file.delete();
        }
    }
}
