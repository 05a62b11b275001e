/*
 * Keeps one shared SQLite helper over a single telno table keyed by prefix. save inserts or
 * replaces a row, findCity reads one row back into a TelNoItem, and count reports the number of
 * rows. The helper opens the database lazily on the first read or write.
 */
package com.iflytek.phoneshow.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.iflytek.phoneshow.domain.TelNoItem;

/**
 * The number-prefix table: the first seven digits of a mobile number give its city and carrier.
 */
public class TelNoDB extends SQLiteOpenHelper {

	public static final String DB_NAME = "phoneshow_telno.db";
	private static final String TABLE = "telno";

	/**
	 * Created once and kept for the process; getInstance is synchronized, so two threads cannot
	 * build two helpers.
	 */
	private static TelNoDB sInstance;

	private TelNoDB(Context context) {
		// Keeps the application context, so the singleton never holds an activity.
		super(context.getApplicationContext(), DB_NAME, null, 1);
	}

	public static synchronized TelNoDB getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new TelNoDB(context);
		}
		return sInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (prefix TEXT PRIMARY KEY, city TEXT, type INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Fills the item's city and carrier type from its number prefix; both stay unset when the
	 * prefix is unknown.
	 */
	public void findCity(TelNoItem item) {
		// The lookup matches the stored prefix exactly, so the item's telNo must already be cut to
		// the stored form.
		Cursor cursor = getReadableDatabase().query(TABLE, new String[] { "city", "type" }, "prefix=?",
				new String[] { item.getTelNo() }, null, null, null);
		try {
			if (cursor.moveToFirst()) {
				item.setTelCity(cursor.getString(0));
				item.setTelType(cursor.getInt(1));
			}
		} finally {
			cursor.close();
		}
	}

	public void save(TelNoItem item) {
		ContentValues values = new ContentValues();
		values.put("prefix", item.getTelNo());
		values.put("city", item.getTelCity());
		values.put("type", item.getTelType());
		// A prefix already present is replaced, so saving the same prefix twice keeps one row with
		// the later city and type.
		getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public int count() {
		Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE, null);
		try {
			// An empty table yields 0.
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}
}
