/*
 * Both outcomes clear the helper's loader. Only success saves the friends under KEY_PHONE and,
 * when the helper has a context, marks local data as loaded. A failure leaves the cache and that
 * mark untouched.
 */
package com.iflytek.ui.helper;

import com.iflytek.http.protocol.querydymlist.WeiboFriends;
import com.iflytek.ui.data.LocalDataHelper;
import com.iflytek.utility.ContactsFetcher;

/**
 * The contacts were read: they are the user's phone friends.
 */
public class FriendsDynamicLoadCallback implements ContactsFetcher.CallbackListener {

    private final FriendsDynamicHelper helper;

    public FriendsDynamicLoadCallback(FriendsDynamicHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onSuccess(WeiboFriends friends) {
        helper.saveFriends(FriendsDynamicHelper.KEY_PHONE, friends);
        if (helper.context != null) {
            LocalDataHelper.markLoaded(helper.context);
        }
        helper.loader = null;
    }

    @Override
    public void onFail(int errorCode) {
        helper.loader = null;
    }
}
