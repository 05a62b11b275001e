/*
 * Deletes the output file of every finished result held by the manager, on a background thread. It
 * also removes each entry from the manager's result map, leaving the map empty.
 */
package com.iflytek.phoneshow.activity.album;

import android.os.AsyncTask;

import com.iflytek.phoneshow.utils.FileUtils;

import java.util.Iterator;
import java.util.Map.Entry;

class ClearResultsTask extends AsyncTask<Void, Void, Void> {

    SelectPhotoManager manager;

    ClearResultsTask (SelectPhotoManager aThis) {
        manager = aThis;
    }

    @Override
    protected Void doInBackground(Void... params) {
        Iterator<Entry<String, PhotoProcessInfo>> it = manager.mFinishedResults.entrySet().iterator();
        while (it.hasNext()) {
            Entry<String, PhotoProcessInfo> entry = it.next();
            String destPath = entry.getValue().getDestinationPath();
            FileUtils.delFile(destPath);
            // Removing through the iterator keeps the HashMap iteration valid while entries are
            // dropped.
            it.remove();
        }
        return null;
    }

}
