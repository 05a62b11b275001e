/*
 * Process-wide singleton that owns the single ring-show release task. A task saved under CACHE_KEY
 * comes back on startup as an idle task, and retryTask runs it. The shared callback turns task
 * results into broadcasts. A success clears the task and its cache entry; a failure leaves the
 * task in place for retry. removeTask and reset drop the task; only removeTask sends a broadcast.
 */
package com.iflytek.http.releaseringshow;

import android.content.Context;
import android.content.Intent;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.http.protocol.ringshow.response.S_RingShow_Result;
import com.iflytek.ui.MyApplication;

/**
 * 铃声秀的发布：同一时间只有一个发布任务（currentTask）。任务的铃声秀存在缓存里，程序重启后
 * 未完成的发布留作失败，可重试或放弃。发布成功、失败和放弃都发广播（ReleaseRingShowAction）。
 */
public class ReleaseRingShowHelper {

    private static final String CACHE_KEY = "release_ringshow";

    private static ReleaseRingShowHelper sInstance;

    /** 发布结果的回调：发广播，成功后清掉任务 */
    public static final ReleaseTask.Callback callback = new ReleaseTask.Callback() {
        @Override
        public void onReleaseSuccess(ReleaseTask task, S_RingShow_Result result) {
            ReleaseRingShowHelper helper = task.helper;
            synchronized (helper) {
                // A task that was removed or reset while its request was in flight no longer
                // matches currentTask, so it cannot clear a newer task or its cache entry. The
                // success broadcast is still sent either way.
                if (helper.currentTask == task) {
                    helper.currentTask = null;
                    CacheForEverHelper.remove(CACHE_KEY);
                }
            }
            Intent intent = new Intent(ReleaseRingShowAction.ACTION_RELEASE_SUCCESS);
            intent.putExtra(ReleaseRingShowAction.EXTRA_UUID, task.item.uuid);
            intent.putExtra(ReleaseRingShowAction.EXTRA_RESULT, result);
            helper.context.sendBroadcast(intent);
        }

        @Override
        public void onReleaseFailed(ReleaseTask task, String desc) {
            Intent intent = new Intent(ReleaseRingShowAction.ACTION_RELEASE_FAILED);
            intent.putExtra(ReleaseRingShowAction.EXTRA_UUID, task.item.uuid);
            task.helper.context.sendBroadcast(intent);
        }
    };

    public final Context context;

    /** 当前的发布任务 */
    public ReleaseTask currentTask;

    /**
     * A cached item is wrapped in a task but not started. After a restart, hasTask is true and
     * hasTaskRunning is false until retryTask runs.
     */
    private ReleaseRingShowHelper(Context context) {
        this.context = context;
        Object o = CacheForEverHelper.get(CACHE_KEY);
        if (o instanceof RingShowReleaseItem) {
            currentTask = new ReleaseTask(context, (RingShowReleaseItem) o, this, callback);
        }
    }

    public static synchronized ReleaseRingShowHelper getInstance() {
        if (sInstance == null) {
            sInstance = new ReleaseRingShowHelper(MyApplication.getInstance().getApplicationContext());
        }
        return sInstance;
    }

    /**
     * 有发布任务（正在发布或失败待重试）。
     */
    public synchronized boolean hasTask() {
        return currentTask != null;
    }

    public boolean hasPendingRelease() {
        return hasTask();
    }

    /**
     * 正在发布。
     */
    public synchronized boolean hasTaskRunning() {
        // Idle, failed, cancelled and succeeded tasks all count as not running. So isIdle is true,
        // for example, for a restored task that was never started.
        return currentTask != null && currentTask.getState() == TaskState.RUNNING;
    }

    public boolean isReleasing() {
        return hasTaskRunning();
    }

    public boolean isRunning() {
        return hasTaskRunning();
    }

    public boolean isIdle() {
        return !hasTaskRunning();
    }

    /**
     * 重试失败的发布。
     */
    public synchronized void retryTask() {
        // Calling start while the task is RUNNING does nothing, so repeated retries cannot launch
        // parallel uploads.
        if (currentTask != null) {
            currentTask.start();
        }
    }

    /**
     * 停下正在进行的发布（之后可重试）。
     */
    public synchronized void cancelTask() {
        if (currentTask != null) {
            currentTask.cancel();
        }
    }

    /**
     * 放弃发布：停下并删掉任务，发广播 rm_ringshow_uuid。
     */
    public void removeTask() {
        // The task is detached and the cache entry cleared under the lock. Cancelling and
        // broadcasting then happen outside the lock. Once cancelled, the task's state is no longer
        // RUNNING, so any late upload or request result triggers no callback.
        ReleaseTask task;
        synchronized (this) {
            task = currentTask;
            currentTask = null;
            CacheForEverHelper.remove(CACHE_KEY);
        }
        if (task != null) {
            task.cancel();
            Intent intent = new Intent(ReleaseRingShowAction.ACTION_RELEASE_REMOVED);
            // The extra's key is the same string as the action, and its value is the task's uuid.
            intent.putExtra(ReleaseRingShowAction.ACTION_RELEASE_REMOVED, task.item.uuid);
            context.sendBroadcast(intent);
        }
    }

    /**
     * 退出登录时：停下并删掉任务。
     */
    public synchronized void reset() {
        if (currentTask != null) {
            currentTask.cancel();
            currentTask = null;
        }
        // The cache entry is removed even when no task exists, so nothing is restored on the next
        // startup.
        CacheForEverHelper.remove(CACHE_KEY);
    }
}
