package com.iflytek.crop;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.List;

/**
 * Looks up the media store's thumbnails of some pictures.
 */
public class ThumbnailHelper {

    /**
     * Columns: 0 the thumbnail id, 1 its file, 2 the picture id. Null without ids.
     */
    public static Cursor queryThumbnails(Context context, List ids) {
        if (context == null || ids == null || ids.isEmpty()) {
            return null;
        }
        StringBuilder where = new StringBuilder(MediaStore.Images.Thumbnails.IMAGE_ID + " IN (");
        String[] args = new String[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            where.append(i == 0 ? "?" : ",?");
            args[i] = String.valueOf(ids.get(i));
        }
        where.append(")");
        try {
            return context.getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Thumbnails._ID, MediaStore.Images.Thumbnails.DATA,
                            MediaStore.Images.Thumbnails.IMAGE_ID},
                    where.toString(), args, null);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
