/*
 * Builds one row per picture folder. It reads all external images newest first and groups them by
 * bucket id in a LinkedHashMap, so the folders follow the order of each folder's newest picture.
 * The result is an in-memory MatrixCursor; it is never null and is empty when the query fails. The
 * caller must close it.
 */
package com.iflytek.crop;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.MediaStore;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The picture folders of the media store, newest first, as a cursor with the columns 0 the newest
 * picture's file, 1 the folder id, 2 the folder name, 3 that picture's time and 4 the number of
 * pictures.
 */
final class BucketQuery {

    private BucketQuery() {
    }

    static Cursor query(Context context) {
        Cursor images;
        // A query that throws gives an empty cursor instead of passing the exception on.
        try {
            images = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
                            MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_TAKEN},
                    null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        } catch (RuntimeException e) {
            images = null;
        }
        MatrixCursor buckets = new MatrixCursor(new String[]{"path", "bucket_id", "bucket_name", "date", "count"});
        if (images == null) {
            return buckets;
        }
        Map<String, Object[]> rows = new LinkedHashMap<String, Object[]>();
        try {
            // Rows arrive newest first, so the first image seen for a bucket is its newest and
            // supplies the folder's path, name and date. Later images only add to the count.
            while (images.moveToNext()) {
                String bucketId = images.getString(1);
                Object[] row = rows.get(bucketId);
                if (row == null) {
                    rows.put(bucketId, new Object[]{images.getString(0), bucketId, images.getString(2),
                            images.getLong(3), 1});
                } else {
                    // A folder with three images ends with count 3: 1 when the row is made, then
                    // two increments.
                    row[4] = (Integer) row[4] + 1;
                }
            }
        } finally {
            // Closed in finally so the media cursor is released even if a read throws.
            images.close();
        }
        for (Object[] row : rows.values()) {
            buckets.addRow(row);
        }
        return buckets;
    }
}
