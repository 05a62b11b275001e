/*
 * Keeps app data in a two-tier cache: a 10-entry in-memory LruCache sits in front of an ACache
 * disk store named after the package plus ".forever". Every call reaches it through one
 * process-wide instance, which init must create first. Writers use addToCache, which can put the
 * value in memory and then queues the disk write on a single-thread executor, or addToCacheSync,
 * which writes to disk on the calling thread. Reads go through getObjectHelper, which tries
 * memory, then disk, and puts a disk hit back into memory only for keys once written with forever
 * set. The typed add/get pairs each build a key from a constant, sometimes with an id, and check
 * the stored object's type on the way out.
 */
package com.iflytek.phoneshow.player;

import android.content.Context;
import android.support.v4.util.LruCache;

import com.iflytek.http.protocol.querytaskstatus.QueryTaskStatusResult;
import com.iflytek.phoneshow.player.http.queryvoicemodel.QueryVoiceModelResult;
import com.iflytek.phoneshow.player.http.searchringandsuit.SearchRingResult;
import com.iflytek.phoneshow.player.querycolumnres.QueryColumnResResult;
import com.iflytek.phoneshow.player.queryconfigs.QueryConfigsResult;
import com.iflytek.phoneshow.player.queryrecordexamples.QueryRecordExamplesResult;
import com.iflytek.phoneshow.player.utilty.ContactList;
import com.iflytek.phoneshow.player.utilty.QueryKeywordsResult;
import com.iflytek.phoneshow.player.viewentity.SearchKey;
import com.iflytek.phoneshow.utils.LoggerEx;
import com.iflytek.phoneshow.utils.StringUtil;
import com.iflytek.utility.FileNameUtils;
import com.iflytek.utility.PhoneNoDisturb;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * All public entry points are static and fetch the instance themselves. They catch the exception
 * getInstance throws and return false or null, or do nothing, when init has not run.
 */
public class CacheForEverHelper {

	/**分类列表*/
	public static final String KEY_CATEGORYLIST_REFRESH_TIME = "key_categorylist_time";
	public static final String KEY_CATEGORYLIST_RESULT = "key_category_result";
	
	/**分类资源*/
	private static final String KEY_CATEGORY_RESOURCE = "category_resource_";
	
	/**通讯录*/
	public static final String KEY_CONTACK_DATA = "key_contact_data";
	
	/**
	 * Holds the pending analytics event list. The writers in this class store it only with
	 * addToCacheSync, so it never enters the memory tier and every read comes from disk.
	 */
	private static final String KEY_EVENT_DATA = "key_event_data";
	
	/**
	 * Disk tier; every disk-side write, read and remove goes through this instance.
	 */
	private final ACache mCache;

	/** 文字搜索关键字 */
	private static final String KEY_KEYWORDS_RESULT = "key_word";
	/** 语音关键字 */
	private static final String KEY_VOICE_KEYWORDS_RESULT = "key_voice_word";
	
	/** 搜索结果列表 */
	private static final String KEY_SEARCH_RESULT_FORMAT = "search_result_%s";
	private static final String KEY_SEARCH_RING_RESULT_FORMAT = "search_ring_result_%s";
	private static final String KEY_SEARCH_SUIT_RESULT_FORMAT = "search_suit_result_%s";
	
	public static final String KEY_CONFIGINFO = "key_config_info";
	
	/*语音模板相关*/
	public static final String KEY_DIY_ACTS = "key_diy_acts";
	public static final String KEY_DIY_THEMES = "key_diy_themes";
	public static final String KEY_DIY_THEMES_STR = "key_diy_themes_str";
	
	/**动态用户获得类型*/
	public static final String DYNAMIC_TYPE_PHONE = "dymtype_phone";
	public static final String DYNAMIC_TYPE_ENJOY = "dymtype_enjoy";
	public static final String DYNAMIC_TYPE_SINA = "dymtype_sina";
	public static final String DYNAMIC_TYPE_TENCENT = "dymtype_tencent";
	
	/**
	 * Positional format: String.format(KEY_DYM_FORMAT, "5", "9") yields "act_actid=5_workid=9".
	 */
	private static final String KEY_DYM_FORMAT = "act_actid=%1$s_workid=%2$s";
	private static final String KEY_DYM_REFRESH_TIME = "act_ref_time_actid=%1$s_workid=%2$s";
	
