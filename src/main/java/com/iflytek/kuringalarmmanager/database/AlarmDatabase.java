/*
 * Stores the app's alarms in a single SQLite table. Every insert, update and delete is followed by
 * AlarmController.refresh(). getAll rebuilds KuringAlarm objects from the rows. The open helper is
 * created lazily from AlarmController's context and can be closed and reopened.
 */
package com.iflytek.kuringalarmmanager.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.iflytek.base.newalarm.entities.AlarmDataParams;
import com.iflytek.kuringalarmmanager.entities.AlarmBundleParser;
import com.iflytek.kuringalarmmanager.entities.KuringAlarm;
import com.iflytek.kuringalarmmanager.manager.AlarmController;
import com.iflytek.kuringalarmmanager.tools.AlarmBundleConverter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 闹钟表。写入后通知 AlarmController 重新安排闹钟。
 */
public final class AlarmDatabase {

	private static final String DB_NAME = "kuring_alarm.db";
	private static final String TABLE = "alarm";
	private static Helper instance;

	private static final class Helper extends SQLiteOpenHelper {
		Helper(Context context) {
			// Schema version 1; onCreate makes the table the first time the database is opened.
			super(context, DB_NAME, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, time INTEGER, days TEXT,"
					+ " type INTEGER, alert INTEGER, tone TEXT, vibrate INTEGER, remind INTEGER, active INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	private AlarmDatabase() {
	}

	private static synchronized SQLiteDatabase db() {
		if (instance == null) {
			instance = new Helper(AlarmController.getContext());
		}
		// getWritableDatabase is called on every access, and the helper is created again after
		// close().
		return instance.getWritableDatabase();
	}

	private static ContentValues values(KuringAlarm alarm) {
		ContentValues v = new ContentValues();
		// The time is stored as epoch milliseconds, which is also the sort key in getAll. The days
		// are stored as the string from AlarmBundleConverter, and booleans as 1 or 0.
		v.put("time", alarm.getCurAlarmTime().getTimeInMillis());
		v.put("days", AlarmBundleConverter.daysToString(alarm.getAlarmDays()));
		v.put("type", alarm.getAlarmType());
		v.put("alert", alarm.getAlertType());
		v.put("tone", alarm.getAlarmTonePath());
		// isVibrate returns an object here; a null value is stored as 0.
		v.put("vibrate", Boolean.TRUE.equals(alarm.isVibrate()) ? 1 : 0);
		v.put("remind", alarm.isRemindLater() ? 1 : 0);
		v.put("active", alarm.isAlarmActive() ? 1 : 0);
		return v;
	}

	/** 新增闹钟，闹钟的id改为表中的行号 */
	public static void insert(KuringAlarm alarm) {
		long id = db().insert(TABLE, null, values(alarm));
		// The row id is cast to int and becomes the alarm's id, so later update and delete calls
		// match on it.
		alarm.setTempAlarmId((int) id);
		AlarmController.refresh();
	}

	public static void update(KuringAlarm alarm) {
		db().update(TABLE, values(alarm), "_id = ?", new String[] { String.valueOf(alarm.getAlarmId()) });
		AlarmController.refresh();
	}

	public static void delete(KuringAlarm alarm) {
		db().delete(TABLE, "_id = ?", new String[] { String.valueOf(alarm.getAlarmId()) });
		AlarmController.refresh();
	}

	/** 所有闹钟，按时间排序 */
	public static List<KuringAlarm> getAll() {
		List<KuringAlarm> list = new ArrayList<KuringAlarm>();
		// Sorting on the time column returns the earliest trigger time first.
		Cursor c = db().query(TABLE, null, null, null, null, null, "time");
		try {
			while (c.moveToNext()) {
				AlarmDataParams params = new AlarmDataParams();
				params.alarmId = c.getInt(c.getColumnIndexOrThrow("_id"));
				// Every rebuilt alarm gets the row id, mode 1, the parser's MODULE_NAME and the
				// stored time as its trigger time.
				params.mode = 1;
				params.moduleName = AlarmBundleParser.MODULE_NAME;
				params.triggerTime = c.getLong(c.getColumnIndexOrThrow("time"));
				KuringAlarm alarm = new KuringAlarm(params);
				Calendar time = Calendar.getInstance();
				time.setTimeInMillis(params.triggerTime);
				// The stored milliseconds become the alarm's time, and each 0/1 column below
				// becomes a boolean (any non-zero value is true).
				alarm.setAlarmTime(time);
				alarm.setAlarmDays(AlarmBundleConverter.stringToDays(c.getString(c.getColumnIndexOrThrow("days"))));
				alarm.setAlarmType(c.getInt(c.getColumnIndexOrThrow("type")));
				alarm.setAlertType(c.getInt(c.getColumnIndexOrThrow("alert")));
				alarm.setAlarmTonePath(c.getString(c.getColumnIndexOrThrow("tone")));
				alarm.setVibrate(c.getInt(c.getColumnIndexOrThrow("vibrate")) != 0);
				alarm.setRemindLater(c.getInt(c.getColumnIndexOrThrow("remind")) != 0);
				alarm.setIsAlarmActive(c.getInt(c.getColumnIndexOrThrow("active")) != 0);
				list.add(alarm);
			}
		} finally {
			// The cursor is closed even if a column lookup throws.
			c.close();
		}
		return list;
	}

	public static synchronized void close() {
		if (instance != null) {
			instance.close();
			// Clearing the helper lets the next db() call open the database again.
			instance = null;
		}
	}
}
