/*
 * Feeds task outcomes back into the manager. A success is cached under its original path, then one
 * waiting task is queued and the listeners are told. A failure only queues the next task and
 * reports. On an out-of-memory signal the worker is stopped, the capacity drops by one (never
 * below 0) and is stored, and a new worker is started.
 */
package com.iflytek.phoneshow.activity.album;

import com.iflytek.phoneshow.utils.LoggerEx;

class TaskCallback implements PhotoProcessTask.IResultCallback {

    SelectPhotoManager manager;

    TaskCallback(SelectPhotoManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccessed(PhotoProcessInfo rTask) {
        manager.mFinishedResults.put(rTask.getOriginalPath(), rTask);
        manager.enqueueRemainTask();
        manager.reportSuccess(rTask);
    }

    @Override
    public void onFailed(PhotoProcessInfo rTask) {
        manager.enqueueRemainTask();
        manager.reportFail(rTask);
    }

    @Override
    public void onOOM() {
        LoggerEx.i("oom", "on oom...");
        manager.stopExecutor();
        // For example, a capacity of 3 becomes 2. At 0 the queue still gets capacity 1, and
        // addPhoto creates new tasks with its zero-size flag set.
        manager.mCurrentBlockQueueSize --;
        manager.mCurrentBlockQueueSize = manager.mCurrentBlockQueueSize < 0 ? 0 : manager.mCurrentBlockQueueSize;
        manager.updateBlockQueueSize(manager.mCurrentBlockQueueSize);
        LoggerEx.i("oom", "new block size=" + manager.mCurrentBlockQueueSize);
        // stopExecutor cleared the flag and shut the pool down, so this builds a new pool, queue
        // and worker. Only one waiting task is then offered to the new queue.
        manager.startExecutor();
        manager.enqueueRemainTask();
    }

}