	/**
	 * %s is replaced by the caller's id, e.g. "7" gives "key_opencolorringtask_7".
	 */
	public static final String KEY_OPENCOLORRING_TASK = "key_opencolorringtask_%s";
	public static final String KEY_OPENDIYRING_TASK ="key_opendiyringtask_%s";
	
	/**
	 * Set once by init and never reset; getInstance throws instead of creating it lazily.
	 */
	private static CacheForEverHelper mInstance = null;
	/**
	 * Memory tier, built with max size 10 and no sizeOf override. It therefore holds at most 10
	 * entries and evicts the least recently used one.
	 */
	private final LruCache<String, Object> mMemCache;
	
	/**
	 * Throws NullPointerException until init has run; the static helpers below catch it and treat
	 * the cache as unavailable.
	 */
	public final static CacheForEverHelper getInstance() {
		if (mInstance == null) {
			throw new NullPointerException("还没有调用初始化函数");
		}
		return mInstance;
	}
	
	/**
	 * Only the first call creates the instance; later calls, even with another Context, change
	 * nothing.
	 */
	public final static void init(Context context) {
		if (mInstance == null) {
			mInstance = new CacheForEverHelper(context);
		}
	}
	
	/**
	 * Keys added with forever set during this process; getObjectHelper uses it to pick which disk
	 * hits go back into memory. Entries are only ever added, clearByKey leaves them, and the set
	 * starts empty in each new process.
	 */
	private final HashSet<String> mMemCacheKeySet = new HashSet<String>();
	
	private CacheForEverHelper(Context context) {
		// Disk store name is the package name plus ".forever", e.g. package a.b gives
		// "a.b.forever".
		mCache = ACache.get(context, context.getPackageName() + ".forever");
		mMemCache = new LruCache<String, Object>(10);
	}

	/**
	 * One worker thread, so queued disk writes and tasks from addTask run one at a time in
	 * submission order.
	 */
	public ExecutorService mExecutor = Executors.newSingleThreadExecutor();
	
	public final static boolean addToCache(String key, Serializable value, boolean forever) {
		// Same as the four-argument form with time -1, handed to CacheTask unchanged.
		return addToCache(key, value, -1, forever);
	}
	
	public final static boolean addToCacheSync(String key, Serializable value, boolean forever) {
		return addToCacheSync(key, value, -1, forever);
	}

