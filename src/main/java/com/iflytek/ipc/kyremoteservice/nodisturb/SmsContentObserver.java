/*
 * Silences the ringer briefly when a new inbox message arrives from a non-whitelisted sender
 * inside the do-not-disturb window. It then restores the saved mode after RESTORE_DELAY. The
 * sender is read from the newest inbox row, and the decision is made by
 * PhoneCallListener.shouldSilence.
 */
package com.iflytek.ipc.kyremoteservice.nodisturb;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;

import java.util.Calendar;

/**
 * 勿扰时段内收到不在白名单里的短信时静音一会儿（盖住短信提示音），随后恢复
 */
public class SmsContentObserver extends ContentObserver {

	/**
	 * 5000 ms: the ringer stays silent for five seconds after a matching message.
	 */
	private static final long RESTORE_DELAY = 5000;
	private final Context context;
	private final Handler handler;
	public PhoneNoDisturb noDisturbConfig;
	private int savedRingerMode = -1;

	public SmsContentObserver(Handler handler, Context context) {
		super(handler);
		this.handler = handler;
		this.context = context;
	}

	@Override
	public void onChange(boolean selfChange) {
		String sender = latestSender();
		// A saved mode means a restore is still pending, so changes within those five seconds
		// neither re-silence the ringer nor overwrite the saved mode.
		if (savedRingerMode >= 0
				|| !PhoneCallListener.shouldSilence(noDisturbConfig, sender, Calendar.getInstance())) {
			return;
		}
		final AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		savedRingerMode = am.getRingerMode();
		am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		// The restore runs on the same handler that delivers onChange, so both read and write
		// savedRingerMode on that handler's thread.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				am.setRingerMode(savedRingerMode);
				savedRingerMode = -1;
			}
		}, RESTORE_DELAY);
	}

	/** 最新一条短信的发件人，读不到时为null */
	private String latestSender() {
		Cursor c = null;
		try {
			// Rows are sorted by date, newest first, so moveToFirst lands on the latest message.
			// Any query error gives null, and shouldSilence still decides for a null sender.
			c = context.getContentResolver().query(Uri.parse("content://sms/inbox"), new String[] { "address" },
					null, null, "date DESC");
			return c != null && c.moveToFirst() ? c.getString(0) : null;
		} catch (Exception e) {
			return null;
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}
}
