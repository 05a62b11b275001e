/*
 * Queries the picture folders on a background thread and lets AlbumFragment.readBuckets read them
 * from the cursor. Afterwards it sends message 4097 to the fragment's handler.
 */
package com.iflytek.crop;

import android.database.Cursor;
import android.os.AsyncTask;

/**
 * Loads the picture folders for the album list, then ticks it (4097) to show them.
 */
public class AlbumLoadTask extends AsyncTask<Void, Void, Boolean> {
    final AlbumFragment fragment;

    public AlbumLoadTask(AlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Without an activity there is no context to query with, so the load reports false.
        if (fragment.mActivity == null) {
            return false;
        }
        Cursor cursor = BucketQuery.query(fragment.mActivity.getApplicationContext());
        try {
            return AlbumFragment.readBuckets(fragment, cursor);
        } finally {
            // BucketQuery.query never returns null, so the cursor is always closed here, even when
            // reading throws.
            cursor.close();
        }
    }

    @Override
    protected void onPostExecute(Boolean loaded) {
        // Sent whatever the result, false included; the loaded flag is not passed on.
        fragment.mHandler.sendEmptyMessage(4097);
    }
}
