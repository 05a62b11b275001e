/*
 * Deletes, on a background thread, the output files of finished results whose original path is
 * among the given paths. Those entries are dropped from the manager's result map, and results for
 * other paths are kept.
 */
package com.iflytek.phoneshow.activity.album;

import android.os.AsyncTask;

import com.iflytek.phoneshow.utils.FileUtils;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

class DeleteResultsTask extends AsyncTask<String, Void, Void> {

    SelectPhotoManager manager;

    public DeleteResultsTask(SelectPhotoManager aThis) {
        manager = aThis;
    }

    @Override
    protected Void doInBackground(String... params) {
        List<String> originPaths = Arrays.asList(params);
        if (originPaths != null && !originPaths.isEmpty()) {
            Iterator<Entry<String, PhotoProcessInfo>> it = manager.mFinishedResults.entrySet().iterator();
            while (it.hasNext()) {
                Entry<String, PhotoProcessInfo> entry = it.next();
                String originPath = entry.getValue().getOriginalPath();
                String destPath = entry.getValue().getDestinationPath();
                // Matching is by exact string equality through List.contains. For example, passing
                // "/a.jpg" removes only the entry whose original path is "/a.jpg", not "/A.jpg".
                if (originPaths.contains(originPath)) {
                    FileUtils.delFile(destPath);
                    it.remove();
                }
            }
        }
        return null;
    }
}
