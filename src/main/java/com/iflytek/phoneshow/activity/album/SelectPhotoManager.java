/*
 * Queues photos for processing, runs them through a SelectPhotoExecutor on a thread pool, caches
 * finished results by original path and reports outcomes to registered listeners. addPhoto either
 * reports a cached result at once, or starts the executor and offers a new task to a bounded
 * queue; a task that does not fit waits in mRemainTasks. TaskCallback stores each success, moves
 * one waiting task into the queue and reports back. On an out-of-memory signal it shrinks the
 * queue capacity, stores it in preferences and restarts the executor. release stops the worker,
 * cancels waiting tasks and can delete cached output files.
 */
package com.iflytek.phoneshow.activity.album;

import android.content.Context;
import android.util.Log;

import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.phoneshow.constant.FileConstant;
import com.iflytek.phoneshow.utils.AppPreferences;
import com.iflytek.phoneshow.utils.FileUtils;
import com.iflytek.phoneshow.utils.LoggerEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 照片选择
 */
public class SelectPhotoManager {

    private static final String TAG = SelectPhotoManager.class.getSimpleName();
    /** 裁剪大图的缓存目录 **/
    public static final String PROCESS_DIR = FileConstant.getSelectImageTempSavePath();
    /**
     * Queue capacity used when preferences hold no value yet; getCurrentBlockQueueSize also writes
     * it there on first read.
     */
    private static final int DEFAULT_BLOCK_QUEUE_SIZE = 3;
    private static final int KEEP_ALIVE = 1;
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Pool sizes scale with the processor count: on 8 cores the core size is 9 and the maximum 17.
     * KEEP_ALIVE is read as milliseconds.
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;

    /** 当前阻塞队列大小 **/
    int mCurrentBlockQueueSize = DEFAULT_BLOCK_QUEUE_SIZE;
    /** 完成的任务 **/
    Map<String, PhotoProcessInfo> mFinishedResults;
    /** 保存未加入队列的任务 **/
    Map<String, PhotoProcessTask> mRemainTasks;
    /** 保存所有加入队列的任务 **/
    Map<String, PhotoProcessTask> mQueueTasks;
    /**
     * Result listeners. Null until the first registerCallback, and set back to null by release.
     */
    List<IProcessCallback> mCallbacks;

    /**
     * Worker and the queue it was given. Both are replaced on each real start, and stopExecutor
     * sets the worker to null.
     */
    SelectPhotoExecutor mExecutor;
    BlockingQueue<PhotoProcessTask> mTaskQueue;
    ThreadPoolExecutor mTaskRunner;
    PhotoProcessTask.IResultCallback mTaskCallback;
    /**
     * Set by startExecutor and cleared by stopExecutor, so at most one worker is started between a
     * start and the next stop.
     */
    boolean mIsProcessing = false;

    public SelectPhotoManager() {
        init();
    }

