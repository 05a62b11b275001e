/*
 * Keeps app data in a two-level cache: an LruCache of up to 10 entries in memory, in front of an
 * ACache folder on disk, shared through one instance that init creates. put can fill memory at
 * once and queues its disk step on a single-thread executor, while saveToDisk writes on the
 * calling thread and leaves memory alone. get checks memory first, then disk, and copies a disk
 * hit into memory only for keys once put with savetoMemory set. The typed save and get pairs build
 * a key from a fixed prefix plus an id and pick an expiry in seconds or -1; on read they return
 * null unless the stored object has the expected type. init must run first; otherwise the core
 * helpers catch the exception and return false, null or 0.
 */
package com.iflytek.cache;

import android.content.Context;
import android.support.v4.util.LruCache;

import com.iflytek.http.protocol.askringaboutme.SeekRingAboutMeResult;
import com.iflytek.http.protocol.askringres.QueryAskRingListResult;
import com.iflytek.http.protocol.diysquare.DiyActResult;
import com.iflytek.http.protocol.diysquare.DiyThemeResult;
import com.iflytek.http.protocol.getmoresuit.GetMoreSuitResult;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.pushmsg.BaiduPushMessage;
import com.iflytek.http.protocol.queryalbumcomment.QueryAlbumCommentResult;
import com.iflytek.http.protocol.queryapplist.QueryAppListResult;
import com.iflytek.http.protocol.queryapppromotion.QueryAppPromotionResult;
import com.iflytek.http.protocol.querycategorylist.QueryCategoryListResult;
import com.iflytek.http.protocol.querycolumnres.QueryColumnResResult;
import com.iflytek.http.protocol.queryconfigs.QueryConfigsResult;
import com.iflytek.http.protocol.queryfreesendskin.FreeSendThemeResult;
import com.iflytek.http.protocol.queryfrienddynamic.QueryFriendDynamicResult;
import com.iflytek.http.protocol.queryhomeres.QueryHomeResResult;
import com.iflytek.http.protocol.queryhomeresv6.FirstPageResResult;
import com.iflytek.http.protocol.querykeywords.QueryKeywordsResult;
import com.iflytek.http.protocol.querymainpage.QueryMainPageResult;
import com.iflytek.http.protocol.queryreccolres.QueryColResResult;
import com.iflytek.http.protocol.queryringreslist.QueryRingResListResult;
import com.iflytek.http.protocol.queryringwithlink.QueryRingWithLinkResult;
import com.iflytek.http.protocol.queryringwithlink.UserLikedAuthors;
import com.iflytek.http.protocol.queryringworks.RingWorksResult;
import com.iflytek.http.protocol.querysearchmatchword.SearchKey;
import com.iflytek.http.protocol.querysearchtips.SearchTipResult;
import com.iflytek.http.protocol.querytalents.QueryTalentsResult;
import com.iflytek.http.protocol.querytaskstatus.QueryTaskStatusResult;
import com.iflytek.http.protocol.rank.RankTopResult;
import com.iflytek.http.protocol.rankorcolumnres.QueryRankOrColumnResResult;
import com.iflytek.http.protocol.ringshow.request.RingshowPhoneshows;
import com.iflytek.http.protocol.ringshow.response.Q_RingShow_Act_Result;
import com.iflytek.http.protocol.ringshow.response.Q_RingShow_Ranking_Result;
import com.iflytek.http.protocol.ringshow.response.Q_rw_ranklist_Result;
import com.iflytek.http.protocol.searchringandsuit.SearchRingResult;
import com.iflytek.http.protocol.ttstemplate.TTSTemplateResult;
import com.iflytek.http.releaseringshow.RingShowReleaseItem;
import com.iflytek.push.BaiduUserInfo;
import com.iflytek.ringdiyclient.commonlibrary.cache.PraiseWork;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.helper.AnalyseEventManager;
import com.iflytek.ui.helper.RingCheckCacheData;
import com.iflytek.utility.FileNameUtils;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.NumberUtils;
import com.iflytek.ipc.kyremoteservice.nodisturb.PhoneNoDisturb;
import com.iflytek.utility.StringUtils;

import org.afinal.simplecache.ACache;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/*
 * 储存重要数据, 按天数缓存，以及永远缓存
 * 需要时写到内存缓存中去，后台任务还要额外写到磁盘上去
 */
public final class CacheForEverHelper {
	
	/**
	 * Set once by init and read by getInstance and every static helper.
	 */
	private static CacheForEverHelper instance;
	
	/**
	 * Opened in the constructor on a folder named after the package with a .forever suffix; all
	 * disk reads, writes and removals here go through it.
	 */
	public final ACache diskCache;
	/** The folder that diskCache writes its files into. */
	private final File diskDir;
	/**
	 * Holds at most 10 entries, because the default LruCache sizeOf counts each entry as 1; the
	 * least recently used entry is dropped first.
	 */
	private final LruCache<String, Object> memoryCache;
	
	//需要同时保存在内存中的key
	private final HashSet<String> savedKeys = new HashSet<String>();
	
	/**
	 * One worker thread, so tasks from put and runAsync run one at a time in the order they were
	 * submitted.
	 */
	public ExecutorService executor = Executors.newSingleThreadExecutor();
	
	private CacheForEverHelper(Context context){
		diskCache = ACache.get(context, context.getPackageName() + ".forever");
		// Same parent directory and folder name as the ACache.get call above; getSavedTime scans
		// the files in this folder.
		diskDir = new File(context.getCacheDir(), context.getPackageName() + ".forever");
		memoryCache = new LruCache<String, Object>(10);
	}
	
