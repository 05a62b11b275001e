/*
 * Keeps short-lived app data in an ACache directory named after the package, behind static methods
 * that share a single instance. initAndClear must run first: it creates the instance once, borrows
 * the executor owned by CacheForEverHelper, and empties the cache on every call. Writes are queued
 * as CacheTask jobs on that executor, while reads and removals run on the calling thread against
 * the same ACache. Before initialization, the static read and write methods return false or null
 * instead of throwing.
 */
package com.iflytek.phoneshow.player;

import android.content.Context;

import com.iflytek.phoneshow.player.viewentity.AudioInfoData;

import java.io.Serializable;
import java.util.concurrent.ExecutorService;

public class CacheHelper
{
	/**
	 * These lifetimes are handed unchanged to ACache.put through CacheTask; SHORT works out to
	 * 14400 and LONG to 30 * 24 * 3600 = 2592000, in whatever unit that call takes.
	 */
	public static final int CACHE_DEFAULT_TIME = -1;
	public static final int CACHE_SHORT_TIME = 3600 * 4;
	public static final int CACHE_NORMAL_TIME = 648000;
	public static final int CACHE_LONG_TIME = 30 * 24 * 3600;
	
	public static final String LIST_TYPE_SINAFDS = "list_type_sinafds";
	public static final String LIST_TYPE_TENCFDS = "list_type_tencfds";
	public static final String LIST_TYPE_PHONEFDS = "list_type_phonefds";
	
	private static final String KEY_DIY_STATUS = "key_dy_status";
	public static final String KEY_LOCAL_AUDIO_All = "local_audio_all";
	public static final String KEY_LOCAL_AUDIO_ONLY_MP3 = "local_audio_only_mp3";
	//音乐
	public static final String KEY_RES_CATEGORY = "res_category";
	public static final String KEY_RES_LIST_FORMAT = "res_list_%s";
	public static final String KEY_BGMUSIC_CATEGORY = "bgmusic_category";
	public static final String KEY_BGMUSIC_PAGE_FORMAT ="bgmusic_page_%s";
	//专属铃声
	private static final String KEY_RING_STATUS = "key_ring_status";
	public static final String KEY_RING_LABEL= "ring_label";
	//微信未读消息
	private static final String KEY_UNREADMSG = "key_unread_msg_%s";
	//TTS体验次数
	private static final String KEY_TTSEXP_CONTACT = "key_ttsexp_count";
	//文本模版数据
	public static final String KEY_TEXT_EXAM_CATEGORY="text_category";

	public static final String KEY_MAIN_PAGE = "main_page_%s";
	
	public static final String KEY_SEARCH_WORDS_RESULT = "search_words";
	
	public static final String KEY_ANCHOR_RESULT = "anchor";
	
	public static final String KEY_USER_LABEL = "user_label";
	
	//主播口音
	public static final String KEY_VOICE_SKIN= "voice_skin";
	
	public static final String KEY_WORK_THEMELIST= "work_themelist";

	private static CacheHelper mInstance;
	private ExecutorService mExecutor;	
	private final ACache mCache;
	
	/**
	 * Throws rather than returning null when initAndClear has not run; the static callers catch
	 * this and turn it into false or null.
	 */
	private static final CacheHelper getInstance() {
		if (mInstance == null)
			throw new NullPointerException("还没有调用初始化函数");
		
		return mInstance;
	}
	
	/**
	 * Calling this again after setup does not rebuild anything, but it still wipes all cached
	 * entries.
	 */
	public static final void initAndClear(Context context) {
		if (mInstance == null) {
			CacheForEverHelper.init(context);
			mInstance = new CacheHelper(context);
			mInstance.mExecutor = CacheForEverHelper.getInstance().mExecutor;
		}
		CacheHelper.clear();
	}
	 
	public static final void clear() {
		if (mInstance != null) {
			mInstance.mCache.clear();
		}
	}
	
	private CacheHelper(Context context) {
		mCache = ACache.get(context, context.getPackageName());
	}
	
	public ACache getCacher() {
		return mCache;
	}
	
	public static final boolean addToCacheLongTime(String key, Serializable objectValue) 
	{
		return addToCache(key, objectValue, CACHE_LONG_TIME);
	}
	
	public static final boolean addToCacheNormalTime(String key, Serializable objectValue) 
	{
		return addToCache(key, objectValue, CACHE_NORMAL_TIME);
	}

	public static final boolean addToCacheShortTime(String key, Serializable objectValue) 
	{
		return addToCache(key, objectValue, CACHE_SHORT_TIME);
	}
	
	public static final boolean addToCache(String key, Serializable objectValue) 
	{
		return addToCache(key, objectValue, CACHE_DEFAULT_TIME);
	}
	
	/**
	 * A true result means only that the write was queued, so a getObjectHelper call made right
	 * after may not yet find the value.
	 */
	public static final boolean addToCache(String key, Serializable objectValue, int cacheTime) 
	{
		boolean ret = false;
		CacheHelper helper;
		try {
			helper = CacheHelper.getInstance();
			if (helper == null)
				return ret;
		} catch (Exception e) {
			e.printStackTrace();
			return ret;
		}
		
		ACache cacher = helper.getCacher();
		if (cacher != null) {
			CacheTask task = new CacheTask(key, objectValue, cacheTime, cacher);
			helper.mExecutor.execute(task);
			ret = true;
		}
		
		return ret;
	}
	
	/**
	 * Returns whatever ACache gives back for the key, or null when uninitialized; callers must
	 * check the type themselves.
	 */
	public static final Object getObjectHelper(String key) 
	{
		Object ret = null;
		CacheHelper helper;
		try {
			helper = CacheHelper.getInstance();
			if (helper == null)
				return ret;
		} catch (Exception e) {
			e.printStackTrace();
			return ret;
		}
		
		ACache cacher = helper.getCacher();
		if (cacher != null) {
			ret = cacher.getAsObject(key);
		}
		
		return ret;
	}
	
	public static AudioInfoData getLocalAudioInfo(boolean isOnlyMp3)
	{
		Object object = null;
		if (isOnlyMp3) {
			object = getObjectHelper(KEY_LOCAL_AUDIO_ONLY_MP3);
		} else {
			object = getObjectHelper(KEY_LOCAL_AUDIO_All);
		}
		
		AudioInfoData data = null;
		// A missing entry and one holding another type both yield null.
		if (object != null && object instanceof AudioInfoData) {
			data = (AudioInfoData) object;
		}
		return data;
	}	
	
	public static boolean addLocalAudioInfo(AudioInfoData data, boolean isOnlyMp3)
	{
		boolean ret = false;
		// Null or empty data is refused with false and leaves any previously cached list in place.
		if (data == null || !data.hasData())
			return ret;
		
		if (isOnlyMp3) {
			ret = addToCache(KEY_LOCAL_AUDIO_ONLY_MP3, data);
		} else {
			ret = addToCache(KEY_LOCAL_AUDIO_All, data);
		}
		
		return ret;
	}
	
	/**
	 * Removal runs synchronously here, not on the executor, so it is not ordered against writes
	 * that are still queued.
	 */
	public static final void clearLocalAudioInfo(boolean isOnlyMp3) {
		CacheHelper helper;
		try {
			helper = CacheHelper.getInstance();
			if (helper == null)
				return;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		
		ACache cacher = helper.mCache;
		if (cacher != null) {
			if (isOnlyMp3) {
				cacher.remove(KEY_LOCAL_AUDIO_ONLY_MP3);
			} else {
				cacher.remove(KEY_LOCAL_AUDIO_All);
			}
		}
	}

}