    /**
     * Reads the stored capacity before any task arrives, because addPhoto and startExecutor both
     * use it. mCallbacks stays null here until a listener registers.
     */
    private void init() {
        mCurrentBlockQueueSize = getCurrentBlockQueueSize();
        mFinishedResults = new HashMap<String, PhotoProcessInfo>();
        mRemainTasks = new HashMap<String, PhotoProcessTask>();
        mQueueTasks = new HashMap<String, PhotoProcessTask>();
        mTaskRunner = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
                KEEP_ALIVE, TimeUnit.MILLISECONDS,
                new ArrayBlockingQueue<Runnable>(1));
    }

    /**
     * 清除裁剪的缓存文件
     */
    public static void clearCropHistory() {
        // Static, so it works on the whole cache directory without regard to any manager's result
        // map.
        FileUtils.delAllFile(PROCESS_DIR);
    }

    /**
     * Synchronized with stopExecutor so the flag, pool, queue and worker change together. While
     * already processing it returns at once, so repeated addPhoto calls keep feeding the same
     * queue.
     */
    final synchronized void startExecutor() {
        if (!mIsProcessing) {
            mIsProcessing = true;
            if (mTaskRunner.isShutdown()) {
                // a stopped pool rejects new work, so restart with a fresh one
                mTaskRunner = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
                        KEEP_ALIVE, TimeUnit.MILLISECONDS,
                        new ArrayBlockingQueue<Runnable>(1));
            }
            // Capacity is the smaller of the block size and MAXIMUM_POOL_SIZE. With block size 3
            // and 8 cores that is min(3, 17) = 3. With block size 0, the capacity is kept at 1,
            // the smallest LinkedBlockingQueue accepts.
            mTaskQueue = new LinkedBlockingQueue<PhotoProcessTask>(Math.max(1, MAXIMUM_POOL_SIZE > mCurrentBlockQueueSize ? mCurrentBlockQueueSize : MAXIMUM_POOL_SIZE));
            mExecutor = new SelectPhotoExecutor(mTaskQueue);
            mTaskRunner.execute(mExecutor);
            LoggerEx.i("load", "--->startExecutor");
        }
    }

    /**
     * Queued tasks are cleared first, then the worker is told to quit, then the pool is shut down.
     * Tasks held in mRemainTasks are not touched here. A later startExecutor sees the shut-down
     * pool and builds a new one.
     */
    final synchronized void stopExecutor() {
        if (mTaskQueue != null) {
            mTaskQueue.clear();
        }
        if (mExecutor != null) {
            LoggerEx.i("load", "--->stopExecutor");
            mExecutor.quit();
            mExecutor = null;
        }
        if (mTaskRunner != null) {
            mTaskRunner.shutdown();
        }
        mIsProcessing = false;
    }

    /**
     * Listeners are dropped before anything else, so the listener loops in reportSuccess and
     * reportFail find no listeners from then on. Each waiting task is detached from the shared
     * task callback before cancel(true). Cached output files are deleted only when clearResults is
     * true.
     */
    public void release(boolean clearResults) {
        mCallbacks = null;
        stopExecutor();
        // 将未提交的任务也一并取消
        if (mRemainTasks != null && !mRemainTasks.isEmpty()) {
            Iterator<Entry<String, PhotoProcessTask>> it = mRemainTasks.entrySet().iterator();
            while (it.hasNext()) {
                Entry<String, PhotoProcessTask> entry = it.next();
                entry.getValue().removeCallback(getTaskCallback());
                entry.getValue().cancel(true);
                it.remove();
            }
        }
        if (clearResults) {
            clearTmpResults();
        }
    }

    /**
     * The deletion runs in an AsyncTask, so files and map entries are still present when this
     * method returns.
     */
    public void clearTmpResults() {
        if (mFinishedResults != null && !mFinishedResults.isEmpty()) {
            new ClearResultsTask(this).execute();

        }
    }

    /**
     * Null or empty input, or an empty cache, starts no background work.
     */
    public void deleteOldCroppedResult(String... originPaths) {
        if (originPaths != null && originPaths.length > 0) {
            if (mFinishedResults != null && !mFinishedResults.isEmpty()) {
                new DeleteResultsTask(this).execute(originPaths);
            }
        }
    }

    /**
     * Lists waiting tasks with their original paths and finished results with their output paths.
     * Tasks already handed to the queue are not listed.
     */
    public void dump() {
        if (mRemainTasks != null && !mRemainTasks.isEmpty()) {
            Iterator<Entry<String, PhotoProcessTask>> it = mRemainTasks.entrySet().iterator();
            Log.i(TAG, "remain tasks : \n");
            while (it.hasNext()) {
                Entry<String, PhotoProcessTask> entry = it.next();
                PhotoProcessTask processTask = entry.getValue();
                Log.i(TAG, entry.getKey() + ":\t"
                                + processTask.getProcessInfo().getOriginalPath()
                                + "\n"
                );
            }
        }

        if (mFinishedResults != null && !mFinishedResults.isEmpty()) {
            Iterator<Entry<String, PhotoProcessInfo>> it = mFinishedResults.entrySet().iterator();
            while (it.hasNext()) {
                Entry<String, PhotoProcessInfo> entry = it.next();
                Log.i(TAG, entry.getKey() + ":\t"
                                + entry.getValue().getDestinationPath()
                                + "\n"
                );
            }
        }
    }

    /**
     * A listener that is already registered is not added again, so each one is called once per
     * event.
     */
    public void registerCallback(IProcessCallback callback) {
        if (mCallbacks == null) {
            mCallbacks = new ArrayList<IProcessCallback>();
        }
        if (!mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public void unregisterCallback(IProcessCallback callback) {
        if (mCallbacks != null && mCallbacks.contains(callback)) {
            mCallbacks.remove(callback);
        }
    }

    /**
     * A cached result for the path is reported straight away and no task is created. Otherwise the
     * task's third argument is true only when the capacity has dropped to 0 after out-of-memory
     * signals. If offer fails, for example for a fourth photo while three tasks fill a queue of
     * capacity 3, the task waits in mRemainTasks under its path.
     */
    public void addPhoto(String path) {
        if (mFinishedResults.containsKey(path)) {
            PhotoProcessInfo result = mFinishedResults.get(path);
            reportSuccess(result);
        } else {
            startExecutor();
            PhotoProcessInfo processInfo = new PhotoProcessInfo(path);
            PhotoProcessTask task = new PhotoProcessTask(processInfo, getTaskCallback(), mCurrentBlockQueueSize == 0);
            if (!mTaskQueue.offer(task)) {
                // 队列中空间不够
                mRemainTasks.put(path, task);
                Log.i(TAG, "not enough space in task queue!");
            } else {
                mQueueTasks.put(path, task);
            }
        }
    }

    /**
     * Like addPhoto(String), but a cached result is reused only when its config equals the
     * requested one. With a different config the photo is processed again, and on success
     * TaskCallback replaces the cached entry under the same original path.
     */
    public void addPhoto(String originalPath, PhotoProcessConfig config) {
        boolean hasResultIncache = false;
        if (mFinishedResults.containsKey(originalPath)) {
            PhotoProcessInfo result = mFinishedResults.get(originalPath);
            if (result.getConfig().equals(config)) {
                hasResultIncache = true;
                reportSuccess(result);
            }
        }

        if (!hasResultIncache) {
            startExecutor();
            PhotoProcessInfo processInfo = new PhotoProcessInfo(originalPath, config);
            PhotoProcessTask task = new PhotoProcessTask(processInfo, getTaskCallback(), mCurrentBlockQueueSize == 0);
            if (!mTaskQueue.offer(task)) {
                // 队列中空间不够
                mRemainTasks.put(originalPath, task);
                Log.i(TAG, "not enough space in task queue!");
            } else {
                mQueueTasks.put(originalPath, task);
            }
        }
    }

    /**
     * An unfinished task for the path is detached and cancelled, whether it was queued or waiting.
     * Only the waiting-map entry is removed, so the path stays a key in mQueueTasks.
     */
    public void deletePhoto(String path) {
        if (mQueueTasks.containsKey(path)) {
            PhotoProcessTask task = mQueueTasks.get(path);
            if (!task.isFinished()) {
                // 如果任务已经完成，则addPhoto()会直接回调onSuccess()
                task.removeCallback(getTaskCallback());
                task.cancel(true);
            }
        }
        if (mRemainTasks.containsKey(path)) {
            PhotoProcessTask task = mRemainTasks.get(path);
            if (!task.isFinished()) {
                task.removeCallback(getTaskCallback());
                task.cancel(true);
            }
            mRemainTasks.remove(path);
        }
    }

    /**
     * One TaskCallback is created lazily and shared by every task, so removeCallback receives the
     * same instance that was passed when the task was built.
     */
    private PhotoProcessTask.IResultCallback getTaskCallback() {
        if (mTaskCallback == null) {
            mTaskCallback = new TaskCallback(this);
        }
        return mTaskCallback;
    }

    /**
     * -1 means no value has been stored yet. In that case the default 3 is stored and returned. A
     * lower value saved after an out-of-memory signal is read by later managers too.
     */
    private int getCurrentBlockQueueSize() {
        Context context = PhoneShowAPI.getApplicationContext();
        int size = AppPreferences.instance(context).getInt("block_queue_size", -1);
        if (-1 == size) {
            size = DEFAULT_BLOCK_QUEUE_SIZE;
            AppPreferences.instance(context).putInt("block_queue_size", size);
        }
        return size;
    }

    /**
     * Negative sizes are ignored. Only the stored preference changes here; the caller updates
     * mCurrentBlockQueueSize itself.
     */
    final void updateBlockQueueSize(int newSize) {
        if (newSize >= 0) {
            AppPreferences.instance(PhoneShowAPI.getApplicationContext()).putInt("block_queue_size", newSize);
        }
    }

    /**
     * Moves at most one waiting task per call, matching one finished task leaving the queue.
     * HashMap order decides which waiting task goes first. If offer fails, that task stays
     * waiting.
     */
    final void enqueueRemainTask() {
        if (mRemainTasks != null && !mRemainTasks.isEmpty()) {
            Iterator<Entry<String, PhotoProcessTask>> it = mRemainTasks.entrySet().iterator();
            if (it.hasNext()) {
                Entry<String, PhotoProcessTask> entry = it.next();
                if (mTaskQueue.offer(entry.getValue())) {
                    // 加入队列成功，从集合中删除
                    mQueueTasks.put(entry.getKey(), entry.getValue());
                    it.remove();
                }
            }
        }
    }

    final void reportFail(PhotoProcessInfo processInfo) {
        if (mCallbacks != null && !mCallbacks.isEmpty()) {
            for (IProcessCallback callback : mCallbacks) {
                callback.onProcessFailed(processInfo);
            }
        }

        if (mRemainTasks.isEmpty() && mTaskQueue.isEmpty()) {
            reportComplete();
        }
    }

    /**
     * Also called by addPhoto for cached results, so completion can be reported without any task
     * running.
     */
    final void reportSuccess(PhotoProcessInfo processInfo) {
        if (mCallbacks != null && !mCallbacks.isEmpty()) {
            for (IProcessCallback callback : mCallbacks) {
                callback.onProcessSuccessed(processInfo);
            }
        }

        // Completion fires only when no task waits and the queue is empty. Tasks taken from the
        // queue but still running do not block it.
        if (mRemainTasks.isEmpty() && mTaskQueue.isEmpty()) {
            reportComplete();
        }
    }

    private void reportComplete() {
        if (mCallbacks != null && !mCallbacks.isEmpty()) {
            for (IProcessCallback callback : mCallbacks) {
                callback.onProcessCompleted();
            }
        }
    }

    /**
     * onProcessCompleted follows the success or failure report that finds both the waiting map and
     * the queue empty.
     */
    public interface IProcessCallback {

        public void onProcessSuccessed (PhotoProcessInfo task);
        public void onProcessFailed (PhotoProcessInfo task);
        public void onProcessCompleted();

    }
}