	public final static CacheForEverHelper getInstance(){
		// Throws NullPointerException until init has run; the static helpers below catch it and
		// return quietly.
		if(instance == null){
			throw new NullPointerException("还没有调用初始化函数");
		}
		return instance;
	}
	
	public static final void init(Context context){
		// Only the first call creates the instance; later calls keep the existing one, whatever
		// context they pass.
		if(instance == null){
			instance = new CacheForEverHelper(context);
		}
	}
	
	/**
	 * 缓存一个对象
	 * @param key 键值
	 * @param value 对象值
	 * @param life 存活时间， 如果是-1,或者Integer.MAX_VALUE, 或者Long.MAX_VALUE，那么就不设定其超时时间
	 * @param savetoMemory 是否同事添加到内存
	 * @return 是否已提交异步写入磁盘的任务
	 */
	public final static boolean put(String key, Serializable value, int life, boolean savetoMemory){
		CacheForEverHelper helper;
		try {
			// Without init this lands in the catch and returns false, so nothing is stored.
			helper = getInstance();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		if(helper != null){
			// Memory is updated synchronously, so a get right after put returns this value before
			// the queued disk task has run. LruCache throws NullPointerException on a null key or
			// value, and that is not caught here.
			if(savetoMemory){
				helper.memoryCache.put(key, value);
				helper.savedKeys.add(key);
			}
			// When savetoMemory is false, any existing memory entry for the key is left as it was
			// and still wins in get.
			if(helper.diskCache != null){
				// The disk step is handed key, value, life and diskCache as an
				// AlbumItemClickListener run on the executor; true means the task was queued, not
				// that anything was written yet.
				helper.executor.execute(new AlbumItemClickListener(key, value, life, helper.diskCache));
				return true;
			}
			
		}
		return false;
	}
	
	/**
	 * 缓存一个对象
	 * @param key 键值
	 * @param value 对象值
	 * @param life 存活时间， 如果是-1,或者Integer.MAX_VALUE, 或者Long.MAX_VALUE，那么就不设定其超时时间
	 * @return 是否写入磁盘成功
	 */
	public final static boolean saveToDisk(String key, Serializable value, int life){
		CacheForEverHelper helper;
		try {
			helper = getInstance();
			if(helper == null){
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		if(helper.diskCache != null){
			// Runs on the calling thread and never touches memoryCache or savedKeys, so an older
			// memory copy of the key still shadows the new value in get unless it is removed
			// first.
			helper.diskCache.put(key, value, life);
			return true;
		}
		return false;
	}
	
	/**
	 * 缓存对象若干天
	 * @param key
	 * @param value
	 * @param daysCount
	 * @return
	 */
	public final static boolean putForDays(String key, Serializable value, int daysCount){
		// Days become seconds: 7 days gives 7 * 86400 = 604800. The product is an int, so
		// daysCount above 24855 overflows. These values are not kept in memory.
		return put(key, value, daysCount * 60 * 60 * 24, false);
	}
	
	/**
	 * 读取缓存的对象
	 * @param key 键值
	 * @return 缓存对象
	 */
	public static final Object get(String key){
		CacheForEverHelper helper;
		try {
			helper = getInstance();
			if(helper == null){
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// A memory hit returns the same instance each time, so a caller that changes it changes
		// the cached copy.
		Object value = helper.memoryCache.get(key);
		if(value != null){
			return value;
		}else{
			if(helper.diskCache != null){
				long tc = System.currentTimeMillis();
				// getAsObject deserialises the file into a new object on each call; ACache returns
				// null for a missing or expired entry.
				value = helper.diskCache.getAsObject(key);
				// Only keys registered through put with savetoMemory are promoted, so other keys
				// are read from disk on every call.
				if(helper.savedKeys.contains(key) && value != null){
					helper.memoryCache.put(key, value);
				}
				// Logs the disk read time in milliseconds after every memory miss, whether or not
				// a value was found.
				LogUtils.debug("Cache", "加载数据耗时：" + (System.currentTimeMillis() - tc) + ", key = " + key);
				return value;
			}
		}
		return null;
	}
	
	/**
	 * 任务信息的缓存
	 * @param info
	 */
	public final static boolean saveTaskStatus(QueryTaskStatusResult.TaskItem info){
		// Both parts must be present; the key is taskId followed by caller, passed through
		// FileNameUtils.encode, and the entry is kept 7 days.
		if(info != null && info.mTaskId != null && info.mCaller != null){
			return putForDays(FileNameUtils.encode(info.mTaskId + info.mCaller), info, 7);
		}
		return false;
	}
	
	/**
	 * 搜索记录的缓存, 只存列表的数据
	 * @param searchKeyList	列表数据
	 */
	public final static boolean saveSearchHistory(ArrayList<SearchKey> searchKeyList){
		// A null or empty list is ignored, so earlier history stays; a list is wrapped so that one
		// serialisable object holds it, kept in memory with no expiry.
		if(searchKeyList != null && !searchKeyList.isEmpty()){
			return put("keywords_history_searchkey", new CacheForEverHelper$ListHistoryHelper(searchKeyList), -1, true);
		}
		return false;
	}
	
	/**
	 * 好友动态的缓存
	 * @param result	动态结果
	 * @param key 键值前缀
	 * @param qq 键值后缀
	 */
	public final static boolean saveFriendDynamic(QueryFriendDynamicResult result, String key, String qq){
		// Only result and qq are checked; a null prefix turns into the text null through string
		// concatenation.
		if(result != null && qq != null){
			return CacheForEverHelper.put(key + qq, result, -1, false);
		}
		return false;
	}
	
	/** 
	 * 除去某个缓存;
	 * @param key
	 */
	public final static void remove(String key){
		
		CacheForEverHelper helper;
		try {
			helper = getInstance();
			if(helper == null){
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		
		// Clears memory and then the disk entry, both synchronously; a put still waiting on the
		// executor is not affected by this call.
		helper.memoryCache.remove(key);
		if(helper.diskCache != null){
			helper.diskCache.remove(key);
		}
	}
	
	/**
	 * 取好友动态的缓存
	 * @param key 键值前缀
	 * @param qq 键值后缀
	 * @return	结果
	 */
	public final static QueryFriendDynamicResult getFriendDynamic(String key, String qq){
		
		// An empty qq returns null without a lookup; otherwise the key is prefix plus qq, the same
		// one saveFriendDynamic builds.
		if(StringUtils.isEmpty(qq)){
			return null;
		}
		
		Object o = CacheForEverHelper.get(key + qq);
		if(o != null && o instanceof QueryFriendDynamicResult){
			return (QueryFriendDynamicResult)o;
		}
		
		return null;
	}
	
	
	public final static void saveKeywords(QueryKeywordsResult result){
		// Empty results are skipped, so they cannot replace a stored non-empty one; the keywords
		// are kept in memory with no expiry.
		if(result != null && !result.isEmpty()){
			put("key_word", result, -1, true);
		}
	}
	
	public final static QueryKeywordsResult getKeywords(){
		Object keywordsResult = CacheForEverHelper.get("key_word");
		if(keywordsResult != null && keywordsResult instanceof QueryKeywordsResult){
			return (QueryKeywordsResult)keywordsResult;
		}
		return null;
		
	}

	public final static void saveVoiceKeywords(SearchTipResult result){
		if(result != null){
			put("key_voice_word", result, -1, true);
		}
	}

	public final static SearchTipResult getVoiceKeywords(){
		Object voiceKeywordResult = CacheForEverHelper.get("key_voice_word");
		if(voiceKeywordResult != null && voiceKeywordResult instanceof SearchTipResult){
			return (SearchTipResult)voiceKeywordResult;
		}
		return null;
	}

	public final static void saveAppList(QueryAppListResult result){
		if(result != null){
			put("apps", result, -1, false);
		}
	}

	public final static QueryAppListResult getAppList(){
		Object appList = CacheForEverHelper.get("apps");
		if(appList != null && appList instanceof QueryAppListResult){
			return (QueryAppListResult)appList;
		}
		return null;
	}

	/**
	 * 保存应用列表ref
	 */
	public static void saveAppsRef(String ref){
		if(ref != null){
			put("apps_ref", ref, -1, false);
		}
	}
	
	/**
	 * 保存搜索结果
	 * @param key 搜索关键字 
	 * @param result 搜索结果
	 * @return 是否已提交保存
	 */
	public final static boolean saveSearchRing(String key, SearchRingResult result){
		if(result != null){
			// String.format turns a null key into the text null, so all null searches share the
			// key search_ring_result_null.
			return putForDays(String.format("search_ring_result_%s", key), result, 7);
		}
		return false;
	}
	
	/**
	 * 取缓存的搜索结果
	 * @return
	 */
	public final static SearchRingResult getSearchRing(String ref){
		Object searchRingResult = CacheForEverHelper.get(String.format("search_ring_result_%s", ref));
		if(searchRingResult != null && searchRingResult instanceof SearchRingResult){
			return (SearchRingResult)searchRingResult;
		}
		return null;
	}
	
	public final static boolean saveRecommendRingRes(QueryColumnResResult result){
		if(result == null){
			return false;
		}
		return putForDays("category_resource_recommend_ringres", result, 7);
	}
	
	public final static QueryColumnResResult getRecommendRingRes(){
		Object object = CacheForEverHelper.get("category_resource_recommend_ringres");
		if(object != null && object instanceof QueryColumnResResult){
			return (QueryColumnResResult)object;
		}
		return null;
	}
	
	public final static void saveDownloadTimes(String id, int num){
		
		// The count is stored as its decimal string with no expiry, and getDownloadTimes parses it
		// back.
		CacheForEverHelper.put("key_download_times" + id, String.valueOf(num), -1, false);
	}
	
	public final static int getDownloadTimes(String id){
		
		Object o = CacheForEverHelper.get("key_download_times" + id);
		if(o != null){
			// The stored text is parsed with 0 passed as the default; a missing entry also gives
			// 0.
			return NumberUtils.toInt(o.toString(), 0);
		}
		return 0;
	}
	
	public final static void saveUserDownloadResult(String auth, RingWorksResult result){

		if(!StringUtils.isEmpty(auth) && result != null){
			// Kept 5 days, that is 432000 seconds; an empty auth or a null result is ignored.
			CacheForEverHelper.putForDays(String.format("key_user_download_result_%s", auth), result, 5);
		}
	}
	
	public final static void saveUserDownloadTime(String ref, String value){
		if(!StringUtils.isEmpty(ref) && !StringUtils.isEmpty(value)){
			// Kept for 5 days through putForDays, like the result savers next to it.
			CacheForEverHelper.putForDays(String.format("key_user_download_time_%s", ref), value, 5);
		}
	}
	
	public final static void saveUserMakeResult(String ref, RingWorksResult result){

		if(!StringUtils.isEmpty(ref) && result != null){
			CacheForEverHelper.putForDays(String.format("key_user_make_result_%s", ref), result, 5);
		}
	}
	
	public final static void removeUserMakeResult(String ref){
		if(!StringUtils.isEmpty(ref)){
			// Clears both memory and disk, so the next getUserMakeResult for this ref returns
			// null.
			CacheForEverHelper.remove(String.format("key_user_make_result_%s", ref));
		}
		
	}
	
	public final static RingWorksResult getUserMakeResult(String ref){
		
		if(StringUtils.isEmpty(ref)){
			return null;
		}
		
		Object o = CacheForEverHelper.get(String.format("key_user_make_result_%s", ref));
		// Any other stored type for this key is treated as a miss.
		if(o != null && o instanceof RingWorksResult){
			return (RingWorksResult)o;
		}
		return null;
	}
	
	public final static void saveUserMakeTime(String ref, String value){
		if(!StringUtils.isEmpty(ref) && !StringUtils.isEmpty(value)){
			CacheForEverHelper.putForDays(String.format("key_user_make_time_%s", ref), value, 5);
		}
	}
	
	public final static String getUserMakeTime(String ref){
		if(StringUtils.isEmpty(ref)){
			return null;
		}
		
		Object o = CacheForEverHelper.get(String.format("key_user_make_time_%s", ref));
		if(o != null && o instanceof String){
			return (String)o;
		}
		return null;
	}
	
	public final static void saveUserCrResult(String ref, RingWorksResult result){

		if(!StringUtils.isEmpty(ref) && result != null){
			CacheForEverHelper.putForDays(String.format("key_user_cr_result_%s", ref), result, 5);
		}
	}
	public final static void removeUserCrResult(String ref){
		if(!StringUtils.isEmpty(ref)){
			CacheForEverHelper.remove(String.format("key_user_cr_result_%s", ref));
		}
	}
	
	public final static void saveUserCrTime(String ref, String value){
		if(!StringUtils.isEmpty(ref) && !StringUtils.isEmpty(value)){
			CacheForEverHelper.put(String.format("key_user_cr_time_%s", ref), value, 5, false);
		}
	}
	

	
	public final static void saveUserLoveRingResult(String ref, RingWorksResult result){

		if(!StringUtils.isEmpty(ref) && result != null){
			CacheForEverHelper.putForDays(String.format("key_user_love_ring_result_%s", ref), result, 5);
		}
	}
	
	public final static RingWorksResult getUserLoveRingResult(String ref){
		if(StringUtils.isEmpty(ref)){
			return null;
		}
		
		Object o = CacheForEverHelper.get(String.format("key_user_love_ring_result_%s", ref));
		if(o != null && o instanceof RingWorksResult){
			return (RingWorksResult)o;
		}
		return null;
	}
	
	public final static void removeUserLoveRingResult(String ref){
		if(!StringUtils.isEmpty(ref)){
			CacheForEverHelper.remove(String.format("key_user_love_ring_result_%s", ref));
		}
	}
	
	public final static void saveUserLoveRingTime(String ref, String value){
		if(!StringUtils.isEmpty(ref) && !StringUtils.isEmpty(value)){
			CacheForEverHelper.put(String.format("key_user_love_ring_time_%s", ref), value, 5, false);
		}
	}
	
	public final static String getUserLoveRingTime(String ref){
		if(StringUtils.isEmpty(ref)){
			return null;
		}
		
		Object o = CacheForEverHelper.get(String.format("key_user_love_ring_time_%s", ref));
		if(o != null && o instanceof String){
			return (String)o;
		}
		return null;
	}
	
	/**
	 * @param listResult
	 */
	public final static void saveAskRingSquare(QueryAskRingListResult listResult){
		CacheForEverHelper.putForDays("key_askring_square", listResult, 7);
	}
	
	/**
	 * @param id 求铃ID
	 * @return 求铃详情
	 */
	public final static SeekRingAboutMeResult getAskRingAboutMe(String id){
		// The id is appended without a separator; a null id gives the key
		// key_askring_aboutme_null.
		Object o = CacheForEverHelper.get("key_askring_aboutme_" + id);
		if(o != null && o instanceof SeekRingAboutMeResult){
			return (SeekRingAboutMeResult)o;
		}
		return null;
	}

	public static void saveAskRingAboutMe(String id, SeekRingAboutMeResult askRingAboutMeResult){
		CacheForEverHelper.putForDays("key_askring_aboutme_" + id, askRingAboutMeResult, 7);
	}
	
	/**
	 * @return 酷铃页的最终结果
	 */
	public final static QueryHomeResResult getKuRingTab(){
		Object o = CacheForEverHelper.get("key_kuring_tab");
		if(o != null && o instanceof QueryHomeResResult){
			return (QueryHomeResResult)o;
		}
		return null;
	}
	
	/**
	 * @param result 酷铃页的最终结果
	 */
	public final static void saveKuRingTab(QueryHomeResResult result){
		// result must be non-null, because its field is read before any check; the tab is saved
		// only when the list is non-null and size() is above 0.
		if(result.mKuRingResList != null && result.size() > 0){
			CacheForEverHelper.put("key_kuring_tab", result, -1, false);
		}
	}
	public final static void saveBaiduAccount(BaiduUserInfo userInfo){
		// Kept in memory and registered in savedKeys, with no expiry; a null userInfo makes
		// LruCache throw NullPointerException.
		put("key_baidu_account", userInfo, -1, true);
		
	}
	public final static BaiduUserInfo getBaiduAccount(){
		
		Object o = get("key_baidu_account");
		if(o != null && o instanceof BaiduUserInfo){
			// Each successful read saves the account again through put, which registers the key in
			// savedKeys, refreshes the memory copy and queues another disk task.
			saveBaiduAccount((BaiduUserInfo)o);
			return (BaiduUserInfo)o;
		}
		return null;
	}
	
	public static void savePushMessage(BaiduPushMessage msg, String userId){
		
		// msg must be non-null, because its mID is read before any check; an empty id or an empty
		// userId is ignored.
		if(!StringUtils.isEmpty(msg.mID) && !StringUtils.isEmpty(userId)){
			ArrayList<BaiduPushMessage> temp = null;
			Object o = get(String.format("key_message_%s", userId));
			if(o != null && o instanceof CacheForEverHelper$ArrayListPushHelper){
				temp = ((CacheForEverHelper$ArrayListPushHelper)o).mList;
			}
			if(temp == null){
				temp = new ArrayList<BaiduPushMessage>();
			}else{
				// Duplicates are found by mID alone: with stored ids A and B, a new B returns
				// without writing, while C is appended and the list A, B, C is saved.
				for(BaiduPushMessage m : temp){
					if(msg.mID.equals(m.mID)){
						return;
					}
				}
			}
			
			// If get returned the memory copy, this add also changes that cached list in place.
			temp.add(msg);
			
			CacheForEverHelper$ArrayListPushHelper helper = new CacheForEverHelper$ArrayListPushHelper(temp);
			// Written synchronously with no expiry, without touching memory, so each new id makes
			// the stored list one longer.
			saveToDisk(String.format("key_message_%s", userId), helper, -1);
		}
	}
	
	public static boolean saveAlbumComment(QueryAlbumCommentResult result, String album_id){
		
		// Saved for 7 days only when the comment list holds at least one item.
		if(result != null && result.mCommentList != null && !result.mCommentList.isEmpty()){
			return putForDays(String.format("key_kuring_album_comment_%s", album_id), result, 7);
		}
		return false;
	}
	
	public static QueryAlbumCommentResult getAlbumComment(String album_id){
		Object o = get(String.format("key_kuring_album_comment_%s", album_id));
		if(o != null && o instanceof QueryAlbumCommentResult){
			return (QueryAlbumCommentResult)o;
		}
		return null;
	}
	
	
	/**
	 * @param result 铃满便签详情
	 * @param id
	 * @return
	 */
	public static boolean saveRingLinkDetail(QueryRingWithLinkResult result, String id){
		
		if(result != null && !StringUtils.isEmpty(id)){
			return putForDays(String.format("key_ring_link_detail_%s", id), result, 7);
		}
		return false;
	}
	/**
	 * @param id
	 * @return
	 */
	public static QueryRingWithLinkResult getRingLinkDetail(String id){
		Object o = get(String.format("key_ring_link_detail_%s", id));
		if(o != null && o instanceof QueryRingWithLinkResult){
			return (QueryRingWithLinkResult)o;
		}
		return null;
	}
	
	public static ArrayList<AnalyseEventManager.BaseEvtData> getEvtDataList(){
		Object o = get("key_event_data");
		// Returns the list inside the holder, or null when nothing of that type is stored.
		if(o != null && o instanceof EvtDataListHelper){
			return ((EvtDataListHelper)o).mEvtDataList;
		}
		return null;
	}
	
	/**
	 * @param runnable
	 * @return
	 */
	public final static boolean runAsync(Runnable runnable){
		CacheForEverHelper helper;
		try {
			helper = getInstance();
			if(helper == null){
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		// Shares the single thread with put's disk tasks, so the runnable starts only after all
		// earlier queued tasks have finished.
		helper.executor.execute(runnable);
		return true;
	}
	
	public static void saveMacAddr(String macaddr){
		if(macaddr != null){
			put("key_mac_addr", macaddr, -1, false);
		}
	}
	

	/** savePhoneNoDisturb 存下的免打扰设置，没有时为 null */
	public static PhoneNoDisturb readPhoneNoDisturb(){
		Object o = get("key_phone_white_list");
		// instanceof is false for null, so a missing entry also gives null.
		return o instanceof PhoneNoDisturb ? (PhoneNoDisturb) o : null;
	}

	public static void savePhoneNoDisturb(PhoneNoDisturb noDisturb){
		long t = System.currentTimeMillis();
		//先删除再存
		CacheForEverHelper.remove("key_phone_white_list");
		CacheForEverHelper.saveToDisk("key_phone_white_list", noDisturb, -1);
		// Logs the elapsed milliseconds for the remove plus the synchronous write.
		LogUtils.info("devuser", "保存勿扰模式数据时间" + (System.currentTimeMillis() - t));
	}
	
	
	/**
	 * @return 全套列表
	 */
	public final static GetMoreSuitResult getMoreSuit(){
		Object o = CacheForEverHelper.get("key_more_suit");
		if(o != null && o instanceof GetMoreSuitResult){
			return (GetMoreSuitResult)o;
		}
		return null;
	}
	
	public final static void saveDiyThemes(DiyThemeResult result){
		// Saved only when the theme list is non-null and has at least one item, with no expiry.
		if(result != null && result.mDiyThemes != null && !result.mDiyThemes.isEmpty()){
			CacheForEverHelper.put("key_diy_themes", result, -1, false);
		}
	}
	
	public final static DiyThemeResult getDiyThemes(){
		Object o = CacheForEverHelper.get("key_diy_themes");
		if(o != null && o instanceof DiyThemeResult){
			return (DiyThemeResult)o;
		}
		return null;
	}
	
	public final static void saveDiyActs(DiyActResult result){
		if(result != null){
			CacheForEverHelper.put("key_diy_acts", result, -1, false);
		}
	}
	
	public final static DiyActResult getDiyActs(){
		Object o = CacheForEverHelper.get("key_diy_acts");
		if(o != null && o instanceof DiyActResult){
			return (DiyActResult)o;
		}
		return null;
	}
	
	public static void savePraiseWork(PraiseWork praiseWork){
		// mPraiseWorkIds must be non-null; the object is written synchronously on the caller's
		// thread with no expiry.
		if(praiseWork != null && !praiseWork.mPraiseWorkIds.isEmpty()){
			saveToDisk("praise_work", praiseWork, -1);
		}
	}
	
	
	/**
	 * @return 返回创建最新作品的时间搓，若没则返回0
	 */
	public static long getLastDiyNew(){
		
		Object o = CacheForEverHelper.get("last_diy_new");
		// Only a Long counts; any other stored type, or no entry, gives 0.
		if(o != null && o instanceof Long){
			try {
				return (Long)o;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return 0;
	}
	
	/**
	 * @param url
	 * @param result
	 */
	public static void saveCreateWorkTalents(String url, QueryTalentsResult result){
		
		if(result != null && result.mTalentsList != null && !result.mTalentsList.isEmpty()){
			// url is appended directly to the prefix; the entry is kept 2 days, that is 172800
			// seconds.
			putForDays("create_work_talents" + url, result, 2);
		}
	}
	
	public static void saveFreeSendThemes(FreeSendThemeResult result){
		
		if(result != null && result.mFreeSendThemeList != null && !result.mFreeSendThemeList.isEmpty()){
			putForDays("key_freesend_themes", result, 7);
		}
	}
	
	/**
	 * @param result
	 */
	public static void saveTtsTemplates(TTSTemplateResult result){
		if(result != null && result.mTTSTemplateList != null && !result.mTTSTemplateList.isEmpty()){
			putForDays("key_ttstemplate_list", result, 7);
		}
	}
	
	public static TTSTemplateResult getTtsTemplates(){
		Object  o = get("key_ttstemplate_list");
		if(o != null && o instanceof TTSTemplateResult){
			return (TTSTemplateResult)o;
		}
		return null;
	}
	
	public final static void saveCategoryResult(QueryCategoryListResult result){
		put("key_category_result", result, -1, false);
	}
	
	public final static QueryCategoryListResult getCategoryResult(){
		Object o = CacheForEverHelper.get("key_category_result");
		if(o != null && o instanceof QueryCategoryListResult){
			return (QueryCategoryListResult)o;
		}
		return null;
	}
	
	public final static void saveRankTop(RankTopResult result){
		CacheForEverHelper.put("key_ranktop", result, -1, false);
	}
	
	public final static RankTopResult getRankTop(){
		Object o = CacheForEverHelper.get("key_ranktop");
		if(o != null && o instanceof RankTopResult){
			return (RankTopResult)o;
		}
		return null;
	}
	
	/**
	 * @param caller
	 * @param result
	 */
	public static void saveColumnRes(String caller, QueryColumnResResult result){
		if(caller != null && result != null){
			// Each caller gets its own key, so results stored for different callers do not
			// overwrite each other.
			CacheForEverHelper.put(String.format("key_column_res_%s", caller), result, -1, false);
		}
	}
	
	/**
	 * @param caller
	 * @return
	 */
	public static QueryColumnResResult getColumnRes(String caller){
		
		if(caller != null){
			Object o = CacheForEverHelper.get(String.format("key_column_res_%s", caller));
			if(o != null && o instanceof QueryColumnResResult){
				return (QueryColumnResResult)o;
			}
		}
		
		return null;
	}
	
	/**
	 * @param caller
	 * @return
	 */
	public static String getColumnResTime(String caller){
		
		if(caller != null){
			Object o = CacheForEverHelper.get(String.format("key_column_res_time_%s", caller));
			if(o != null && o instanceof String){
				return (String)o;
			}
		}
		
		return null;
	}
	
	public static QueryConfigsResult getServerConfigs(){
		Object o = CacheForEverHelper.get("server_configs");
		if(o != null && o instanceof QueryConfigsResult){
			return (QueryConfigsResult)o;
		} 
		return null;
	}
	
	public static void saveServerConfigs(QueryConfigsResult result){
		if(result != null){
			CacheForEverHelper.put("server_configs", result, -1, false);
		}
	}
	
	/**
	 * @param key
	 * @param item
	 * @param vlaue
	 */
	public static void saveByKeys(String key, String item, String vlaue){
		// An empty key or item is ignored; the stored key is key followed by item with no
		// separator, so "ab" + "c" and "a" + "bc" share one entry.
		if(!StringUtils.isEmpty(key) && !StringUtils.isEmpty(item)){
			
			CacheForEverHelper.put(key + item, vlaue, -1, false);
		}
	}
	
	/**
	 * @param key
	 * @param item
	 * @return
	 */
	public static String getByKeys(String key, String item){
		
		if(!StringUtils.isEmpty(key) && !StringUtils.isEmpty(item)){			
			Object o = CacheForEverHelper.get(key + item);
			if(o != null && o instanceof String){
				return (String)o;
			}
		}
		// Returns an empty string, not null, on a miss or on empty arguments.
		return "";
	}
	
	/**
	 * 用来存储界面数据，便于逻辑区分
	 * @return
	 */
	public static CacheForEverHelper$RecordWorkNameIndexData getRecordNameIndex(){
		
		Object o = get("record_name_index");
		if(o != null && o instanceof CacheForEverHelper$RecordWorkNameIndexData){
			return (CacheForEverHelper$RecordWorkNameIndexData)o;
		}
		return null;
	}
	
	/**
	 * 用来存储界面数据，便于逻辑区分
	 * @param recordWorkNameIndexData
	 */
	public static void saveRecordNameIndex( CacheForEverHelper$RecordWorkNameIndexData recordWorkNameIndexData){
		if(recordWorkNameIndexData != null){
			CacheForEverHelper.put("record_name_index", recordWorkNameIndexData, -1, false);
		}
	}
	
	public final static QueryColResResult getHomeColRes(){
		Object o = CacheForEverHelper.get("key_home_colres");
		if(o != null && o instanceof QueryColResResult){
			QueryColResResult result = (QueryColResResult)o;
			// When mRecBanners is null or empty but mBannerRes has items, mRecBanners is filled
			// from mBannerRes.cols.
			if((result.mRecBanners == null || result.mRecBanners.isEmpty()) && result.mBannerRes != null && !result.mBannerRes.isEmpty()){
				
				result.mRecBanners = result.mBannerRes.cols;
			}
			// The same fallback fills mRecresItemList from mJingXuanRingRes.wks; both changes
			// apply to the returned object only and are not written back to disk.
			if((result.mRecresItemList == null || result.mRecresItemList.isEmpty()) && result.mJingXuanRingRes != null && !result.mJingXuanRingRes.isRingEmpty()){
				result.mRecresItemList = result.mJingXuanRingRes.wks;
			}
			return result;
		}
		return null;
	}
	
	public final static void saveShortcutDetailColRes(QueryRankOrColumnResResult result, String url){
		
		if(result != null && !result.isEmpty()){
			
			// A null url turns into the text null in the key; the entry is kept 7 days.
			putForDays(String.format("key_shortcutdetail_colres_%s", url), result, 7);
		}
	}
	
	/**
	 * @param result
	 * @param id
	 */
	public final static void saveMainPage(QueryMainPageResult result, String id){
		if(result != null && !StringUtils.isEmpty(id)){
			put(String.format("key_main_page_%s", id), result, -1, false);
		}
	}
	
	/**
	 * @param id
	 * @return
	 */
	public final static QueryMainPageResult getMainPage(String id){
		// Only null is rejected here, while saveMainPage also rejects empty ids.
		if(id == null){
			return null;
		}
		
		Object o = get(String.format("key_main_page_%s", id));
		if(o != null && o instanceof QueryMainPageResult){
			return (QueryMainPageResult)o;
		}
		return null;
	}

	public final static RingCheckCacheData getRingCheckData(){
		Object o = get("key_ringcheck_data");
		if(o != null && o instanceof RingCheckCacheData){
			return (RingCheckCacheData)o;
		}
		return null;
	}
	
	public final static void saveRingCheckData(RingCheckCacheData data){
		
		if(data != null){
			// Kept one day, that is 86400 seconds.
			putForDays("key_ringcheck_data", data, 1);
		}
	}
	
	/**
	 * @param mkey
	 * @param result
	 */
	public final static void saveLikedUser(String mkey, UserLikedAuthors result){
		
		if(result != null && StringUtils.isNotEmpty(mkey)){
			CacheForEverHelper.put("key_liked_user_" + mkey, result, -1, false);
		}
	}
	
	/**
	 * @param mkey
	 * @return 
	 */
	public final static UserLikedAuthors getLikedUser(String mkey){
		
		if(StringUtils.isEmpty(mkey)){
			return null;
		}
		
		Object o = CacheForEverHelper.get("key_liked_user_" + mkey);
		if(o != null && o instanceof UserLikedAuthors){
			return (UserLikedAuthors)o;
		}
		
		return null;
	}
	
	public final static void saveOpenColorRingTask(){
		
		// Needs an AppSession config with a caller; without one nothing is stored.
		ConfigInfo configInfo = AppSession.getInstance().getConfigInfo();
		
		if(configInfo != null && configInfo.hasCaller()){
			
			String key = String.format("key_opencolorringtask_%s", configInfo.getCaller());
			int ordertasktime = MyApplication.getInstance().getConfigs().mOrderTasktime;
			// A configured time of zero or less falls back to 30 * 60 = 1800 seconds; for example,
			// 600 keeps the flag for 10 minutes.
			if(ordertasktime <= 0){
				ordertasktime = 30 * 60;
			}
			// Written synchronously and not kept in memory, so isOpenColorRingTask reads the disk
			// entry, which expires once the time has passed.
			saveToDisk(key, "1", ordertasktime);
		}
		
	}
	
	
	/**
	 * @return 是否开通彩铃
	 */
	public static boolean isOpenColorRingTask(){
		
		ConfigInfo configInfo = AppSession.getInstance().getConfigInfo();
		
		if(configInfo != null && configInfo.hasCaller()){
			
			Object o = CacheForEverHelper.get(String.format("key_opencolorringtask_%s", configInfo.getCaller()));
			// True only while an unexpired value equal to the text 1 is stored, compared ignoring
			// case.
			return o != null && o instanceof String && ((String)o).equalsIgnoreCase("1");
		}
		
		return false;
	}
	
	/**
	 * @return 是否开通DIY铃声服务类型
	 */
	public static boolean isOpenDiyRingTask(){
		
		ConfigInfo configInfo = AppSession.getInstance().getConfigInfo();
		
		if(configInfo != null && configInfo.hasCaller()){
			Object o = CacheForEverHelper.get(String.format("key_opendiyringtask_%s", configInfo.getCaller()));
			return o != null && o instanceof String && ((String)o).equalsIgnoreCase("1");
		}
		
		return false;
	}
	
	public final static void saveReleaseRingShow(RingShowReleaseItem ringShowReleaseItem){
		
		if(ringShowReleaseItem != null){			
			// Kept in memory as well as on disk, with no expiry.
			put("release_ringshow", ringShowReleaseItem, -1, true);
		}
	}
	
	/**
	 * @param resut
	 * @param id
	 */
	public final static void saveRingShowActDetail(Q_RingShow_Act_Result resut, String id){
	
		if(resut != null){
			putForDays(String.format("key_ringshow_actdetail_%s", id), resut, 7);
		}
	}
	
	/**
	 * @param result
	 */
	public final static void saveRingShowColumn(Q_rw_ranklist_Result result){
		if(result != null && result.size() > 0){
			// Skipped unless result is non-null and size() is above 0.
			put("key_ringshow_cloumn", result, -1, false);
		}
	}
	
	public final static void saveRingShowColumnResult(Q_RingShow_Ranking_Result result, String url){
		
		// result is not checked; only an empty url stops the save.
		if(!StringUtils.isEmpty(url)){
			put("key_ringshowcolumn_result_" + url, result, -1, false);
		}
	}
	
	/**
	 * @param caller
	 * @param result
	 */
	public static void saveColResResult(String caller,  QueryColResResult result){
		
		if(caller != null && result != null){
			put(String.format("key_colres_result_%s", caller),result, -1, false);
		}
	}
	
	/**
	 * @param caller
	 * @return
	 */
	public static QueryColResResult getColResResult(String caller){
		if(caller != null){
			Object o = CacheForEverHelper.get(String.format("key_colres_result_%s", caller));
			if(o != null && o instanceof QueryColResResult){
				return (QueryColResResult)o;
			}
		}
		return null;
	}
	
	/**
	 * @return 缓存的最后更新首页时间
	 */
	public static String getLastUpdateTime(){
		Object o = get("key_last_update_time");
		if(o != null && o instanceof String){
			return (String)o;
		}
		return null;
	}
	
	/**
	 * @return 编辑推荐
	 */
	public static FirstPageResResult getEditorRecResult(){
		Object o = get("key_editor_rec_result");
		if(o != null && o instanceof FirstPageResResult){
			return (FirstPageResResult)o;
		}
		return null;
	}
	
	public static final RingshowPhoneshows getRingShowPhoneshow(){
		Object o = get("key_ringshow_phoneshow");
		if(o != null && o instanceof RingshowPhoneshows){
			return (RingshowPhoneshows)o;
		}
		return null;
	}
	

	/**
	 * @return 磁盘缓存最后一次保存数据的时间（毫秒），没有保存过时为0
	 */
	public static long getSavedTime(){
		CacheForEverHelper helper;
		try {
			helper = getInstance();
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
		long savedTime = 0;
		// listFiles gives null when the folder does not exist, and then the result stays 0.
		File[] files = helper.diskDir.listFiles();
		if(files != null){
			for(File file : files){
				// Keeps the newest modification time; files changed at 1000 and 5000 ms give 5000.
				savedTime = Math.max(savedTime, file.lastModified());
			}
		}
		return savedTime;
	}

	/**
	 * @param key 分类与铃声类型组成的键值
	 * @param result 分类下的铃声列表
	 */
	public static void putRingResListResult(String key, QueryRingResListResult result){
		if(key != null && result != null){
			put("key_ring_res_list_" + key, result, -1, false);
		}
	}

	public static QueryRingResListResult getRingResListResult(String key){
		Object o = get("key_ring_res_list_" + key);
		if(o != null && o instanceof QueryRingResListResult){
			return (QueryRingResListResult)o;
		}
		return null;
	}

	/**
	 * @param categoryId 分类id
	 * @return 分类铃声列表上次刷新的时间，存在"cat_ring_ref_"+分类id下
	 */
	public static String getRefreshTime(String categoryId){
		Object o = get("cat_ring_ref_" + categoryId);
		if(o != null && o instanceof String){
			return (String)o;
		}
		return null;
	}

	public static void saveAppPromotions(QueryAppPromotionResult result){
		if(result != null){
			put("key_app_promotions", result, -1, false);
		}
	}

	public static QueryAppPromotionResult getAppPromotions(){
		Object o = get("key_app_promotions");
		if(o != null && o instanceof QueryAppPromotionResult){
			return (QueryAppPromotionResult)o;
		}
		return null;
	}

	/**
	 *	事件数据列表
	 */
	public static class EvtDataListHelper implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * getEvtDataList reads this list from key_event_data; the no-argument constructor leaves
		 * it null.
		 */
		public ArrayList<AnalyseEventManager.BaseEvtData> mEvtDataList;

		public EvtDataListHelper(){

		}

		public EvtDataListHelper(ArrayList<AnalyseEventManager.BaseEvtData> evtDataList){
			mEvtDataList = evtDataList;
		}
	}
}
