/*
 * Declares five callbacks with no return values; two of them hand over the fetched WeiboFriends,
 * and the other three carry no data.
 */
package com.iflytek.ui.sharehelper;

import com.iflytek.http.protocol.querydymlist.WeiboFriends;

/**
 * Progress of fetching the user's Weibo friends.
 */
public interface WbFdsListener {

    void onGetWbFdsStart();

    void onGetWbFdsComplete(WeiboFriends friends);

    void onGetWbFdsSuccess(WeiboFriends friends);

    void onGetWbFdsFailed();

    void onGetWbFdsTokenExpired();
}
