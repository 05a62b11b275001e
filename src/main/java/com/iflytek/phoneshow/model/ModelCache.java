/*
 * Persists objects as fastjson strings in one SharedPreferences file. Each key has a companion
 * "<key>:timeout" entry holding an absolute expiry in milliseconds, or -1 for no expiry. init must
 * run before use, or put and get just return false or null. Expired entries are dropped lazily
 * when read, and every tenth put or get starts a background sweep of all expired pairs.
 */
package com.iflytek.phoneshow.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.iflytek.common.util.CollectionUtils;
import com.iflytek.ringdiyclient.common.utils.ThreadUtils;
import com.iflytek.utility.StringUtils;

import java.util.Map;
import java.util.Set;

/**
 * 数据缓存
 */

public class ModelCache {

	private static final String FILE_NAME = "interface.cache";
	private SharedPreferences sharedPreferences;

	private ModelCache() {
	}

	/**
	 * For example, "user" becomes "user:timeout".
	 */
	private static String buildTimeoutKey(String key) {
		return key + ":timeout";
	}

	private static boolean isTimeoutKey(String key) {
		return key.endsWith(":timeout");
	}

	/**
	 * Assumes the key ends with ":timeout": "user:timeout" (12 chars) yields substring(0, 4) =
	 * "user".
	 */
	private static String getKey(String timeoutKey) {
		int length = timeoutKey.length();
		// 去掉末尾8位的":timeout"后缀，得到原始缓存key
		return timeoutKey.substring(0, length - 8);
	}

	/**
	 * Shared by put and get calls across threads and guarded by CHECK_TRIM_LOCK.
	 */
	private int operateCount = 0;

	/**
	 * On the tenth counted operation the counter resets to 0. The sweep is queued after leaving
	 * the lock, so counting never waits on it.
	 */
	private void checkTrim() {
		boolean isTrim = false;
		synchronized (CHECK_TRIM_LOCK) {
			operateCount++;
			if (operateCount >= 10) {
				operateCount = 0;
				isTrim = true;
			}
		}
		if (isTrim) {
			ThreadUtils.execute(trimTimeoutTask);
		}
	}

	/**
	 * Walks a snapshot of all keys and, for each timeout key whose positive expiry is in the past,
	 * removes it with its data key. Entries stored with -1 are never swept, and TRIM_LOCK makes
	 * overlapping sweeps run one at a time.
	 */
	private Runnable trimTimeoutTask = new Runnable() {
		@Override
		public void run() {
			synchronized (TRIM_LOCK) {
				SharedPreferences sp = sharedPreferences;
				if (sp != null) {
					Map<String, ?> readed = sharedPreferences.getAll();
					Set<String> keySet = readed.keySet();
					for (String aKeySet : keySet) {
						if (!isTimeoutKey(aKeySet)) {
							continue;
						}
						long timeout = sp.getLong(aKeySet, -1);
						long systemTime = System.currentTimeMillis();

						if (timeout > 0 && systemTime > timeout) {
							String key = getKey(aKeySet);
							sp.edit().remove(aKeySet).remove(key).apply();
						}
					}
				}
			}
		}
	};

	private static final Object TRIM_LOCK = new Object();
	private static final Object CHECK_TRIM_LOCK = new Object();

	//单例实例化
	private static ModelCache instance;

	/**
	 * Lazily creates the single instance, rechecking inside the class lock so concurrent first
	 * calls create only one.
	 */
	public static final ModelCache getInstance() {
		if (instance == null) {
			synchronized (ModelCache.class) {
				if (instance == null) {
					instance = new ModelCache();
				}
			}
		}
		return instance;
	}

	/**
	 * 要求在调用cache前先执行init
	 */
	public final void init(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("context不能为null");
		}
		if (instance.sharedPreferences == null) {
			synchronized (ModelCache.class) {
				if (instance.sharedPreferences == null) {
					instance.sharedPreferences = context.getApplicationContext().getSharedPreferences(
							FILE_NAME,
							Context.MODE_MULTI_PROCESS);
				}
			}
		}
	}

	public <T> boolean putCache(String key, T data) {
		return putCache(key, data, -1);
	}

	/**
	 * Example: 60000 ms at now=1,000,000 stores expiry 1,060,000, while 0 or negative stores -1.
	 * Data and expiry are written in one edit. The finally block counts the call even when
	 * serialization fails or yields empty text, but not the early returns before try.
	 */
	public <T> boolean putCache(String key, T data, long expiredTimeInMilles) {
		if (data == null || StringUtils.isEmpty(key)) {
			return false;
		}
		if (sharedPreferences == null) {
			return false;
		}
		boolean result = false;
		try {
			String json = JSON.toJSONString(data);
			if (TextUtils.isEmpty(json)) {
				return false;
			}
			String timeoutKey = buildTimeoutKey(key);
			long expiredTime = expiredTimeInMilles > 0 ? System.currentTimeMillis() + expiredTimeInMilles : -1;
			sharedPreferences.edit().putString(key, json).putLong(timeoutKey, expiredTime)
					.apply();
			result = true;
		} catch (Exception e) {
			result = false;
		} finally {
			// 写入缓存后对缓存操作行为进行检查
			checkTrim();
		}
		return result;
	}


	public <T> T getCache(String key, Class<T> clazz) {

		if (TextUtils.isEmpty(key) || clazz == null) {
			return null;
		}
		if (sharedPreferences == null) {
			return null;
		}
		T t = null;
		String timeoutKey = buildTimeoutKey(key);
		// A missing timeout entry reads as -1 and is treated as non-expiring.
		long readTimeout = sharedPreferences.getLong(timeoutKey, -1);
		long currentTime = System.currentTimeMillis();
		// An expired entry is deleted with its timeout key and null is returned; this path does
		// not count toward the sweep.
		if (readTimeout > 0 && readTimeout < currentTime) {
			sharedPreferences.edit().remove(key).remove(timeoutKey).apply();
		}else{
			try {
				String string = sharedPreferences.getString(key, null);
				if (!TextUtils.isEmpty(string)) {
					 t = JSON.parseObject(string, clazz);
				}
			} catch (Exception e) {
				// Unparseable stored text yields null rather than an exception.
				t = null;
			} finally {
				checkTrim();
			}
		}
		return t;
	}

	public void clear() {
		if (sharedPreferences != null) {
			// This also removes every timeout entry, since they share the file.
			sharedPreferences.edit().clear().apply();
		}
	}

	/**
	 * 根据缓存的key删除相应的缓存信息
	 */
	public void remove(String... cacheKeys) {
		if (CollectionUtils.isEmpty(cacheKeys)) {
			return;
		}
		if (sharedPreferences == null) {
			return;
		}
		// Each non-empty key is removed together with its timeout entry in its own edit; empty
		// keys are skipped.
		for (String aCacheKey : cacheKeys) {
			if (TextUtils.isEmpty(aCacheKey)) {
				continue;
			}
			String timeoutKey = buildTimeoutKey(aCacheKey);
			sharedPreferences.edit().remove(aCacheKey).remove(timeoutKey).apply();
		}
	}
}
