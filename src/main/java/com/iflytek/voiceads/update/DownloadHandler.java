/*
 * Runs DownloadService work on the looper passed to the constructor and counts messages sent
 * through enqueue that have not yet been dispatched. Callers queue work with enqueue.
 * dispatchMessage sends each message through handleMessage to the matching service method, lowers
 * the count, then asks the service to stop if it has gone idle. The count is guarded by the
 * instance lock and is what stopIfIdle reads to tell whether more work is coming. After release
 * the looper quits and enqueue refuses new messages.
 */
package com.iflytek.voiceads.update;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.voiceads.update.task.DownloadTask;

import java.lang.ref.WeakReference;

/**
 * 在下载线程中处理DownloadService的消息，并记录未处理的消息数量
 */
class DownloadHandler extends Handler {

    /**
     * 控制器
     */
    WeakReference<DownloadService> serviceRef;

    /**
     * 消息记录
     */
    private int pendingCount = 0;

    /**
     * 线程已停止
     */
    private volatile boolean released = false;

    /**
     * 构造方法
     *
     * @param service 控制器
     * @param looper 进程循环
     */
    public DownloadHandler(DownloadService service, Looper looper) {
        // Binding to the given looper makes every handleMessage call run on that thread, not on
        // the caller's.
        super(looper);
        // Held weakly so a queued message cannot keep a destroyed service alive; every use checks
        // for null first.
        serviceRef = new WeakReference<DownloadService>(service);
    }

    private synchronized void updatePendingCount(boolean increment) {
        if (increment) {
            pendingCount++;
        } else {
            pendingCount--;
        }
    }

    private synchronized void resetPendingCount() {
        pendingCount = 0;
    }

    /**
     * check pending messages.
     */
    public boolean hasPendingMessages() {
        return (getPendingCount() > 0);
    }

    /**
     * 任务加入队列
     *
     * @param message 待消息实体
     *
     * @return 是否发送成功
     */
    public final boolean enqueue(Message message) {
        if (released) {
            return false;
        }
        // Raised before sending so the count already covers the message if the looper picks it up
        // at once.
        updatePendingCount(true);
        boolean result = super.sendMessage(message);
        // sendMessage returns false once the looper has quit, so the count is rolled back to match
        // the messages actually queued.
        if (!result) {
            updatePendingCount(false);
        }
        return result;
    }

    /**
     * 线程释放
     */
    public void release() {
        // Queued messages are dropped and the count zeroed first, so hasPendingMessages reports
        // false after the thread is gone.
        clearMessages();
        Looper looper = getLooper();
        if (looper != null) {
            looper.quit();
        }
        released = true;
    }

    /**
     * 消息清空
     */
    public void clearMessages() {
        // A null token removes every pending callback and message posted to this handler.
        super.removeCallbacksAndMessages(null);
        resetPendingCount();
    }

    /**
     * 等待数量
     *
     * @return 未处理的消息数量
     */
    public synchronized int getPendingCount() {
        return pendingCount;
    }

    /**
     * @see android.os.Handler#dispatchMessage(android.os.Message)
     */
    @Override
    public void dispatchMessage(Message msg) {
        // handleMessage runs inside this call, so the count still includes the current message
        // while the service method executes; only afterwards is it lowered and idleness checked.
        super.dispatchMessage(msg);
        updatePendingCount(false);
        DownloadService service = serviceRef.get();
        if (service != null) {
            service.stopIfIdle();
        }
    }




    //消息处理及任务分发器
    @Override
    public void handleMessage(Message msg) {
        DownloadService service = serviceRef.get();
        if (service == null) {
            return;
        }
        // Each code matches an enqueue in DownloadService: 11 schedules a new task, 1 applies
        // response data, 3 completes, 2 fails, 15 cancels, 4 updates progress, 16 resumes and 22
        // pauses all.
        switch (msg.what) {
            case 11: {
                DownloadTask task = (DownloadTask) msg.obj;
                service.scheduleTask(task);
                break;
            }
            case 1:
                DownloadTask taskInfo = (DownloadTask) msg.obj;
                if (taskInfo != null) {
                    service.applyTaskInfo(taskInfo.getTotalSize(), taskInfo.getMimeType(),
                            taskInfo.getFileName(), taskInfo.getTransferEncoding(),
                            taskInfo.getId());
                }
                break;
            case 3:

                DownloadTask taskInfo2 = (DownloadTask) msg.obj;
                if (taskInfo2 != null) {
                    service.completeTask(taskInfo2.getFileName(),
                            taskInfo2.getId());

                }
                break;
            case 2:
                DownloadErrorInfo errorInfo = (DownloadErrorInfo) msg.obj;
                service.failTask(errorInfo.errorCode,
                        errorInfo.errorMessage, errorInfo.taskId);
                break;
            case 15:
                // For codes 15 and 16, msg.obj holds a boxed Long task id, which is unboxed for
                // the long parameter.
                Long id = (Long) msg.obj;
                service.cancelTask(id);
                break;
            case 4:
                DownloadTask progress = (DownloadTask) msg.obj;
                if (progress != null) {
                    // The percent travels in arg1, and the byte count and id travel in the carrier
                    // task.
                    service.updateProgress(progress.getDownloadedSize(), msg.arg1,
                            progress.getId());
                }
                break;
            case 16:
                Long resumeId = (Long) msg.obj;
                service.resumeTask(resumeId);
                break;
            case 22:
                service.pauseAllTasks();
                break;
            default:
                break;
        }

    }



}
