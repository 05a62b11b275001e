/*
 * A lazily made singleton whose public fields are shared with its callers.
 * FriendsDynamicLoadCallback saves the contacts and clears loader, while the two FriendsSaver
 * listeners save each bound account's friends. Both savers share one cancel flag. The dynamics
 * request is tracked only so it can be cancelled; its result is not read here.
 */
package com.iflytek.ui.helper;

import android.content.Context;

import com.iflytek.cache.AudioInfoCache;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener;
import com.iflytek.http.protocol.RequestTask;
import com.iflytek.http.protocol.querydymlist.WeiboFriends;
import com.iflytek.ui.sharehelper.WbFdsListener;
import com.iflytek.utility.BackgroundLoader;

/**
 * Keeps the user's friends up to date for the friends' news page: the contacts (phone friends)
 * and the friends of the bound Sina and Tencent accounts are saved in the cache under
 * list_type_phonefds, list_type_sinafds and list_type_tencfds; the server is asked for the news
 * of the users the user follows.
 */
public class FriendsDynamicHelper implements HttpRequestListener {

    public static final String KEY_PHONE = "list_type_phonefds";
    public static final String KEY_SINA = "list_type_sinafds";
    public static final String KEY_TENCENT = "list_type_tencfds";

    private static FriendsDynamicHelper instance;

    public Context context;
    public BackgroundLoader loader;
    public String userId;
    public RequestTask dynamicRequest;

    /**
     * Each listener carries its own cache key, but both obey the one shared cancel flag.
     */
    public final WbFdsListener sinaListener = new FriendsSaver(KEY_SINA);
    public final WbFdsListener tencentListener = new FriendsSaver(KEY_TENCENT);

    /**
     * Set by cancelFriendUpdates and reset when either listener's fetch starts, so a new fetch
     * from either account re-enables saving for both.
     */
    private boolean friendUpdatesCancelled;

    public static synchronized FriendsDynamicHelper getInstance() {
        if (instance == null) {
            instance = new FriendsDynamicHelper();
        }
        return instance;
    }

    /** The contacts read so far are kept; no more come. */
    public void cancelLoading() {
        // Only clears the reference; FriendsDynamicLoadCallback also clears it when the read ends.
        loader = null;
    }

    public void cancelFriendUpdates() {
        friendUpdatesCancelled = true;
    }

    public void cancelDynamicRequest() {
        if (dynamicRequest != null) {
            dynamicRequest.cancel();
            // Cleared after cancel, so a second call does nothing.
            dynamicRequest = null;
        }
    }

    /** Friends found (from the contacts or a bound account) go into the cache. */
    void saveFriends(String key, WeiboFriends friends) {
        // A null list is ignored, so the cached friends stay as they were.
        if (friends != null) {
            AudioInfoCache.put(friends, key);
        }
    }

    @Override
    public void onHttpRequestCompleted(BaseResult result, int requestTypeId) {
        dynamicRequest = null;
    }

    @Override
    public void onHttpRequestError(int errorCode, int requestTypeId) {
        dynamicRequest = null;
    }

    private class FriendsSaver implements WbFdsListener {

        private final String key;

        FriendsSaver(String key) {
            this.key = key;
        }

        @Override
        public void onGetWbFdsStart() {
            friendUpdatesCancelled = false;
        }

        @Override
        public void onGetWbFdsComplete(WeiboFriends friends) {
            // Completion is handled exactly like success, so the friends are saved either way.
            onGetWbFdsSuccess(friends);
        }

        @Override
        public void onGetWbFdsSuccess(WeiboFriends friends) {
            if (!friendUpdatesCancelled) {
                saveFriends(key, friends);
            }
        }

        /**
         * Failure and an expired token save nothing; the cache keeps the last list.
         */
        @Override
        public void onGetWbFdsFailed() {
        }

        @Override
        public void onGetWbFdsTokenExpired() {
        }
    }
}
