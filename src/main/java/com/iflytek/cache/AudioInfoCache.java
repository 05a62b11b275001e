/*
 * A static facade over one ACache named after the package, created lazily by init and dropped by
 * release. All access goes through the synchronized put and get0, which do nothing or return null
 * while no cache is set. Per-number values use keys formatted with a caller or user id. Reads
 * check the stored type, so a value of another class comes back as null.
 */
package com.iflytek.cache;

import android.content.Context;

import com.iflytek.http.protocol.querydymlist.WeiboFriends;
import com.iflytek.http.protocol.querymainpage.QueryMainPageResult;
import com.iflytek.http.protocol.queryusermsg.Q_unread_msgtype_count_Result;
import com.iflytek.utility.AudioInfoData;

import org.afinal.simplecache.ACache;

import java.io.Serializable;

/**
 * 会话数据的缓存：本地音频扫描结果、好友列表、彩铃/DIY 开通状态、未读消息。
 * 存在以包名命名的磁盘缓存里，各有存活时间；用户主页结果放在 CacheForEverHelper。
 */
public final class AudioInfoCache {

    /** 秒 */
    static final int CACHE_SHORT_TIME = 4 * 3600;
    /**
     * Thirty days, 2,592,000 seconds; the short life is 14,400 seconds, four hours.
     */
    static final int CACHE_LONG_TIME = 30 * 24 * 3600;

    static final String KEY_LOCAL_AUDIO_ALL = "local_audio_all";
    static final String KEY_LOCAL_AUDIO_ONLY_MP3 = "local_audio_only_mp3";
    /**
     * %s is replaced by the caller; for example, caller "123" gives the key key_dy_status_123.
     */
    private static final String KEY_DIY_STATUS = "key_dy_status_%s";
    private static final String KEY_RING_STATUS = "key_ring_status_%s";
    private static final String KEY_UNREAD_MSG = "key_unread_msg_%s";

    private static ACache cache;

    private AudioInfoCache() {
    }

    public static synchronized void init(Context context) {
        if (cache == null) {
            // Uses the application context so the cache holds no activity; later init calls keep
            // the first cache.
            cache = ACache.get(context.getApplicationContext(), context.getPackageName());
        }
    }

    public static synchronized void release() {
        // Drops only the reference; stored entries are not cleared.
        cache = null;
    }

    /** 清空全部会话数据 */
    public static synchronized void clear() {
        if (cache != null) {
            cache.clear();
        }
    }

    private static synchronized void put(String key, Serializable value, int life) {
        // Null values are skipped, so saving null never erases an older entry.
        if (cache != null && value != null) {
            cache.put(key, value, life);
        }
    }

    private static synchronized Object get0(String key) {
        return cache == null ? null : cache.getAsObject(key);
    }

    /** 本地音频扫描结果；onlyMp3 区分只扫 mp3 的结果。空结果不缓存 */
    public static void save(AudioInfoData data, boolean onlyMp3) {
        // When hasData() is false nothing is written, and any earlier result stays until its four
        // hours run out.
        if (data != null && data.hasData()) {
            put(onlyMp3 ? KEY_LOCAL_AUDIO_ONLY_MP3 : KEY_LOCAL_AUDIO_ALL, data, CACHE_SHORT_TIME);
        }
    }

    public static AudioInfoData load(boolean onlyMp3) {
        Object o = get0(onlyMp3 ? KEY_LOCAL_AUDIO_ONLY_MP3 : KEY_LOCAL_AUDIO_ALL);
        // The instanceof check also turns a missing or expired entry into null.
        return o instanceof AudioInfoData ? (AudioInfoData) o : null;
    }

    public static AudioInfoData getAudioInfoData(boolean onlyMp3) {
        return load(onlyMp3);
    }

    public static AudioInfoData getLocalAudioData(boolean onlyMp3) {
        return load(onlyMp3);
    }

    /** 好友列表，key 为 list_type_phonefds / list_type_sinafds / list_type_tencfds */
    public static void put(WeiboFriends friends, String key) {
        // Friends lists are kept for thirty days under the caller-supplied key.
        put(key, friends, CACHE_LONG_TIME);
    }

    public static WeiboFriends getWeiboFriends(String key) {
        Object o = get0(key);
        return o instanceof WeiboFriends ? (WeiboFriends) o : null;
    }

    public static WeiboFriends get(String key) {
        return getWeiboFriends(key);
    }

    /** 号码 caller 的 DIY 彩铃开通状态 */
    public static void saveDiyStatus(String status, String caller) {
        if (status != null && caller != null) {
            put(String.format(KEY_DIY_STATUS, caller), status, CACHE_LONG_TIME);
        }
    }

    public static void setDiyRingStatus(String status, String caller) {
        saveDiyStatus(status, caller);
    }

    /**
     * An overload named put that stores a DIY status; a String first argument selects it over
     * put(WeiboFriends, String).
     */
    public static void put(String status, String caller) {
        saveDiyStatus(status, caller);
    }


    /** 号码 caller 的彩铃开通状态 */
    public static void saveRingStatus(String status, String caller) {
        if (status != null && caller != null) {
            put(String.format(KEY_RING_STATUS, caller), status, CACHE_LONG_TIME);
        }
    }

    public static void setRingStatus(String status, String caller) {
        saveRingStatus(status, caller);
    }


    /**
     * Unread counts are keyed by user id rather than caller, and kept four hours.
     */
    public static void saveUnread(Q_unread_msgtype_count_Result result, String userId) {
        if (result != null && userId != null) {
            put(String.format(KEY_UNREAD_MSG, userId), result, CACHE_SHORT_TIME);
        }
    }

    /**
     * Main-page results do not use this cache; they live in CacheForEverHelper.
     */
    public static QueryMainPageResult getMainPageResult(String userId) {
        return CacheForEverHelper.getMainPage(userId);
    }

    public static void saveMainPageResult(QueryMainPageResult result, String userId) {
        CacheForEverHelper.saveMainPage(result, userId);
    }
}
