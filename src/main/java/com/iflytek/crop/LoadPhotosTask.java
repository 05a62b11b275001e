package com.iflytek.crop;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.util.List;

/**
 * Loads one folder's pictures, newest first, and their thumbnails, then ticks the photo grid
 * (4098) to show them.
 */
public class LoadPhotosTask extends AsyncTask<String, Void, Void> {
    final PhotosFragment fragment;

    public LoadPhotosTask(PhotosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Void doInBackground(String... albumIds) {
        if (fragment.mActivity == null) {
            return null;
        }
        Cursor cursor;
        try {
            cursor = fragment.mActivity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                            MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DISPLAY_NAME,
                            MediaStore.Images.Media.SIZE},
                    MediaStore.Images.Media.BUCKET_ID + "=?", new String[]{albumIds[0]},
                    MediaStore.Images.Media.DATE_TAKEN + " DESC");
        } catch (RuntimeException e) {
            cursor = null;
        }
        if (cursor == null) {
            return null;
        }
        try {
            List ids = PhotosFragment.loadPhotos(fragment, cursor);
            if (ids != null) {
                PhotosFragment.loadThumbnails(fragment, ids);
            }
        } finally {
            cursor.close();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        fragment.mHandler.sendEmptyMessage(4098);
    }
}
