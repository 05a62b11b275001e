package com.iflytek.phoneshow.player;

import com.iflytek.phoneshow.utils.LoggerEx;

import java.io.Serializable;

/**
 * Carries one key, value and lifetime to ACache.put on an executor thread.
 */
public class CacheTask implements Runnable {

	private final String mKey;
	private final Serializable mValue;
	private final int mSaveTime;
	private final ACache mCache;
	
	public CacheTask(String key, Serializable value, int saveTime, ACache cache) {
		mKey = key;
		mValue = value;
		mSaveTime = saveTime;
		mCache = cache;
	}
	
	@Override
	public void run() {
		// Any Throwable is caught, so a failed write is only logged with its key.
		try {
			mCache.put(mKey, mValue, mSaveTime);
		} catch (Throwable e) {
			LoggerEx.e("fgtian", "存储" + mKey + "失败");
			e.printStackTrace();
		}
	}
}
