package com.iflytek.crop;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.File;

/**
 * Deletes, in the background, the crop files of the given photos that a newer crop replaced.
 */
public class SavePhotosTask extends AsyncTask<String, Void, Void> {
    final CropTaskManager manager;

    public SavePhotosTask(CropTaskManager manager) {
        this.manager = manager;
    }

    /**
     * Notes the current crop file of the photo at originalPath before newPath replaces it.
     */
    static void rememberReplaced(SelectPhotoActivity activity, String originalPath, String newPath) {
        if (activity.cropTaskManager == null || activity.selectedPhotos == null) {
            return;
        }
        for (SelectedPhoto photo : activity.selectedPhotos) {
            if (photo.album.path.equalsIgnoreCase(originalPath) && !TextUtils.isEmpty(photo.path)
                    && !photo.path.equals(newPath)) {
                synchronized (activity.cropTaskManager.pendingSaves) {
                    activity.cropTaskManager.pendingSaves.put(originalPath, photo.path);
                }
            }
        }
    }

    @Override
    protected Void doInBackground(String... paths) {
        for (String path : paths) {
            String replaced;
            synchronized (manager.pendingSaves) {
                replaced = manager.pendingSaves.remove(path);
            }
            if (replaced != null) {
                new File(replaced).delete();
            }
        }
        return null;
    }
}
