/*
 * Queues the first automatic crops of picked photos by photo path and runs at most two at once on
 * the AsyncTask thread pool. The shared callback moves a finished task out of the maps and tells
 * every listener, then starts the next queued task. queuedTasks keeps insertion order, so crops
 * start in the order photos were added.
 */
package com.iflytek.crop;

import android.os.AsyncTask;

import com.iflytek.ui.helper.StoragePathHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Runs the first crops of the picked photos, two at a time, keyed by the photo's path, and tells
 * the listeners of each result.
 */
public class CropTaskManager {
    static final int MAX_RUNNING = 2;

    /**
     * May be null; results are then not reported.
     */
    ArrayList<CropListener> listeners;
    final LinkedHashMap<String, CropTask> queuedTasks = new LinkedHashMap<String, CropTask>();
    final HashMap<String, CropTask> runningTasks = new HashMap<String, CropTask>();
    /**
     * Crop files that a newer crop of the same photo replaced, by the photo's path; SavePhotosTask
     * deletes them.
     */
    final HashMap<String, String> pendingSaves = new HashMap<String, String>();

    /**
     * Runs on the UI thread, since CropTask calls it from onPostExecute or onCancelled.
     */
    private final CropTask.Callback callback = new CropTask.Callback() {
        @Override
        public void onTaskDone(CropTask task, PhotoProcessInfo info) {
            // Removed from both maps so the same photo can be cropped again later.
            runningTasks.remove(task.originalPath);
            queuedTasks.remove(task.originalPath);
            if (listeners != null) {
                // Iterates a copy so that a listener can add or remove listeners while it is being
                // told.
                for (CropListener listener : new ArrayList<CropListener>(listeners)) {
                    // A failed crop is reported with an info that has the original path and config
                    // but no crop path.
                    listener.onCropFinished(info != null, info != null ? info
                            : new PhotoProcessInfo(task.originalPath, null, task.config));
                }
            }
            runNext();
        }

        @Override
        public void onTaskCancelled(CropTask task) {
            // Removed only if the entry is still this task, so a newer task under the same path is
            // kept.
            if (runningTasks.get(task.originalPath) == task) {
                runningTasks.remove(task.originalPath);
            }
            if (listeners != null) {
                runNext();
            }
        }
    };

    /**
     * Makes sure the folder that the crops are written to exists.
     */
    public static void init() {
        StoragePathHelper.initialize();
        File dir = new File(StoragePathHelper.getBasePath());
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public CropTask.Callback getCallback() {
        return callback;
    }

    public void add(SelectedPhoto photo) {
        String path = photo.album.path;
        // A photo already queued or running is not added again; the key is its path.
        if (queuedTasks.containsKey(path) || runningTasks.containsKey(path)) {
            return;
        }
        queuedTasks.put(path, new CropTask(path, photo.config, callback));
        runNext();
    }

    final void runNext() {
        Iterator<Map.Entry<String, CropTask>> iterator = queuedTasks.entrySet().iterator();
        while (runningTasks.size() < MAX_RUNNING && iterator.hasNext()) {
            Map.Entry<String, CropTask> entry = iterator.next();
            CropTask task = entry.getValue();
            // Cancelled tasks are dropped from the queue. Tasks that are no longer PENDING are
            // skipped but stay queued.
            if (task.isCancelled() || task.getStatus() != AsyncTask.Status.PENDING) {
                if (task.isCancelled()) {
                    iterator.remove();
                }
                continue;
            }
            // Moved from queued to running before it starts, which caps the count. E.g. with two
            // running, a third add waits until onTaskDone calls runNext.
            iterator.remove();
            runningTasks.put(entry.getKey(), task);
            // The thread pool lets the two run in parallel; the default serial executor would run
            // them one at a time.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Drops the crops that have not started.
     */
    public void cancelAll() {
        // Only queued tasks are cancelled and cleared; running ones go on and still report.
        for (CropTask task : queuedTasks.values()) {
            if (!task.finished) {
                task.cancel(true);
            }
        }
        queuedTasks.clear();
    }
}
