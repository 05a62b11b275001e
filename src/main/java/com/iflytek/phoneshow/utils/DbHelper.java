/*
 * Creates one xUtils DbUtils for phoneShow.db under FileConstant's db folder on the first
 * getInstance and hands the same one out afterwards. The first caller's context is the one used,
 * through its application context.
 */
package com.iflytek.phoneshow.utils;

import android.content.Context;

import com.iflytek.phoneshow.constant.FileConstant;
import com.lidroid.xutils.DbUtils;

/**
 * Opens the theme database (phoneShow.db in the root folder's db folder) once.
 */
public final class DbHelper {

	public static final String DB_NAME = "phoneShow.db";

	private static DbHelper sInstance;

	private final DbUtils mDb;

	private DbHelper(Context context) {
		mDb = DbUtils.create(context.getApplicationContext(), FileConstant.getDbPath(), DB_NAME);
	}

	/**
	 * Synchronized so that concurrent first calls cannot open the database twice.
	 */
	public static synchronized DbHelper getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new DbHelper(context);
		}
		return sInstance;
	}

	public DbUtils getDb() {
		return mDb;
	}
}
