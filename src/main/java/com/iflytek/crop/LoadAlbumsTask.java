package com.iflytek.crop;

import android.database.Cursor;
import android.os.AsyncTask;

/**
 * Loads the picture folders for the photo screen, then tells it they are there.
 */
public class LoadAlbumsTask extends AsyncTask<Void, Void, Boolean> {
    final SelectPhotoActivity activity;

    public LoadAlbumsTask(SelectPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Cursor cursor = BucketQuery.query(activity.getApplicationContext());
        try {
            return SelectPhotoActivity.loadAlbums(activity, cursor);
        } finally {
            cursor.close();
        }
    }

    @Override
    protected void onPostExecute(Boolean loaded) {
        SelectPhotoActivity.sendLoadedMessage(activity);
    }
}
