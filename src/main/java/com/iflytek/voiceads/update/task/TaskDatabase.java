/*
 * Persists download tasks in one SQLite table so they outlast the process and can be listed again.
 * values() maps a DownloadTask to columns and read() maps a cursor row back, so both must use the
 * column names created in onCreate. Every public method is synchronized on this helper, so calls
 * from different threads run one at a time. Booleans are stored as 1 or 0, and rows are keyed by
 * the autoincrement _id, which insert returns and update, delete and query take.
 */
package com.iflytek.voiceads.update.task;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/** Stores the download tasks (so paused ones can be resumed) in a small SQLite table. */
public class TaskDatabase extends SQLiteOpenHelper {

    private static final String DB_NAME = "ad_download_tasks.db";
    private static final String TABLE = "tasks";

    public TaskDatabase(Context context) {
        // Schema version 1; raising it makes onUpgrade run.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, "
                + "file_path TEXT, file_name TEXT, title TEXT, mime TEXT, encoding TEXT, info TEXT, "
                + "visible INTEGER, range INTEGER, cover INTEGER, delete_db INTEGER, fg INTEGER, "
                + "type INTEGER, retry INTEGER, status INTEGER, error INTEGER, percent INTEGER, "
                + "downloaded INTEGER, total INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading drops the table and recreates it empty, so every stored task is lost rather
        // than migrated.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * _id is left out, so SQLite assigns it on insert and an update never changes a row's key.
     */
    private static ContentValues values(DownloadTask t) {
        ContentValues v = new ContentValues();
        v.put("url", t.getUrl());
        v.put("file_path", t.getFilePath());
        v.put("file_name", t.getFileName());
        v.put("title", t.getTitle());
        v.put("mime", t.getMimeType());
        v.put("encoding", t.getTransferEncoding());
        v.put("info", t.getAdditionalInfo());
        v.put("visible", t.isVisible() ? 1 : 0);
        v.put("range", t.isRange() ? 1 : 0);
        v.put("cover", t.isCover() ? 1 : 0);
        v.put("delete_db", t.shouldDeleteDb() ? 1 : 0);
        v.put("fg", t.isForeground() ? 1 : 0);
        v.put("type", t.getType());
        v.put("retry", t.getRetryCount());
        v.put("status", t.getStatus());
        v.put("error", t.getErrorCode());
        v.put("percent", t.getPercent());
        v.put("downloaded", t.getDownloadedSize());
        v.put("total", t.getTotalSize());
        return v;
    }

    private static DownloadTask read(Cursor c) {
        DownloadTask t = new DownloadTask();
        // getColumnIndex gives -1 for an unknown name, so each name here must match a column
        // created in onCreate.
        t.setId(c.getLong(c.getColumnIndex("_id")));
        t.setUrl(c.getString(c.getColumnIndex("url")));
        t.setFilePath(c.getString(c.getColumnIndex("file_path")));
        t.setFileName(c.getString(c.getColumnIndex("file_name")));
        t.setTitle(c.getString(c.getColumnIndex("title")));
        t.setMimeType(c.getString(c.getColumnIndex("mime")));
        t.setTransferEncoding(c.getString(c.getColumnIndex("encoding")));
        t.setAdditionalInfo(c.getString(c.getColumnIndex("info")));
        // Any non-zero stored value reads as true, matching the 1 or 0 written by values().
        t.setVisibility(c.getInt(c.getColumnIndex("visible")) != 0);
        t.setRange(c.getInt(c.getColumnIndex("range")) != 0);
        t.setCover(c.getInt(c.getColumnIndex("cover")) != 0);
        t.setDeleteDb(c.getInt(c.getColumnIndex("delete_db")) != 0);
        t.setForeground(c.getInt(c.getColumnIndex("fg")) != 0);
        t.setType(c.getInt(c.getColumnIndex("type")));
        t.setRetryCount(c.getInt(c.getColumnIndex("retry")));
        t.setStatus(c.getInt(c.getColumnIndex("status")));
        t.setErrorCode(c.getInt(c.getColumnIndex("error")));
        t.setPercent(c.getInt(c.getColumnIndex("percent")));
        t.setDownloadedSize(c.getLong(c.getColumnIndex("downloaded")));
        t.setTotalSize(c.getLong(c.getColumnIndex("total")));
        return t;
    }

    /** Returns the new row id, or -1 on failure. */
    public synchronized long insert(DownloadTask task) {
        try {
            // SQLiteDatabase.insert itself returns -1 when the row can't be written; the catch
            // also turns a failure to open the database into -1.
            return getWritableDatabase().insert(TABLE, null, values(task));
        } catch (RuntimeException e) {
            return -1L;
        }
    }

    public synchronized void update(DownloadTask task) {
        // Negative ids, such as the -1 that insert gives on failure, are skipped.
        if (task.getId() < 0) {
            return;
        }
        getWritableDatabase().update(TABLE, values(task), "_id=?", new String[] {String.valueOf(task.getId())});
    }

    public synchronized void delete(long id) {
        // Deleting an id that has no row changes nothing.
        getWritableDatabase().delete(TABLE, "_id=?", new String[] {String.valueOf(id)});
    }

    public synchronized DownloadTask query(long id) {
        Cursor c = getReadableDatabase().query(TABLE, null, "_id=?", new String[] {String.valueOf(id)},
                null, null, null);
        try {
            // Null when no row has this id; the cursor is closed on both paths.
            return c.moveToFirst() ? read(c) : null;
        } finally {
            c.close();
        }
    }

    public synchronized List<DownloadTask> queryAll() {
        List<DownloadTask> list = new ArrayList<DownloadTask>();
        // Rows come back in ascending _id order, which is insertion order; an empty table gives an
        // empty list, never null.
        Cursor c = getReadableDatabase().query(TABLE, null, null, null, null, null, "_id");
        try {
            while (c.moveToNext()) {
                list.add(read(c));
            }
        } finally {
            c.close();
        }
        return list;
    }
}
