/*
 * Process-wide holder, built on the application context, that opens the TelNoDB number table and
 * limits a check to once a day using a time kept in AppPreferences. checkAndUpdate only records
 * the check time and logs how many prefixes the table holds. It always reports false to its
 * callback, on the caller's thread.
 */
package com.iflytek.phoneshow.services;

import android.content.Context;

import com.iflytek.phoneshow.data.TelNoDB;
import com.iflytek.phoneshow.utils.AppPreferences;
import com.iflytek.phoneshow.utils.LoggerEx;

/**
 * Keeps the number-location table ready for the call screen.
 */
public class PhoneNumberLocManager {

	public interface Callback {
		void callback(boolean isUpdate);
	}

	private static final String KEY_LAST_CHECK = "phone_num_loc_last_check";
	/**
	 * 24 × 60 × 60 × 1000 = 86,400,000 ms.
	 */
	private static final long CHECK_INTERVAL = 24L * 60 * 60 * 1000;

	private static PhoneNumberLocManager sInstance;

	private final Context mContext;

	private PhoneNumberLocManager(Context context) {
		// Keeping the application context means this singleton never holds an activity.
		mContext = context.getApplicationContext();
	}

	public static synchronized PhoneNumberLocManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new PhoneNumberLocManager(context);
		}
		return sInstance;
	}

	/** Opens (and on first use creates) the table. */
	public void initTelNoDB() {
		TelNoDB.getInstance(mContext).getReadableDatabase();
	}

	/**
	 * Checks the table at most once a day. No update source is configured for the table, so the
	 * check reports that nothing was updated.
	 */
	public void checkAndUpdate(Callback callback) {
		long now = System.currentTimeMillis();
		long last = AppPreferences.instance(mContext).getLong(KEY_LAST_CHECK, 0);
		boolean updated = false;
		// On first run last is 0, so the check runs at once. If the clock is set back, now - last
		// goes negative and the check waits until a full day has passed since the stored time.
		if (now - last >= CHECK_INTERVAL) {
			AppPreferences.instance(mContext).putLong(KEY_LAST_CHECK, now);
			LoggerEx.d("PhoneNumberLocManager", "number table has " + TelNoDB.getInstance(mContext).count() + " prefixes");
		}
		if (callback != null) {
			callback.callback(updated);
		}
	}
}