	/**
	 * Returns true once the disk write is queued, not when it finishes. A disk read made before
	 * the task runs can miss the value. With forever set, the value is in memory at once and stays
	 * readable there until LRU eviction.
	 */
	public final static boolean addToCache(String key, Serializable value, int time, boolean forever) {
		CacheForEverHelper helper;
		try {
			helper = getInstance();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		if (helper != null) {
			// Only forever values enter memory. Their key is recorded so later disk reads put them
			// back into memory after eviction.
			if (forever) {
				helper.mMemCache.put(key, value);
				helper.mMemCacheKeySet.add(key);
			}
			if (helper.mCache != null) {
				// CacheTask carries the key, value, time and disk store to the worker thread.
				helper.mExecutor.execute(new CacheTask(key, value, time, helper.mCache));
				return true;
			}
		}
		return false;
	}

	/**
	 * Writes to disk on the calling thread and returns after the put. The memory tier is neither
	 * updated nor cleared, and forever is not used.
	 */
	public final static boolean addToCacheSync(String key, Serializable value, int time, boolean forever) {
		CacheForEverHelper helper;
		try {
			helper = getInstance();
			if (helper == null) {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		if (helper.mCache != null) {
			helper.mCache.put(key, value, time);
			return true;
		}
		return false;
	}

	/**
	 * 缓存day天
	 */
	public final static boolean addToCacheForSaveDay(String key, Serializable value, int day) {
		// Converts days to seconds: day 7 gives 7*86400 = 604800. The product overflows int for
		// day above 24855. Values go to disk only, since forever is false.
		return addToCache(key, value, day * 60 * 60 * 24, false);
	}

	public final static Object getObjectHelper(String key) {
		return getObjectHelper(key, null);
	}

	/**
	 * When type is given, it must equal the stored object's exact class; a subclass counts as a
	 * mismatch.
	 */
	public final static Object getObjectHelper(String key, Class<?> type) {
		CacheForEverHelper helper;
		try {
			helper = getInstance();
			if (helper == null) {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// 先读LRU缓存
		Object obj = helper.mMemCache.get(key);
		if (obj != null) {
			// A memory entry of another class is dropped and the disk copy is tried instead.
			if (type == null || obj.getClass() == type) {
				return obj;
			} else {
				// 删除之前老的数据
				helper.mMemCache.remove(key);
			}
		}
		// 再从磁盘读取数据
		if (helper.mCache != null) {
			long start = System.currentTimeMillis();
			// Reads disk even while a write for this key is still queued on the executor. In that
			// case the older stored value or null comes back.
			obj = helper.mCache.getAsObject(key);
			// Only keys recorded by a forever add return to memory, and only if the class matches
			// the requested type.
			if (helper.mMemCacheKeySet.contains(key) && obj != null) {
				if (type == null || (type != null && obj.getClass() == type)) {
					helper.mMemCache.put(key, obj);
				}
			}
			// Logs the elapsed disk read time on every disk lookup, hit or miss.
			LoggerEx.w("Cache", "加载数据耗时：" + (System.currentTimeMillis() - start) + ", key = " + key);
			// When type is given and the disk object's class differs, the object is still
			// returned, only not put into memory.
			return obj;
		}
		return null;
	}
	
	/** 添加录音范例数据到缓存 */
	private static final String KEY_RECORD_EXAMS = "record_examples";
	
	public final static boolean addRecordExamplesResultToCache(QueryRecordExamplesResult result) {
		if (null != result) {
			// Not forever: the value stays on disk only and is read from disk each time.
			return addToCache(KEY_RECORD_EXAMS, (Serializable) result, false);
		}
		return false;
	}
	
	public final static QueryRecordExamplesResult getRecordExamplesResultFromCache() {
		Object obj = getObjectHelper(KEY_RECORD_EXAMS);
		if (null != obj && obj instanceof QueryRecordExamplesResult) {
			return (QueryRecordExamplesResult) obj;
		}
		return null;
	}
	
	public final static int getRecordExamplesResultSize() {
		QueryRecordExamplesResult result = getRecordExamplesResultFromCache();
		if (null != result) {
			// Returns the list size, or 0 when nothing of this type is cached; the stored result's
			// list must not be null.
			return result.getList().size();
		}
		return 0;
	}
	
	private static final String KEY_VOICE_MODEL = "voice_model";
	
	public final static boolean addVoiceModelResultToCache(QueryVoiceModelResult result) {
		if (result != null) {
			return addToCache(KEY_VOICE_MODEL, (Serializable) result, false);
		}
		return false;
	}
	
	public final static QueryVoiceModelResult getVoiceModelResultFromCache() {
		Object obj = getObjectHelper(KEY_VOICE_MODEL);
		if (obj != null && (obj instanceof QueryVoiceModelResult)) {
			return (QueryVoiceModelResult)obj;
		}
		return null;
	}
	
	public final static boolean addTaskItemCache(QueryTaskStatusResult.TaskItem item) {
		// Both task id and caller are required because together they form the key.
		if (item == null || item.mTaskId == null || item.mCaller == null) {
			return false;
		}
		// The key is FileNameUtils.encode applied to task id followed by caller, e.g. id "t1" and
		// caller "c" encode "t1c". The item is kept 7 days.
		return addToCacheForSaveDay(FileNameUtils.encode(item.mTaskId + item.mCaller), item, 7);
	}
	
	private static final String KEY_KEYWORDS_HISTORY = "keywords_history_searchkey";
	
	public final static void clearKeyWorkHistoryCache() {
		clearByKey(KEY_KEYWORDS_HISTORY);
	}
	
	public final static boolean addKeywordHistoryToCache(ArrayList<SearchKey> dataList) {
		// A null or empty list is ignored and returns false, leaving earlier history in place;
		// clearKeyWorkHistoryCache removes it.
		if (dataList != null && !dataList.isEmpty()) {
			CacheForEverHelper.ListHistoryHelper helper = new CacheForEverHelper.ListHistoryHelper(dataList);
			// Stored with forever set, so the history is served from memory while it stays in the
			// LRU.
			return addToCache(KEY_KEYWORDS_HISTORY, helper, true);
		}
		return false;
	}
	
	public static ArrayList<SearchKey> getKeywordHistory() {
		Object result = getObjectHelper(KEY_KEYWORDS_HISTORY);
		if (result != null && result instanceof CacheForEverHelper.ListHistoryHelper) {
			// When served from memory, this is the cached list object itself, so changing it
			// changes the memory copy.
			return ((CacheForEverHelper.ListHistoryHelper)result).mDataList;
		}
		return null;
	}

	private static final String KEY_CATEGORY_RINGS_REFRESH_TIME = "cat_ring_ref_";

	/**添加分类更新时间*/
	public static void addCategoryRingRefreshTimeToCache(String id, String refreshTime) {
		if (id != null && refreshTime != null) {
			// Key is the prefix plus id: id "12" gives "cat_ring_ref_12".
			addToCache(KEY_CATEGORY_RINGS_REFRESH_TIME + id, refreshTime, false);
		}
	}

	public static String getCategoryRingRefreshTime(String id) {
		if (id == null) {
			return null;
		}
		Object result = getObjectHelper(KEY_CATEGORY_RINGS_REFRESH_TIME + id);
		if (result != null && result instanceof String) {
			return (String) result;
		}
		return null;
	}
	
	
	/**
	 * 清空该KEY的数据
	 */
	public static final void clearByKey(String key) {
		CacheForEverHelper helper;
		try {
			helper = getInstance();
			if (helper == null) {
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// Removes from both tiers. The key stays in mMemCacheKeySet, so a later disk hit for it is
		// put back into memory.
		helper.mMemCache.remove(key);
		if (helper.mCache != null) {
			helper.mCache.remove(key);
		}
	}

	/**
	 * 缓存搜索关键字
	 */
	public final static void addKeywordsResultToCache(QueryKeywordsResult result) {
		// Null or empty results are not stored, so an earlier non-empty one stays.
		if(result != null && !result.isEmpty()) {
			addToCache(KEY_KEYWORDS_RESULT, (Serializable) result, true);
		}
	}

	/**
	 * 获取缓存的搜索关键字
	 */
	public final static QueryKeywordsResult getKeywordsResultFromCache() {
		Object cachedObj = getObjectHelper(KEY_KEYWORDS_RESULT);
		if (null != cachedObj && cachedObj instanceof QueryKeywordsResult) {
			return (QueryKeywordsResult) cachedObj;
		}
		return null;
	}

	public static void addUserRingStatusToCache(String resId, String status) {
	}

	public static void addUserDIYRingStatusToCache(String id, String status) {
	}

	public final static boolean addSearchRingResultToCache(String key, SearchRingResult result) {
		if (null != result) {
			// Key "abc" gives "search_ring_result_abc"; the result is kept 7 days on disk.
			return addToCacheForSaveDay(String.format(KEY_SEARCH_RING_RESULT_FORMAT, key), result, 7);
		}
		return false;
	}

	public final static SearchRingResult getSearchRingResultFromCache(String key) {
		// A null key formats to "search_ring_result_null", the same key a null key produces when
		// adding.
		Object obj = getObjectHelper(String.format(KEY_SEARCH_RING_RESULT_FORMAT, key));
		if (null != obj && obj instanceof SearchRingResult) {
			return (SearchRingResult) obj;
		}
		return null;
	}

	public final static QueryColumnResResult getRecommendRingResFromCache() {
		// Reads the key "category_resource_recommend_ringres"; both parts are compile-time
		// constants, so the later declaration is fine.
		Object object = getObjectHelper(KEY_CATEGORY_RESOURCE + KEY_RECOMMEND_RINGRES);
		if (null != object && object instanceof QueryColumnResResult) {
			return (QueryColumnResResult) object;
		}
		return null;
	}

	private static final String KEY_DOWNLOAD_TIMES = "key_download_times";
	private static final String KEY_CANCEL_REC_TIMES = "key_cancel_rec_times";
	
	public final static void saveDownloadTimes(String id, int times) {
		// Stored as a String, e.g. 3 becomes "3", and parsed back by the getter.
		addToCache(KEY_DOWNLOAD_TIMES + id, String.valueOf(times), false);
	}

	public final static int getDownloadTimes(String id) {
		Object obj = getObjectHelper(KEY_DOWNLOAD_TIMES + id);
		// A missing entry reads as 0; a stored entry goes through NumberUtil.parseInt.
		return obj != null ? NumberUtil.parseInt(obj.toString()) : 0;
	}
	
	public final static int getCancelTimes(String id) {
		Object obj = getObjectHelper(KEY_CANCEL_REC_TIMES + id);
		// A missing entry reads as -1, whereas getDownloadTimes defaults to 0.
		return obj != null ? NumberUtil.parseInt(obj.toString()) : -1;
	}

	public final static void clearUserColorRingResult(String id) {
		// Ids StringUtil.isEmptyOrWhiteBlack rejects are skipped; id "42" clears
		// "key_user_cr_result_42" in both tiers.
		if (!StringUtil.isEmptyOrWhiteBlack(id)) {
			clearByKey(String.format(KEY_USER_CR_RESULT, id));
		}
	}

	public static final String kEY_HOME_COLRES = "key_home_colres";
	
	/**
	 * Read-modify-write: loads the stored list, appends one event and writes the whole list back.
	 */
	public static void addEvtDataToCache(AnalyseEventManager.BaseEvtData data) {
		if (data != null) {
			ArrayList<AnalyseEventManager.BaseEvtData> list = getEvtDataFromCache();
			if (list == null) {
				list = new ArrayList<AnalyseEventManager.BaseEvtData>();
			}
			list.add(data);
			CacheForEverHelper.EvtDataListHelper helper = new CacheForEverHelper.EvtDataListHelper(list);
			// Written synchronously because the list is always read from disk, so the next append
			// sees this event. Without forever, it stays out of memory.
			addToCacheSync(KEY_EVENT_DATA, helper, false);
		}
	}

	public static void addEvtDataToCache(ArrayList<AnalyseEventManager.BaseEvtData> list) {
		// Null or empty input leaves the stored list as it is; new events go after the old ones in
		// their given order.
		if (list != null && list.size() > 0) {
			ArrayList<AnalyseEventManager.BaseEvtData> oldList = getEvtDataFromCache();
			if (oldList == null) {
				oldList = new ArrayList<AnalyseEventManager.BaseEvtData>();
			}
			oldList.addAll(list);
			CacheForEverHelper.EvtDataListHelper helper = new CacheForEverHelper.EvtDataListHelper(oldList);
			addToCacheSync(KEY_EVENT_DATA, helper, false);
		}
	}
	
	public static ArrayList<AnalyseEventManager.BaseEvtData> getEvtDataFromCache() {
		Object result = getObjectHelper(KEY_EVENT_DATA);
		if (result != null && result instanceof CacheForEverHelper.EvtDataListHelper) {
			CacheForEverHelper.EvtDataListHelper helper = (CacheForEverHelper.EvtDataListHelper)result;
			return helper.mEvtDataList;
		}
		return null;
	}
	
	/**
	 * Removes the event list from disk only; the memory tier is not touched.
	 */
	public static final void clearEvtData() {
		CacheForEverHelper helper;
		try {
			helper = CacheForEverHelper.getInstance();
			if (helper == null) {
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		if (helper.mCache != null) {
			helper.mCache.remove(KEY_EVENT_DATA);
		}
	}

	/** 在缓存的单线程执行器中执行任务 */
	public static final boolean addTask(Runnable runnable) {
		CacheForEverHelper helper;
		try {
			helper = getInstance();
			if (helper == null) {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		// Shares the write executor, so the runnable runs after every disk write queued before it.
		helper.mExecutor.execute(runnable);
		return true;
	}

	public static final String KEY_COLUMNLIST = "key_columnlist";
	private static final String KEY_RINGSHOW_COLUMNLIST = "key_ringshow_cloumn";
	private static final String KEY_RINGSHOW_COLUMNRESULT = "key_ringshowcolumn_result_";
	
	private static final String KEY_EXCL_RING_RESULT = "key_ring_result_%s";
	private static final String	KEY_EXCL_RING_RESULT_TIME = "key_ring_result_time_%s";

	private static final String KEY_PHONE_WHITE_LIST = "key_phone_white_list";
	public static PhoneNoDisturb getPhoneNoDisturb() {
		Object result = getObjectHelper(KEY_PHONE_WHITE_LIST);
		// Returns null unless the stored object is a PhoneNoDisturb.
		if (result != null && result instanceof PhoneNoDisturb) {
			return (PhoneNoDisturb) result;
		}
		return null;
	}

	/**专属页面**/
	public static final String KEY_EXCLUSIVE = "key_exclusive";

	public static final String KEY_RANKTOP = "key_ranktop";
	public static final String KEY_RANKTOP_RES = "key_ranktop_res_%s";
	public static final String KEY_RANKTOP_RES_TIME = "key_ranktop_res_time_%s";

	public static final String KEY_EXCLUSIVE_TIME = "key_exclusive_time";

	public static final String KEY_SERVER_CONFIGS = "server_configs";
	public static QueryConfigsResult getServerConfigsFromCache() {
		Object result = getObjectHelper(KEY_SERVER_CONFIGS);
		if (result != null && result instanceof QueryConfigsResult) {
			return (QueryConfigsResult) result;
		}
		return null;
	}

	public static void addServerConfigsToCache(QueryConfigsResult result) {
		// Null is ignored; configs go to disk only, with time -1.
		if (result != null) {
			addToCache(KEY_SERVER_CONFIGS, result, false);
		}
	}

	private static final String KEY_ASKRING_SQUARE = "key_askring_square";

	private static final String KEY_ASKRING_ABOUTME = "key_askring_aboutme_";

	private static final String KEY_RECOMMEND_RINGRES = "recommend_ringres";

	private static final String KEY_EXC_SHARE_FORMAT = "exc_share_format";

	private static final String	 KEY_RANKTOP_SHARE_FORMAT = "rank_share_format";

	private static final String KEY_THEME_SHARE_FORMAT = "theme_share_format";

	private static final String KEY_COLUMN_SHARE_FORMAT = "column_share_format";

	public static final String KEY_COLUMN_RES = "key_column_res_%s";

	public static final String KEY_COLUMN_RES_TIME = "key_column_res_time_%s";

	public static final String KEY_COLRES_RESULT = "key_colres_result_%s";

	private static final String KEY_PUSH_MESSAGE = "key_message_%s";

	private static final String KEY_PUSH_NOTIFICATION = "key_notification";

	private static final String KEY_CALLOUT_HISTORE_SENT_REFRESH_TIME = "call_out_sent_reftime_%s";

	private static final String KEY_CALLOUT_HISTORE_RECV_REFRESH_TIME = "call_out_recv_reftime_%s";

	private static final String KEY_USER_MAKE_TIME = "key_user_make_time_%s";

	private static final String KEY_USER_LOVE_RING_TIME = "key_user_love_ring_time_%s";

	private static final String KEY_USER_DOWNLOAD_TIME = "key_user_download_time_%s";

	private static final String KEY_USER_CR_TIME = "key_user_cr_time_%s";

	private static final String KEY_USER_DOWNLOAD_RESULT = "key_user_download_result_%s";

	private static final String KEY_USER_LOVE_RING_RESULT = "key_user_love_ring_result_%s";

	private static final String KEY_USER_CR_RESULT = "key_user_cr_result_%s";

	private static final String KEY_USER_MAKE_RESULT = "key_user_make_result_%s";

	/** 鲜花榜数据 */
	public static final String KEY_FLOWER_RANK = "key_flower_rank";
	private static final String KEY_KURING_TAB = "key_kuring_tab";

	private static final String KEY_KURING_TAB_20 = "key_kuring_tab_20";

	private static final String KEY_KURING_TAB_ALL = "key_kuring_tab_all";

	private static final String KEY_KURING_REFRESH_TIME = "key_kuring_ref_time";

	private static final String KEY_KURING_SUIT_TIME = "key_kuring_time_suit_%s";

	private static final String KEY_KURING_ALBUM_TIME = "key_kuring_time_album_%s";

	private static final String KEY_KURING_SUIT_DETAIL = "key_kuring_detail_suit_%s";

	private static final String KEY_KURING_RING_DETAIL = "key_kuring_detail_ring_%s";

	private static final String KEY_KURING_ALBUM_DETAIL = "key_kuring_detail_album_%s";

	private static final String KEY_LAST_UPDATE_TIME = "key_last_update_time";
	
	public static final String KEY_REVBS = "key_revbs";
	
	public static final String KEY_LEAVEWORDS_RESULT = "key_leavewords_result_%s";
	
	private static final String KEY_CATEGORY = "category";

	public static final String KEY_NEW_DIY_THEME_RINGS = "key_new_diy_theme_rings_";

	public static final String KEY_HOT_DIY_THEME_RINGS = "key_hot_diy_theme_rings_";
	
	private static final String KEY_BAIDU_ACCOUNT = "key_baidu_account";
	
	public static final String KEY_RECORD_WORK_NAMEINDEX = "record_name_index";
	
	private static final String KEY_RELEASERINGSHOW = "release_ringshow";
	
	
	public static final String KEY_SPEAKER_THEME_RES = "key_speaker_theme_res_%s";

	public static final String KEY_SPEAKER_THEME_RES_TIME = "key_speaker_theme_res_time_%s";

	private static final String KEY_KURING_ALBUM_COMMENT = "key_kuring_album_comment_%s";
	
	/**全局mac地址*/
	private static final String KEY_MAC_ADDR = "key_mac_addr";
	public static String getMacAddr() {
		Object result = getObjectHelper(KEY_MAC_ADDR);
		if (result != null && result instanceof String) {
			return (String)result;
		}
		return null;
	}
	
	public static void saveMacAddr(String macAddr) {
		// A null address is ignored, so an earlier saved one stays.
		if (macAddr != null) {
			addToCache(KEY_MAC_ADDR, macAddr, false);
		}
	}
	
	private static final String KEY_SEARCH_REC_SUIT_RESULT = "key_search_rec_suit";
	
	private static final String KEY_RING_WITH_LINK_DETAIL = "key_ring_link_detail_%s";

	public static final String KEY_MORE_SUIT_RESULT = "key_more_suit";

	public static final String KEY_RINGSHOW_DETAIL_RES = "key_ringshow_detail_res_%s";
	public static final String KEY_RINGSHOW_CMT_RES = "key_ringshow_cmt_res_%s";

	private static final String KEY_RINGSHOW_ACT_DETAIL = "key_ringshow_actdetail_%s";
	private static final String KEY_RINGSHOW_ACT_NESRES = "key_ringshow_actnewres_%s";

	public static final String KEY_SHORTCUTDETAIL_COLRES = "key_shortcutdetail_colres_%s";
	public static final String KEY_MAIN_PAGE = "key_main_page_%s";
	
	private static final String KEY_APPLIST_REFRESH_TIME = "apps_ref";

	/**应用列表*/
	private static final String KEY_APPLIST_RESULT = "apps";
	
	public static final String KEY_RINGCHECK_DATA = "key_ringcheck_data";

	private static final String KEY_TASK_PARAMS = "task_params";
	
	private static final String KEY_ALBUM_SHARE_FORMAT = "album_share_format";
	
	private static final String KEY_SUIT_SHARE_FORMAT = "suit_share_format";
	
	private static final String KEY_RING_SHARE_FORMAT = "ring_share_format";
	private static final String KEY_EVENT_RING_REFRESH_TIME = "evt_ring_ref_time_";
	private static final String KEY_EVENT_RING_LIST = "event_ring_";
	private static final String KEY_EVENT_SHARE_FORMAT = "evt_share_format";

	public static final void saveContactList(ContactList list) {
		if (list != null) {
			// Added without forever, so the list lives on disk and getContactList reads it from
			// there.
			addToCache(KEY_CONTACK_DATA, list, false);
		}
	}

	public static final ContactList getContactList() {
		Object result = getObjectHelper(KEY_CONTACK_DATA);
		if (result != null && result instanceof ContactList) {
			return (ContactList) result;
		}
		return null;
	}

	/**
	 * 此类不可轻易更改
	 *
	 */
	@SuppressWarnings("serial")
	public static class EvtDataListHelper implements Serializable {

		/**
		 * Part of the serialized form on disk; changing it makes lists already stored fail to
		 * deserialize as this class.
		 */
		private static final long serialVersionUID = 1L;
		/**
		 * Leaves mEvtDataList null.
		 */
		public EvtDataListHelper() {}

		public EvtDataListHelper(ArrayList<AnalyseEventManager.BaseEvtData> evtDataList) {
			mEvtDataList = evtDataList;
		}

		/**
		 * Public and mutable; getEvtDataFromCache hands out this list directly.
		 */
		public ArrayList<AnalyseEventManager.BaseEvtData> mEvtDataList;
	}

	/**
	 * 此类不可轻易更改
	 * 
	 */
	@SuppressWarnings("serial")
	static class ListHistoryHelper implements Serializable {

		/**
		 * Part of the serialized form of the stored keyword history; changing it makes history
		 * already on disk fail to deserialize.
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * getKeywordHistory returns this list directly.
		 */
		public ArrayList<SearchKey> mDataList;

		ListHistoryHelper(ArrayList<SearchKey> dataList) {
			mDataList = dataList;
		}
	}
}
