/*
 * A ContentObserver whose onChange only passes the call on to the superclass. The class holds two
 * SMS content URIs, fields for the saved SMS and ring volumes, the ring mode (-1 until set) and a
 * last date. Its inner MyHandler, created along with the observer, handles only the
 * RECROD_SMS_VOLUME message, and the only thing it does with it is write a log line.
 */
package com.iflytek.phoneshow.player;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.iflytek.phoneshow.utils.LoggerEx;
import com.iflytek.utility.PhoneNoDisturb;

import java.util.Calendar;

/**
 * 不打扰模式 监听短信到来
 */
public class SmsContenObserver extends ContentObserver {

	/**
	 * The message code that MyHandler recognises; any other code falls through the switch and is
	 * ignored.
	 */
	private static final int RECROD_SMS_VOLUME = 100;
	public static final Uri SMS_URI = Uri.parse("content://sms/");
	public static final Uri INBOX_URI = Uri.parse("content://sms");

	private MyHandler mHandler = new MyHandler();

	private AudioManager mAudioManager;
	private int mCurSmsVolume;// 系统短信声音大小
	private int mCurRingVolume;// 系统铃声声音大小
	private int mCurRingMode = -1; // 系统静音模式类型
	private String mLastDate;
	private Context mContext;// 上下文

	public SmsContenObserver(Handler handler, Context ctx) {
		super(handler);
		mContext = ctx;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
	}

	private boolean isIntercept(PhoneNoDisturb bean) {// 判断是否拦截短信
		boolean result = false;
		if (bean != null && bean.isValid()) {
			Calendar c = Calendar.getInstance();
			c.set(Calendar.HOUR_OF_DAY, bean.mStartHour);
			c.set(Calendar.MINUTE, bean.mStartMinute);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			long start = c.getTimeInMillis();
			c.set(Calendar.HOUR_OF_DAY, bean.mEndHour);
			c.set(Calendar.MINUTE, bean.mEndMinute);
			long end = c.getTimeInMillis();
			long now = Long.valueOf(System.currentTimeMillis());
			if (start < end) {
				if (!(now < start || now > end)) {
					result = true;
				}
			} else if (start > end && !(now < start && now > end)) {
				result = true;
			} else {
				result = false;
			}
		}
		return result;
	}

	/**
	 * Created as a field with the no-argument Handler constructor, so it binds to the Looper of
	 * the thread that builds the observer.
	 */
	final class MyHandler extends Handler {

		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
				case RECROD_SMS_VOLUME:
					LoggerEx.e("xiaoming", "回复短信音");
					break;
			}
			return;
		}
	}
}
