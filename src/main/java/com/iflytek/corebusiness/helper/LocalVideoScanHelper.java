/*
 * Queries the MediaStore for external video rows on whatever thread runs it, builds a LocalVideo
 * for each usable row, and hands the collected list to the listener. The constructor only stores
 * the context, listener and ordering flag, and run() reads all three. For each row, run() calls
 * adjustIsSame() against the list built so far, so a row whose display name matches an earlier
 * kept row is dropped. When ordering is requested the query returns newest-added rows first, which
 * also decides which of two same-named videos is kept.
 */
package com.iflytek.corebusiness.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;

import com.iflytek.corebusiness.model.video.LocalVideo;
import com.iflytek.lib.utility.ListUtils;
import com.iflytek.lib.utility.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 本地视频扫描
 */
public class LocalVideoScanHelper implements Runnable {

    /**
     * Must be non-null by the time run() executes, or run() throws IllegalArgumentException before
     * the resolver is touched.
     */
    private Context mContext;
    /**
     * True sorts the query by DATE_ADDED descending; false passes a null sort order, leaving row
     * order to the provider.
     */
    private boolean mNeedOrder;
    /**
     * May be null; the scan still runs, but its result then goes nowhere.
     */
    private OnLocalVideoScanCompleteListener mListener;

    public LocalVideoScanHelper(Context context, OnLocalVideoScanCompleteListener listener, boolean needOrder) {
        mContext = context;
        mListener = listener;
        mNeedOrder = needOrder;
    }

    @Override
    public void run() {
        if (mContext == null) {
            throw new IllegalArgumentException("Context不能为空");
        }

        // Created before the resolver and cursor checks, so the listener gets an empty list rather
        // than null when either is null or no row qualifies.
        ArrayList<LocalVideo> resultList = new ArrayList<LocalVideo>();
        ContentResolver cr = mContext.getContentResolver();

        if (cr != null) {
            // A null projection and selection fetch every column of every external video row; the
            // getColumnIndexOrThrow calls below throw if a named column is absent.
            Cursor cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
                    null, null, (mNeedOrder ? MediaStore.Video.Media.DATE_ADDED + " DESC" : null));

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                    String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
                    String album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.ALBUM));
                    String artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.ARTIST));
                    String displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                    String mimetype = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE));
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    long duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                    long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));

                    // Rows with zero or negative duration are skipped, e.g. a row whose DURATION
                    // is 0 never reaches the list.
                    if (duration <= 0) {
                        continue;
                    }
                    // Duplicates are judged by display name only, and the first kept row wins:
                    // with rows a/clip.mp4 then b/clip.mp4, the second is skipped even though its
                    // path differs. Each check walks the whole list, so total work grows with the
                    // square of the kept count.
                    if (adjustIsSame(resultList, displayName)) {
                        continue;
                    }

                    LocalVideo.Builder builder = new LocalVideo.Builder();
                    builder.id(id)
                            .title(title)
                            .album(album)
                            .artist(artist)
                            .displayName(displayName)
                            .mimeType(mimetype)
                            .path(path)
                            .duration(duration)
                            .size(size);
                    LocalVideo song = builder.build();

                    Log.e("cyli8", "id=" + id + " title=" + title + " album=" + album + " artist=" + artist
                            + " displayName=" + displayName + " mimetype=" + mimetype + " path=" + path +
                            " duration=" + duration + " size=" + size);

                    resultList.add(song);
                }

                cursor.close();
            }
        }

        // Runs once per scan, on the scanning thread, after the cursor is closed.
        if (mListener != null) {
            mListener.onLocalVideoScanCompleted(resultList);
        }
    }

    /**
     * 判断是否是同一个本地视频
     */
    private boolean adjustIsSame(ArrayList<LocalVideo> list, String displayName) {
        // With an empty list there is nothing to match, so the first qualifying row is always
        // kept.
        if (ListUtils.isNotEmpty(list)) {
            Iterator<LocalVideo> iterator = list.iterator();
            while (iterator.hasNext()) {
                // How null names or letter case compare is decided by StringUtil.isSameText.
                if (StringUtil.isSameText(displayName, iterator.next().displayName)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Receives the filtered list in query order when the scan finishes.
     */
    public interface OnLocalVideoScanCompleteListener {
        public void onLocalVideoScanCompleted(ArrayList<LocalVideo> list);
    }
}
